/*
 * Base for plain screens. Each instance registers a receiver for the "EXIT" broadcast action while
 * it exists and finishes when that broadcast arrives, so one broadcast closes every open screen
 * built on this class. It also wraps the shared progress dialog and gives layouts a back handler.
 */
package com.app.jingyingba.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.app.jingyingba.util.MyProgressDialog;

/**
 * 普通界面的基类：加载进度框、返回键，收到 "EXIT" 广播时关闭
 */
public class Activity_Base extends Activity {
    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the pair must stay matched, because
        // unregistering a receiver that was never registered throws.
        registerReceiver(exitReceiver, new IntentFilter("EXIT"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    public void showProgressBar(String msg) {
        MyProgressDialog.getIntance(this).displayProgressDialog(msg);
    }

    public void closeProgressBar() {
        MyProgressDialog.getIntance(this).dismissProgressDialog();
    }

    /**
     * Public and taking a View, which is the signature an android:onClick layout attribute needs.
     */
    public void clickBack(View view) {
        finish();
    }
}
