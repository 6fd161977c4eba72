package com.jalrevex.mipais.common.services.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalrevex.mipais.common.model.BitmapHolder;
import com.jalrevex.mipais.common.services.core.Result;

/**
 * A downloaded bitmap with the view and adapter position it was asked for.
 */
public class BitmapResult implements Result, BitmapHolder {

	/**
	 * bitmap is null until setBitmap is called. The position and view are kept so the result can
	 * be matched to its request.
	 */
	private Bitmap bitmap;
	private int position;
	private ImageView imageView;

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * @param position the adapter position
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * @param imageView the target view
	 */
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
}
