package com.mautibla.utils.bitmaps;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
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
 * the background, scales them down to the fetcher's size and keeps them in its {@link ImageCache}.
 */
public class ImageFetcher {

	private final int imageSize;
	private ImageCache imageCache;

	/**
	 * @param imageSize largest width and height of the images, 0 for the full size
	 */
	public ImageFetcher(Context context, int imageSize) {
		this.imageSize = imageSize;
	}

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
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					InputStream in = conn.getInputStream();
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					in.close();
					byte[] data = out.toByteArray();
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(data, 0, data.length, opts);
					int sample = 1;
					while (imageSize > 0 && (opts.outWidth / (sample * 2) >= imageSize || opts.outHeight / (sample * 2) >= imageSize)) {
						sample *= 2;
					}
					opts = new BitmapFactory.Options();
					opts.inSampleSize = sample;
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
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
