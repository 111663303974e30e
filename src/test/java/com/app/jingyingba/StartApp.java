/*
 * Boots the app once under Robolectric and prints screens instead of asserting anything. The
 * update service requested at application start is created first, then the main screen; if main is
 * finishing, the login screen is printed and, when a phone property is given, filled in, stopping
 * at the refusal toast or moving on to the next main screen. Printing walks the view tree
 * depth-first, writing shown text views and views with a content description, two more spaces per
 * level.
 */
package com.app.jingyingba;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.jingyingba.activity.Activity_Login;
import com.app.jingyingba.activity.Activity_Main_new;
import com.app.jingyingba.entity.EntityHeader;
import com.app.jingyingba.service.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric against the server at -Durl (default EntityHeader.URL) and
 * prints what each screen shows: the launcher, and after -Dphone / -Dpassword are typed in, the
 * screen that follows.
 * Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The URL is replaced before any activity or service is built, so every request goes to
        // the chosen server.
        EntityHeader.URL = System.getProperty("url", EntityHeader.URL);
        System.out.println("server: " + EntityHeader.URL);
        // Robolectric only records started services, so the recorded intent is used to create
        // UpdateService by hand.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UpdateService.class, service).create(); // started by MyApplication
        Activity_Main_new main = Robolectric.buildActivity(Activity_Main_new.class).setup().get();
        Activity shown = main;
        // A finishing main screen is taken as having handed over to the login screen, which next
        // then fetches.
        if (main.isFinishing()) {
            Activity_Login login = AppTest.next(main, Activity_Login.class);
            print(login);
            if (System.getProperty("phone") == null) return;
            AppTest.typeLogin(login, System.getProperty("phone"), System.getProperty("password", ""));
            // Waits for either success, where login finishes, or any toast, which is read as a
            // refusal.
            AppTest.until(() -> login.isFinishing() || org.robolectric.shadows.ShadowToast.getLatestToast() != null);
            if (!login.isFinishing()) {
                System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                return;
            }
            shown = AppTest.next(login, Activity_Main_new.class);
        }
        // Fifty rounds of until and a 20 ms sleep, about a second, let pending replies land before
        // printing.
        for (int i = 0; i < 50; i++) {
            AppTest.until(() -> true);
            Thread.sleep(20);
        }
        print(shown);
    }

    static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    static void print(View view, String indent) {
        // A view that is not shown is skipped along with its whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A text view with no text prints its hint in parentheses instead.
            System.out.println(indent + view.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + view.getClass().getSimpleName() + ": [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
