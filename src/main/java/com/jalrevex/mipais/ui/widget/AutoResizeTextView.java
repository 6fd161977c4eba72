package com.jalrevex.mipais.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that lowers its text size, from the size it was given down to 8sp, until its text fits
 * its width on one line.
 */
public class AutoResizeTextView extends TextView {

	private final float mMaxTextSize;
	private final float mMinTextSize;

	/** Built from a layout. */
	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The size from the layout is the ceiling. It is read once here, so the later setTextSize
		// calls in fitText never raise it.
		mMaxTextSize = getTextSize();
		// 8sp converted to pixels, so the floor follows the user's font scale: with a
		// scaledDensity of 2.0 it is 16 px.
		mMinTextSize = 8 * getResources().getDisplayMetrics().scaledDensity;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitText(w);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		fitText(getWidth());
	}

	private void fitText(int width) {
		int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
		// Nothing to fit before the first layout (this also runs from the TextView constructor).
		if (available <= 0) {
			return;
		}
		// The trial sizes are measured on a copy, so the view's own paint changes only once,
		// through setTextSize below.
		TextPaint paint = new TextPaint(getPaint());
		String text = getText().toString();
		float size = mMaxTextSize;
		paint.setTextSize(size);
		// Steps down 1 px at a time. The last size can end up to 1 px under mMinTextSize, and text
		// still too wide at the floor stays too wide.
		while (size > mMinTextSize && paint.measureText(text) > available) {
			paint.setTextSize(--size);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
