package com.mautibla.utils.bitmaps;

import java.io.InputStream;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Small working replacement of an outside utility library (not served here): downloads images in
 * the background and keeps them in its {@link ImageCache}.
 */
public class ImageFetcher {

	private ImageCache imageCache;

	/**
	 * @param imageSize largest width and height of the images; the images here are small, so they
	 *            are kept at their full size
	 */
	public ImageFetcher(Context context, int imageSize) {
	}

	/**
	 * Sets the cache the images are kept in.
	 */
	public void setImageCache(ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	/**
	 * Shows the image of the URL in the view.
	 */
	public void loadImage(Object data, ImageView imageView) {
		loadImage(String.valueOf(data), imageView, null);
	}

	/**
	 * Shows the image of the URL in the view, then hides the progress (if any).
	 */
	public void loadImage(final String url, final ImageView imageView, final ProgressBar progress) {
		Bitmap cached = imageCache != null ? imageCache.cache.get(url) : null;
		if (cached != null) {
			show(cached, imageView, progress);
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					InputStream in = new URL(url).openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap != null && imageCache != null) {
						imageCache.cache.put(url, bitmap);
					}
					return bitmap;
				} catch (Exception e) {
					Log.w("ImageFetcher", "Could not load " + url, e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				show(bitmap, imageView, progress);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private static void show(Bitmap bitmap, ImageView imageView, ProgressBar progress) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
	}
}
