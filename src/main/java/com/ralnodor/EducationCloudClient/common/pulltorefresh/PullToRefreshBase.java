/*
 * A vertical LinearLayout that places a scrollable view between a header LoadingLayout and a
 * footer LoadingLayout and turns drags past its edges into refresh callbacks. Touches go through
 * track from both onInterceptTouchEvent and onTouchEvent. A drag down at the top grows the header,
 * and a drag up at the bottom grows the footer, but only in BOTH mode. Releasing at or past full
 * height calls refresh, which fires the matching OnRefreshListener2 method. mRefreshing blocks new
 * pulls until onRefreshComplete collapses both layouts.
 */
package com.ralnodor.EducationCloudClient.common.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralnodor.EducationCloudClient.common.pulltorefresh.internal.LoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final LoadingLayout mHeader;
	private final LoadingLayout mFooter;
	private final T mRefreshableView;
	private final int mTouchSlop;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing;
	private float mStartY;
	private LoadingLayout mPulled;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new LoadingLayout(context, true);
		mFooter = new LoadingLayout(context, false);
		// Header and footer are built before this call because a subclass may use mHeader here, as
		// the ListView subclass does.
		mRefreshableView = createRefreshableView(context);
		// A ListView already carries the header as a list header view, so it is added here only
		// above other refreshable views.
		if (!(mRefreshableView instanceof ListView)) {
			addView(mHeader, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooter, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	protected abstract T createRefreshableView(Context context);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Once the footer is attached, the constructor has placed its own children, so any later
		// child, such as one declared in XML, goes into the refreshable view instead.
		if (mFooter.getParent() == this) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	public final void setRefreshing() {
		refresh(mHeader);
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeader.show(0, false);
		mFooter.show(0, false);
	}

	private void refresh(LoadingLayout side) {
		mRefreshing = true;
		side.show(side.full, true);
		if (side == mHeader) {
			mListener.onPullDownToRefresh(this);
		} else {
			mListener.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return track(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		track(event);
		return true;
	}

	private boolean track(MotionEvent event) {
		// Computed before ACTION_DOWN resets mStartY; only MOVE uses it.
		float dy = event.getY() - mStartY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPulled == null && !mRefreshing) {
				if (dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
					mPulled = mHeader;
				} else if (dy < -mTouchSlop && mMode == Mode.BOTH && !mRefreshableView.canScrollVertically(1)) {
					mPulled = mFooter;
				}
			}
			if (mPulled != null) {
				// The pulled side grows with the drag, for example a 40 px drag gives a 40 px
				// header, and reversing past the start clamps it to 0.
				mPulled.show((int) Math.max(0, mPulled == mHeader ? dy : -dy), false);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			LoadingLayout pulled = mPulled;
			mPulled = null;
			// TextView.setHeight also sets the maximum height, so getMaxHeight is the last height
			// shown. At density 2, full is 120 px, so releasing after a 130 px drag refreshes and
			// releasing after 80 px collapses.
			if (pulled != null && pulled.getMaxHeight() >= pulled.full) {
				refresh(pulled);
			} else if (pulled != null) {
				pulled.show(0, false);
			}
			break;
		}
		// Returning true once a side is being pulled makes onInterceptTouchEvent take the gesture
		// away from the child.
		return mPulled != null;
	}
}
