/*
 * Checks three tabs of the main screen after loginToMain: the Work tab's pending dot and role
 * label for a teacher against a student, the Increment tab's paged news list, and the My tab's
 * profile fields and logout. Server data is padded before login where a test needs more rows, and
 * the text helper reads a TextView on the main screen.
 */
package com.app.jingyingba;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.jingyingba.activity.Activity_EduESubScore;
import com.app.jingyingba.activity.Activity_Login;
import com.app.jingyingba.activity.Activity_Main_new;
import com.app.jingyingba.entity.Internet;
import com.app.jingyingba.view.pullrefresh.PullToRefreshListView;

import org.junit.Test;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The Work, Increment and My tabs. */
public class TabsTest extends AppTest {
    private static String text(Activity_Main_new main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void workTabShowsPendingDotEduRoleAndOpensEvaluations() throws Exception {
        Activity_Main_new teacher = loginToMain(TEACHER);
        // The teacher sees the red dot and the role 班主任, and evaluation opens the history screen.
        until(() -> teacher.findViewById(R.id.red).isShown());
        assertEquals("班主任", text(teacher, R.id.edu_role));
        teacher.findViewById(R.id.evaluation).performClick();
        next(teacher, Activity_EduESubScore.class);

        // Clears the saved user and logs in as a student; idling the looper lets the Work tab
        // settle, after which neither the dot nor the role is shown.
        teacher.getSharedPreferences("user", 0).edit().clear().commit();
        Activity_Main_new student = loginToMain("13800000004");
        student.findViewById(R.id.RadioButton_Work).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(student.findViewById(R.id.red).isShown());
        assertFalse(student.findViewById(R.id.edu_role).isShown());
    }

    @Test
    public void incrementTabPagesTheNews() throws Exception {
        JSONArray news = StubServer.data.getJSONArray("news");
        // Pads the news to twelve entries titled "news i" from copies of the first, when fewer are
        // present.
        for (int i = news.size(); i < 12; i++) {
            JSONObject copy = (JSONObject) news.getJSONObject(0).clone();
            copy.put("title", "news " + i);
            news.add(copy);
        }
        Activity_Main_new main = loginToMain(TEACHER);
        main.findViewById(R.id.increment).performClick();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.listView)).getRefreshableView();
        // Ten news on the first page plus one extra row; scrolling to row 9 loads the rest for 13,
        // and row 11 is the twelfth entry, "news 11".
        until(() -> list.getAdapter().getCount() == 11 && list.isShown());
        assertEquals(news.getJSONObject(0).getString("title"), ((Internet) list.getItemAtPosition(0)).getTitle());
        list.setSelection(9);
        until(() -> list.getAdapter().getCount() == 13);
        assertEquals("news 11", ((Internet) list.getItemAtPosition(11)).getTitle());
    }

    @Test
    public void myTabShowsUserAndLogsOut() throws Exception {
        Activity_Main_new main = loginToMain(TEACHER);
        main.findViewById(R.id.my).performClick();
        assertEquals("王明", text(main, R.id.name));
        assertEquals(TEACHER, text(main, R.id.phone));
        assertEquals("语文教师", text(main, R.id.job));
        // Logout must finish main, toast success, clear the token and start the login screen.
        main.findViewById(R.id.logout).performClick();
        until(() -> main.isFinishing());
        assertEquals("提示：退出成功", toast());
        assertEquals("", prefs("token"));
        assertEquals(Activity_Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
