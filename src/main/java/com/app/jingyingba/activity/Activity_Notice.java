/*
 * Shows a push that was received while the screen was locked, taking the title and content from
 * the JSON in the push extras of the intent. The static instance points at the most recently
 * created screen, and isForeground tracks whether it is between onResume and onPause.
 */
package com.app.jingyingba.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.app.jingyingba.R;

/**
 * 锁屏时收到的推送
 */
public class Activity_Notice extends Activity_Base {
    public static boolean isForeground = false;
    public static Activity_Notice instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        instance = this;
        JSONObject extra = JSONObject.parseObject(getIntent().getStringExtra(JPushInterface.EXTRA_EXTRA));
        ((TextView) findViewById(R.id.title)).setText(extra.getString("title"));
        ((TextView) findViewById(R.id.content)).setText(extra.getString("content"));
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }
}
