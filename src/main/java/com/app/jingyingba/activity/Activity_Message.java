/*
 * Shows a paged message list with pull-down refresh and load-on-scroll. Each gesture calls
 * AddItemToContainer, which records whether the reply should replace or append and then sends the
 * saved token, role and institution to Entity_Message.msgList with the handler as the callback.
 * The handler turns the JSON reply into MessageLA items, building an Internet object for news
 * items. It then updates lists, the adapter, the paging index, the pull view state and the empty
 * view. The static fields instance and isForeground expose the live screen and whether it is
 * visible.
 */
package com.app.jingyingba.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.jingyingba.R;
import com.app.jingyingba.adapter.ListViewAdapter_Message;
import com.app.jingyingba.db.SQLOperateImpl;
import com.app.jingyingba.entity.EntityHeader;
import com.app.jingyingba.entity.Entity_Message;
import com.app.jingyingba.entity.Internet;
import com.app.jingyingba.entity.MessageLA;
import com.app.jingyingba.util.ToastUtil;
import com.app.jingyingba.util.Tool;
import com.app.jingyingba.view.pullrefresh.PullToRefreshBase;
import com.app.jingyingba.view.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Activity_Message extends Activity_Base {
	/**
	 * Set true in onResume and false in onPause.
	 */
	public static boolean isForeground = false;
	public static final int FRAGMENT_MSG = 1;
	public static final String MESSAGELIST_RECEIVED_ACTION = "MESSAGELIST_RECEIVED_ACTION";
	/**
	 * Set at the end of onCreate and cleared in onDestroy only if it still points to this
	 * activity, so an older activity being destroyed cannot clear a newer one.
	 */
	public static Activity_Message instance = null;
	private PullToRefreshListView mPullListView;
	private Intent intent;
	private ImageView not_data;
	private Button btn_Fresh;
	private LinearLayout ll_Empty;
	/**
	 * Written by AddItemToContainer before each request and read by the handler to choose between
	 * replacing lists and appending to it.
	 */
	private boolean isDropDown = true;
	private List<MessageLA> lists = new ArrayList<MessageLA>();
	private ListViewAdapter_Message lvAdapter;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private ListView mListView;
	/**
	 * Number of items treated as loaded; it advances by at most mLoadDataCount per reply and is
	 * clamped to lists.size().
	 */
	private int mCurIndex = 0;
	/**
	 * Page size sent with every request and used as the step for mCurIndex.
	 */
	private static final int mLoadDataCount = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		registerMessageReceiver();
		intent = new Intent();
		not_data = findViewById(R.id.not_data);
		not_data.setVisibility(View.GONE);
		ll_Empty = findViewById(R.id.emptyfb);
		mPullListView = findViewById(R.id.listView_Message);
		// Pull-up is turned off and scroll loading is turned on, so reaching the bottom of the
		// list is what calls onPullUpToRefresh.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
		mListView.setDividerHeight(55);

		lvAdapter = new ListViewAdapter_Message(Activity_Message.this, lists);
		mListView.setAdapter(lvAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				intent.setClass(Activity_Message.this, Activity_MsgDetail.class);
				Bundle bundle = new Bundle();
				// The tapped item and its index travel to the detail screen in the bundle.
				bundle.putSerializable("message", lists.get(position));
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				AddItemToContainer(0, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The current list length is the offset, so with 10 items loaded the request asks
				// for start 11.
				AddItemToContainer(lists.size(), false);
			}
		});
		setLastUpdateTime();
		// The first load on create replaces the (empty) list.
		AddItemToContainer(0, true);
		instance = this;
		getSharedPreferences("user", 0);
	}

	public void clickFresh(View view) {
		AddItemToContainer(0, true);
	}

	@Override
	public void onResume() {
		isForeground = true;
		JPushInterface.clearAllNotifications(this);
		Log.e("YK", "Fragment_msg  onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration made by registerMessageReceiver in onCreate.
		if (mMessageReceiver != null)
			unregisterReceiver(mMessageReceiver);
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	public void updateSingleView(int position) {
		// Position must be a valid index into lists; only the unread flag changes, then the
		// adapter redraws.
		lists.get(position).setRed_flag("0");
		lvAdapter.notifyDataSetChanged();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closing first means every reply path dismisses the progress dialog opened by
			// AddItemToContainer.
			closeProgressBar();
			if (msg.obj == null) {
				ToastUtil.showMessage(Activity_Message.this, "服务器返回失败", null);
			} else {
				JSONObject json = (JSONObject) msg.obj;
				Log.e("YK", "得到消息数据：" + json.toString());
				// Only status 1010 updates the list; the database entry for 1001 is cleared before
				// parsing.
				if ("1010".equals(json.getString("status"))) {
					new SQLOperateImpl(Activity_Message.this).clearNoti("1001");
					JSONArray jsonObjs;
					try {
						jsonObjs = json.getJSONArray("list");
					} catch (Exception e1) {
						ToastUtil.showMessage(Activity_Message.this, "返回格式错误", null);
						// This early return skips showEmpty; the progress bar is already closed and
						// both gestures are completed first.
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						return;
					}
					List<MessageLA> items = new ArrayList<MessageLA>();
					// A missing list yields zero items, which the paging code below treats as no
					// more data.
					for (int i = 0; jsonObjs != null && i < jsonObjs.size(); i++) {
						JSONObject object = (JSONObject) jsonObjs.get(i);
						MessageLA data = new MessageLA();
						data.setMessager(object.getString("messager"));
						data.setDate(object.getString("date"));
						data.setGourl(object.getString("goto"));
						data.setRed_flag(object.getString("red_flag"));
						data.setTitle(object.getString("title"));
						data.setMessage_id(object.getString("message_id"));
						data.setMessage_type(object.getString("message_type"));

						// For news items the content field is itself parsed as a JSON object; for
						// every other type it is kept as a raw string.
						if ("news".equals(data.getMessage_type())) {
							JSONObject object_Internet = JSONObject.parseObject(object.getString("content"));
							Internet inter = new Internet();
							inter.setTitle(object_Internet.getString("title"));
							inter.setType(object_Internet.getString("type"));
							inter.setNews_id(object_Internet.getString("news_id"));
							inter.setSource(object_Internet.getString("source"));
							inter.setTime(object_Internet.getString("time"));
							inter.setPraise(object_Internet.getString("praise"));
							inter.setLink(object_Internet.getString("link"));
							List<String> content = new ArrayList<String>();
							JSONArray objs;
							try {
								objs = object_Internet.getJSONArray("newsImage");
							} catch (Exception e1) {
								ToastUtil.showMessage(Activity_Message.this, "返回格式错误", null);
								// Returning here drops items parsed so far and skips the list
								// update, the refresh-complete calls and showEmpty.
								return;
							}
							// A news item without an image array has no images.
							for (int k = 0; objs != null && k < objs.size(); k++) {
								JSONObject ob = (JSONObject) objs.get(k);
								content.add(ob.getString("newsImage_link"));
							}
							inter.setNewsImage(content);
							data.setInternet(inter);
						} else
							data.setContent(object.getString("content"));

						items.add(data);
					}
					boolean hasMoreData = true;
					// Example: a refresh returning 7 items gives lists size 7, end 10 clamped to
					// 7, mCurIndex 7. Appending 10 items when mCurIndex is 10 gives size 20 and
					// mCurIndex 20.
					if (isDropDown) {
						lists.clear();
						lists.addAll(items);
						mCurIndex = 0;
						int end = mCurIndex + mLoadDataCount;
						// items is never null here, so only an empty page turns hasMoreData off.
						if (items == null || items.size() == 0)
							hasMoreData = false;
						if (end >= lists.size())
							end = lists.size();
						mCurIndex = end;
					} else {
						int end = mCurIndex + mLoadDataCount;
						if (items == null || items.size() == 0)
							hasMoreData = false;
						lists.addAll(items);
						if (end >= lists.size())
							end = lists.size();
						mCurIndex = end;
					}
					lvAdapter.notifyDataSetChanged();
					mPullListView.onPullDownRefreshComplete();
					mPullListView.onPullUpRefreshComplete();
					// A short but non-empty page still leaves loading enabled; only an empty page
					// stops it.
					mPullListView.setHasMoreData(hasMoreData);
					setLastUpdateTime();
				} else if (EntityHeader.REPEAT.equals(json.getString("status"))) {
					Message message = new Message();
					message.obj = json;
					message.what = Activity_Main_new.EXITLOGIN;
					// The whole response is passed to the main screen's exit handler under what
					// EXITLOGIN.
					Activity_Main_new.exit.sendMessage(message);
				} else if (EntityHeader.ERROR.equals(json.getString("status"))) {
					ToastUtil.showMessage(Activity_Message.this, EntityHeader.ERROR_INFO, json.getString("info"));
				} else {
					ToastUtil.showMessage(Activity_Message.this, "获取失败", json.getString("info"));
				}
			}
			// Runs after every status branch and after the null case, but not after the early
			// returns above.
			showEmpty();
		}
	};

	public void AddItemToContainer(int pIndex, boolean pIsDropDown) {
		showProgressBar("数据请求中......");
		isDropDown = pIsDropDown;
		SharedPreferences sp = getSharedPreferences("user", 0);
		Entity_Message entity_message = new Entity_Message();
		// The server page start is one-based (pIndex + 1); missing preference values are sent as
		// empty strings.
		entity_message.msgList(sp.getString("token", ""), Tool.getImei(this), sp.getString("role", ""), (pIndex + 1),
				mLoadDataCount, sp.getString("institutions_id", ""), handler);
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// Zero is rendered as an empty label; any other time uses the MM-dd HH:mm pattern.
		if (0 == time)
			return "";
		return mDateFormat.format(new Date(time));
	}

	public void showEmpty() {
		// A list view count of zero or one is shown as the empty state.
		if (mListView.getCount() <= 1) {
			ll_Empty.setVisibility(View.VISIBLE);
			not_data.setVisibility(View.VISIBLE);
		} else {
			ll_Empty.setVisibility(View.GONE);
			not_data.setVisibility(View.GONE);
		}
	}

	public void showNewMessage() {
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The filter takes the highest system priority and listens only for
		// MESSAGELIST_RECEIVED_ACTION.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGELIST_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	private MessageReceiver mMessageReceiver;

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	}

	@Override
	public void clickBack(View v) {
		finish();
	}
}
