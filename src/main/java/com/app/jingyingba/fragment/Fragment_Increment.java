/*
 * Shows the news list in pages of ten inside a pull-to-refresh list. Each load goes through
 * AddItemToContainer, which records whether the request replaces the list (pull-down) or appends
 * to it (scroll to bottom), shows the progress bar, and posts newsList. The reply comes back to
 * handler, which clears the progress bar and both refresh states, parses the list, and then either
 * clears and refills or appends. An empty page turns off further scroll loads.
 */
package com.app.jingyingba.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.jingyingba.R;
import com.app.jingyingba.activity.Activity_Main_new;
import com.app.jingyingba.entity.EntityHeader;
import com.app.jingyingba.entity.Entity_Message;
import com.app.jingyingba.entity.Internet;
import com.app.jingyingba.util.Tool;
import com.app.jingyingba.view.pullrefresh.PullToRefreshBase;
import com.app.jingyingba.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯：分页的新闻列表，下拉刷新，滑到底加载下一页
 */
public class Fragment_Increment extends Fragment_Base {
    /**
     * Page size sent as count on every request.
     */
    private static final int mLoadDataCount = 10;
    private final List<Internet> lists = new ArrayList<>();
    private SharedPreferences sp;
    private PullToRefreshListView mPullListView;
    private ArrayAdapter<Internet> adapter;
    /**
     * Shared between the request and the reply: the reply has no idea which request it answers, so
     * the flag set by the latest AddItemToContainer call decides whether lists is cleared.
     */
    private boolean isDropDown = true;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Guarded because the reply may arrive after the fragment has left its activity.
            if (getActivity() != null) {
                ((Activity_Main_new) getActivity()).closeProgressBar();
            }
            // Both refresh states are reset for every reply, before the failure check, so a failed
            // request still frees the list for the next pull or scroll load.
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            // When success gives null the handler stops here, leaving lists and the more-data flag
            // unchanged.
            JSONObject json = EntityHeader.success(getActivity(), msg.obj);
            if (json == null) {
                return;
            }
            JSONArray list = json.getJSONArray("list");
            if (isDropDown) {
                lists.clear();
            }
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = list.getJSONObject(i);
                Internet inter = new Internet();
                inter.setTitle(object.getString("title"));
                inter.setSource(object.getString("source"));
                inter.setTime(object.getString("time"));
                lists.add(inter);
            }
            adapter.notifyDataSetChanged();
            // A non-empty page keeps scroll loading on; an empty page shows "没有更多数据" and stops
            // loadMore until a later reply holds items.
            mPullListView.setHasMoreData(list.size() > 0);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_increment, container, false);
        sp = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
        mPullListView = view.findViewById(R.id.listView);
        // Paging is driven by scrolling to the end, which also adds the footer row, not by a drag
        // up.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        // Resource id 0 is never used because getView inflates item_news itself and reuses
        // convertView when given one.
        adapter = new ArrayAdapter<Internet>(getActivity(), 0, lists) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_news, parent, false);
                }
                Internet inter = getItem(position);
                ((TextView) convertView.findViewById(R.id.title)).setText(inter.getTitle());
                ((TextView) convertView.findViewById(R.id.source)).setText(inter.getSource());
                ((TextView) convertView.findViewById(R.id.time)).setText(inter.getTime());
                return convertView;
            }
        };
        mPullListView.getRefreshableView().setAdapter(adapter);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AddItemToContainer(0, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The current item count is the offset: with 10 rows loaded this asks for index
                // 11, the next page.
                AddItemToContainer(lists.size(), false);
            }
        });
        // The first page loads right away, replacing any rows, before the view is returned.
        AddItemToContainer(0, true);
        return view;
    }

    public void AddItemToContainer(int pIndex, boolean pIsDropDown) {
        ((Activity_Main_new) getActivity()).showProgressBar("数据请求中......");
        isDropDown = pIsDropDown;
        // pIndex is zero-based, so it is shifted by one; missing prefs go out as empty strings.
        new Entity_Message().newsList(sp.getString("token", ""), Tool.getImei(getActivity()), sp.getString("role", ""),
                pIndex + 1, mLoadDataCount, sp.getString("institutions_id", ""), handler);
    }
}
