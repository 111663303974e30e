/*
 * Drives the Contact tab of the main screen against the stub server's data after logging in
 * through the shared AppTest helpers. The contactTab helper switches to the tab and waits for all
 * six rows, and later steps click rows by those positions. One test follows a book and a frequent
 * contact into their screens, then empties the server data, raises the fragment's reload flag and
 * cycles the activity through pause and resume. The other types into the search box and checks the
 * list before and after the search reply, the no-match tip, and the list restored when the box is
 * cleared.
 */
package com.app.jingyingba;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.app.jingyingba.activity.ActivityContact;
import com.app.jingyingba.activity.Activity_Contact_List;
import com.app.jingyingba.activity.Activity_Main_new;
import com.app.jingyingba.adapter.Contact_List_Adapter;
import com.app.jingyingba.fragment.Fragment_Contact;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The Contact tab and its search. */
public class ContactTest extends AppTest {
    /**
     * Clicks the Contact radio button and polls until six rows are present, so position 2 is the
     * second book and position 5 the second frequent contact when callers click by index.
     */
    private static ListView contactTab(Activity_Main_new main) throws Exception {
        main.findViewById(R.id.RadioButton_Contact).performClick();
        ListView list = main.findViewById(R.id.contact);
        until(() -> list.getCount() == 1 + 2 + 1 + 2); // header, 2 books, section, 2 frequent contacts
        return list;
    }

    /**
     * Reads the name shown on a contact's detail screen from its name TextView.
     */
    private static String name(ActivityContact contact) {
        return ((TextView) contact.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void contactTabOpensBooksAndContactsAndReloadsWhenFlagged() throws Exception {
        loginToMain(TEACHER);
        ActivityController<Activity_Main_new> controller = Robolectric.buildActivity(Activity_Main_new.class).setup();
        Activity_Main_new main = controller.get();
        ListView list = contactTab(main);

        // The second book must open with contact_id "2" and list three rows, and its row at
        // position 2 must open the member 陈晨.
        list.performItemClick(null, 2, 2);
        Activity_Contact_List book = next(main, Activity_Contact_List.class);
        assertEquals("2", book.getIntent().getStringExtra("contact_id"));
        ListView members = book.findViewById(R.id.listView);
        until(() -> members.getCount() == 3);
        members.performItemClick(null, 2, 2);
        ActivityContact member = next(book, ActivityContact.class);
        assertEquals("陈晨", name(member));
        // The member's intent has to carry a non-empty secret extra.
        assertFalse(member.getIntent().getStringExtra("secret").isEmpty());

        // Position 5 is the last frequent contact row.
        list.performItemClick(null, 5, 5);
        assertEquals("张强", name(next(main, ActivityContact.class)));

        // With no books and no frequent contacts on the server and Fragment_Contact.isUp raised,
        // the pause and resume must end with not_data visible, the list gone and the flag cleared
        // again.
        StubServer.data.put("books", new JSONArray());
        StubServer.data.getJSONArray("users").getJSONObject(0).put("frequent", new JSONArray());
        Fragment_Contact.isUp = true;
        controller.pause().resume();
        until(() -> main.findViewById(R.id.not_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(Fragment_Contact.isUp);
    }

    @Test
    public void searchShowsMatchesOrTipAndClearingRestoresTheList() throws Exception {
        Activity_Main_new main = loginToMain(TEACHER);
        ListView list = contactTab(main);
        EditText search = main.findViewById(R.id.search);
        search.setText("李");
        list.performItemClick(null, 5, 5); // before the reply: the full list is still shown
        assertEquals("张强", name(next(main, ActivityContact.class)));
        // The list's header-wrapped adapter becoming a Contact_List_Adapter is the sign that the
        // search reply has replaced the contents.
        until(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof Contact_List_Adapter);
        main.findViewById(R.id.refresh).performClick(); // the contact reload keeps the matches
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Header plus the single match, which opens 李华 at position 1.
        assertEquals(1 + 1, list.getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("李华", name(next(main, ActivityContact.class)));

        // A query with no match hides the list and puts the tip text in the tips view.
        search.setText("没有这个人");
        until(() -> list.getVisibility() == View.GONE);
        assertEquals("未查到此联系人", ((TextView) main.findViewById(R.id.tips)).getText().toString());

        // Clearing the box must bring back the six-row list at once, with no wait.
        search.setText("");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(6, list.getCount());

        // Searching and clearing straight away; after the half-second wait the list must still
        // hold six rows, so the reply to a query no longer in the box must not replace the
        // restored list.
        search.setText("张");
        search.setText("");
        long end = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > end); // the late search reply arrives
        assertEquals(6, list.getCount());
    }
}
