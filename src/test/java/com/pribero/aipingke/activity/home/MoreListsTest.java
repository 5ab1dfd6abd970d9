/*
 * Drives the list screens reached from the home channels under Robolectric, against the server
 * that Host.server() starts. It asserts what each list shows and which Intent a tap fires. Each
 * test starts the server, builds the screen with open, and waits with Host.waitFor until the
 * asynchronous load has filled the adapter. It then reads rows or grid cells through cells and
 * cell and taps them, while HomeSteps.next returns the Intent the activity started. Records are
 * added to or removed from the server's store before a screen opens, which drives the paging and
 * empty cases.
 */
package com.pribero.aipingke.activity.home;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.classification.ActClassification;
import com.pribero.webview.WebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

/** The lists opened from the home channels: match schedule, more videos, teaching albums, one album. */
@RunWith(RobolectricTestRunner.class)
public class MoreListsTest {

    /**
     * setup runs the activity through create, start, resume and visible. setClass overwrites any
     * component already in the Intent, so callers only need to supply extras.
     */
    static <T extends android.app.Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    /**
     * The pull-to-refresh grid may wrap its adapter to add extra views, so the wrapped adapter is
     * unwrapped. That way getCount and getItem see only data items, and an unwrapped adapter is
     * returned as is.
     */
    static Adapter cells(android.app.Activity a, int gridId) {
        Adapter ad = ((PullToRefreshGridView) a.findViewById(gridId)).getRefreshableView().getAdapter();
        return ad instanceof WrapperListAdapter ? ((WrapperListAdapter) ad).getWrappedAdapter() : ad;
    }

    /**
     * Finds the cell for data item i by object identity. The item is taken from the unwrapped
     * adapter and then searched for in the grid's own adapter, whose positions can be shifted by
     * extra views. The matching grid position goes to HomeSteps.shown. If no position holds the
     * item, the test fails with an AssertionError.
     */
    static View cell(android.app.Activity a, int gridId, int i) {
        android.widget.GridView g = ((PullToRefreshGridView) a.findViewById(gridId)).getRefreshableView();
        Object item = cells(a, gridId).getItem(i);
        for (int p = 0; p < g.getAdapter().getCount(); p++) {
            if (g.getAdapter().getItem(p) == item) return HomeSteps.shown(g, p);
        }
        throw new AssertionError("the grid has no cell " + i);
    }

    /** The schedule lists the coming matches; a row opens the match page. */
    @Test
    public void scheduleListsComingMatches() {
        // The server is started before open so that it can answer the load the screen begins as
        // soon as it is built.
        Host.server();
        ActTrailerList a = open(ActTrailerList.class, new Intent());
        ListView l = ((PullToRefreshListView) a.findViewById(R.id.lv_trailer_list)).getRefreshableView();
        // The wait ends when exactly one coming match is listed. The ListView carries header
        // views, so the data count is read through the HeaderViewListAdapter's wrapped adapter.
        Host.waitFor(() -> ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount() == 1);
        // Data row 0 comes after the header views, so its list position equals the header count.
        View row = HomeSteps.shown(l, l.getHeaderViewsCount());
        // The title must not read "null vs null", which is the text it would show if both team
        // names were missing.
        assertEquals("null vs null".equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString()), false);
        Host.tap(row.findViewById(R.id.ll_trailer));
        Intent in = HomeSteps.next(a);
        // The match page url carries event id 602, and web_type 1 is the mode the page is opened
        // in.
        assertEquals("http://app.sportsapp.example/p3.0/AppData/VideoWeb/live?id=602", in.getStringExtra("newsUrl"));
        assertEquals(1, in.getIntExtra("web_type", -1));
    }

    /** Paging and empty: the end of the list loads the next page until the last; no coming match says "暂无赛事". */
    @Test
    public void schedulePagesAndSaysWhenEmpty() {
        ServerStandIn s = Host.server();
        JSONObject future = s.store().find("events", "id", "602");
        // Eleven copies of event 602, with ids "90" to "99" and then "910", bring the coming
        // matches to twelve. The first load shows 10, and the end-of-list load adds the last 2.
        for (int i = 0; i < 11; i++) {
            // Each copy keeps the original's fields, including its state, so it also counts as a
            // coming match; only the id is replaced.
            JSONObject e = (JSONObject) future.clone();
            e.put("id", "9" + i);
            s.store().add("events", e);
        }
        ActTrailerList a = open(ActTrailerList.class, new Intent());
        PullToRefreshListView p = (PullToRefreshListView) a.findViewById(R.id.lv_trailer_list);
        ListView l = p.getRefreshableView();
        Host.waitFor(() -> ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount() == 10);
        // Reporting the end of the list makes the screen request the next page. After it the list
        // holds 12, and because that is the last page the footer reads "无更多数据".
        TopLineFragmentTest.scrollToEnd(p, l);
        Host.waitFor(() -> ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount() == 12);
        assertEquals("无更多数据", ((TextView) a.findViewById(R.id.list_footer_tx)).getText().toString());

        // Removing every event whose state is "future" leaves the schedule empty, so a freshly
        // opened screen shows "暂无赛事" in its load-fail view.
        for (JSONObject e : s.store().where("events", e -> "future".equals(e.getString("state")))) {
            s.store().remove("events", e);
        }
        ActTrailerList empty = open(ActTrailerList.class, new Intent());
        Host.waitFor(() -> "暂无赛事".equals(((TextView) empty.findViewById(R.id.load_fail_message)).getText().toString()));
    }

    /** "more videos" of past games lists them; a game opens its page, the class icon opens the events classification. */
    @Test
    public void moreVideosListsPastGames() {
        Host.server();
        // The extras choose the past-games group: type "PAST", the title to show, and the relative
        // request path the screen loads from.
        ActMoreVideo a = open(ActMoreVideo.class, new Intent().putExtra("type", "PAST").putExtra("title", "过往赛事")
                .putExtra("url", "AppData/Event/getmorematch"));
        Host.waitFor(() -> cells(a, R.id.pgv_more_video).getCount() == 1);
        View c = cell(a, R.id.pgv_more_video, 0);
        assertEquals("羽毛球公开赛决赛回放", ((TextView) c.findViewById(R.id.tv_video_title)).getText().toString());
        Host.tap(c.findViewById(R.id.ll_voideo));
        Intent in = HomeSteps.next(a);
        assertEquals("http://app.sportsapp.example/p3.0/AppData/VideoWeb/show?id=603", in.getStringExtra("newsUrl"));
        // The class icon here opens the classification screen with class_type 1, while the home
        // search bar's icon passes 0.
        Host.tap(a.findViewById(R.id.tv_class));
        Intent cls = HomeSteps.next(a);
        assertEquals(ActClassification.class.getName(), cls.getComponent().getClassName());
        assertEquals(1, cls.getIntExtra("class_type", -1));
    }

    /** Error: a group with no videos says "暂无视频". */
    @Test
    public void moreVideosOfAnEmptyGroupSaysSo() {
        Host.server();
        // The Tournaments group under AppData/Video/more has no videos in the server's data, so
        // the load ends with "暂无视频" instead of a filled grid.
        ActMoreVideo a = open(ActMoreVideo.class, new Intent().putExtra("type", "Tournaments").putExtra("title", "比赛")
                .putExtra("url", "AppData/Video/more"));
        Host.waitFor(() -> "暂无视频".equals(((TextView) a.findViewById(R.id.load_fail_message)).getText().toString()));
    }

    /** The teaching albums list opens an album; sorting asks the server for that order. */
    @Test
    public void teachingAlbumsOpenAnAlbumAndSort() {
        Host.server();
        ActTeach a = open(ActTeach.class, new Intent().putExtra("type", 1).putExtra("title", "教学专辑"));
        Host.waitFor(() -> cells(a, R.id.pgv_more_video).getCount() == 1);
        View c = cell(a, R.id.pgv_more_video, 0);
        assertEquals("篮球入门", ((TextView) c.findViewById(R.id.tv_video_title)).getText().toString());
        TextView more = (TextView) a.findViewById(R.id.list_footer_tx);
        // Window coordinates are compared at index 1, the y value: the footer's top must be at or
        // below the bottom edge of the first cell.
        int[] cellAt = new int[2], moreAt = new int[2];
        c.getLocationInWindow(cellAt);
        more.getLocationInWindow(moreAt);
        assertTrue(more.getText() + " sits below the first row, not over it", moreAt[1] >= cellAt[1] + c.getHeight());
        assertEquals("主讲:陈指导", ((TextView) c.findViewById(R.id.tv_video_special)).getText().toString());
        assertEquals("更新2集", ((TextView) c.findViewById(R.id.tv_label)).getText().toString());
        Host.tap(c.findViewById(R.id.ll_voideo));
        Intent in = HomeSteps.next(a);
        assertEquals(ActTeachAlbumDetail.class.getName(), in.getComponent().getClassName());
        assertEquals("801", in.getStringExtra("newsId"));
        ((android.widget.RadioButton) a.findViewById(R.id.main_tab_two)).setChecked(true);
        HomeSteps.waitRequest("appdata/tech/group", "function=top");
    }

    /** An album shows its card and videos; a video opens in video mode; share offers the album. */
    @Test
    public void albumShowsItsVideosAndShares() {
        Host.server();
        // Album 801 is the one the teaching list opens above, and the server holds two videos for
        // it.
        ActTeachAlbumDetail a = open(ActTeachAlbumDetail.class, new Intent().putExtra("newsId", "801").putExtra("title", "篮球入门"));
        Host.waitFor(() -> cells(a, R.id.pl_album_detail).getCount() == 2);
        // The album card's title and lecturer line sit outside the video grid, so they are
        // searched for in the whole window.
        assertNotNull(HomeSteps.withText(a.getWindow().getDecorView(), "篮球入门"));
        assertNotNull(HomeSteps.withText(a.getWindow().getDecorView(), "主讲:陈指导"));
        assertEquals("要点:射门前看准守门员站位", ((TextView) cell(a, R.id.pl_album_detail, 0).findViewById(R.id.tv_video_special)).getText().toString());
        Host.tap(cell(a, R.id.pl_album_detail, 0).findViewById(R.id.ll_voideo));
        Intent in = HomeSteps.next(a);
        assertEquals("http://app.sportsapp.example/p3.0/AppData/VideoWeb/show?id=702", in.getStringExtra("newsUrl"));
        // web_type 2 is the video mode, the same mode the news channel uses for video rows.
        assertEquals(2, in.getIntExtra("web_type", -1));
        Host.tap(a.findViewById(R.id.topbor_right_image));
        // OnekeyShare.getLastShown gives the most recent share dialog, and its title must be the
        // album's title.
        assertEquals("篮球入门", OnekeyShare.getLastShown().getTitle());
    }

    /** Error: an album the server does not know shows its message and the retry view. */
    @Test
    public void unknownAlbumShowsTheServerMessage() {
        Host.server();
        // Album id 999 is unknown to the server, so the server's error message arrives as a toast
        // and the load-fail view switches to the retry text.
        ActTeachAlbumDetail a = open(ActTeachAlbumDetail.class, new Intent().putExtra("newsId", "999").putExtra("title", "x"));
        Host.waitFor(() -> "专辑不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加载失败了，再试一次", ((TextView) a.findViewById(R.id.load_fail_message)).getText().toString());
    }
}
