package com.jalrevex.mipais.common.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Downloads the image whose URL is the tag of the ImageView and shows it, without caching it.
 */
public class DownloadImagesTaskWithoutCache extends AsyncTask<ImageView, Void, Bitmap> {

	private ImageView imageView;

	@Override
	protected Bitmap doInBackground(ImageView... imageViews) {
		// Only the first view is used; its tag must be the URL string, or the cast fails.
		imageView = imageViews[0];
		return ImageDownloader.downloadBitmap((String) imageView.getTag());
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A failed download leaves the view's current image.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
