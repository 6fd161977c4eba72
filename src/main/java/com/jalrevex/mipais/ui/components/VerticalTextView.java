package com.jalrevex.mipais.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows its text turned 90 degrees, read from bottom to top.
 */
public class VerticalTextView extends TextView {

	/** Built from a layout. */
	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measured as a horizontal text with the sides swapped.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// Swapping back makes the width the text's height and the height its length.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Set by hand because the layout is drawn directly, skipping TextView's own drawing.
		getPaint().setColor(getCurrentTextColor());
		getPaint().drawableState = getDrawableState();
		canvas.save();
		// Moves the origin to the bottom-left and turns the canvas, so the text runs upward.
		canvas.translate(0, getHeight());
		canvas.rotate(-90);
		canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
		getLayout().draw(canvas);
		canvas.restore();
	}
}
