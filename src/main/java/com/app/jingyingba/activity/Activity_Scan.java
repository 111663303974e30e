/*
 * Scan screen that only shows its layout; it closes on the EXIT broadcast through Activity_Base.
 */
package com.app.jingyingba.activity;

import android.os.Bundle;

import com.app.jingyingba.R;

/**
 * 扫一扫
 */
public class Activity_Scan extends Activity_Base {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
    }
}
