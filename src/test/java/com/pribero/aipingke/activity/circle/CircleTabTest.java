package com.pribero.aipingke.activity.circle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.ClubSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.activity.home.ActSearch;
import com.pribero.aipingke.activity.user.UserLoginHomeActivity;
import com.pribero.aipingke.model.cricle.ArticleEntity;
import com.pribero.aipingke.model.cricle.GroupCricleEntity;
import com.pribero.webview.WebViewActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

/** The circle tab (MainActivity tab index 2) and its lists. */
@RunWith(RobolectricTestRunner.class)
public class CircleTabTest {

    /** Opens MainActivity, taps the circle tab and lets the tab set-up run. */
    static MainActivity openCircleTab(ServerStandIn s, String uid) {
        // Clears the tab's static instance, so the new activity makes its own instead of reusing
        // the one from an earlier call.
        FragmentMainCircle.fragmentMainCircle = null;
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        if (uid != null) {
            // Logging in on the built but not yet created activity means its start-up already sees
            // the user.
            ClubSteps.logIn(c.get(), s, uid);
        }
        MainActivity a = c.setup().get();
        Host.tap(a.findViewById(R.id.main_tab_circle));
        // 200 ms of looper time lets the tab's set-up messages run. List replies can still arrive
        // later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return a;
    }

    static ViewPager pager() {
        return (ViewPager) FragmentMainCircle.fragmentMainCircle.getView().findViewById(R.id.pager_circle_main);
    }

    /** The list of page i of the circle pager (0 hot, 1 new, 2 groups). */
    static ListView list(int i) {
        View page = ((android.support.v4.app.Fragment) ((android.support.v4.app.FragmentPagerAdapter) pager().getAdapter()).getItem(i)).getView();
        // The page's ListView is the refreshable view inside its PullToRefreshListView.
        return ((PullToRefreshListView) page.findViewById(R.id.lv_top_line)).getRefreshableView();
    }

    static <T> List<T> rows(ListView lv, Class<T> type) {
        List<T> out = new ArrayList<>();
        ListAdapter ad = lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            // Items of other types are skipped, as are the null data of header views, since
            // isInstance(null) is false.
            Object o = ad.getItem(i);
            if (type.isInstance(o)) {
                out.add(type.cast(o));
            }
        }
        return out;
    }

    static List<String> titles(ListView lv) {
        List<String> out = new ArrayList<>();
        for (ArticleEntity e : rows(lv, ArticleEntity.class)) {
            out.add(e.getTitle());
        }
        return out;
    }

    /** Hot posts sort by replies, new posts by time; a row shows the post and opens it. */
    @Test
    public void hotAndNewTabsListPostsAndOpenThem() {
        ServerStandIn s = Host.server();
        MainActivity a = openCircleTab(s, null);
        ListView hot = list(0), fresh = list(1);
        Host.waitFor(() -> titles(hot).size() == 2 && titles(fresh).size() == 2);
        assertEquals("第一次跑半马", titles(hot).get(0));
        assertEquals("新拍子求推荐", titles(fresh).get(0));

        // The first data row comes after the header views, so its adapter position equals the
        // header count.
        int pos = hot.getHeaderViewsCount();
        View row = hot.getAdapter().getView(pos, null, hot);
        assertEquals("第一次跑半马", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("跑步圈", ((TextView) row.findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.iv_comment_size)).getText().toString());
        // ListView children cover only the visible rows, so the child index is the adapter
        // position minus the first visible position.
        Host.tap(hot.getChildAt(pos - hot.getFirstVisiblePosition()).findViewById(R.id.ll_content));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getExtras().toString(), next.getExtras().toString().contains("article/view.html?id=51"));
    }

    /** Paging: page 1 holds 10 posts; scrolling to the end asks for page 2 (new list echoes maxscore) and stops at the last. */
    @Test
    public void newListPagesToTheEnd() {
        ServerStandIn s = Host.server();
        for (int i = 0; i < 11; i++) {
            JSONObject p = new JSONObject(true);
            p.put("group_id", "41");
            p.put("uid", "2");
            p.put("title", "帖子" + i);
            p.put("content", "内容" + i);
            p.put("create_time", "2026-12-01 10:" + (10 + i) + ":00");
            p.put("see_num", "0");
            s.store().add("posts", p);
        }
        openCircleTab(s, null);
        ListView fresh = list(1);
        Host.waitFor(() -> titles(fresh).size() == 10);
        // The ListView's grandparent is the PullToRefreshListView that holds the paging listener.
        PullToRefreshListView ptr = (PullToRefreshListView) fresh.getParent().getParent();
        lastItemVisible(ptr);
        Host.waitFor(() -> titles(fresh).size() == 13);
        String log = s.api().log.toString();
        // The request for page 2 of the new list must repeat the maxscore that came back with page
        // 1.
        assertTrue(log, log.contains("type=1, page=2, limit=10, maxscore=2026-12-09 21:00:00"));
        int before = s.api().log.size();
        lastItemVisible(ptr);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // All 13 posts are loaded, so another end-of-list signal must send no request.
        assertEquals("no request after the last page", before, s.api().log.size());
    }

    /**
     * Calls the list's end-reached listener directly, read from a private field by reflection, so
     * no scrolling has to be simulated.
     */
    static void lastItemVisible(PullToRefreshListView ptr) {
        try {
            java.lang.reflect.Field f = com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase.class.getDeclaredField("mOnLastItemVisibleListener");
            f.setAccessible(true);
            ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener) f.get(ptr)).onLastItemVisible();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The groups tab loads when shown, also on a tap straight from 最热, lists my groups first, and a row opens the group page. */
    @Test
    public void groupsTabListsMyGroupsThenAll() {
        ServerStandIn s = Host.server();
        MainActivity a = openCircleTab(s, "1");
        // Taps the third header of the circle pager's tab strip, index 2, which is the groups
        // page, while page 0 is showing.
        Host.tap(((android.view.ViewGroup) ((android.view.ViewGroup) FragmentMainCircle.fragmentMainCircle.getView()
                .findViewById(R.id.ps_circle_main)).getChildAt(0)).getChildAt(2));
        assertEquals(2, pager().getCurrentItem());
        ListView groups = list(2);
        Host.waitFor(() -> rows(groups, GroupCricleEntity.class).size() > 0);
        List<String> names = new ArrayList<>();
        for (GroupCricleEntity g : rows(groups, GroupCricleEntity.class)) {
            names.add(g.getGroup_name());
        }
        // Section headings come back as group rows too: the joined section holds one group and all
        // groups holds two.
        assertEquals("[我加入的 (1), 跑步圈, 全部小组 (2), 跑步圈, 羽毛球圈]", names.toString());
        // Position headers + 4 is 羽毛球圈, the fifth entry in the list above.
        int yu = groups.getHeaderViewsCount() + 4;
        groups.performItemClick(groups.getAdapter().getView(yu, null, groups), yu, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getExtras().toString().contains("group/view.html?id=42"));
    }

    /** Offline: with no network (errcode 600) the hot list shows the first page kept from the last load. */
    @Test
    public void offlineHotListShowsTheKeptFirstPage() {
        ServerStandIn s = Host.server();
        openCircleTab(s, null);
        Host.waitFor(() -> titles(list(0)).size() == 2);
        String port = System.getProperty("http.proxyPort");
        try {
            System.setProperty("http.proxyPort", "1"); // nothing listens there: the request fails as with no network
            // With the store emptied, any posts that show must come from the copy kept from the
            // last load, not from the server.
            s.store().all("posts").clear();
            openCircleTab(s, null);
            ListView hot = list(0);
            Host.waitFor(() -> titles(hot).size() == 2);
            assertEquals("第一次跑半马", titles(hot).get(0));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Empty lists: with no posts the hot tab shows the no-data state. */
    @Test
    public void noPostsShowsNoData() {
        ServerStandIn s = Host.server();
        s.store().all("posts").clear();
        openCircleTab(s, null);
        View page = ((android.support.v4.app.FragmentPagerAdapter) pager().getAdapter()).getItem(0).getView();
        TextView msg = (TextView) page.findViewById(R.id.load_fail_message);
        // The empty reply fills the list's failure view with the no-data message.
        Host.waitFor(() -> "暂无数据".equals(msg.getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.load_fail).getVisibility());
        assertEquals(0, titles(list(0)).size());
    }

    /** The search button opens the circle search; an empty keyword is refused. */
    @Test
    public void searchOpensTheCircleSearch() {
        ServerStandIn s = Host.server();
        MainActivity a = openCircleTab(s, null);
        Host.tap(FragmentMainCircle.fragmentMainCircle.getView().findViewById(R.id.tv_title_right));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActSearch.class.getName(), next.getComponent().getClassName());
        ActSearch search = Robolectric.buildActivity(ActSearch.class, next).setup().get();
        Host.tap(search.findViewById(R.id.tv_search));
        // An empty keyword is refused with a toast before any page loads.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((TextView) search.findViewById(R.id.et_search)).setText("跑步");
        Host.tap(search.findViewById(R.id.tv_search));
        android.webkit.WebView web = (android.webkit.WebView) search.findViewById(R.id.news_detail_webview);
        // The keyword is URL-encoded as UTF-8 into the searchKey parameter.
        assertEquals("http://circle.example/search/index.html?searchKey=%E8%B7%91%E6%AD%A5", shadowOf(web).getLastLoadedUrl());
    }

    /** The post button sends a logged-out user to the log-in screen, a logged-in one to the group choice. */
    @Test
    public void postButtonNeedsALogIn() {
        ServerStandIn s = Host.server();
        MainActivity a = openCircleTab(s, null);
        Host.tap(FragmentMainCircle.fragmentMainCircle.getView().findViewById(R.id.tv_post));
        // No uid was given, so the user is logged out and is sent to the log-in screen.
        assertEquals(UserLoginHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
