package com.app.jingyingba;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.app.jingyingba.activity.Activity_Login;
import com.app.jingyingba.activity.Activity_Main_new;
import com.app.jingyingba.entity.EntityHeader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up: the stand-in server on a free port, and the app's own way in (login). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String TEACHER = "13800000001";
    protected HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0, "stubs/server/data.json");
        EntityHeader.URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds (replies come from worker threads). */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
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
        final Activity_Main_new gate = Robolectric.buildActivity(Activity_Main_new.class).setup().get();
        final Activity_Login login = next(gate, Activity_Login.class);
        typeLogin(login, phone, "123456");
        until(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        return next(login, Activity_Main_new.class);
    }

    public static String prefs(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString(key, "");
    }
}
