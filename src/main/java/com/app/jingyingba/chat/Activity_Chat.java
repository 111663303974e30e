/*
 * Records in the static isForeground whether this screen is between onResume and onPause; it sets
 * no layout.
 */
package com.app.jingyingba.chat;

import android.app.Activity;

/**
 * 导师聊天（推送只需知道它是否在前台）
 */
public class Activity_Chat extends Activity {
    public static boolean isForeground = false;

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
