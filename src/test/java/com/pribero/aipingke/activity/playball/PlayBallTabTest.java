/*
 * Robolectric tests for the play-ball tab, hosted in ClubSteps.TabHost. The tab's fragments are
 * reached through the static fields PlayBallFragment.mPlayBallFragment and
 * ActivityFragment.activityFragment. Each time slot is a child fragment of the play-ball fragment,
 * holding a pull-to-refresh list of ClubEventListEntity items in which section headings and events
 * share one adapter. Feeds load asynchronously, so tests poll with ClubSteps.until until the
 * expected slots and rows exist before they assert or tap.
 */
package com.pribero.aipingke.activity.playball;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.ClubSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.club.ClubMainTabAvtivity;
import com.pribero.aipingke.activity.club.ClubSearchActivity;
import com.pribero.aipingke.model.club.ClubEventListEntity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class PlayBallTabTest {

    private static List<Fragment> slots() {
        // The slots come back in the child fragment manager's order; the tests expect three and
        // treat index 0 as the first time slot.
        return PlayBallFragment.mPlayBallFragment.getChildFragmentManager().getFragments();
    }

    private static ListView feed(Fragment slot) {
        // getRefreshableView returns the inner ListView, whose adapter holds the entities.
        return ((PullToRefreshListView) slot.getView().findViewById(R.id.lv_club_event)).getRefreshableView();
    }

    /**
     * Returns the adapter position of the first entity with this title, or -1 when none has it.
     * Positions include heading entries, so rowOf minus 1 is the entry just above, which the tests
     * read as that event's section heading.
     */
    private static int rowOf(ListView lv, String title) {
        ListAdapter ad = lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            Object o = ad.getItem(i);
            if (o instanceof ClubEventListEntity && title.equals(((ClubEventListEntity) o).getTitle())) return i;
        }
        return -1;
    }

    private static int rows(ListView lv) {
        int n = 0;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            // Only entities whose dateType is 0 are counted, so heading entries with any other
            // dateType are left out of the total.
            if (o instanceof ClubEventListEntity && ((ClubEventListEntity) o).getDateType() == 0) n++;
        }
        return n;
    }

    /** The tab lists the time slots; the first slot shows the events near me, an empty slot says so; rows open the club and the event. */
    @Test
    public void feedShowsTheSlotsAndNearbyEvents() {
        ServerStandIn s = Host.server();
        ClubSteps.TabHost a = Robolectric.buildActivity(ClubSteps.TabHost.class).setup().get();
        // The poll waits for all of these together: three slots, the event in the first slot, and
        // 暂无活动 in the empty second slot.
        ClubSteps.until(() -> PlayBallFragment.mPlayBallFragment.getView() != null && slots().size() == 3
                && rowOf(feed(slots().get(0)), "周三晚羽毛球") >= 0 && ClubSteps.text(slots().get(1).getView()).contains("暂无活动"));
        String tabs = ClubSteps.text(PlayBallFragment.mPlayBallFragment.getView().findViewById(R.id.ps_home_club));
        // Each tab's text is followed by "|", so a tab whose date or label appeared twice would
        // break the match.
        assertEquals("each tab reads its date and its word once", "12.16\n今天|12.17\n明天|12.19-20\n周末|", tabs);
        ListView lv = feed(slots().get(0));
        assertEquals("附近的活动", ((ClubEventListEntity) lv.getAdapter().getItem(rowOf(lv, "周三晚羽毛球") - 1)).getClubname());

        // The child index is the adapter position minus the first visible position. rl_title opens
        // the club and ll_clicke opens the event.
        Host.tap(lv.getChildAt(rowOf(lv, "周三晚羽毛球") - lv.getFirstVisiblePosition()).findViewById(R.id.rl_title));
        Intent club = shadowOf(a).getNextStartedActivity();
        assertEquals(ClubMainTabAvtivity.class.getName(), club.getComponent().getClassName());
        assertEquals("11", club.getStringExtra("clubId"));
        Host.tap(lv.getChildAt(rowOf(lv, "周三晚羽毛球") - lv.getFirstVisiblePosition()).findViewById(R.id.ll_clicke));
        Intent event = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("21", event.getStringExtra("club_activity_id"));
        ClubSteps.click(PlayBallFragment.mPlayBallFragment.getView().findViewById(R.id.ps_home_club), "12.17\n明天");
        // Clicking the 明天 tab must move the pager to page 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) PlayBallFragment.mPlayBallFragment.getView().findViewById(R.id.pager_home_club)).getCurrentItem());
    }

    /** Logged in: events of my own clubs come under "我的俱乐部活动" instead of the nearby section; with no QQ the tab asks for one. */
    @Test
    public void myClubEventsHaveTheirOwnSection() {
        ServerStandIn s = Host.server();
        ClubSteps.logIn(org.robolectric.RuntimeEnvironment.getApplication(), s, "1");
        ClubSteps.TabHost a = Robolectric.buildActivity(ClubSteps.TabHost.class).setup().get();
        // peekNextStartedActivity only looks, so the pending ClubVerifyStartActivity intent is
        // still there for the assertion that follows.
        ClubSteps.until(() -> PlayBallFragment.mPlayBallFragment.getView() != null && slots().size() == 3
                && rowOf(feed(slots().get(0)), "周三晚羽毛球") >= 0 && shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(com.pribero.aipingke.activity.club.ClubVerifyStartActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ListView lv = feed(slots().get(0));
        ClubEventListEntity title = (ClubEventListEntity) lv.getAdapter().getItem(rowOf(lv, "周三晚羽毛球") - 1);
        assertEquals("我的俱乐部活动", title.getClubname());
        // The request log must show the logged-in uid and token sent with the first slot's time.
        assertTrue(s.api().log.toString().contains("uid=1, ssotoken=tok1, time=today"));
    }

    /** Paging: a slot with more events than a page loads the next page when the last row shows, then stops. */
    @Test
    public void feedLoadsTheNextPageAtTheEnd() throws Exception {
        ServerStandIn s = Host.server();
        JSONObject base = s.store().find("activities", "id", "21");
        // Twelve copies of event 21, with ids 100 to 111 and titles 夜场0 to 夜场11, give the first
        // slot 13 events.
        for (int i = 0; i < 12; i++) {
            JSONObject a = JSONObject.parseObject(base.toJSONString());
            a.put("id", String.valueOf(100 + i));
            a.put("title", "夜场" + i);
            s.store().add("activities", a);
        }
        Robolectric.buildActivity(ClubSteps.TabHost.class).setup();
        ClubSteps.until(() -> PlayBallFragment.mPlayBallFragment.getView() != null && slots().size() == 3
                && rows(feed(slots().get(0))) == 10);
        // The private listener is read by reflection and called directly, so the test does not
        // need to scroll the list to its last row.
        java.lang.reflect.Field f = PullToRefreshAdapterViewBase.class.getDeclaredField("mOnLastItemVisibleListener");
        f.setAccessible(true);
        PullToRefreshBase.OnLastItemVisibleListener last = (PullToRefreshBase.OnLastItemVisibleListener)
                f.get(slots().get(0).getView().findViewById(R.id.lv_club_event));
        last.onLastItemVisible();
        ClubSteps.until(() -> rows(feed(slots().get(0))) == 13);
        assertTrue(s.api().log.toString(), s.api().log.toString().contains("time=today, page=2"));
        int sent = s.api().log.size();
        // A second call once every event has loaded must send no request; after settling, the log
        // size must still equal sent.
        last.onLastItemVisible();
        ClubSteps.settle(300);
        assertEquals(sent, s.api().log.size());
    }

    /** The search icon on the play-ball tab opens the club search over all clubs. */
    @Test
    public void searchIconOpensTheClubSearch() {
        Host.server();
        ClubSteps.TabHost a = Robolectric.buildActivity(ClubSteps.TabHost.class).setup().get();
        Host.tap(ActivityFragment.activityFragment.getView().findViewById(R.id.club_search));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ClubSearchActivity.class.getName(), i.getComponent().getClassName());
        // The -1 default makes a missing clubType extra fail the check instead of reading as 0.
        assertEquals(0, i.getIntExtra("clubType", -1));
    }

    /** The arena button on the play-ball tab opens the arena map. */
    @Test
    public void arenaButtonOpensTheMap() {
        Host.server();
        ClubSteps.TabHost a = Robolectric.buildActivity(ClubSteps.TabHost.class).setup().get();
        ClubSteps.until(() -> PlayBallFragment.mPlayBallFragment.getView() != null);
        Host.tap(PlayBallFragment.mPlayBallFragment.getView().findViewById(R.id.tv_go_arena));
        assertEquals(com.pribero.aipingke.activity.club.ClubBaiduMapActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** A city picked in the city screen becomes the title and the feed is asked again for it. */
    @Test
    public void pickedCityRefetchesTheFeed() {
        ServerStandIn s = Host.server();
        ClubSteps.locate(org.robolectric.RuntimeEnvironment.getApplication());
        ClubSteps.TabHost a = Robolectric.buildActivity(ClubSteps.TabHost.class).setup().get();
        // The located city code 440300 must reach the feed request before the city is changed.
        ClubSteps.until(() -> s.api().log.toString().contains("city=440300"));
        ClubSteps.until(() -> ClubSteps.text(slots().get(0).getView()).contains("深圳球馆预订|南山、福田的羽毛球馆"));
        Host.tap(ActivityFragment.activityFragment.getView().findViewById(R.id.tv_title_left));
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(com.pribero.aipingke.activity.club.ActGetCity.class.getName(), pick.getComponent().getClassName());
        com.pribero.aipingke.model.club.CityEntity gz = new com.pribero.aipingke.model.club.CityEntity();
        gz.setCity("广州");
        gz.setCode("440100");
        // The picker's result is delivered with ActGetCity.RET_CODE and a CityEntity, as if the
        // city screen had returned it.
        shadowOf(a).receiveResult(pick, com.pribero.aipingke.activity.club.ActGetCity.RET_CODE, new Intent().putExtra("city_entity", gz));
        ClubSteps.until(() -> s.api().log.toString().contains("city=440100"));
        assertEquals("广州", ((android.widget.TextView) ActivityFragment.activityFragment.getView().findViewById(R.id.tv_title_left)).getText().toString());
        // The refetch sends the new city code together with the longitude from the earlier
        // location.
        assertTrue(s.api().log.toString(), s.api().log.toString().contains("city=440100, lng=113.94"));
        ClubSteps.until(() -> ClubSteps.text(slots().get(0).getView()).contains("广州球馆预订|天河、荔湾的羽毛球馆"));
    }
}
