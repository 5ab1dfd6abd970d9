/*
 * Checks the applicant list of club event 21. One sign-up row is added to the server store, and
 * the screen is built with that event id. names() reads back what the list adapter holds. The
 * group headers are MemberApplyEntity items too, so they show up among the nicknames. Typing into
 * the search box refilters the same adapter, and the later asserts read it straight away.
 */
package com.pribero.aipingke.activity.club;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.ClubSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.club.MemberApplyEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ApplyPersonActivityTest {

    /**
     * Joins the nickname of every MemberApplyEntity in the adapter, each followed by '|'. An empty
     * list gives "", and headers appear in their list order, e.g. "会员(1人)|hoops_wang|".
     */
    static String names(ApplyPersonActivity a) {
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.club_member_list)).getRefreshableView();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o instanceof MemberApplyEntity) b.append(((MemberApplyEntity) o).getNickname()).append('|');
        }
        return b.toString();
    }

    /** The applicants are grouped as members and visitors with the counts; the name filter narrows them, and no match says so. */
    @Test
    public void applicantsAreGroupedAndFiltered() {
        ServerStandIn s = Host.server();
        JSONObject su = new JSONObject();
        // Uid 3 signs up for event 21 with one extra man and no women, not on the waiting list and
        // already paid (75.00). This row joins whatever applicants the store already holds.
        su.put("uid", "3"); su.put("aid", "21"); su.put("waigua_man", 1); su.put("waigua_woman", 0);
        su.put("waitlist", "0"); su.put("paid", "1"); su.put("total_fee", "75.00");
        s.store().add("signups", su);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ApplyPersonActivity.class).putExtra("club_activity_id", "21");
        ApplyPersonActivity a = Robolectric.buildActivity(ApplyPersonActivity.class, i).setup().get();
        // Loading is asynchronous. A non-empty names() means the first reply has been bound to the
        // list.
        ClubSteps.until(() -> names(a).length() > 0);
        assertEquals("会员(1人)|hoops_wang|游客(1人)|swim_zhao|", names(a));
        // The header count and the "/12" total sit in two separate views and are compared as text,
        // with the slash kept in the second.
        assertEquals("3", ((TextView) a.findViewById(R.id.apply_person_header_has)).getText().toString());
        assertEquals("/12", ((TextView) a.findViewById(R.id.apply_person_header_all)).getText().toString());

        ((EditText) a.findViewById(R.id.member_find)).setText("SWIM");
        // Uppercase SWIM still matches swim_zhao, so the filter ignores case. The group headers
        // drop out while a filter is active.
        assertEquals("swim_zhao|", names(a));
        ((EditText) a.findViewById(R.id.member_find)).setText("nobody");
        assertEquals("", names(a));
        // With no match, names() is "" and the empty-state text shows elsewhere in the window,
        // found by scanning all of the window's text.
        assertTrue(ClubSteps.text(a.getWindow().getDecorView()).contains("暂无人报名"));
    }
}
