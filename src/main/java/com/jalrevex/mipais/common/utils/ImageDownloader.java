package com.jalrevex.mipais.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Downloads images in the background, keeps them in a memory cache shared by every downloader and
 * shows them in their ImageViews.
 */
public class ImageDownloader {

	/**
	 * Largest size of a decoded image in pixels; 0 means no cap. Set to the screen size at start.
	 */
	public static int maxHeight, maxWidth;

	/**
	 * Sized in bytes: an eighth of the heap the VM may use, e.g. 8 MB of a 64 MB heap. It is
	 * static, so every downloader shares it.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Counts bytes so that the entries fit the byte budget above.
			return value.getByteCount();
		}
	};

	/** Last URL asked for each view, so a recycled view only shows its latest image. */
	private final Map<ImageView, String> requested = new WeakHashMap<ImageView, String>();
	private Animation animationOnShow;

	/**
	 * Animation played when a downloaded image is shown.
	 */
	public void setAnimationOnShow(Animation animation) {
		animationOnShow = animation;
	}

	/**
	 * The cached image of the URL, or null.
	 */
	public Bitmap getBitmapFromCache(String url) {
		return CACHE.get(url);
	}

	/**
	 * Shows the image of the URL in the view (made visible when the image arrives).
	 */
	public void download(String url, ImageView imageView) {
		download(url, imageView, null);
	}

	/**
	 * Shows the image of the URL in the view (made visible when the image arrives), then hides the
	 * progress.
	 */
	public void download(final String url, final ImageView imageView, final ProgressBar progress) {
		// Recorded before the task starts, so a later call for the same view overrides this one.
		requested.put(imageView, url);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				// Checked on the worker thread; a cache hit still goes through onPostExecute.
				Bitmap bitmap = CACHE.get(url);
				if (bitmap == null) {
					bitmap = downloadBitmap(url);
					if (bitmap != null) {
						CACHE.put(url, bitmap);
					}
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// Only the latest request for the view is applied. Once applied, the entry is
				// removed, so another task still pending for the same URL does nothing, progress
				// included.
				if (!url.equals(requested.get(imageView))) {
					return;
				}
				requested.remove(imageView);
				// On failure the view keeps its state and only the progress is hidden.
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
					imageView.setVisibility(View.VISIBLE);
					if (animationOnShow != null) {
						imageView.startAnimation(animationOnShow);
					}
				}
				if (progress != null) {
					progress.setVisibility(View.GONE);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Downloads and decodes an image, scaled down by powers of two to fit maxWidth x maxHeight.
	 * Returns null on any error.
	 */
	static Bitmap downloadBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the stream; 0 also ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			byte[] data = out.toByteArray();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the size, without allocating pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			// Doubles the sample until both sides fit. For example, 3000x2000 with a max of
			// 800x800 goes 1, 2, 4, which gives 750x500. A failed bounds decode gives negative
			// sizes and keeps 1.
			while ((maxWidth > 0 && opts.outWidth / sample > maxWidth) || (maxHeight > 0 && opts.outHeight / sample > maxHeight)) {
				sample *= 2;
			}
			// Fresh options, so inJustDecodeBounds is off and the pixels are decoded.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			// Any exception is logged and turned into null.
			Log.w(ImageDownloader.class.getSimpleName(), "Could not download " + url, e);
			return null;
		}
	}
}
