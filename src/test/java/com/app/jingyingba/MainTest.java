package com.app.jingyingba;

import android.view.View;

import com.app.jingyingba.activity.Activity_Main_new;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainTest extends AppTest {
    @Test
    public void loginGateOpensMainOnWorkTab() throws Exception {
        Activity_Main_new main = loginToMain(TEACHER);
        assertEquals("T", prefs("role"));
        assertTrue(prefs("login").contains("王明"));
        until(() -> main.findViewById(R.id.edu_role).isShown());
        assertEquals(View.VISIBLE, main.findViewById(R.id.evaluation).getVisibility());
    }
}
