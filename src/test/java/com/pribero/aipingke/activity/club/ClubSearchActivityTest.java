/*
 * Drives ClubSearchActivity through Robolectric in its all-clubs and my-clubs modes and checks
 * what the list shows and which requests reach the server. The helper open builds the activity
 * with a clubType extra. The helper search types into the box and taps the search button. The
 * helper rows counts only the ClubEventListEntity items in the pull-to-refresh list. Each test
 * gets a server from Host.server(), adds data to its store, and reads its api log afterwards to
 * see which requests the activity sent or held back.
 */
package com.pribero.aipingke.activity.club;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.ClubSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.club.ClubEventListEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ClubSearchActivityTest {

    /**
     * setup() runs the activity through create, start and resume before get() returns it. Type 0
     * is the all-clubs search. Type 1 is the my-clubs mode, which sends the myclubcenter request.
     */
    static ClubSearchActivity open(int type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ClubSearchActivity.class).putExtra("clubType", type);
        return Robolectric.buildActivity(ClubSearchActivity.class, i).setup().get();
    }

    static void search(ClubSearchActivity a, String word) {
        ((EditText) a.findViewById(R.id.et_search)).setText(word);
        Host.tap(a.findViewById(R.id.tv_search));
    }

    /**
     * The PullToRefreshListView wraps a plain ListView, and that inner view owns the adapter and
     * the row views.
     */
    static ListView list(ClubSearchActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.club_search_list)).getRefreshableView();
    }

    /**
     * The adapter can hold entries that are not clubs, so only ClubEventListEntity items count.
     * This lets the paging test expect exactly 10 and then 12.
     */
    static int rows(ClubSearchActivity a) {
        int n = 0;
        ListView lv = list(a);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i) instanceof ClubEventListEntity) n++;
        }
        return n;
    }

    /** Searching all clubs by name lists the match; its row opens the club. A keyword under two characters is refused. */
    @Test
    public void searchFindsAClubAndOpensIt() {
        ServerStandIn s = Host.server();
        ClubSearchActivity a = open(0);
        // The box holds three characters, but the activity still refuses them, so the surrounding
        // spaces do not count toward the two-character minimum. Because of the refusal, no request
        // appears in the log.
        search(a, " 羽 ");
        assertEquals("请输入最少两个关键字", ShadowToast.getTextOfLatestToast());
        assertTrue(s.api().log.isEmpty());

        search(a, "羽毛球");
        ClubSteps.until(() -> rows(a) == 1);
        ListView lv = list(a);
        int row = 0;
        while (!(lv.getAdapter().getItem(row) instanceof ClubEventListEntity)) row++;
        android.view.View v = lv.getAdapter().getView(row, null, lv);
        assertTrue(ClubSteps.text(v).contains("南山羽毛球俱乐部"));
        // getChildAt counts only the visible children, so the adapter position is shifted by the
        // first visible position before the ll_club area is tapped.
        Host.tap(lv.getChildAt(row - lv.getFirstVisiblePosition()).findViewById(R.id.ll_club));
        Intent club = shadowOf(a).getNextStartedActivity();
        assertEquals(ClubMainTabAvtivity.class.getName(), club.getComponent().getClassName());
        assertEquals("11", club.getStringExtra("clubId"));
    }

    /** Paging: more clubs than a page load the next page at the list's end, then stop; a changed box stops paging. */
    @Test
    public void searchPagesUntilTheLastPage() throws Exception {
        ServerStandIn s = Host.server();
        // Clones club 12 twelve times with cids 200 to 211 and names 夜跑团0 to 夜跑团11. The keyword
        // then matches 12 clubs: 10 on the first page and 2 on the second.
        for (int i = 0; i < 12; i++) {
            JSONObject c = JSONObject.parseObject(s.store().find("clubs", "cid", "12").toJSONString());
            c.put("cid", String.valueOf(200 + i));
            c.put("clubname", "夜跑团" + i);
            s.store().add("clubs", c);
        }
        ClubSearchActivity a = open(0);
        search(a, "夜跑团");
        ClubSteps.until(() -> rows(a) == 10);
        // The library keeps the end-of-list listener in a private field, so reflection reads it
        // and the test calls it directly instead of scrolling.
        java.lang.reflect.Field f = PullToRefreshAdapterViewBase.class.getDeclaredField("mOnLastItemVisibleListener");
        f.setAccessible(true);
        PullToRefreshBase.OnLastItemVisibleListener last = (PullToRefreshBase.OnLastItemVisibleListener) f.get(a.findViewById(R.id.club_search_list));
        last.onLastItemVisible();
        ClubSteps.until(() -> rows(a) == 12);
        // The second page is requested with page=2 and brings the count to 12.
        assertTrue(s.api().log.get(s.api().log.size() - 1).contains("page=2"));
        int sent = s.api().log.size();
        // A further end-of-list after the last page must send nothing. The log size is compared
        // after a 300 ms settle.
        last.onLastItemVisible();
        ClubSteps.settle(300);
        assertEquals(sent, s.api().log.size());

        // Searching the same word again sends exactly one request and resets the list to the first
        // page of 10.
        search(a, "夜跑团");
        ClubSteps.until(() -> s.api().log.size() == sent + 1);
        ClubSteps.until(() -> rows(a) == 10);
        ((EditText) a.findViewById(R.id.et_search)).setText("夜跑");
        last.onLastItemVisible();
        ClubSteps.settle(300);
        assertEquals(sent + 1, s.api().log.size());
    }

    /** "my clubs" (Me → my clubs): a manager finds his club with the manage button, which opens the club's page. */
    @Test
    public void myClubsShowTheManageButton() {
        ServerStandIn s = Host.server();
        // User 2 is logged in, and the asserts below show that this user manages club 11 with two
        // members.
        com.pribero.aipingke.ClubSteps.logIn(RuntimeEnvironment.getApplication(), s, "2");
        ClubSearchActivity a = open(1);
        search(a, "俱乐部");
        ClubSteps.until(() -> rows(a) == 1);
        assertTrue(s.api().log.toString().contains("appdata/sportclub/myclubcenter"));
        ListView lv = list(a);
        int row = 0;
        while (!(lv.getAdapter().getItem(row) instanceof ClubEventListEntity)) row++;
        android.view.View manage = lv.getAdapter().getView(row, null, lv).findViewById(R.id.btn_manager);
        assertEquals(android.view.View.VISIBLE, manage.getVisibility());
        // The identity line combines the member count and the role with a fixed run of spaces
        // between them.
        assertEquals("会员2人    管理员", ((android.widget.TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_identity)).getText().toString());
        Host.tap(lv.getChildAt(row - lv.getFirstVisiblePosition()).findViewById(R.id.btn_manager));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(com.pribero.webview.WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The extras' toString is both the failure message and the text searched for the detail
        // query of club 11.
        assertTrue(web.getExtras().toString(), web.getExtras().toString().contains("ra=detail&cid=11"));
    }
}
