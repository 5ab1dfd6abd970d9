/*
 * Robolectric tests of the home tab's events, video, teaching and stars channels, each reached
 * through HomeSteps.channel at tab indices 2 to 5. Each test waits for the channel's replies to
 * fill its lists and grids, then taps rows and cells. It checks the intent the main screen
 * started: either a web URL with a web_type, or a more-list or classification screen with its
 * extras. One test cuts the network after a first load to show the pages rebuild from what they
 * cached. tearDown puts the proxy back on the server so an offline test never leaves later tests
 * offline.
 */
package com.pribero.aipingke.activity.home;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.activity.classification.ActClassification;
import com.pribero.aipingke.model.News;
import com.pribero.aipingke.view.GeneralVerticalGridView;
import com.pribero.webview.WebViewActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.ServerStandIn;

/** The channel pages of the home tab other than the news list. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPagesTest {

    /**
     * Runs even when an assertion fails, so the http.proxyPort set by HomeSteps.offline never
     * carries into the next test.
     */
    @After
    public void tearDown() {
        HomeSteps.online();
    }

    /**
     * Collects a page's grid groups depth first, so index 0 is the first group in the view tree;
     * the tests pick groups by that order.
     */
    static List<GeneralVerticalGridView> grids(View root) {
        return HomeSteps.all(root, GeneralVerticalGridView.class, new ArrayList<>());
    }

    /**
     * The cell at adapter position i of the group's inner GridView, scrolled into view by
     * HomeSteps.shown if needed.
     */
    static View cell(GeneralVerticalGridView g, int i) {
        return HomeSteps.shown((GridView) g.findViewById(R.id.gridview), i);
    }

    /** The events channel lists the live and coming matches, opens them, the schedule and all past games. */
    @Test
    public void eventsChannelOpensMatchesScheduleAndPastGames() {
        Host.server();
        MainActivity a = HomeSteps.openHome();
        // Index 3 is the events tab; tab order follows the server's channel table, as
        // HomeFragmentTest shows.
        EventFragment f = HomeSteps.channel(a, 3);
        // the trailer list joins the page when its reply has built the page
        Host.waitFor(() -> f.getView().findViewById(R.id.nsLv_home_event_trailer) != null);
        ListView trailers = (ListView) f.getView().findViewById(R.id.nsLv_home_event_trailer);
        // Three rows: two matches whose taps open web pages, then a last row that opens the full
        // trailer list.
        Host.waitFor(() -> trailers.getAdapter() != null && trailers.getAdapter().getCount() == 3);
        ListAdapter ad = trailers.getAdapter();
        View live = HomeSteps.shown(trailers, 0);
        // The title must not be the text built from two missing team names, which shows the row
        // was filled from its match data.
        assertEquals("null vs null".equals(((TextView) live.findViewById(R.id.tv_title)).getText().toString()), false);
        Host.tap(live);
        Intent in = HomeSteps.next(a);
        assertEquals("http://app.sportsapp.example/p3.0/AppData/VideoWeb/live?id=601", in.getStringExtra("newsUrl"));
        Host.tap(HomeSteps.shown(trailers, 1));
        assertEquals("http://app.sportsapp.example/p3.0/AppData/VideoWeb/live?id=602", HomeSteps.next(a).getStringExtra("newsUrl"));

        Host.tap(HomeSteps.shown(trailers, 2));
        assertEquals(ActTrailerList.class.getName(), HomeSteps.next(a).getComponent().getClassName());

        // The first grid group on the events page holds the past games.
        GeneralVerticalGridView past = grids(f.getView()).get(0);
        Host.tap(cell(past, 0));
        Intent game = HomeSteps.next(a);
        assertEquals("http://app.sportsapp.example/p3.0/AppData/VideoWeb/show?id=603", game.getStringExtra("newsUrl"));
        // Past games open with web_type 1, while videos and lessons below open with 2.
        assertEquals(1, game.getIntExtra("web_type", -1));

        // HomeSteps.tap climbs from the label to the nearest ancestor with a click listener, the
        // view a finger would hit.
        HomeSteps.tap(HomeSteps.withText(f.getView(), "查看所有"));
        Intent more = HomeSteps.next(a);
        assertEquals(ActMoreVideo.class.getName(), more.getComponent().getClassName());
        assertEquals("PAST", more.getStringExtra("type"));
        assertEquals("AppData/Event/getmorematch", more.getStringExtra("url"));
    }

    /** Errors: offline, the events, video and stars channels show what they cached at the last load. */
    @Test
    public void offlineEventsAndVideosShowTheirCache() {
        Host.server();
        MainActivity a = HomeSteps.openHome();
        EventFragment ev = HomeSteps.channel(a, 3);
        // First round, online: each channel is visited so its reply is loaded, which is what the
        // offline round later shows.
        Host.waitFor(() -> !grids(ev.getView()).isEmpty());
        VideoFragment vf = HomeSteps.channel(a, 4);
        Host.waitFor(() -> grids(vf.getView()).size() == 3);
        StarFragment st = HomeSteps.channel(a, 5);
        Host.waitFor(() -> ((GridView) st.getView().findViewById(R.id.star_hot_grid)).getAdapter().getCount() == 2);

        // From here every request goes to a closed proxy port, so only cached data can fill the
        // new screen's pages.
        HomeSteps.offline();
        // A fresh main screen, so nothing shown is left over from the first one's views. openHome
        // still finds tabs because the channel table was cached by the first screen.
        MainActivity again = HomeSteps.openHome();
        EventFragment ev2 = HomeSteps.channel(again, 3);
        Host.waitFor(() -> !grids(ev2.getView()).isEmpty());
        VideoFragment vf2 = HomeSteps.channel(again, 4);
        Host.waitFor(() -> grids(vf2.getView()).size() == 3);
        // The video page hides its failure view although its request failed, since the cache
        // filled it.
        assertEquals(View.GONE, vf2.getView().findViewById(R.id.load_fail).getVisibility());
        StarFragment st2 = HomeSteps.channel(again, 5);
        Host.waitFor(() -> ((GridView) st2.getView().findViewById(R.id.star_hot_grid)).getAdapter().getCount() == 2);
    }

    /** The video channel shows a grid per group; a video opens in video mode, a group title opens its "more" list. */
    @Test
    public void videoChannelOpensVideosAndMore() {
        Host.server();
        MainActivity a = HomeSteps.openHome();
        VideoFragment f = HomeSteps.channel(a, 4);
        Host.waitFor(() -> grids(f.getView()).size() == 3);
        // Groups come in the server's order; index 1 is the amateur group.
        GeneralVerticalGridView amateur = grids(f.getView()).get(1);
        assertEquals("业余", ((TextView) amateur.findViewById(R.id.gridview_title)).getText().toString());
        Host.tap(cell(amateur, 0));
        Intent v = HomeSteps.next(a);
        assertEquals("http://app.sportsapp.example/p3.0/AppData/VideoWeb/show?id=702", v.getStringExtra("newsUrl"));
        // Videos open in video mode, web_type 2.
        assertEquals(2, v.getIntExtra("web_type", -1));
        // The group's title row, not its grid, opens the group's more list.
        Host.tap(amateur.findViewById(R.id.ll_title));
        Intent more = HomeSteps.next(a);
        assertEquals(ActMoreVideo.class.getName(), more.getComponent().getClassName());
        assertEquals("Amateur", more.getStringExtra("type"));
        assertEquals("AppData/Video/more", more.getStringExtra("url"));
    }

    /** The teaching channel lists its lessons (opened as videos) and its bar opens the albums and the teaching classification. */
    @Test
    public void teachingChannelOpensLessonsAlbumsAndClasses() {
        Host.server();
        MainActivity a = HomeSteps.openHome();
        TeachFragment f = HomeSteps.channel(a, 2);
        // The lessons list sits inside a pull-to-refresh wrapper. Its inner ListView carries
        // header views, so its adapter is a HeaderViewListAdapter.
        ListView l = ((com.handmark.pulltorefresh.library.PullToRefreshListView) f.getView().findViewById(R.id.lv_home_tech)).getRefreshableView();
        // The wrapped adapter counts only lessons, leaving out the headers.
        Host.waitFor(() -> ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount() == 3);
        // Lets the page's delayed listener wiring run before the row is tapped.
        HomeSteps.idle();
        // Adapter positions count headers, so the first lesson is at getHeaderViewsCount(); with
        // one header it is position 1.
        int h = l.getHeaderViewsCount();
        News n = (News) l.getAdapter().getItem(h);
        HomeSteps.tapRow(l, h);
        Intent in = HomeSteps.next(a);
        assertEquals(n.getUrl(), in.getStringExtra("newsUrl"));
        assertEquals(2, in.getIntExtra("web_type", -1));

        // The bar's two halves open different screens: the albums list with type 1, and the
        // teaching classification with class_type 2.
        Host.tap(f.getView().findViewById(R.id.ll_suspend_top_tech));
        Intent albums = HomeSteps.next(a);
        assertEquals(ActTeach.class.getName(), albums.getComponent().getClassName());
        assertEquals(1, albums.getIntExtra("type", -1));
        Host.tap(f.getView().findViewById(R.id.ll_suspend_top_class));
        Intent cls = HomeSteps.next(a);
        assertEquals(ActClassification.class.getName(), cls.getComponent().getClassName());
        assertEquals(2, cls.getIntExtra("class_type", -1));
    }

    /** Error: a teaching channel with no lessons says "暂无教学". */
    @Test
    public void emptyTeachingChannelSaysSo() {
        ServerStandIn s = Host.server();
        // Removes every news item of channel "3", the channel the teaching page lists, before the
        // home screen loads. With none left, the page shows its empty message.
        for (JSONObject n : s.store().where("news", n -> "3".equals(n.getString("channel")))) {
            s.store().remove("news", n);
        }
        MainActivity a = HomeSteps.openHome();
        TeachFragment f = HomeSteps.channel(a, 2);
        Host.waitFor(() -> "暂无教学".equals(((TextView) f.getView().findViewById(R.id.load_fail_message)).getText().toString()));
    }

    /** The stars channel shows the hot stars (opened by their page) and the letter index; its class icon opens the star classification. */
    @Test
    public void starsChannelOpensStarsLettersAndClasses() {
        Host.server();
        MainActivity a = HomeSteps.openHome();
        StarFragment f = HomeSteps.channel(a, 5);
        GridView hot = (GridView) f.getView().findViewById(R.id.star_hot_grid);
        // The seeded data holds two hot stars.
        Host.waitFor(() -> hot.getAdapter().getCount() == 2);
        View star = HomeSteps.shown(hot, 0);
        assertNotNull(HomeSteps.withText(star, "飞人阿强"));
        // The name label may not take taps itself, so HomeSteps.tap climbs to its clickable
        // ancestor.
        HomeSteps.tap(HomeSteps.withText(star, "飞人阿强"));
        assertEquals("http://app.sportsapp.example/p3.0/AppData/SportPlayer/show?id=901", HomeSteps.next(a).getStringExtra("newsUrl"));

        GridView letters = (GridView) f.getView().findViewById(R.id.star_letter_grid);
        // The letter cell at position 1; its first TextView, depth first, is the one tapped.
        View b = HomeSteps.shown(letters, 1);
        HomeSteps.tap(HomeSteps.all(b, TextView.class, new ArrayList<>()).get(0));
        Intent letter = HomeSteps.next(a);
        // Only the prefix is checked, so the test holds whichever letter sits at position 1. The
        // assertion message shows the actual URL on failure.
        assertTrue(letter.getStringExtra("newsUrl"), letter.getStringExtra("newsUrl").startsWith("http://app.sportsapp.example/p3.0/AppData/SportPlayer/List?letter="));

        Host.tap(f.getView().findViewById(R.id.tv_class));
        Intent cls = HomeSteps.next(a);
        assertEquals(ActClassification.class.getName(), cls.getComponent().getClassName());
        // Stars open their classification with class_type 3, while teaching uses 2.
        assertEquals(3, cls.getIntExtra("class_type", -1));
    }
}
