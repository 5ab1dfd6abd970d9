/*
 * Reaches MemberListActivity the way a user does, from the member count on the club home of club
 * 11, and reads the member list as one string. The helpers open and home from
 * ClubMainTabAvtivityTest supply the club screen. names joins the nicknames with a bar, so the
 * order of section labels and members is checked with a single comparison.
 */
package com.pribero.aipingke.activity.club;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.ClubSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.club.MemberEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ServerStandIn;

/** From the club home's member count, the members are listed managers first; the search box narrows them. */
@RunWith(RobolectricTestRunner.class)
public class MemberListActivityTest {

    /**
     * Section labels come through as MemberEntity items too, which is why 管理者 and 会员 appear in the
     * expected string between the members.
     */
    static String names(MemberListActivity a) {
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.club_member_list)).getRefreshableView();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o instanceof MemberEntity) b.append(((MemberEntity) o).getNickname()).append('|');
        }
        return b.toString();
    }

    @Test
    public void membersAreListedAndSearched() {
        ServerStandIn s = Host.server();
        ClubMainTabAvtivity club = ClubMainTabAvtivityTest.open("11", "南山羽毛球俱乐部");
        // home(club) can still be null before the page loads, so it is checked before its text is
        // read for 成员(2).
        ClubSteps.until(() -> ClubMainTabAvtivityTest.home(club) != null && ClubSteps.text(ClubMainTabAvtivityTest.home(club)).contains("成员(2)"));
        Host.tap(ClubMainTabAvtivityTest.home(club).findViewById(R.id.club_home_member_count));
        Intent i = shadowOf(club).getNextStartedActivity();
        assertEquals(MemberListActivity.class.getName(), i.getComponent().getClassName());
        // The activity is built from the captured intent, so it receives the club extras that the
        // home screen put there.
        MemberListActivity a = Robolectric.buildActivity(MemberListActivity.class, i).setup().get();
        ClubSteps.until(() -> names(a).length() > 0);
        assertEquals("管理者|王队|会员|小李|", names(a));
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.club_member_list)).getRefreshableView();
        // Header count plus 3 is the ListView position of the fourth entry, 小李, after 管理者, 王队 and
        // 会员. ListView positions include headers. Clicking that row starts an activity for uid 1.
        int li = lv.getHeaderViewsCount() + 3;
        lv.performItemClick(lv.getAdapter().getView(li, null, lv), li, 0);
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("uid"));

        ((EditText) a.findViewById(R.id.member_find)).setText("小");
        ClubSteps.until(() -> names(a).equals("小李|"));
    }
}
