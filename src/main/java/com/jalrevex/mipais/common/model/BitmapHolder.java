package com.jalrevex.mipais.common.model;

import android.graphics.Bitmap;

/**
 * This interface is for entities with Bitmap
 */
public interface BitmapHolder {
	/**
	 * Gets the bitmap.
	 *
	 * @return the bitmap
	 */
	Bitmap getBitmap();
	
	/**
	 * Sets the bitmap.
	 *
	 * @param bitmap the new bitmap
	 */
	void setBitmap(Bitmap bitmap);
}
