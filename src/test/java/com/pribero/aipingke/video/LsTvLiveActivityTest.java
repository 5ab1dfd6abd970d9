package com.pribero.aipingke.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.model.video.BarrageEntity;
import com.pribero.aipingke.view.LiveListView;
import com.pribero.aipingke.view.PagerSlidingTabStrip;
import com.pribero.aipingke.view.danmaku.DanmakuView;
import com.pribero.aipingke.view.danmaku.IDanmakuItem;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;
import io.socket.client.IO;
import io.socket.client.Socket;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.pribero.webview.VideoDownloadTest;
import standin.ServerStandIn;

/** The live room with barrage, through the stand-in's socket.io room (stubs/server/barrage.js). */
@RunWith(RobolectricTestRunner.class)
public class LsTvLiveActivityTest {

    /** Opens the live room from the live card on the home news tab (scrolled into view). */
    static LsTvLiveActivity openFromHome() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveListView[] live = new LiveListView[1];
        Host.waitFor(() -> (live[0] = scrollTo(m)) != null);
        ListView rows = (ListView) live[0].findViewById(R.id.lv_live_list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(LsTvLiveActivity.class.getName(), next.getComponent().getClassName());
        return keep(Robolectric.buildActivity(LsTvLiveActivity.class, next).setup());
    }

    static final List<ActivityController<LsTvLiveActivity>> opened = new ArrayList<>();

    static LsTvLiveActivity keep(ActivityController<LsTvLiveActivity> c) {
        opened.add(c);
        return c.get();
    }

    /**
     * Leaves the rooms opened (their sockets disconnect), so each test sees only its own viewers.
     * A socket still connecting when its screen is destroyed would join the room afterwards and stay
     * there (a viewer the next test would count), so each screen is left once its socket is in.
     */
    @After
    public void leave() throws Exception {
        java.lang.reflect.Field f = LsTvLiveActivity.class.getDeclaredField("mSocket");
        f.setAccessible(true);
        for (ActivityController<LsTvLiveActivity> c : opened) {
            Socket socket = (Socket) f.get(c.get());
            Host.waitFor(socket::connected);
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Scrolls the news list through its headers until the live card shows. */
    static LiveListView scrollTo(MainActivity m) {
        if (m.findViewById(R.id.lv_top_line) == null) return null;
        ListView lv = ((PullToRefreshListView) m.findViewById(R.id.lv_top_line)).getRefreshableView();
        for (int i = 0; i < lv.getHeaderViewsCount(); i++) {
            lv.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < lv.getChildCount(); c++) {
                if (lv.getChildAt(c) instanceof LiveListView) return (LiveListView) lv.getChildAt(c);
            }
        }
        return null;
    }

    /** The barrage rows shown in the room's first tab, after the queue has drained. */
    static String rows(LsTvLiveActivity a, int atLeast) {
        ListView lv = (ListView) a.findViewById(R.id.lv_list);
        Host.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return lv.getAdapter().getCount() >= atLeast;
        });
        // the queue shows one row per tick (at most 3 s apart): let it drain
        int[] last = {-1};
        while (last[0] != lv.getAdapter().getCount()) {
            last[0] = lv.getAdapter().getCount();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            BarrageEntity e = (BarrageEntity) lv.getAdapter().getItem(i);
            b.append(e.getContactname()).append(':').append(e.getMessage()).append('|');
        }
        return b.toString();
    }

    /** Types into the barrage tab's box and taps its send button. */
    static void post(LsTvLiveActivity a, String text) {
        EditText box = (EditText) ((View) a.findViewById(R.id.lv_list).getParent()).findViewById(R.id.tv_comment);
        box.setText(text);
        Host.tap(((View) a.findViewById(R.id.lv_list).getParent()).findViewById(R.id.tv_send));
    }

    static String tab(LsTvLiveActivity a, int i) {
        PagerSlidingTabStrip strip = (PagerSlidingTabStrip) a.findViewById(R.id.video_tab);
        return ((TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(i)).getText().toString();
    }

    /** Open the live room from the home card, read its barrage, post one that the room relays, see another viewer's. */
    @Test
    public void watchesRoomAndPosts() throws Exception {
        Host.server().startBarrage(new File("stubs/server"));
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        LsTvLiveActivity a = openFromHome();
        // the room's messages (seed first; the room keeps what other tests posted) and its head count
        assertTrue(rows(a, 2).startsWith("hoops_wang:东区加油！|swim_zhao:这球漂亮|"));
        Host.waitFor(() -> "1人参与".equals(tab(a, 0)));
        int shown = ((ListView) a.findViewById(R.id.lv_list)).getAdapter().getCount();

        // a second viewer joins the room: the count changes, and what it hears is what the app posts
        List<Object> heard = new CopyOnWriteArrayList<>();
        Socket other = IO.socket("http://ws.sportsapp.example/?module=video_live&infoid=501");
        other.on("broadcast", args -> heard.add(args[0]));
        other.connect();
        Host.waitFor(() -> "2人参与".equals(tab(a, 0)));

        post(a, "西区防守不错");
        assertTrue(rows(a, shown + 1).endsWith("runner_li:西区防守不错|"));
        Host.waitFor(() -> !heard.isEmpty());
        assertTrue(heard.get(0).toString(), heard.get(0).toString().contains("西区防守不错"));
        assertTrue(heard.get(0).toString(), heard.get(0).toString().contains("runner_li"));

        // the other viewer posts (as hoops_wang): the app shows it
        JSONObject u = ServerStandIn.get().store().find("users", "uid", "2");
        u.put("token", "tok2");
        u.put("token_expires", System.currentTimeMillis() + 60_000L);
        other.emit("postMessage", "{\"content\":\"好球\",\"infoid\":\"501\",\"uid\":\"2\",\"ssotoken\":\"tok2\",\"sessionid\":\"s2\"}");
        assertTrue(rows(a, shown + 2).endsWith("hoops_wang:好球|"));
        other.disconnect();
        Host.waitFor(() -> "1人参与".equals(tab(a, 0)));
    }

    /** The video job: the home card's live line plays in the player, and the line dialog switches it to another line. */
    @Test
    public void playsLiveLines() throws Exception {
        Host.server().startBarrage(new File("stubs/server"));
        LsTvLiveActivity a = openFromHome();
        VideoDownloadTest.tap(com.pribero.aipingke.ClubSteps.dialogWith("继续观看"), "继续观看");
        View player = a.findViewById(R.id.video_letv);
        Host.waitFor(() -> VideoDownloadTest.findText(player, "A5010001 播放中") != null);

        chooseLine(a, "标清");
        VideoDownloadTest.tap(com.pribero.aipingke.ClubSteps.dialogWith("继续观看"), "继续观看");
        Host.waitFor(() -> VideoDownloadTest.findText(player, "A5010002 播放中") != null);
    }

    /** A 乐视 live (type 0, opened on its line's code as a page's link does) played, then 文字直播 chosen in the line dialog: the text header shows, the player is hidden and paused. */
    @Test
    public void textLineHidesAndPausesThePlayer() throws Exception {
        Host.server().startBarrage(new File("stubs/server"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LsTvLiveActivity.class)
                .putExtra("LstvActId", "A5010001").putExtra("LstvZId", "501").putExtra("ayk_liveType", 0);
        LsTvLiveActivity a = keep(Robolectric.buildActivity(LsTvLiveActivity.class, i).setup());
        VideoDownloadTest.tap(com.pribero.aipingke.ClubSteps.dialogWith("继续观看"), "继续观看");
        View player = a.findViewById(R.id.video_letv);
        Host.waitFor(() -> VideoDownloadTest.findText(player, "A5010001 播放中") != null);
        chooseLine(a, "文字直播");
        assertEquals(View.VISIBLE, ((ViewGroup) a.findViewById(R.id.ll_top_content)).getChildAt(0).getVisibility());
        assertEquals(View.GONE, player.getVisibility());
        assertNotNull(VideoDownloadTest.findText(player, "A5010001 未播放"));
    }

    /** Waits for the room's replies (its lines among them), then picks the line in the line dialog. */
    static void chooseLine(LsTvLiveActivity a, String name) {
        Host.loaded();
        Host.tap(a.findViewById(R.id.tv_live_text));
        ListView lines = (ListView) com.pribero.aipingke.ClubSteps.dialogWith(name).findViewById(R.id.lv_line);
        shadowOf(lines).performItemClick(shadowOf(lines).findIndexOfItemContainingText(name));
    }

    static LsTvLiveActivity open(String infoid) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LsTvLiveActivity.class)
                .putExtra("LstvActId", "").putExtra("LstvZId", infoid).putExtra("ayk_liveType", 1);
        return keep(Robolectric.buildActivity(LsTvLiveActivity.class, i).setup());
    }

    /** The send checks: a guest is sent to log in; empty and over-long text and a second send within 3 s are refused. */
    @Test
    public void sendChecks() throws Exception {
        Host.server().startBarrage(new File("stubs/server"));
        LsTvLiveActivity guest = open("501");
        post(guest, "加油");
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        LsTvLiveActivity a = open("501");
        int shown = rows(a, 2).split("\\|").length;
        post(a, "");
        assertEquals("请输入您BB的内容", ShadowToast.getTextOfLatestToast());
        post(a, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
        assertEquals("BB内容不能超过30个字", ShadowToast.getTextOfLatestToast());
        post(a, "第一条");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        post(a, "第二条");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("[23]秒后在输入"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        post(a, "第二条");
        assertTrue(rows(a, shown + 2).endsWith("runner_li:第一条|runner_li:第二条|"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** A closed chat room says so in the box, also when its details come before the first frame builds the tab; an unknown room shows the server's message. */
    @Test
    public void closedRoomAndUnknownRoom() throws Exception {
        ServerStandIn s = Host.server();
        s.startBarrage(new File("stubs/server"));
        s.store().find("lives", "infoid", "501").put("livestatus", "no");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LsTvLiveActivity.class)
                .putExtra("LstvActId", "").putExtra("LstvZId", "501").putExtra("ayk_liveType", 1);
        ActivityController<LsTvLiveActivity> c = Robolectric.buildActivity(LsTvLiveActivity.class, i).create().start().resume();
        opened.add(c);
        Host.waitFor(() -> "篮球".equals(tab(c.get(), 1)));
        LsTvLiveActivity a = c.visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        EditText box = (EditText) ((View) a.findViewById(R.id.lv_list).getParent()).findViewById(R.id.tv_comment);
        assertEquals("聊天室已经关闭，欢迎下次再来畅聊", String.valueOf(box.getHint()));

        open("999");
        Host.waitFor(() -> "直播不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** On the carrier network the room warns first; leaving the integrated live (type 1) there closes it. */
    @Test
    public void carrierNetworkWarning() throws Exception {
        Host.server().startBarrage(new File("stubs/server"));
        LsTvLiveActivity a = open("501");
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(VideoDownloadTest.findText(d.getWindow().getDecorView(), "您现在正在使用运营商网络观看视频"));
        VideoDownloadTest.tap(d, "取消观看");
        assertTrue(a.isFinishing());
    }

    /** On the carrier network, leaving a 乐视 live (type 0) closes the warning and plays nothing. */
    @Test
    public void carrierNetworkCancelOnLetvLive() throws Exception {
        Host.server().startBarrage(new File("stubs/server"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LsTvLiveActivity.class)
                .putExtra("LstvActId", "A5010001").putExtra("LstvZId", "501").putExtra("ayk_liveType", 0);
        LsTvLiveActivity a = keep(Robolectric.buildActivity(LsTvLiveActivity.class, i).setup());
        Dialog d = ShadowDialog.getLatestDialog();
        VideoDownloadTest.tap(d, "取消观看");
        assertFalse(d.isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.video_letv).getVisibility());
        assertFalse(a.isFinishing());
    }

    /** Leaving a room whose live played releases the player and destroys the web view. */
    @Test
    public void leavingReleasesPlayerAndWebView() throws Exception {
        Host.server().startBarrage(new File("stubs/server"));
        LsTvLiveActivity a = openFromHome();
        VideoDownloadTest.tap(com.pribero.aipingke.ClubSteps.dialogWith("继续观看"), "继续观看");
        ViewGroup player = (ViewGroup) a.findViewById(R.id.video_letv);
        Host.waitFor(() -> VideoDownloadTest.findText(player, "A5010001 播放中") != null);
        BaseMediaDataVideoView video = (BaseMediaDataVideoView) player.getChildAt(0);
        WebView web = (WebView) a.findViewById(R.id.video_webview);
        leave();
        assertFalse(video.isPlaying());
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    /** The landscape barrage: an item taller than a 30 dp line takes a band of its own height, so the next starts below it. */
    @Test
    public void danmakuItemsTakeBandsOfTheirHeight() {
        DanmakuView v = new DanmakuView(RuntimeEnvironment.getApplication());
        v.layout(0, 0, 400, 200);
        int[] tops = new int[2];
        Canvas c = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        v.addItemToHead(item(60, top -> tops[0] = top));
        v.draw(c);
        v.addItemToHead(item(20, top -> tops[1] = top));
        v.draw(c);
        assertEquals(0, tops[0]);
        assertEquals(60, tops[1]);
    }

    static IDanmakuItem item(int height, java.util.function.IntConsumer startY) {
        return new IDanmakuItem() {
            public void doDraw(Canvas canvas) {}
            public void setStartY(int y) { startY.accept(y); }
            public int getHeight() { return height; }
            public boolean isOut() { return false; }
        };
    }

    /** A text live (type 2) shows both sides' players and the score above the barrage. */
    @Test
    public void textLiveShowsPlayersAndScore() throws Exception {
        Host.server().startBarrage(new File("stubs/server"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LsTvLiveActivity.class)
                .putExtra("LstvActId", "").putExtra("LstvZId", "501").putExtra("ayk_liveType", 2);
        LsTvLiveActivity a = keep(Robolectric.buildActivity(LsTvLiveActivity.class, i).setup());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the pager makes its tabs
        View head = ((ViewGroup) a.findViewById(R.id.ll_top_content)).getChildAt(0);
        Host.waitFor(() -> VideoDownloadTest.findText(head, "第四节 05:12") != null);
        assertEquals(View.VISIBLE, head.getVisibility());
        assertNotNull(VideoDownloadTest.findText(head, "东区4号"));
        assertNotNull(VideoDownloadTest.findText(head, "西区7号"));
        assertNotNull(VideoDownloadTest.findText(head, "56 : 48"));
        assertNotNull(VideoDownloadTest.findText(head, "（30 : 22）"));
    }
}
