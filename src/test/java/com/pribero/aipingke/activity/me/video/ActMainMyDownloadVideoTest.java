/*
 * Robolectric tests for the download cache screen, run with real downloads started from a video
 * page. The helpers open the screen and turn each list tab into strings of "title state
 * description", so one assertion checks a whole list and its order. Every test shares the
 * DownloadCenter singleton's download list, and clearDownloads cancels everything in it after each
 * test. Time only moves forward through idle, so the length of each wait decides which download
 * states a test can see.
 */
package com.pribero.aipingke.activity.me.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.ActPlayVideo;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.db.DBHelper;
import com.pribero.aipingke.model.me.MyLeDownloadInfo;
import com.pribero.webview.VideoDownloadTest;
import com.pribero.webview.WebViewActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActMainMyDownloadVideoTest {

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due. Download
     * progress, timers and posted UI updates all advance only when this is called.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Keeps v701 offline (done after 6 s) and starts v702 (downloading), from a video page. */
    static void oneDoneOneDownloading() {
        // The 6000 ms idle before the second download lets v701 finish on its own. The 2500 ms
        // idle after it leaves v702 still running, and managesAndPlaysDownloads depends on exactly
        // that split.
        WebViewActivity w = VideoDownloadTest.openVideoPage("701");
        VideoDownloadTest.download(w, "v701", "球场趣事合集");
        idle(6000);
        VideoDownloadTest.download(w, "v702", "业余联赛精彩进球");
        idle(2500);
    }

    /** Me tab, "我的缓存" row. */
    static ActMainMyDownloadVideo openFromMe() {
        // The screen is reached by tapping the Me row, not built directly, so the intent that row
        // sends is both checked and reused. The class-name assertion makes a wrong target fail
        // here, not inside setup.
        MainActivity m = com.pribero.aipingke.AccountSteps.meTab();
        Host.tap(m.findViewById(R.id.rl_down));
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(ActMainMyDownloadVideo.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActMainMyDownloadVideo.class, next).setup().get();
    }

    /**
     * Matches fragments by type in the order the manager holds them and returns the first match's
     * root view. When none matches, the AssertionError names the class, so a missing tab fails
     * clearly instead of as a later NullPointerException.
     */
    static View tab(ActMainMyDownloadVideo a, Class<? extends Fragment> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return f.getView();
        }
        throw new AssertionError(c.getName());
    }

    /** Each row as "title state" (state only in the downloading list). */
    static List<String> rows(View tab) {
        ListView lv = (ListView) tab.findViewById(R.id.lv_list);
        List<String> l = new ArrayList<>();
        // Adapter items that are not MyLeDownloadInfo are skipped, so header entries never appear
        // in the result. An empty adapter gives [].
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (!(lv.getAdapter().getItem(i) instanceof MyLeDownloadInfo)) continue;
            // Passing null as convertView makes the adapter build a fresh row. This means rows
            // that are off screen are read too, not only the ones laid out.
            View row = lv.getAdapter().getView(i, null, lv);
            l.add(((TextView) row.findViewById(R.id.tv_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_state)).getText() + " " + ((TextView) row.findViewById(R.id.tv_description)).getText());
        }
        return l;
    }

    /** The on-screen row at adapter position i (headers counted). */
    static View shown(View tab, int i) {
        // getChildAt counts only the children currently on screen. Subtracting the first visible
        // position maps an adapter position to one of them: if the first visible is 0 and i is 1,
        // it returns child 1. If position i is not on screen, the result is null.
        ListView lv = (ListView) tab.findViewById(R.id.lv_list);
        // The short idle lets the pending layout pass run, so the list's children exist before
        // they are looked up.
        idle(10);
        return lv.getChildAt(i - lv.getFirstVisiblePosition());
    }

    @After
    public void clearDownloads() {
        DownloadCenter c = DownloadCenter.getInstances(RuntimeEnvironment.getApplication());
        // Passing true to cancelDownload removes each entry, so the next test starts with an empty
        // download list.
        for (LeDownloadInfo i : c.getDownloadInfoList()) c.cancelDownload(i, true);
    }

    /** The cache screen shows the running download, pauses and resumes it, lists it when done, and plays a kept video. */
    @Test
    public void managesAndPlaysDownloads() {
        Host.server();
        oneDoneOneDownloading();
        ActMainMyDownloadVideo a = openFromMe();
        View downloading = tab(a, FragmentDownloading.class);
        // The counter reads (1) because only v702 is still running; v701 already finished during
        // oneDoneOneDownloading.
        assertEquals("(1)", ((TextView) a.findViewById(R.id.tv_downloading_num)).getText().toString());
        assertEquals("[v702 下载中 业余联赛精彩进球]", rows(downloading).toString());

        // The row at adapter position 1 is v702, because position 0 holds the header that rows
        // skips. Tapping its image pauses the download.
        Host.tap(shown(downloading, 1).findViewById(R.id.iv_image));
        assertEquals("[v702 暂停缓存 业余联赛精彩进球]", rows(downloading).toString());
        // After the pause, three seconds of looper time must leave the state unchanged, which
        // shows a paused download makes no progress.
        idle(3000);
        assertEquals("[v702 暂停缓存 业余联赛精彩进球]", rows(downloading).toString());
        // Tapping ll_stop resumes the download into the waiting state. The 6000 ms idle that
        // follows lets it finish, which empties the list and hides the counter.
        Host.tap(shown(downloading, 1).findViewById(R.id.ll_stop));
        assertEquals("[v702 等待中 业余联赛精彩进球]", rows(downloading).toString());
        idle(6000);
        assertEquals("[]", rows(downloading).toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_downloading_num).getVisibility());

        Host.tap(a.findViewById(R.id.ll_have_downloaded));
        View done = tab(a, FragmentHaveDownloaded.class);
        assertEquals(2, rows(done).size());
        ListView lv = (ListView) done.findViewById(R.id.lv_list);
        // v701 is found by its vu, not by a fixed position, so the test does not depend on the
        // order of the kept rows.
        int v701 = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object it = lv.getAdapter().getItem(i);
            if (it instanceof MyLeDownloadInfo && "v701".equals(((MyLeDownloadInfo) it).getLeDownloadInfo().getVu())) v701 = i;
        }
        LeDownloadInfo info = ((MyLeDownloadInfo) lv.getAdapter().getItem(v701)).getLeDownloadInfo();
        // Clicking the item must start ActPlayVideo with the saved file path under the "data"
        // bundle. It must also set string1 on the download info to "play".
        lv.performItemClick(shown(done, v701), v701, 0);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(ActPlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals(info.getFileSavePath(), play.getBundleExtra("data").getString("path"));
        assertEquals("play", info.getString1());

        ActPlayVideo p = Robolectric.buildActivity(ActPlayVideo.class, play).setup().get();
        // The 500 ms idle gives the player time to start before isPlaying is checked on the first
        // child of rl_play_video.
        idle(500);
        BaseMediaDataVideoView video = (BaseMediaDataVideoView) ((android.view.ViewGroup) p.findViewById(R.id.rl_play_video)).getChildAt(0);
        assertTrue(video.isPlaying());
    }

    /** Delete in edit mode: nothing selected is refused; select all removes the kept videos and their rows in the database. */
    @Test
    public void deletesSelectedDownloads() {
        Host.server();
        oneDoneOneDownloading();
        // The extra 5000 ms lets v702 finish as well, so both downloads are in the kept list when
        // the screen opens.
        idle(5000);
        ActMainMyDownloadVideo a = Robolectric.buildActivity(ActMainMyDownloadVideo.class).setup().get();
        View done = tab(a, FragmentHaveDownloaded.class);
        assertEquals(2, rows(done).size());
        TextView edit = (TextView) a.findViewById(R.id.topbar_right);
        assertEquals("编辑", edit.getText().toString());
        // The top-bar text switches between 编辑 and 取消 as edit mode toggles, and the bottom delete
        // bar appears with it.
        Host.tap(edit);
        assertEquals("取消", edit.getText().toString());
        assertEquals(View.VISIBLE, done.findViewById(R.id.rl_bottom).getVisibility());

        // Deleting with nothing selected only shows a toast; both rows must stay.
        Host.tap(done.findViewById(R.id.tv_remove));
        assertEquals("请选项要删除的视频", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(done).size());

        // Select-all followed by delete must clear the list, the DownloadCenter list and the
        // database record for v701.
        Host.tap(done.findViewById(R.id.cb_remove_all));
        Host.tap(done.findViewById(R.id.tv_remove));
        assertEquals(0, rows(done).size());
        assertTrue(DownloadCenter.getInstances(a).getDownloadInfoList().isEmpty());
        // The database is queried by vu, uu and table name; an empty result means the row for that
        // video was removed.
        assertTrue(new DBHelper<MyLeDownloadInfo>(a).getMyDownloadData(MyLeDownloadInfo.class, "v701", "YOUR_LECLOUD_UU", "com_my_le_downloadInfo").isEmpty());
    }

    /** A running download is swiped away; the download stops and its row in the database goes. */
    @Test
    public void swipeDeletesARunningDownload() {
        Host.server();
        oneDoneOneDownloading();
        ActMainMyDownloadVideo a = Robolectric.buildActivity(ActMainMyDownloadVideo.class).setup().get();
        View downloading = tab(a, FragmentDownloading.class);
        // Position 1 is the still-running v702. Its vertical midpoint keeps every touch event on
        // that one row.
        View row = shown(downloading, 1);
        ListView lv = (ListView) downloading.findViewById(R.id.lv_list);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The swipe starts 5 px from the right edge and moves left in 20 px steps until x is 5 or
        // less. For a 480 px list, the moves land at 475, 455, and so on down to 15, and the
        // gesture ends with an up at x 5.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, lv.getWidth() - 5, y, 0));
        for (int x = lv.getWidth() - 5; x > 5; x -= 20) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, y, 0));
        idle(10);
        // The 删除 text is looked for inside the swiped row, where the swipe has revealed it.
        Host.tap(VideoDownloadTest.findText(row, "删除"));
        assertEquals("[]", rows(downloading).toString());
        // One download is left in DownloadCenter, which is the finished v701. Only the running
        // v702 was removed.
        assertEquals(1, DownloadCenter.getInstances(a).getDownloadInfoList().size());
        assertTrue(new DBHelper<MyLeDownloadInfo>(a).getMyDownloadData(MyLeDownloadInfo.class, "v702", "YOUR_LECLOUD_UU", "com_my_le_downloadInfo").isEmpty());
    }

    /** On mobile data the running downloads stop; back on Wi-Fi they go on. */
    @Test
    public void networkChangeStopsAndResumes() {
        Host.server();
        oneDoneOneDownloading();
        ActMainMyDownloadVideo a = Robolectric.buildActivity(ActMainMyDownloadVideo.class).setup().get();
        View downloading = tab(a, FragmentDownloading.class);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network is set as the active network, but receivers only react once
        // the connectivity broadcast below is sent and the looper runs.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        assertEquals("[v702 暂停缓存 业余联赛精彩进球]", rows(downloading).toString());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        // Back on Wi-Fi the download goes to the waiting state (等待中), not straight to downloading.
        assertEquals("[v702 等待中 业余联赛精彩进球]", rows(downloading).toString());
    }
}
