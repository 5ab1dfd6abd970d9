/*
 * Drives the club screen under Robolectric against the server from Host.server(). Each test builds
 * the activity with a club id and name in its intent. It then finds the fragment it checks through
 * the support fragment manager and asserts on the rendered text, on the server's stored rows or on
 * the next intent the activity starts. home(), events() and row() return null or -1 while their
 * view or row is not there yet, so every use of them sits inside a ClubSteps.until condition
 * first.
 */
package com.pribero.aipingke.activity.club;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.ClubSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.playball.ActivityDetailActivity;
import com.pribero.aipingke.model.club.ClubEventEntity;
import com.pribero.aipingke.util.SharedPreUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ClubMainTabAvtivityTest {

    /**
     * Builds the activity with the two extras it reads for the club; setup() takes it through to
     * resumed, so its fragments and views exist when this returns.
     */
    static ClubMainTabAvtivity open(String cid, String name) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ClubMainTabAvtivity.class)
                .putExtra("clubId", cid).putExtra("club_name", name);
        return Robolectric.buildActivity(ClubMainTabAvtivity.class, i).setup().get();
    }

    /**
     * Returns the view of the first attached ClubHomeFragment, or null when none is attached, so
     * callers can keep asking until the home tab is built.
     */
    static View home(ClubMainTabAvtivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClubHomeFragment) return f.getView();
        }
        return null;
    }

    /** A member opens the club home (intro, members, balance, recent events), leaves the club, and is then offered to join it. */
    @Test
    public void memberSeesTheClubHomeAndLeaves() {
        ServerStandIn s = Host.server();
        // User 1 logged in here is the member whose clubmembers row for club 11 is checked as gone
        // after leaving.
        ClubSteps.logIn(RuntimeEnvironment.getApplication(), s, "1");
        ClubMainTabAvtivity a = open("11", "南山羽毛球俱乐部");
        // Waiting for the member count 成员(2) makes sure the assertions below read the loaded home
        // and not an empty layout.
        ClubSteps.until(() -> home(a) != null && ClubSteps.text(home(a)).contains("成员(2)"));
        String t = ClubSteps.text(home(a));
        assertTrue(t, t.contains("南山羽毛球俱乐部") && t.contains("正常") && t.contains("每周三、六晚羽毛球活动") && t.contains("余额：0.00元")
                && t.contains("南山体育馆"));

        Host.tap(home(a).findViewById(R.id.club_home_out));
        // Leaving asks for confirmation in a dialog found by its message text; clicking the 退出
        // button confirms it.
        ClubSteps.click(ClubSteps.dialogWith("确定要退出该俱乐部吗").getWindow().getDecorView(), "退出");
        // The join button turning visible shows the leave went through and the page now treats the
        // user as a non-member, with the count down to 1.
        ClubSteps.until(() -> home(a).findViewById(R.id.club_home_join).getVisibility() == View.VISIBLE);
        assertTrue(ClubSteps.text(home(a)).contains("成员(1)"));
        // The server side is checked too: no clubmembers row for club 11 and user 1 may remain.
        assertTrue(s.store().where("clubmembers", m -> "11".equals(m.getString("cid")) && "1".equals(m.getString("uid"))).isEmpty());

        Host.tap(home(a).findViewById(R.id.club_home_join));
        // getNextStartedActivity takes the intent off the queue, so it is read once, right after
        // the tap that started it.
        Intent join = shadowOf(a).getNextStartedActivity();
        assertEquals(AddClubActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("11", join.getStringExtra("clubId"));
        assertEquals("南山羽毛球俱乐部", join.getStringExtra("club_name"));
    }

    /** The events page has the cached time slots as tabs and lists the club's events; a row opens the event. */
    @Test
    public void eventsPageListsTheClubEvents() {
        ServerStandIn s = Host.server();
        // The time-slot tabs are read from a cached JSON string, so the server's timeslots are
        // written into SharedPreUtil before the activity opens.
        SharedPreUtil.setClubEventBar(RuntimeEnvironment.getApplication(), s.store().all("timeslots").toJSONString());
        ClubMainTabAvtivity a = open("11", "南山羽毛球俱乐部");
        Host.tap(a.findViewById(R.id.club_tab_two));
        // The list, a non-empty adapter and the expected event at some position are all required,
        // because events() and row() give null and -1 until the list fragment and that row exist.
        ClubSteps.until(() -> events(a) != null && events(a).getAdapter().getCount() > 0 && row(events(a)) >= 0);
        ClubSteps.slide(a.getWindow().getDecorView());
        ListView lv = events(a);
        // getView with a null convertView builds a fresh row for the adapter index, so its text
        // can be checked whether or not it is on screen.
        View v = lv.getAdapter().getView(row(lv), null, lv);
        assertTrue(ClubSteps.text(v), ClubSteps.text(v).contains("周三晚羽毛球"));
        // The tap goes to the on-screen child, whose index is the adapter position minus the first
        // visible position; for example, row 3 with first visible 1 is child 2.
        Host.tap(lv.getChildAt(row(lv) - lv.getFirstVisiblePosition()).findViewById(R.id.rl_addre));
        Intent event = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), event.getComponent().getClassName());
        // The detail screen receives the event's id under club_activity_id.
        assertEquals("21", event.getStringExtra("club_activity_id"));
    }

    /** After a rotation the events page is back and lists the club's events again. */
    @Test
    public void eventsPageSurvivesRecreation() {
        ServerStandIn s = Host.server();
        SharedPreUtil.setClubEventBar(RuntimeEnvironment.getApplication(), s.store().all("timeslots").toJSONString());
        // An ActivityController is kept instead of using open(), because recreate() is called on
        // the controller.
        ActivityController<ClubMainTabAvtivity> c = Robolectric.buildActivity(ClubMainTabAvtivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClubMainTabAvtivity.class).putExtra("clubId", "11")
                        .putExtra("club_name", "南山羽毛球俱乐部")).setup();
        Host.tap(c.get().findViewById(R.id.club_tab_two));
        ClubSteps.until(() -> events(c.get()) != null && row(events(c.get())) >= 0);
        // recreate() tears down and rebuilds the activity, so the new instance from get() is
        // polled again for its own events list.
        ClubMainTabAvtivity a = c.recreate().get();
        ClubSteps.until(() -> events(a) != null && row(events(a)) >= 0);
    }

    /** The share button fetches the club's share text once and shares it; a second tap shares without asking again. */
    @Test
    public void shareTheClub() {
        ServerStandIn s = Host.server();
        ClubMainTabAvtivity a = open("12", "滨海跑团");
        Host.tap(a.findViewById(R.id.topbor_right_image));
        // Waits for the last share sheet to carry the club name as its title, then checks its link
        // is the detail page for club 12.
        ClubSteps.until(() -> cn.sharesdk.onekeyshare.OnekeyShare.getLastShown() != null
                && "滨海跑团".equals(cn.sharesdk.onekeyshare.OnekeyShare.getLastShown().getTitle()));
        assertEquals("http://app.sportclub.example/?rm=AppData&rc=Sportclub&ra=detail&cid=12",
                cn.sharesdk.onekeyshare.OnekeyShare.getLastShown().getUrl());
        // Counts logged requests to the share endpoint; the log is copied into a new list before
        // streaming, so entries added meanwhile do not disturb the count.
        java.util.function.LongSupplier asked = () -> new java.util.ArrayList<>(s.api().log).stream().filter(l -> l.contains("sportclub/getshare")).count();
        long sent = asked.getAsLong();
        Host.tap(a.findViewById(R.id.topbor_right_image));
        // After the second tap and a 200 ms settle, an unchanged count shows the share reused the
        // text fetched by the first tap.
        ClubSteps.settle(200);
        assertEquals(sent, asked.getAsLong());
    }

    /**
     * Walks the top-level fragments to the events fragment, then its child fragments to a list
     * fragment that has both a view and arguments, and returns the ListView inside its
     * pull-to-refresh wrapper; gives null when none qualifies yet.
     */
    static ListView events(ClubMainTabAvtivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClubEventFragment && f.getView() != null) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof ClubEventListFragment && c.getView() != null && c.getArguments() != null) {
                        return ((PullToRefreshListView) c.getView().findViewById(R.id.lv_club_event)).getRefreshableView();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the adapter index of the first ClubEventEntity titled 周三晚羽毛球, skipping items of
     * other types, or -1 if there is none.
     */
    static int row(ListView lv) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o instanceof ClubEventEntity && "周三晚羽毛球".equals(((ClubEventEntity) o).getTitle())) return i;
        }
        return -1;
    }
}
