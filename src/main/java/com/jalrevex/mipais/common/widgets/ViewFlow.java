package com.jalrevex.mipais.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Horizontal pager over an adapter's views: one full-size child per position, moved by a flick or
 * drag, or by snapToPrev/snapToNext.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Pixels per second, matching computeCurrentVelocity(1000) below.
	 */
	private static final int SNAP_VELOCITY = 1000;

	private Adapter mAdapter;
	private int mCurrentScreen;
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private float mLastMotionX;
	private boolean mDragging;
	private ViewSwitchListener mViewSwitchListener;

	/** Moves the scroll one animation frame towards the page being snapped to. */
	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			// Reposts itself each frame until the scroller finishes.
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postOnAnimation(this);
			}
		}
	};

	/**
	 * Told of every change of the page shown.
	 */
	public static interface ViewSwitchListener {
		/**
		 * @param view the child now shown
		 * @param position its adapter position
		 */
		void onSwitched(View view, int position);
	}

	/** Built from a layout. */
	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	/**
	 * Builds one child per adapter position and shows the given one, without telling the listener.
	 */
	public void setAdapter(Adapter adapter, int initialPosition) {
		mAdapter = adapter;
		removeAllViewsInLayout();
		// Every position's view is built at once and kept; convertView is null, so nothing is
		// recycled.
		for (int i = 0; i < adapter.getCount(); i++) {
			addViewInLayout(adapter.getView(i, null, this), -1, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
		}
		// setSelection does not call the listener.
		setSelection(initialPosition);
	}

	@Override
	public View getSelectedView() {
		return getChildAt(mCurrentScreen);
	}

	@Override
	public void setSelection(int position) {
		mScroller.forceFinished(true);
		// Clamped to 0..count-1; with no children this gives 0.
		mCurrentScreen = Math.max(0, Math.min(position, getChildCount() - 1));
		// Before the first layout, getWidth is 0; onLayout scrolls again once the width is known.
		scrollTo(mCurrentScreen * getWidth(), 0);
		requestLayout();
	}

	/**
	 * Sets the listener told of page changes.
	 */
	public void setOnViewSwitchListener(ViewSwitchListener l) {
		mViewSwitchListener = l;
	}

	/**
	 * Scrolls to the previous page, if any.
	 */
	public void snapToPrev() {
		snapToScreen(mCurrentScreen - 1);
	}

	/**
	 * Scrolls to the next page, if any.
	 */
	public void snapToNext() {
		snapToScreen(mCurrentScreen + 1);
	}

	private void snapToScreen(int screen) {
		// Clamped, so snapping past either end stays on the end page.
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int dx = screen * getWidth() - getScrollX();
		// The duration in ms equals the distance in pixels, e.g. 480 px takes 480 ms.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		// Drops a pending step, so only one loop drives the scroller.
		removeCallbacks(mScrollStep);
		postOnAnimation(mScrollStep);
		// The listener fires when the snap starts, not when it ends, and not for a snap back to
		// the same page.
		if (screen != mCurrentScreen) {
			mCurrentScreen = screen;
			if (mViewSwitchListener != null) {
				mViewSwitchListener.onSwitched(getChildAt(screen), screen);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child gets exactly this view's size.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		for (int i = 0; i < getChildCount(); i++) {
			// Children sit side by side with page i at x = i*width; e.g. at 480 px the third page
			// spans 960..1440.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
		}
		// Keeps the current page in place after a size change, unless it is being moved.
		if (mScroller.isFinished() && !mDragging) {
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A touch during a snap animation is taken over at once.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		}
		// Once true, the rest of the gesture goes to onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			mDragging = true;
			// A finger moving left scrolls the content to the right.
			int x = getScrollX() + (int) (mLastMotionX - ev.getX());
			mLastMotionX = ev.getX();
			// Kept between the first and the last page.
			scrollTo(Math.max(0, Math.min(x, (getChildCount() - 1) * getWidth())), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) mVelocityTracker.getXVelocity();
			// Recycled at the end of each gesture; the next event obtains a new one.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			// A fast flick turns the page; a slow drag settles on the nearest page.
			if (velocity > SNAP_VELOCITY) {
				// Positive velocity is a move to the right, which shows the previous page.
				snapToPrev();
			} else if (velocity < -SNAP_VELOCITY) {
				snapToNext();
			} else {
				// Rounds to the nearest page, e.g. scroll 250 at width 480 gives (250+240)/480 =
				// 1.
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			break;
		}
		// Consumes every event so the whole gesture comes here.
		return true;
	}
}
