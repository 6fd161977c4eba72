package com.jalrevex.mipais.common.services.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jalrevex.mipais.common.services.core.Param;
import com.jalrevex.mipais.common.services.core.Task;
import com.jalrevex.mipais.common.utils.ViewsUtils;

/**
 * Task to download image.
 */
public class GetImageTask extends Task<BitmapResult> {

	/**
	 * The width to resize the image.
	 */
	private final int width;

	/**
	 * The height to resize the image.
	 */
	private final int height;

	/**
	 * The imageView.
	 */
	private final ImageView imageView;

	/**
	 * Position in adapter.
	 */
	private final int positionInAdapter;

	/**
	 * View to set progress.
	 */
	private final View progress;

	/**
	 * Constructor of this class.
	 * 
	 * @param context
	 *            the context.
	 * @param width
	 *            the width to resize the image
	 * @param height
	 *            the height to resize the image.
	 * @param imageView
	 *            the View.
	 * @param progress
	 *            the progress.
	 * @param positionInAdapter
	 *            the position in the adapter.
	 */
	public GetImageTask(final Context context, final int width,
			final int height, ImageView imageView, final View progress,
			final int positionInAdapter) {
		super(context);
		this.width = width;
		this.height = height;
		this.imageView = imageView;
		this.progress = progress;
		this.positionInAdapter = positionInAdapter;
	}

	@Override
	protected BitmapResult doExecute(Param... params) throws Exception {
		// Expects at least one param whose value is the image url string.
		Param param = params[0];
		BitmapAction action = new BitmapAction(width, height,
				(String) param.getValue());
		BitmapResult result = action.execute();
		// Stores the adapter position so a receiver can tell whether the view was reused for
		// another row.
		result.setPosition(positionInAdapter);
		result.setImageView(imageView);
		return result;
	}

	@Override
	protected void onPostExecute(BitmapResult result) {
		// A set callback takes over handling entirely; the view is only updated here when there is
		// none.
		if (callback != null) {
			super.onPostExecute(result);
		} else {
			if (result != null) {
				Bitmap b = result.getBitmap();
				// On a failed load the view and progress are left unchanged.
				if (b != null) {
					imageView.setImageBitmap(b);
					if (progress != null) {
						ViewsUtils.invisible(progress);
					}
					ViewsUtils.visible(imageView);
				}
			}
		}
	}

}
