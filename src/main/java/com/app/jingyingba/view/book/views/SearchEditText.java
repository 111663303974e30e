package com.app.jingyingba.view.book.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** EditText used as the contact search box; adds a "搜索" hint when the layout gives none. */
public class SearchEditText extends EditText {
	public SearchEditText(Context context) {
		this(context, null);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (getHint() == null)
			setHint("搜索");
	}
}
