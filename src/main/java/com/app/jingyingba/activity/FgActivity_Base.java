/*
 * Base for screens that hold support-library fragments, with the same EXIT handling as
 * Activity_Base: each screen registers its receiver in onCreate, unregisters it in onDestroy and
 * finishes when the broadcast arrives.
 */
package com.app.jingyingba.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 带 Fragment 界面的基类：收到 "EXIT" 广播时关闭
 */
public class FgActivity_Base extends FragmentActivity {
    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(exitReceiver, new IntentFilter("EXIT"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    /**
     * Lets code that holds a reference to the screen close it.
     */
    public void myExit() {
        finish();
    }
}
