/*
 * Covers CommentListActivity for article 101. The list is opened from a WebViewActivity article
 * page (web_type 3) whose topbar shows the comment count. list unwraps the HeaderViewListAdapter
 * so that indices address comment rows directly. The tests check the section layout, the collect
 * and uncollect toggle with its activity result, liking a newest comment, and paging through the
 * end-of-list listener. They use the server store and api log from Host.server() and a login as
 * user 1.
 */
package com.pribero.aipingke.activity.comment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.CommentEntity;
import com.pribero.webview.WebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

    /** Opens an article (WebViewActivity mode 3) and taps its "N跟帖" button. */
    static CommentListActivity openFromArticle() {
        // The article says commentCount 2, so the button reads 2跟帖. Tapping it gives the intent
        // whose extras the comment list is built from.
        Intent web = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("newsId", "101").putExtra("newsUrl", "http://app.sportsapp.example/p3.0/AppData/NewsWeb/show?id=101")
                .putExtra("newsTitle", "城市马拉松报名开启").putExtra("commentCount", "2").putExtra("web_type", 3).putExtra("table", "article");
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        TextView right1 = (TextView) w.findViewById(R.id.topbar_right1);
        assertEquals("2跟帖", right1.getText().toString());
        Host.tap(right1);
        Intent next = shadowOf(w).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CommentListActivity.class, next).setup().get();
    }

    /** The comment rows (without the list's header and footer views). */
    static ListAdapter list(CommentListActivity a) {
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.comment_list)).getRefreshableView();
        // The cast holds because the list has header and footer views. Index 0 of the wrapped
        // adapter is then the first section title, not a header view.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    /** Read the hot and newest comments of an article, collect it and uncollect it. */
    @Test
    public void readsCommentsAndCollects() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        CommentListActivity a = openFromArticle();
        ListAdapter lv = list(a);
        // More than one item means the first section title and at least one comment have arrived.
        Host.waitFor(() -> lv.getCount() > 1);
        // 热门评论, the one supported comment, 最新评论, the two top-level comments
        CommentEntity hot = (CommentEntity) lv.getItem(1);
        assertEquals("热门评论", ((CommentEntity) lv.getItem(0)).getTitle());
        assertEquals("报名了，一起跑！", hot.getMessage());
        assertEquals("最新评论", ((CommentEntity) lv.getItem(2)).getTitle());
        assertEquals("去年成绩4小时，今年争取进步", ((CommentEntity) lv.getItem(3)).getMessage());
        assertEquals("加油，一起训练", ((CommentEntity) lv.getItem(3)).getChildComment().get(0).getMessage());
        // After loading, the topbar reads 3 even though the article passed 2.
        assertEquals("3跟帖", ((TextView) a.findViewById(R.id.topbar_right1)).getText().toString());

        // The first tap adds one favorite for uid 1 and info 101 and sets the activity's result
        // code, so the caller can learn that the collect state changed.
        Host.tap(a.findViewById(R.id.news_detail_collect));
        Host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, s.store().where("favorites", f -> "1".equals(f.getString("uid")) && "101".equals(f.getString("infoid"))).size());
        assertEquals(CommentListActivity.COMMENT_RESULTCODE, shadowOf(a).getResultCode());

        // The second tap removes the favorite. The result intent's COMMENT_TYPE extra then reads
        // 0.
        Host.tap(a.findViewById(R.id.news_detail_collect));
        Host.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, s.store().where("favorites", f -> "1".equals(f.getString("uid")) && "101".equals(f.getString("infoid"))).size());
        assertEquals("0", shadowOf(a).getResultIntent().getStringExtra(CommentListActivity.COMMENT_TYPE));
    }

    /** Like: the like button (赞) on a newest comment supports it; the row then names the supporters on a line of its own. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void likesAComment() {
        // Native graphics mode gives real text layout, so the width and getLineCount below reflect
        // the actual rendering.
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        CommentListActivity a = openFromArticle();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.comment_list)).getRefreshableView();
        Host.waitFor(() -> list(a).getCount() > 3);
        // Wrapped index 3 is the first newest comment. The header count converts it to a ListView
        // position, and the first visible position converts that to a child index.
        android.view.View row = lv.getChildAt(lv.getHeaderViewsCount() + 3 - lv.getFirstVisiblePosition());
        Host.tap(row.findViewById(R.id.comment_praise));
        TextView who = (TextView) row.findViewById(R.id.comment_personcount);
        // The line count is only meaningful once the view is shown and has a width.
        Host.waitFor(() -> who.isShown() && who.getWidth() > 0);
        assertEquals("runner_li、1人赞同", who.getText().toString());
        assertEquals(1, who.getLineCount());
        // The server records the like by adding uid 1 to the comment's up array.
        assertTrue(s.store().where("comments", c -> "去年成绩4小时，今年争取进步".equals(c.getString("message"))).get(0).getJSONArray("up").contains("1"));
    }

    /** Paging: more than a page of comments loads the next page (at the server's "next" link, with uid + ssotoken) when the last row shows, then stops. */
    @Test
    public void loadsTheNextPageAtTheEnd() throws Exception {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        // Adds 11 top-level comments by user 3 to article 101, timed 10:10 to 10:20. Together with
        // the two existing top-level comments there are 13, more than the first page of 10.
        for (int i = 0; i < 11; i++) {
            com.alibaba.fastjson.JSONObject c = new com.alibaba.fastjson.JSONObject();
            c.put("infoid", "101"); c.put("table", "article"); c.put("uid", "3"); c.put("parentid", "0");
            c.put("message", "第" + i + "条"); c.put("images", ""); c.put("date", "2026-12-05 10:" + (10 + i) + ":00");
            c.put("up", new com.alibaba.fastjson.JSONArray());
            s.store().add("comments", c);
        }
        CommentListActivity a = openFromArticle();
        ListAdapter rows = list(a);
        // 热门评论 + 1 hot + 最新评论 + 10 newest
        Host.waitFor(() -> rows.getCount() == 13);
        // The end-of-list listener is a private library field, read by reflection so the test can
        // fire it without scrolling.
        java.lang.reflect.Field f = com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase.class.getDeclaredField("mOnLastItemVisibleListener");
        f.setAccessible(true);
        com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener last =
                (com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener) f.get(a.findViewById(R.id.comment_list));
        last.onLastItemVisible();
        // The second page adds the three oldest top-level comments after the 13 rows. In order
        // they are 第0条, then the two earlier comments, ending with 报名了，一起跑！ at index 15.
        Host.waitFor(() -> rows.getCount() == 16);
        assertEquals("第0条", ((CommentEntity) rows.getItem(13)).getMessage());
        assertEquals("报名了，一起跑！", ((CommentEntity) rows.getItem(15)).getMessage());
        String sent = s.api().log.get(s.api().log.size() - 1);
        // The request goes to guestbook/list with page=2 and carries the logged-in uid 1 and its
        // ssotoken.
        assertTrue(sent, sent.startsWith("GET app.videoapp.example appdata/guestbook/list") && sent.contains("page=2") && sent.contains("uid=1, ssotoken=tok1"));
        int n = s.api().log.size();
        last.onLastItemVisible();
        // The sleep and looper idle give any request started by the extra call time to reach the
        // log before its size is compared.
        Thread.sleep(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(n, s.api().log.size());
    }
}
