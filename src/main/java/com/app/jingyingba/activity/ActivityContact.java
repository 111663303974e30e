/*
 * Displays one contact's name, phone, role and job, read straight from the intent extras that the
 * contact list sets; nothing is fetched from the server.
 */
package com.app.jingyingba.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.app.jingyingba.R;

/**
 * 联系人信息
 */
public class ActivityContact extends Activity_Base {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("user_name"));
        ((TextView) findViewById(R.id.phone)).setText(getIntent().getStringExtra("user_phone"));
        ((TextView) findViewById(R.id.role)).setText(getIntent().getStringExtra("user_role"));
        ((TextView) findViewById(R.id.job)).setText(getIntent().getStringExtra("user_job"));
    }
}
