/*
 * Robolectric tests of the friends screens: the friends list, the new-friends request screen, and
 * the club member lists reached from it. They check both what the rows show and what the server's
 * store holds afterwards. Helpers unwrap each pull-to-refresh list, collect the FriendEntity
 * usernames in adapter order, and fetch a row's on-screen view after advancing the main looper.
 * Loads, accepts and deletes finish asynchronously, so the tests wait with Host.waitFor on
 * usernames, toasts or store records rather than asserting at once.
 */
package com.pribero.aipingke.activity.me;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.pribero.aipingke.AccountSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.model.me.FriendEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    private static ListView list(android.app.Activity a) {
        // The friend lists sit inside a PullToRefreshBase, and getRefreshableView gives the
        // ListView whose adapter also counts header and footer views.
        return (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) a.findViewById(R.id.lv_friend)).getRefreshableView();
    }

    private static String names(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            // Items that are not FriendEntity, such as header or footer entries, are skipped.
            // Names are joined by single spaces, e.g. "hoops_wang swim_zhao", and an empty list
            // yields "".
            if (o instanceof FriendEntity) b.append(((FriendEntity) o).getUsername()).append(' ');
        }
        return b.toString().trim();
    }

    /** The row at pos as the screen shows it. */
    private static View row(ListView lv, int pos) {
        // Advances 20 ms of main-looper time so posted layout runs. The ListView only keeps
        // visible children, so the child index is the adapter position minus the first visible
        // position.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    /** Friends from the Me tab; the new-friends screen accepts a request; the list then has both; one is deleted. */
    @Test
    public void friendsRequestsAndDelete() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        MainActivity main = AccountSteps.meTab();
        Host.tap(main.findViewById(R.id.rl_fridend));
        // The controller is kept so the list can be paused and resumed later to make it reload.
        org.robolectric.android.controller.ActivityController<ActFriendsList> fc = AccountSteps.followController(main, ActFriendsList.class);
        ActFriendsList friends = fc.get();
        ListView lv = list(friends);
        Host.waitFor(() -> names(lv).equals("hoops_wang"));

        // The tap goes to tv_num's parent view, the one that opens the new-friends screen.
        Host.tap(((View) friends.findViewById(R.id.tv_num).getParent()));
        ActNewFridends fresh = AccountSteps.follow(friends, ActNewFridends.class);
        ListView req = list(fresh);
        Host.waitFor(() -> names(req).equals("swim_zhao"));
        // The first request row sits after the header views, so its adapter position equals the
        // header count.
        int at = req.getHeaderViewsCount();
        TextView accept = (TextView) row(req, at).findViewById(R.id.tv_accept);
        assertEquals("接受", accept.getText().toString());
        Host.tap(accept);
        Host.waitFor(() -> "已同意".equals(ShadowToast.getTextOfLatestToast()));
        // The row is looked up again after the accept, since its view may have been rebound with
        // the new "已添加" state.
        assertEquals("已添加", ((TextView) row(req, at).findViewById(R.id.tv_accept)).getText().toString());

        // Pause then resume re-runs the list load, which must now list the accepted friend after
        // the existing one.
        fc.pause().resume();
        Host.waitFor(() -> names(lv).equals("hoops_wang swim_zhao"));
        // topbar_right enters edit mode. Removing with nothing ticked only shows the "select a
        // friend" toast.
        Host.tap(friends.findViewById(R.id.topbar_right));
        Host.tap(friends.findViewById(R.id.tv_remove));
        assertEquals("请选项要删除的好友", ShadowToast.getTextOfLatestToast());
        Host.tap(row(lv, lv.getHeaderViewsCount()).findViewById(R.id.cb_check));
        Host.tap(friends.findViewById(R.id.tv_remove));
        Host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("swim_zhao", names(lv));
        // After the delete, no friends record with uid 2 is left in the store.
        assertNull(s.store().find("friends", "uid", "2"));
    }

    /** In edit mode, select all then remove deletes every friend shown. */
    @Test
    public void selectAllThenRemoveDeletesEveryFriend() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        ActFriendsList friends = Robolectric.buildActivity(ActFriendsList.class).setup().get();
        ListView lv = list(friends);
        Host.waitFor(() -> names(lv).equals("hoops_wang"));
        Host.tap(friends.findViewById(R.id.topbar_right));
        // cb_remove_all ticks every row shown, so the remove that follows sends all of them.
        Host.tap(friends.findViewById(R.id.cb_remove_all));
        Host.tap(friends.findViewById(R.id.tv_remove));
        Host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", names(lv));
        assertNull(s.store().find("friends", "uid", "2"));
    }

    /** A search left in the box runs again when the list comes back, and its rows are not left under the loading view. */
    @Test
    public void searchShowsAgainOnReturn() {
        Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        org.robolectric.android.controller.ActivityController<ActFriendsList> fc = Robolectric.buildActivity(ActFriendsList.class).setup();
        ActFriendsList friends = fc.get();
        // The query typed before the pause stays in the box. After resume the list must show that
        // search's result, with load_fail hidden rather than covering the rows.
        AccountSteps.type(friends, R.id.member_find, "hoops");
        Host.loaded();
        fc.pause().resume();
        Host.loaded();
        assertEquals("hoops_wang", names(list(friends)));
        assertEquals(View.GONE, friends.findViewById(R.id.load_fail).getVisibility());
    }

    /** New friends → my clubs → a club's members: a member who asked me shows "接受", and accepting makes us friends. */
    @Test
    public void clubMembersAcceptRequest() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        com.alibaba.fastjson.JSONObject m = new com.alibaba.fastjson.JSONObject();
        m.put("cid", "11"); m.put("uid", "3"); m.put("nickname", "赵赵"); m.put("role", "member");
        // Adds user 3 as a member of club 11, so that club's member list has a second member after
        // the first.
        s.store().add("clubmembers", m);
        ActNewFridends fresh = Robolectric.buildActivity(ActNewFridends.class).setup().get();
        Host.tap(fresh.findViewById(R.id.tv_club));
        ActMyFriendForClublist clubs = AccountSteps.follow(fresh, ActMyFriendForClublist.class);
        ListView cl = list(clubs);
        Host.waitFor(() -> cl.getAdapter().getCount() > cl.getHeaderViewsCount() + cl.getFooterViewsCount());
        // Clicking the first data row (position equal to the header count) opens that club's
        // member screen.
        cl.performItemClick(null, cl.getHeaderViewsCount(), 0);
        ActMyFriendForClub members = AccountSteps.follow(clubs, ActMyFriendForClub.class);
        ListView ml = list(members);
        Host.waitFor(() -> ml.getAdapter().getCount() >= ml.getHeaderViewsCount() + 2);
        TextView wang = (TextView) row(ml, ml.getHeaderViewsCount()).findViewById(R.id.tv_accept);
        TextView zhao = (TextView) row(ml, ml.getHeaderViewsCount() + 1).findViewById(R.id.tv_accept);
        assertEquals("已添加", wang.getText().toString());
        assertEquals("接受", zhao.getText().toString());
        Host.tap(zhao);
        // Accepting flips the friends record with id 2 to state "1" in the store. Only then does
        // the row's text turn to "已添加".
        Host.waitFor(() -> "1".equals(s.store().find("friends", "id", "2").getString("state")));
        Host.waitFor(() -> "已添加".equals(((TextView) row(ml, ml.getHeaderViewsCount() + 1).findViewById(R.id.tv_accept)).getText().toString()));
    }
}
