/*
 * Hosts a Fragment_EvluHistory in the fragment container and hands it the intent's type extra.
 */
package com.app.jingyingba.activity;

import android.os.Bundle;

import com.app.jingyingba.R;
import com.app.jingyingba.fragment.Fragment_EvluHistory;

/**
 * 扣分考评：承载考评历史
 */
public class Activity_EduESubScore extends FgActivity_Base {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_esub_score);
        Fragment_EvluHistory history = new Fragment_EvluHistory();
        // Set before the add transaction so the value is in place before the fragment is attached.
        history.setType(getIntent().getStringExtra("type"));
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, history).commit();
    }
}
