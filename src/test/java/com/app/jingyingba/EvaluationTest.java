/*
 * Tests the deduction-history screen and the evaluation list fragment Fragment_EduEBase. The
 * history tests reach the screen from the main screen's evaluation button, then call upDate and
 * getAssessmentData on the static Fragment_EvluHistory.evluHistory directly, editing
 * StubServer.data between calls so the next reply differs. The first test checks the rows, a view
 * rebuild that keeps them, an in-place refresh after a new assessment, and the details screen for
 * a known and an unknown id. The second covers an empty history and a repeat-login reply, and the
 * third builds Fragment_EduEBase rows by hand to check the per-row buttons and the empty layout.
 */
package com.app.jingyingba;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.jingyingba.activity.ActivityAssessmentDetails;
import com.app.jingyingba.activity.Activity_EduESubScore;
import com.app.jingyingba.activity.Activity_Login;
import com.app.jingyingba.activity.Activity_Main_new;
import com.app.jingyingba.entity.Entity_EduMyevluation;
import com.app.jingyingba.fragment.Fragment_EduEBase;
import com.app.jingyingba.fragment.Fragment_EvluHistory;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The deduction history and the evaluation rows with their two buttons. */
public class EvaluationTest extends AppTest {
    /**
     * Clicks evaluation on the main screen and returns the history activity it started.
     */
    private static Activity_EduESubScore openHistory(Activity_Main_new main) {
        main.findViewById(R.id.evaluation).performClick();
        return next(main, Activity_EduESubScore.class);
    }

    @Test
    public void historyHasOneRowPerDetailRefillsAndOpensDetails() throws Exception {
        Activity_EduESubScore score = openHistory(loginToMain(TEACHER));
        until(() -> ((ListView) score.findViewById(R.id.listView)).getCount() == 3);
        FragmentManager fm = score.getSupportFragmentManager(); // the view is made again, the fragment kept
        // Detaching and reattaching the same fragment destroys and recreates its view, and the
        // three rows must be back without any further wait.
        fm.beginTransaction().detach(Fragment_EvluHistory.evluHistory).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(Fragment_EvluHistory.evluHistory).commit();
        fm.executePendingTransactions();
        ListView lv = score.findViewById(R.id.listView);
        assertEquals(3, lv.getCount());
        // Dates run newest first from row 1 to row 2.
        assertEquals("2024-05-10", ((Entity_EduMyevluation) lv.getItemAtPosition(1)).getDate());
        assertEquals("2024-05-06", ((Entity_EduMyevluation) lv.getItemAtPosition(2)).getDate());

        // Clones the third assessment under id "6" with a later date, so upDate must bring a
        // fourth row, and the clone keeps the cause the details screen is later compared with.
        JSONObject late = (JSONObject) StubServer.data.getJSONArray("assessments").getJSONObject(2).clone();
        StubServer.data.getJSONArray("assessments").add(late.fluentPut("assessment_id", "6").fluentPut("date", "2024-05-11"));
        // The same adapter instance must remain after upDate, so the refresh refills the existing
        // adapter rather than setting a new one.
        Object adapter = lv.getAdapter();
        Fragment_EvluHistory.evluHistory.upDate();
        until(() -> lv.getCount() == 4);
        assertSame(adapter, lv.getAdapter());

        // Position 0 now opens the newly added assessment, whose cause must match the clone's.
        lv.performItemClick(null, 0, 0);
        ActivityAssessmentDetails details = next(score, ActivityAssessmentDetails.class);
        until(() -> ((TextView) details.findViewById(R.id.cause)).length() > 0);
        assertEquals(late.getString("cause"), ((TextView) details.findViewById(R.id.cause)).getText().toString());

        // Rebuilding the details screen with the unknown id "999" must end in a toast beginning
        // with 错误：.
        details.getIntent().putExtra("assessment_id", "999");
        Robolectric.buildActivity(ActivityAssessmentDetails.class, details.getIntent()).setup();
        until(() -> toast() != null && toast().startsWith("错误："));
    }

    @Test
    public void emptyHistoryShowsPlaceholderAndRepeatSendsToLogin() throws Exception {
        // The history for this phone number must come back empty: not_data shown and the list
        // gone.
        Activity_EduESubScore score = openHistory(loginToMain("13800000003"));
        until(() -> score.findViewById(R.id.not_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, score.findViewById(R.id.listView).getVisibility());

        // After loginElsewhere, a reload gets the repeat-login reply: the screen finishes, the
        // stored login becomes "" and Activity_Login is started.
        loginElsewhere("13800000003");
        Fragment_EvluHistory.evluHistory.getAssessmentData();
        until(() -> score.isFinishing());
        assertEquals("", prefs("login"));
        assertEquals(Activity_Login.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());

        // Requests again and removes the fragment before the reply, so the half-second wait lets
        // the reply arrive with no fragment attached without failing the test.
        Fragment_EvluHistory.evluHistory.getAssessmentData();
        score.getSupportFragmentManager().beginTransaction().remove(Fragment_EvluHistory.evluHistory).commit();
        score.getSupportFragmentManager().executePendingTransactions();
        long end = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > end); // the reply comes after the tab has gone
    }

    @Test
    public void pendingRowsCallDetainWithTheirPositionAndEmptyListShowsEmptyLayout() throws Exception {
        // Hosts a fresh Fragment_EduEBase in the history activity's fragment container and waits
        // until its lv field is set.
        Activity_EduESubScore host = Robolectric.buildActivity(Activity_EduESubScore.class).setup().get();
        Fragment_EduEBase base = new Fragment_EduEBase();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragment, base).commit();
        until(() -> base.lv != null);
        final int[] clicked = new int[2];
        // The handlers store position plus one so that zero means never called; clicking the
        // buttons of row 1 must record 2 in both slots.
        base.detain = (position, view) -> clicked[0] = position + 1;
        base.disDetain = (position, view) -> clicked[1] = position + 1;
        List<Entity_EduMyevluation> rows = new ArrayList<>();
        // The "yes" row must hide the buttons view, and the "no" row shows it with the detain and
        // disDetain buttons.
        for (String answer : new String[]{"yes", "no"}) {
            Entity_EduMyevluation row = new Entity_EduMyevluation();
            row.setIsNoOrYes(answer);
            rows.add(row);
        }
        base.setListView(rows);
        base.showEmpty();
        assertEquals(View.VISIBLE, base.lv.getVisibility());
        assertEquals(View.GONE, base.adapter.getView(0, null, base.lv).findViewById(R.id.buttons).getVisibility());
        View pending = base.adapter.getView(1, null, base.lv);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.buttons).getVisibility());
        pending.findViewById(R.id.detain).performClick();
        pending.findViewById(R.id.disDetain).performClick();
        assertEquals(2, clicked[0]);
        assertEquals(2, clicked[1]);

        // The test empties the list it gave to setListView and notifies the adapter; showEmpty
        // must then hide lv and show the line view.
        rows.clear();
        base.adapter.notifyDataSetChanged();
        base.showEmpty();
        assertEquals(View.GONE, base.lv.getVisibility());
        assertEquals(View.VISIBLE, base.getView().findViewById(R.id.line).getVisibility());
    }
}
