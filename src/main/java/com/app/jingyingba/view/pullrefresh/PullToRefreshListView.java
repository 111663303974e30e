/*
 * Fills PullToRefreshBase with a plain ListView and tells it when the list is at its top. As the
 * scroll listener it calls loadMore when the last row is on screen, and it keeps a footer row
 * whose text follows setHasMoreData.
 */
package com.app.jingyingba.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull-to-refresh ListView. Scroll-load adds a footer row (an empty list counts 1) and asks for
 * more rows when the last row of a non-empty list is visible.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
	private TextView mFooter;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// Registers this class as scroll listener so onScroll drives loadMore.
		ListView lv = new ListView(context);
		lv.setOnScrollListener(this);
		return lv;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView lv = getRefreshableView();
		ListAdapter a = lv.getAdapter();
		View first = lv.getChildAt(0);
		// Ready when there is no adapter, no data, or the first row is shown with its top not
		// above the list's top padding.
		return a == null || a.isEmpty()
				|| lv.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= lv.getPaddingTop());
	}

	@Override
	public void setScrollLoadEnabled(boolean enabled) {
		super.setScrollLoadEnabled(enabled);
		// The footer is added once and cannot be selected; its text is set from the current
		// mHasMore.
		if (enabled && mFooter == null) {
			mFooter = new TextView(getContext());
			mFooter.setGravity(Gravity.CENTER);
			mFooter.setPadding(0, 30, 0, 30);
			getRefreshableView().addFooterView(mFooter, null, false);
			setHasMoreData(mHasMore);
		} else if (!enabled && mFooter != null) {
			// Disabling drops the footer so a later enable builds a new one.
			getRefreshableView().removeFooterView(mFooter);
			mFooter = null;
		}
	}

	@Override
	public void setHasMoreData(boolean hasMoreData) {
		super.setHasMoreData(hasMoreData);
		// The footer is created only by setScrollLoadEnabled(true), so before that only the flag
		// changes.
		if (mFooter != null)
			mFooter.setText(hasMoreData ? "加载更多..." : "没有更多数据");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Rechecks the bottom when scrolling stops, since onScroll may not fire again then.
		if (scrollState == SCROLL_STATE_IDLE)
			onScroll(view, view.getFirstVisiblePosition(), view.getChildCount(), view.getCount());
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		ListAdapter a = view.getAdapter();
		// total counts the footer: with 10 rows plus footer, first 2 and 9 visible gives 11 ≥ 11
		// and loads more.
		if (a != null && !a.isEmpty() && visible > 0 && first + visible >= total)
			loadMore();
	}
}
