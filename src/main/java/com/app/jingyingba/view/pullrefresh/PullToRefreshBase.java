/*
 * Stacks a status TextView above a subclass-made view and turns vertical drags into refresh calls.
 * Touches pass through track from both onInterceptTouchEvent and onTouchEvent; once a downward
 * drag passes the touch slop while the subclass reports its view at the top, the layout claims the
 * gesture, and an up event at least PULL_DISTANCE below the press calls onPullDownToRefresh.
 * Scroll loading lives in loadMore, which subclasses call. Callers must end each refresh or load
 * with the matching complete method, because the flags block repeats until then.
 */
package com.app.jingyingba.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout: status header over a refreshable view. Dragging down while the view is at its
 * top and releasing after PULL_DISTANCE px starts one refresh. Drag pull-up is only a flag.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Release distance in raw pixels, not scaled for screen density.
	 */
	private static final int PULL_DISTANCE = 60;
	private final T mView;
	private final TextView mHeader;
	/**
	 * System touch slop for this context; smaller moves never start a drag.
	 */
	private final int mSlop;
	private OnRefreshListener<T> mListener;
	private CharSequence mLabel;
	private float mDownY;
	private boolean mDragging, mRefreshing, mPullLoad, mScrollLoad;
	/**
	 * Package-visible so PullToRefreshListView can read mHasMore when it builds its footer;
	 * mHasMore starts true, so the first scroll load is allowed.
	 */
	boolean mLoading, mHasMore = true;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The slop is read first because track compares dy against it.
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setVisibility(GONE);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mView = createRefreshableView(context, attrs);
		// Height 0 with weight 1 gives the refreshable view all the height the header leaves.
		addView(mView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);
	protected abstract boolean isReadyForPullDown();

	public T getRefreshableView() {
		return mView;
	}

	public void setPullLoadEnabled(boolean enabled) {
		mPullLoad = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		mScrollLoad = enabled;
	}

	public void setOnRefreshListener(OnRefreshListener<T> l) {
		mListener = l;
	}

	public void onPullDownRefreshComplete() {
		mRefreshing = false;
		// Hides the header; the listener is expected to call this once its refresh finishes.
		header(null);
	}

	/**
	 * Clears the loadMore lock; without it no further page is ever asked for.
	 */
	public void onPullUpRefreshComplete() {
		mLoading = false;
	}

	public void setHasMoreData(boolean hasMoreData) {
		mHasMore = hasMoreData;
	}

	/**
	 * Read only when the header text is built, so it shows on the next state change.
	 */
	public void setLastUpdatedLabel(CharSequence label) {
		mLabel = label;
	}

	/** Scroll-load: asks for more rows once until onPullUpRefreshComplete. */
	void loadMore() {
		// Every guard must hold: scroll loading on, more data expected, no load in flight, and a
		// listener set.
		if (mScrollLoad && mHasMore && !mLoading && mListener != null) {
			mLoading = true;
			mListener.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true steals the rest of the gesture from the child once a pull-down drag
		// starts.
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Always consumes the event so later moves and the release reach track.
		track(ev);
		return true;
	}

	/** Returns true while a pull down is being dragged. */
	private boolean track(MotionEvent ev) {
		// dy is measured from the last ACTION_DOWN; on a down event it uses the old mDownY but is
		// not read.
		float dy = ev.getY() - mDownY;
		int action = ev.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag starts only once, not during a refresh, and only when moving down past the
			// slop with the view at its top.
			if (!mDragging && !mRefreshing && dy > mSlop && isReadyForPullDown()) {
				mDragging = true;
				header("下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel never refreshes; with PULL_DISTANCE 60, releasing at dy 70 refreshes, while
			// releasing at dy 40 just hides the header.
			if (mDragging && action == MotionEvent.ACTION_UP && dy >= PULL_DISTANCE && mListener != null) {
				mRefreshing = true;
				header("正在刷新...");
				mListener.onPullDownToRefresh(this);
			} else if (mDragging) {
				header(null);
			}
			mDragging = false;
			break;
		}
		// True only during a drag, which is what makes onInterceptTouchEvent take over.
		return mDragging;
	}

	private void header(String state) {
		// For example state "正在刷新..." with label "L" gives "正在刷新...  L"; a null state hides the
		// header.
		mHeader.setText(mLabel == null || state == null ? state : state + "  " + mLabel);
		mHeader.setVisibility(state == null ? GONE : VISIBLE);
	}
}
