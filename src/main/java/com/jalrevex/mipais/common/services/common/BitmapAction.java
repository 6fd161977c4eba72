package com.jalrevex.mipais.common.services.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;

import com.jalrevex.mipais.common.services.core.Action;
import com.jalrevex.mipais.common.services.core.Param;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Action that downloads an image from an url and scales it.
 * 
 */
public class BitmapAction implements Action<BitmapResult> {

	/**
	 * Tag for debugging.
	 */
	private static final String TAG = "GetImageAction";

	/**
	 * The url to download image.
	 */
	private final String url;

	/**
	 * The desired height.
	 */
	private int mHeight;

	/**
	 * The desired width.
	 */
	private int mWidth;

	/**
	 * Indicates if use CenterCrop async image download.
	 */
	private boolean centerCrop = false;

	/**
	 * Given width, height and url build a new instance of this class.
	 * 
	 * @param width
	 *            the width.
	 * @param height
	 *            the height.
	 * @param url
	 *            the url to download image.
	 */
	public BitmapAction(int width, int height, String url) {
		mWidth = width;
		mHeight = height;
		this.url = url;
	}

	/**
	 * Given width, height and url build a new instance of this class.
	 * 
	 * @param width
	 *            the image width.
	 * @param height
	 *            the image height
	 * @param url
	 *            the url to download the source image
	 * @param centerCrop
	 *            indicates crop behavior.
	 */
	public BitmapAction(int width, int height, String url, boolean centerCrop) {
		mWidth = width;
		mHeight = height;
		this.url = url;
		this.centerCrop = centerCrop;
	}

	/**
	 * The params are ignored; the url given at construction is the only input.
	 */
	@Override
	public BitmapResult execute(List<Param> params) throws Exception {
		Bitmap map = getImage(url);
		BitmapResult result = new BitmapResult();
		result.setBitmap(map);
		return result;
	}

	@Override
	public BitmapResult execute(Param... params) {
		Bitmap map = getImage(url);
		BitmapResult result = new BitmapResult();
		result.setBitmap(map);
		return result;
	}

	/**
	 * Given an url.
	 * 
	 * @param urlString
	 *            the url.
	 * 
	 * @return a bitmap with the image loaded from the internet.
	 */
	private Bitmap getImage(String urlString) {
		InputStream is = null;
		Bitmap bitmap = null;
		String status;
		try {
			URL url = new URL(urlString);
			is = (InputStream) url.getContent();
			// Wraps the stream so skips that return zero early do not cut the decode short.
			FlushedInputStream fis = new FlushedInputStream(is);
			if (centerCrop) {
				bitmap = scaleCenterCrop(fis);
			} else {
				bitmap = scaleBitmap(fis);
			}
			is.close();
			status = "OK";
		} catch (Exception e) {
			// Any failure, including a decode that yields null, is reported as a null bitmap
			// instead of an exception.
			status = "ERROR";
			bitmap = null;
			if (is != null) {
				try {
					is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		Log.v(TAG, "(" + status + ")Download image url " + urlString);
		return bitmap;
	}

	/**
	 * Get image and scale it with the defined options.
	 * 
	 * @param is
	 *            the input stream with the bitmap data.
	 * 
	 * @return a bitmap with the scaled image.
	 */
	protected Bitmap scaleCenterCrop(FlushedInputStream is) {
		// Load the bitmap Scale it
		Bitmap source = BitmapFactory.decodeStream(is);
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();

		// Compute the scaling factors to fit the new height and width,
		// respectively.
		// To cover the final image, the final scaling will be the bigger
		// of these two.
		final float xScale = (float) mWidth / sourceWidth;
		final float yScale = (float) mHeight / sourceHeight;
		// The larger scale covers the whole target; for a 200x100 source into 100x100, xScale 0.5
		// and yScale 1.0 give scale 1.0.
		final float scale = Math.max(xScale, yScale);

		// Now get the size of the source bitmap when scaled
		final float scaledWidth = scale * sourceWidth;
		final float scaledHeight = scale * sourceHeight;

		// Let's find out the upper left coordinates if the scaled bitmap
		// should be centered in the new size give by the parameters
		final float left = (mWidth - scaledWidth) / 2;
		// Negative offsets push the overflow evenly off both sides; in the example left is
		// (100-200)/2 = -50.
		final float top = (mHeight - scaledHeight) / 2;

		// The target rectangle for the new, scaled version of the source bitmap
		final RectF targetRect = new RectF(left, top, left + scaledWidth, top
				+ scaledHeight);

		// Finally, we create a new bitmap of the specified size and draw our
		// new, scaled bitmap onto it.
		final Bitmap dest = Bitmap.createBitmap(mWidth, mHeight,
				source.getConfig());
		final Canvas canvas = new Canvas(dest);
		canvas.drawBitmap(source, null, targetRect, null);

		// The source is freed at once since only the drawn copy is returned.
		source.recycle();
		return dest;
	}

	/**
	 * Given an input stream get bitmap scaled.
	 * 
	 * @param is
	 *            the input stream.
	 * 
	 * @return the bitmap scaled.
	 */
	protected Bitmap scaleBitmap(FlushedInputStream is) {
		final Bitmap unscaledBitmap = BitmapFactory.decodeStream(is);
		// Stretches to exactly mWidth by mHeight, so the aspect ratio is not kept. An image that
		// already has that size comes back as the same bitmap, which is then kept.
		Bitmap m = Bitmap.createScaledBitmap(unscaledBitmap, mWidth, mHeight,
				true);
		if (m != unscaledBitmap)
			unscaledBitmap.recycle();
		return m;
	}

	/**
	 * A filtered inputstream that skip bytes.
	 */
	static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(final InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public long skip(final long n) throws IOException {
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				// Skips may stop before the end of the stream, so the loop keeps asking for the
				// rest.
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L) {
					// When skip makes no progress, reading one byte tells end of stream apart from
					// a slow stream.
					int b = read();
					if (b < 0) {
						break;
					} else {
						bytesSkipped = 1; // we read one byte
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			// Can be less than n only when the stream ended.
			return totalBytesSkipped;
		}
	}
}
