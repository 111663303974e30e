/*
 * Covers the main screen from login onwards: what is stored after login, the Work tab shown first,
 * tab switching with icon swaps, the role-dependent scan button, logout on a repeat-login reply,
 * the back-key confirm dialog and the refresh button. Most tests begin with loginToMain and read
 * the results through Robolectric shadows: the next started activity, the latest toast, dialog and
 * popup window. Values read through prefs are compared with the empty string to show they were
 * cleared.
 */
package com.app.jingyingba;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.app.jingyingba.activity.Activity_EduESubScore;
import com.app.jingyingba.activity.Activity_Login;
import com.app.jingyingba.activity.Activity_Main_new;
import com.app.jingyingba.activity.Activity_Message;
import com.app.jingyingba.activity.Activity_Scan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: login gate, tabs, scan button, forced logout, back key, refresh. */
public class MainTest extends AppTest {
    @Test
    public void loginGateOpensMainOnWorkTab() throws Exception {
        // After login the stored role is "T" and the stored login contains the user's name; the
        // Work tab's edu_role and evaluation views are shown and the Contact search is not.
        Activity_Main_new main = loginToMain(TEACHER);
        assertEquals("T", prefs("role"));
        assertTrue(prefs("login").contains("王明"));
        until(() -> main.findViewById(R.id.edu_role).isShown());
        assertTrue(main.findViewById(R.id.evaluation).isShown());
        assertFalse(main.findViewById(R.id.search).isShown());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        // An empty password gives the prompt toast at once, while a wrong one needs a wait for the
        // error toast, keeps the login screen open and stores no login.
        typeLogin(login, TEACHER, "");
        assertEquals("请输入手机号和密码", toast());
        typeLogin(login, TEACHER, "wrong");
        until(() -> toast().startsWith("错误："));
        assertFalse(login.isFinishing());
        assertEquals("", prefs("login"));
    }

    @Test
    public void tabsShowTheirFragmentAndSwapIcons() throws Exception {
        Activity_Main_new main = loginToMain(TEACHER);
        // Selecting Contact must show search and hide evaluation, with the Contact icon and the
        // Work icon both asserted in their on form.
        main.findViewById(R.id.RadioButton_Contact).performClick();
        until(() -> main.findViewById(R.id.search).isShown());
        assertFalse(main.findViewById(R.id.evaluation).isShown());
        assertEquals(R.mipmap.jing_contact_on, icon(main, R.id.RadioButton_Contact));
        assertEquals(R.mipmap.jing_work_on, icon(main, R.id.RadioButton_Work));
        // The My tab shows logout and puts the Contact icon back to its off form.
        main.findViewById(R.id.my).performClick();
        until(() -> main.findViewById(R.id.logout).isShown());
        assertEquals(R.mipmap.jing_contact, icon(main, R.id.RadioButton_Contact));
        // The Msg tab starts Activity_Message instead of swapping a fragment.
        main.findViewById(R.id.RadioButton_Msg).performClick();
        assertEquals(Activity_Message.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the resource a button's top compound drawable (index 1) was created from, which
     * tells the on and off icons apart.
     */
    private static int icon(Activity_Main_new main, int id) {
        return shadowOf(((RadioButton) main.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void scanButtonDependsOnRole() throws Exception {
        // For this student number the scan button opens Activity_Scan directly.
        Activity_Main_new student = loginToMain("13800000004");
        student.findViewById(R.id.scan_but).performClick();
        next(student, Activity_Scan.class);
        // Clears the saved user so the next loginToMain logs in afresh as the teacher.
        student.getSharedPreferences("user", 0).edit().clear().commit();

        Activity_Main_new teacher = loginToMain(TEACHER);
        // For the teacher the scan button opens a popup; tapping its background dismisses it, and
        // its photos item dismisses it and opens the history with type "msg".
        teacher.findViewById(R.id.scan_but).performClick();
        PopupWindow popup = shadowOf(teacher.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.background).performClick();
        assertFalse(popup.isShowing());
        teacher.findViewById(R.id.scan_but).performClick();
        popup = shadowOf(teacher.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.photos).performClick();
        assertFalse(popup.isShowing());
        assertEquals("msg", next(teacher, Activity_EduESubScore.class).getIntent().getStringExtra("type"));
    }

    @Test
    public void repeatReplyLogsOutAndClosesOtherScreens() throws Exception {
        Activity_Main_new main = loginToMain(TEACHER);
        // A second screen is opened and loaded before the repeat login, so the test can check that
        // the logout closes screens besides main.
        Activity_EduESubScore history = Robolectric.buildActivity(Activity_EduESubScore.class).setup().get();
        until(() -> ((android.widget.ListView) history.findViewById(R.id.listView)).getCount() > 0);
        loginElsewhere(TEACHER);
        // Opening the message list sends a request that gets the repeat-login reply.
        main.findViewById(R.id.msg).performClick();
        Activity_Message message = next(main, Activity_Message.class);
        until(() -> message.isFinishing() && history.isFinishing());
        assertEquals("提示：账号在别处登录", toast());
        assertTrue(main.isFinishing());
        assertEquals("", prefs("login"));
        assertEquals(Activity_Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backKeyAsksBeforeExit() throws Exception {
        Activity_Main_new main = loginToMain(TEACHER);
        // onKeyDown must consume the back key and show the confirm dialog; its negative button
        // closes the dialog and leaves main running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出口袋精英吗？", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        until(() -> !dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void refreshReloadsAllTabsUnderOneProgressDialog() throws Exception {
        Activity_Main_new main = loginToMain(TEACHER);
        ((android.widget.TextView) main.findViewById(R.id.name)).setText("");
        Activity_Main_new.isRefresh = true;
        main.findViewById(R.id.refresh).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(Activity_Main_new.isRefresh);
        assertEquals("王明", ((android.widget.TextView) main.findViewById(R.id.name)).getText().toString());
        assertTrue(main.findViewById(R.id.evaluation).isShown());
        assertEquals(View.VISIBLE, main.findViewById(R.id.contact).getVisibility());
    }
}
