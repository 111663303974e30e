package com.app.jingyingba;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.app.jingyingba.activity.Activity_Login;
import com.app.jingyingba.activity.Activity_Main_new;
import com.app.jingyingba.activity.Activity_Message;
import com.app.jingyingba.activity.Activity_MsgDetail;
import com.app.jingyingba.activity.Activity_Notice;
import com.app.jingyingba.chat.Activity_Chat;
import com.app.jingyingba.entity.EntityHeader;
import com.app.jingyingba.entity.Entity_Login;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up: the stand-in server on a free port, and the app's own way in (login). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String TEACHER = "13800000001";
    protected HttpServer server;

    @Before
    public void startServer() throws Exception {
        // screens of an earlier test stay in static fields: forget them
        Activity_Main_new.instance = null;
        Activity_Main_new.exit = null;
        Activity_Main_new.isForeground = false;
        Activity_Message.instance = null;
        Activity_Message.isForeground = false;
        Activity_Notice.isForeground = false;
        Activity_MsgDetail.isForeground = false;
        Activity_Chat.isForeground = false;
        server = StubServer.start(0, "stubs/server/data.json");
        EntityHeader.URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper and its clock until the condition holds (replies come from worker threads). */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The screen the activity started last, built as Android would build it. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Types the phone and password into the login screen and presses the button. */
    public static void typeLogin(Activity_Login login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    /** Launcher -> login screen -> logged in main screen. */
    public static Activity_Main_new loginToMain(String phone) throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the app's start-up broadcasts arrive first
        final Activity_Main_new gate = Robolectric.buildActivity(Activity_Main_new.class).setup().get();
        final Activity_Login login = next(gate, Activity_Login.class);
        typeLogin(login, phone, "123456");
        until(() -> login.isFinishing());
        Activity_Main_new main = next(login, Activity_Main_new.class);
        until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
        return main;
    }

    /** A second login of the same user elsewhere: the app's token is no longer the newest. */
    public static void loginElsewhere(String phone) throws Exception {
        final Message[] reply = new Message[1];
        new Entity_Login().login(phone, "123456", "other", "", new Handler() {
            public void handleMessage(Message msg) {
                reply[0] = Message.obtain(msg);
            }
        });
        until(() -> reply[0] != null);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String prefs(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString(key, "");
    }
}
