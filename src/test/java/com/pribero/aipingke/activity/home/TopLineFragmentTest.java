/*
 * Tests the home news channels under Robolectric. Each test opens the home through HomeSteps,
 * takes a channel's TopLineFragment and waits for rows from the server set up by Host.server(). It
 * then taps rows and header views, or reports scrolls to the end of the list. The list is a
 * ListView inside a pull-to-refresh view, and its adapter is a HeaderViewListAdapter, so data rows
 * start after the header views: rows() counts only the wrapped adapter and headers() gives the
 * offset to add. tearDown restores the network because one test turns it off.
 */
package com.pribero.aipingke.activity.home;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.activity.classification.ActClassification;
import com.pribero.aipingke.model.News;
import com.pribero.aipingke.view.AdveViewPager;
import com.pribero.aipingke.view.HomeSearchView;
import com.pribero.aipingke.view.LocalServiceView;
import com.pribero.webview.WebViewActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class TopLineFragmentTest {

    /**
     * Runs after every test, failed or not, so an offline switch never carries over into the next
     * test.
     */
    @After
    public void tearDown() {
        HomeSteps.online();
    }

    static ListView list(TopLineFragment f) {
        return ((PullToRefreshListView) f.getView().findViewById(R.id.lv_top_line)).getRefreshableView();
    }

    static int rows(ListView l) {
        // The adapter is cast to HeaderViewListAdapter because the list's headers wrap it; the
        // wrapped count leaves out headers and footer.
        return ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount();
    }

    static int headers(ListView l) {
        return l.getHeaderViewsCount();
    }

    /**
     * Builds each header view through the adapter and returns the first one of the given type,
     * after passing its position to HomeSteps.shown; if none matches, the test fails.
     */
    static <T extends View> T header(ListView l, Class<T> type) {
        HeaderViewListAdapter ad = (HeaderViewListAdapter) l.getAdapter();
        for (int i = 0; i < l.getHeaderViewsCount(); i++) {
            View v = ad.getView(i, null, l);
            if (type.isInstance(v)) {
                HomeSteps.shown(l, i);
                return type.cast(v);
            }
        }
        throw new AssertionError("no header " + type.getSimpleName());
    }

    /**
     * Takes channel 0, waits until its list has at least one data row, then lets pending work
     * finish before handing the fragment back.
     */
    static TopLineFragment firstChannel(MainActivity a) {
        TopLineFragment f = HomeSteps.channel(a, 0);
        Host.waitFor(() -> rows(list(f)) > 0);
        HomeSteps.idle();
        return f;
    }

    /** The news channel lists the server's rows; tapping an article opens its page with comments (mode 3), a video in mode 2, a gallery natively. */
    @Test
    public void newsListOpensArticlesVideosAndGalleries() {
        Host.server();
        MainActivity a = HomeSteps.openHome();
        TopLineFragment f = firstChannel(a);
        ListView l = list(f);
        int h = headers(l);
        // Position h is the first data row, because every position below it is a header.
        News first = (News) l.getAdapter().getItem(h);
        assertEquals("冬季长跑打卡活动", first.getTitle());

        // The first ten rows, one page, are tapped in turn. Each row's table decides the intent:
        // plugin_photos opens the picture activity, video opens the web view in mode 2, and any
        // other table opens it in mode 3 with the row's url and id.
        for (int i = 0; i < 10; i++) {
            News n = (News) l.getAdapter().getItem(h + i);
            HomeSteps.tapRow(l, h + i);
            Intent in = HomeSteps.next(a);
            if ("plugin_photos".equals(n.getTable())) {
                assertEquals(NewsPictureActivity.class.getName(), in.getComponent().getClassName());
                continue;
            }
            assertEquals(WebViewActivity.class.getName(), in.getComponent().getClassName());
            assertEquals(n.getUrl(), in.getStringExtra("newsUrl"));
            assertEquals(n.getId(), in.getStringExtra("newsId"));
            assertEquals("video".equals(n.getTable()) ? 2 : 3, in.getIntExtra("web_type", -1));
        }
        assertEquals("搜索赛事、教学、球星", ((TextView) header(l, HomeSearchView.class).findViewById(R.id.tv_search)).getText().toString());
    }

    /** Paging: reaching the last row loads the next page; the last page marks the footer "无更多数据" and loads no more. */
    @Test
    public void lastRowLoadsTheNextPageUntilTheLast() {
        Host.server();
        MainActivity a = HomeSteps.openHome();
        TopLineFragment f = firstChannel(a);
        PullToRefreshListView p = (PullToRefreshListView) f.getView().findViewById(R.id.lv_top_line);
        ListView l = p.getRefreshableView();
        // The first page holds ten rows; the end scroll asks for page=1, which brings two more for
        // a total of twelve.
        assertEquals(10, rows(l));
        scrollToEnd(p, l);
        HomeSteps.waitRequest("appdata/news/list", "cid=1", "page=1");
        Host.waitFor(() -> rows(l) == 12);
        TextView footer = (TextView) a.findViewById(R.id.list_footer_tx);
        // A second end scroll after the last page must send nothing: page=1 was asked for exactly
        // once and no request with page=-1 went out.
        scrollToEnd(p, l);
        HomeSteps.idle();
        assertEquals(0, HomeSteps.requests("cid=1", "page=-1"));
        assertEquals(1, HomeSteps.requests("cid=1", "page=1"));
        // The footer text then says no more data is left.
        assertEquals("无更多数据", ((TextView) l.findViewById(R.id.list_footer_tx)).getText().toString());
    }

    /** A next page that comes back empty (its rows were taken down meanwhile) keeps the rows already shown. */
    @Test
    public void anEmptyNextPageKeepsTheRowsShown() {
        ServerStandIn s = Host.server();
        MainActivity a = HomeSteps.openHome();
        TopLineFragment f = firstChannel(a);
        PullToRefreshListView p = (PullToRefreshListView) f.getView().findViewById(R.id.lv_top_line);
        ListView l = p.getRefreshableView();
        // Collects the ids of the rows shown, so every other channel-1 news row can be removed and
        // the next page comes back empty.
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (int i = 0; i < rows(l); i++) shown.add(((News) l.getAdapter().getItem(headers(l) + i)).getId());
        for (JSONObject n : s.store().where("news", n -> "1".equals(n.getString("channel")) && !shown.contains(n.getString("id")))) {
            s.store().remove("news", n);
        }
        scrollToEnd(p, l);
        HomeSteps.waitRequest("appdata/news/list", "cid=1", "page=1");
        HomeSteps.idle();
        // After the empty page the count stays at ten and the first row is unchanged, so the list
        // was not cleared.
        assertEquals(10, rows(l));
        assertEquals("冬季长跑打卡活动", ((News) l.getAdapter().getItem(headers(l))).getTitle());
    }

    /** The list tells the pull-to-refresh view it was scrolled to the end, as the user's fling does. */
    static void scrollToEnd(PullToRefreshListView p, ListView l) {
        // Reports the last three adapter positions, headers and footer included, as visible; for
        // example, with 14 items the first visible is 11. The idle state that follows finishes the
        // scroll the way a fling would.
        int total = l.getAdapter().getCount();
        p.onScroll(l, total - 3, 3, total);
        p.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Errors: with no network the channel shows the rows cached at the last load; an empty channel shows "暂无数据". */
    @Test
    public void offlineShowsTheCachedRowsAndAnEmptyChannelSaysSo() {
        ServerStandIn s = Host.server();
        MainActivity a = HomeSteps.openHome();
        // Loading channel 0 once while online leaves its rows cached for the offline open below.
        firstChannel(a);

        HomeSteps.offline();
        MainActivity again = HomeSteps.openHome();
        TopLineFragment f = HomeSteps.channel(again, 0);
        // Offline, a fresh home can only reach ten rows from the cache filled by the earlier load.
        Host.waitFor(() -> rows(list(f)) == 10);
        assertEquals("冬季长跑打卡活动", ((News) list(f).getAdapter().getItem(headers(list(f)))).getTitle());
        // The network is back on before the empty-channel case, so that request reaches the
        // server.
        HomeSteps.online();

        // Removing every channel-2 row makes the server answer that channel with no rows.
        for (JSONObject n : s.store().where("news", n -> "2".equals(n.getString("channel")))) {
            s.store().remove("news", n);
        }
        MainActivity third = HomeSteps.openHome();
        TopLineFragment football = HomeSteps.channel(third, 1);
        HomeSteps.waitRequest("appdata/news/list", "cid=2");
        // The empty channel shows the load_fail view, with its message set to 暂无数据 instead of
        // rows.
        Host.waitFor(() -> "暂无数据".equals(((TextView) football.getView().findViewById(R.id.load_fail_message)).getText().toString()));
        assertEquals(View.VISIBLE, football.getView().findViewById(R.id.load_fail).getVisibility());
    }

    /** Tapping a slide opens its page in the mode its table names. */
    @Test
    public void slideOpensItsPage() {
        Host.server();
        MainActivity a = HomeSteps.openHome();
        ListView l = list(firstChannel(a));
        AdveViewPager adver = header(l, AdveViewPager.class);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) adver.findViewById(R.id.pager_adver);
        // The adapter reports 2 * 1000 pages, far more than the slides, so the page on screen is
        // found by its position and not by adapter index.
        assertEquals(2 * 1000, pager.getAdapter().getCount());
        boolean article = false, video = false;
        // Two slides are tapped, each expected to open either the article in mode 3 or the video
        // in mode 2; both flags must be set by the end.
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                // the user swipes from the slide shown to the next one
                pager.setCurrentItem(pager.getScrollX() / (pager.getWidth() + pager.getPageMargin()) + 1, false);
                HomeSteps.idle();
            }
            View page = null;
            // The child whose left edge equals scrollX is the page currently on screen.
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (pager.getChildAt(c).getLeft() == pager.getScrollX()) page = pager.getChildAt(c);
            }
            Host.tap(page.findViewById(R.id.imgView));
            Intent in = HomeSteps.next(a);
            String url = in.getStringExtra("newsUrl");
            if (url.endsWith("NewsWeb/show?id=101")) { article = true; assertEquals(3, in.getIntExtra("web_type", -1)); }
            if (url.endsWith("VideoWeb/show?id=103")) { video = true; assertEquals(2, in.getIntExtra("web_type", -1)); }
        }
        assertTrue(article && video);
    }

    /** A local-service entry opens its page in plain mode. */
    @Test
    public void localServiceEntryOpensItsPage() {
        Host.server();
        MainActivity a = HomeSteps.openHome();
        ListView l = list(firstChannel(a));
        ListView local = (ListView) header(l, LocalServiceView.class).findViewById(R.id.local_list);
        ListAdapter ad = local.getAdapter();
        // The local-service list holds two entries, and the first one, made visible through
        // HomeSteps.shown, is the one tapped.
        assertEquals(2, ad.getCount());
        View row = HomeSteps.shown(local, 0);
        assertEquals("附近球场", ((TextView) row.findViewById(R.id.local_main_title)).getText().toString());
        Host.tap(row.findViewById(R.id.rl_localservices));
        Intent in = HomeSteps.next(a);
        assertEquals("http://app.sportclub.example/?rm=AppData&rc=Gym&ra=list", in.getStringExtra("newsUrl"));
        // Plain mode is web_type 0.
        assertEquals(0, in.getIntExtra("web_type", -1));
    }

    /** The search bar's shop icon opens the configured page, its class icon the news classification, its field the search screen. */
    @Test
    public void searchBarIconsOpenShopClassificationAndSearch() {
        Host.server();
        MainActivity a = HomeSteps.openHome();
        HomeSearchView bar = header(list(firstChannel(a)), HomeSearchView.class);
        Host.tap(bar.findViewById(R.id.iv_shopping));
        Intent shop = HomeSteps.next(a);
        assertEquals("http://m.sportsmall.example/app/goods/redirect.html", shop.getStringExtra("newsUrl"));
        // The shop page opens in mode 1; the classification screen gets class_type 0.
        assertEquals(1, shop.getIntExtra("web_type", -1));
        Host.tap(bar.findViewById(R.id.tv_class));
        Intent cls = HomeSteps.next(a);
        assertEquals(ActClassification.class.getName(), cls.getComponent().getClassName());
        assertEquals(0, cls.getIntExtra("class_type", -1));
        Host.tap(bar.findViewById(R.id.ll_main_search));
        assertEquals(ActSearch.class.getName(), HomeSteps.next(a).getComponent().getClassName());
    }
}
