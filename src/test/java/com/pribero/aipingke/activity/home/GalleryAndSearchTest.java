/*
 * Robolectric tests of the photo gallery and the search screen, both opened directly with the
 * extras they read. The gallery tests load gallery 104 and drive its collect, comment, share, save
 * and comment-list actions. Each outcome is checked where it lands: the server's store, the latest
 * toast, the last share dialog, or the media-scan broadcast. The search test writes the hot-word
 * data to preferences before opening. It follows a keyword from the search box to the WebView's
 * loaded URL and into the saved history, which a second search screen then reads back.
 */
package com.pribero.aipingke.activity.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.comment.CommentListActivity;
import com.pribero.aipingke.net.ApiUrl;
import com.pribero.aipingke.util.SharedPreUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class GalleryAndSearchTest {

    /** A gallery shows its photos and comment count; the user collects, uncollects, comments (empty text refused), shares and opens the comments. */
    @Test
    public void galleryCollectsCommentsAndShares() {
        ServerStandIn s = Host.server();
        // Collecting and commenting need a logged-in user; uid 1 is what the store queries below
        // match on.
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        NewsPictureActivity a = MoreListsTest.open(NewsPictureActivity.class, new Intent().putExtra("newsId", "104"));
        TextView count = (TextView) a.findViewById(R.id.topbar_right2);
        // The comment count comes with the gallery reply, so its suffix marks the page as loaded.
        Host.waitFor(() -> count.getText().toString().endsWith("跟帖"));
        // The total for a two-photo gallery reads /2.
        assertEquals("/2", ((TextView) a.findViewById(R.id.picture_page_all)).getText().toString());
        assertEquals("训练营第一天", ((TextView) a.findViewById(R.id.picture_desc)).getText().toString());
        assertEquals("游泳训练营招募学员", ((TextView) a.findViewById(R.id.picture_title)).getText().toString());

        // The same button toggles. The first tap adds one favorite row for user 1 and the second
        // removes it, each checked in the store after its toast.
        Host.tap(a.findViewById(R.id.news_detail_collect));
        Host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, s.store().where("favorites", f -> "104".equals(f.getString("infoid")) && "1".equals(f.getString("uid"))).size());
        Host.tap(a.findViewById(R.id.news_detail_collect));
        Host.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, s.store().where("favorites", f -> "104".equals(f.getString("infoid")) && "1".equals(f.getString("uid"))).size());

        // Opens the comment box. Sending with no text is refused at once with a toast, so nothing
        // is awaited.
        Host.tap(a.findViewById(R.id.news_detail_comment));
        Host.tap(a.findViewById(R.id.tv_send));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.tv_comment)).setText("照片很棒");
        Host.tap(a.findViewById(R.id.tv_send));
        Host.waitFor(() -> "发表评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one stored comment with this text on gallery 104 shows the send went through
        // once.
        assertEquals(1, s.store().where("comments", c -> "104".equals(c.getString("infoid")) && "照片很棒".equals(c.getString("message"))).size());

        Host.tap(a.findViewById(R.id.news_detail_share));
        // OnekeyShare records the last dialog shown; its title must be the gallery's title.
        assertEquals("游泳训练营招募学员", OnekeyShare.getLastShown().getTitle());
        Host.tap(count);
        assertEquals(CommentListActivity.class.getName(), HomeSteps.next(a).getComponent().getClassName());
    }

    /** Saving the shown photo writes it to the picture cache and asks the media scanner to list it. */
    @Test
    public void savingAPhotoStoresItAndScansIt() {
        Host.server();
        NewsPictureActivity a = MoreListsTest.open(NewsPictureActivity.class, new Intent().putExtra("newsId", "104"));
        Host.waitFor(() -> "/2".equals(((TextView) a.findViewById(R.id.picture_page_all)).getText().toString()));
        // A single tap on the photo swaps the bars for the save bar.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) ((android.view.ViewGroup) a.findViewById(R.id.picture_view)).getChildAt(0);
        View photo = null;
        for (int c = 0; c < pager.getChildCount(); c++) {
            if (pager.getChildAt(c).getLeft() == pager.getScrollX()) photo = pager.getChildAt(c);
        }
        // A down and an up 50 ms apart at the same point make one tap on the photo view itself.
        long t = android.os.SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        HomeSteps.idle();
        // The save button is reached only after the bar swap above.
        Host.tap(a.findViewById(R.id.picture_down));
        Host.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file's path comes from the scan broadcast's data URI; findFirst().get() fails
        // the test if no scan broadcast was sent.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        java.io.File saved = new java.io.File(scan.getData().getPath());
        // A non-empty file shows the photo's bytes were written, not just the path created.
        assertTrue(saved.length() > 0);
    }

    /** Error: a gallery the server does not know shows its message. */
    @Test
    public void unknownGalleryShowsTheServerMessage() {
        Host.server();
        MoreListsTest.open(NewsPictureActivity.class, new Intent().putExtra("newsId", "999"));
        Host.waitFor(() -> "图集不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A typed keyword loads the search page (encoded) and is kept in the history; a history row and a hot word search again; clearing empties the history; an empty keyword is refused. */
    @Test
    public void searchLoadsTheKeywordKeepsHistoryAndRefusesEmpty() {
        ServerStandIn s = Host.server();
        // The search screen reads its hot words from preferences, so they are written before it
        // opens, taken from the store's single searchinfo record.
        SharedPreUtil.saveString(RuntimeEnvironment.getApplication(), "search_infoentity", s.store().single("searchinfo").toJSONString());
        ActSearch a = MoreListsTest.open(ActSearch.class, new Intent().putExtra("web_type", "").putExtra("class_type", 0));
        WebView web = (WebView) a.findViewById(R.id.news_detail_webview);
        // With an empty box the search is refused with a toast.
        Host.tap(a.findViewById(R.id.tv_search));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_search)).setText("篮球 赛");
        Host.tap(a.findViewById(R.id.tv_search));
        // Uri.encode percent-encodes both the space and the Chinese characters, so the loaded URL
        // is ApiUrl.SEARCH plus the encoded keyword.
        assertEquals(ApiUrl.SEARCH + Uri.encode("篮球 赛"), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        // The history is read back from preferences; the typed keyword is its entry at index 0.
        assertEquals("篮球 赛", SharedPreUtil.getSearchhistory(a).get(0).getText());

        // A second screen reads the history the first one saved.
        ActSearch again = MoreListsTest.open(ActSearch.class, new Intent().putExtra("web_type", "").putExtra("class_type", 0));
        HomeSteps.idle();
        ListView history = (ListView) again.findViewById(R.id.lv_h_search);
        // The first history row sits right after the list's header views.
        HomeSteps.tapRow(history, history.getHeaderViewsCount());
        WebView web2 = (WebView) again.findViewById(R.id.news_detail_webview);
        assertEquals(ApiUrl.SEARCH + Uri.encode("篮球 赛"), shadowOf(web2).getLastLoadedUrl());
        ((EditText) again.findViewById(R.id.et_search)).setText(""); // the user clears the box to see the hot words again
        // Lets the box's change handling run so the hot words are shown again.
        HomeSteps.idle();
        View hot = HomeSteps.withText(again.getWindow().getDecorView(), "游泳");
        assertNotNull("hot word shown", hot);
        HomeSteps.tap(hot);
        // The hot word loads into the same WebView, through the same search URL and encoding.
        assertEquals(ApiUrl.SEARCH + Uri.encode("游泳"), shadowOf(web2).getLastLoadedUrl());

        ((EditText) again.findViewById(R.id.et_search)).setText("");
        HomeSteps.idle();
        // With the box empty, ll_more clears the history; either a null or an empty list counts as
        // cleared.
        Host.tap(again.findViewById(R.id.ll_more));
        assertTrue(SharedPreUtil.getSearchhistory(again) == null || SharedPreUtil.getSearchhistory(again).isEmpty());
    }
}
