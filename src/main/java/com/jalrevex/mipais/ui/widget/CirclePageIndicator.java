/*
 * Draws one circle per page of an attached ViewPager, filled white for the current page and
 * outlined grey for the rest. setViewPager makes this view the pager's page-change listener, so a
 * page selection updates mCurrentPage and redraws. Every page callback is then passed on to the
 * listener given to setOnPageChangeListener. Measuring and drawing both read the adapter's count,
 * which is why notifyDataSetChanged asks for a new layout as well as a redraw. With no pager
 * attached, nothing is drawn and the width is padding only.
 */
package com.jalrevex.mipais.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of circles, one per page of a ViewPager, with the current page's circle filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	/** Built from a layout. */
	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setStrokeWidth(density);
		mPaintStroke.setColor(0xFFDDDDDD);
		mPaintFill.setColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		// Circles are 3 radii apart, centred in the view.
		float step = 3 * mRadius;
		// Leftmost centre, chosen so the row sits in the middle: with a 3 px radius the step is 9,
		// and three pages in a 100 px view give (100 - 27 + 9) / 2 = 41, then 50 and 59, so the
		// middle circle lands on 50.
		float x = (getWidth() - count * step + step) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++, x += step) {
			canvas.drawCircle(x, y, mRadius, i == mCurrentPage ? mPaintFill : mPaintStroke);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = mViewPager == null ? 0 : mViewPager.getAdapter().getCount();
		// The trailing 1 keeps the cast to int from trimming the fractional size below what the
		// circles need.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 3 * mRadius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// The pager keeps this view as its listener, so callers get page events through this
		// class's setOnPageChangeListener.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
