package com.app.jingyingba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/** ListView with one 1px, non-selectable header at position 0, so data row i is list row i + 1. */
public class SEListView extends ListView {
	public SEListView(Context context) {
		this(context, null);
	}

	public SEListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addSpacer();
	}

	public SEListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addSpacer();
	}

	private void addSpacer() {
		View v = new View(getContext());
		v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
		addHeaderView(v, null, false);
	}
}
