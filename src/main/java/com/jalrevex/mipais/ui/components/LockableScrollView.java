package com.jalrevex.mipais.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose touch scrolling can be switched off.
 */
public class LockableScrollView extends ScrollView {

	private boolean mScrollable = true;

	/** Built from a layout. */
	public LockableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Turns touch scrolling on or off.
	 */
	public void setScrollingEnabled(boolean enabled) {
		mScrollable = enabled;
	}

	/**
	 * @return whether touch scrolling is on
	 */
	public boolean isScrollable() {
		return mScrollable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While locked every touch is refused, so the view neither scrolls nor consumes it.
		return mScrollable && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Not intercepting while locked leaves touches to the children.
		return mScrollable && super.onInterceptTouchEvent(ev);
	}
}
