/*
 * Tests keeping a LeCloud video offline from a video page and holds helpers that the other webview
 * tests reuse. openVideoPage builds the page, bridge returns its TYSNAV JavaScript interface, find
 * and findText search view trees, and download walks through the dialogs. A download request
 * passes a warning dialog and a rate chooser, then appears both in DownloadCenter and in the app
 * database. Its state changes reach the page as JavaScript loaded into the web view, which lastJs
 * reads back.
 */
package com.pribero.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.db.DBHelper;
import com.pribero.aipingke.jsinterface.JSBridgeTYSNAV;
import com.pribero.aipingke.model.me.MyLeDownloadInfo;
import com.pribero.aipingke.util.dalog.VideoDownloadDialog;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {

    /** Opens a video page (WebViewActivity mode 2) on an app host, so the page has the TYSNAV bridge. */
    public static WebViewActivity openVideoPage(String id) {
        // These are the extras WebViewActivity reads. web_type 2 selects the video page mode, and
        // table is fixed to video.
        Intent web = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("newsId", id).putExtra("newsUrl", "http://app.sportsapp.example/p3.0/AppData/VideoWeb/show?id=" + id)
                .putExtra("newsTitle", "").putExtra("commentCount", "").putExtra("web_type", 2).putExtra("table", "video");
        return Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
    }

    public static JSBridgeTYSNAV bridge(WebViewActivity w) {
        // Robolectric's WebView shadow records the objects added with addJavascriptInterface, so
        // the bridge can be called directly, as the page would call it.
        return (JSBridgeTYSNAV) shadowOf((WebView) w.findViewById(R.id.news_detail_webview)).getJavascriptInterface("TYSNAV");
    }

    /** Taps the dialog button that reads text. */
    public static void tap(Dialog d, String text) {
        // Searches the whole dialog window, and the assert message names the label that was not
        // found.
        Button b = find(d.getWindow().getDecorView(), text);
        assertNotNull(text, b);
        Host.tap(b);
        // Idles so that whatever the button posts, such as the next dialog, is in place.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view in v's tree that shows text. */
    public static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView b = findText(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /**
     * Same as findText, but it matches Button views only, so plain text with the same label is
     * passed over.
     */
    static Button find(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** The page asks to keep the video offline: accept the mobile-data warning, pick the high rate. */
    public static void download(WebViewActivity w, String vid, String description) {
        // The request is JSON carrying vid, line, description and image. Only the letv line is
        // accepted, as otherLinesAreRefused shows.
        bridge(w).downloadVideo("{\"vid\":\"" + vid + "\",\"line\":\"letv\",\"description\":\"" + description
                + "\",\"image\":\"http://img.example/video/" + vid + ".jpg\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The first dialog is the warning, answered with its continue button. The chooser that
        // follows is then the latest dialog.
        tap(ShadowDialog.getLatestDialog(), "继续");
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof VideoDownloadDialog);
        Host.tap(((RadioButton) chooser.findViewById(R.id.rb_high)));
        // Picking a rate closes the chooser and starts the download.
        assertFalse(chooser.isShowing());
    }

    static String lastJs(WebViewActivity w) {
        shadowOf(Looper.getMainLooper()).idle();
        // The app talks to the page by loading javascript: URLs, so the last loaded URL is the
        // last script sent.
        return shadowOf((WebView) w.findViewById(R.id.news_detail_webview)).getLastLoadedUrl();
    }

    /** The stand-in download center lives for the JVM: each test starts with no downloads. */
    @After
    public void clearDownloads() {
        DownloadCenter c = DownloadCenter.getInstances(RuntimeEnvironment.getApplication());
        for (LeDownloadInfo i : c.getDownloadInfoList()) c.cancelDownload(i, true);
    }

    /** A video page keeps its video offline; the page hears the state changes and can ask for the status. */
    @Test
    public void downloadsVideoAndTellsThePage() {
        Host.server();
        WebViewActivity w = openVideoPage("701");
        // The page subscribes to the status event first, so the changes below are pushed to it.
        bridge(w).regEvent("cache_download_status_change");
        shadowOf(Looper.getMainLooper()).idle();
        download(w, "v701", "球场趣事合集");

        // The single download is the first entry, and its vu is the vid the page sent.
        LeDownloadInfo info = DownloadCenter.getInstances(w).getDownloadInfoList().get(0);
        assertEquals("v701", info.getVu());
        // The description is also kept in the app's own table, keyed by vu and uu.
        MyLeDownloadInfo row = (MyLeDownloadInfo) new DBHelper<MyLeDownloadInfo>(w)
                .getMyDownloadData(MyLeDownloadInfo.class, "v701", info.getUu(), "com_my_le_downloadInfo").get(0);
        assertEquals("球场趣事合集", row.getDescription());

        // After 2 s of virtual time the page has heard status 2 through an event call, and the
        // download info carries the description as its second string.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(lastJs(w), lastJs(w).contains("'cache_download_status_change','[{\"id\":\"v701\",\"status\":\"2\"}]'"));
        assertEquals("球场趣事合集", info.getString2());
        // Four more seconds bring status 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(lastJs(w), lastJs(w).contains("\"status\":\"5\""));

        // A status query gets the current status back as a JSON list.
        bridge(w).getCacheStatus("{\"letvId\":\"v701\"}");
        assertTrue(lastJs(w), lastJs(w).contains("[{\"id\":\"v701\",\"status\":\"5\"}]"));
    }

    /** Only LeCloud videos can be kept offline. */
    @Test
    public void otherLinesAreRefused() {
        Host.server();
        WebViewActivity w = openVideoPage("701");
        bridge(w).downloadVideo("{\"vid\":\"x1\",\"line\":\"youku\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // A refusal is a toast, and it leaves no entry in the download center.
        assertEquals("该视频暂时不支持离线", ShadowToast.getTextOfLatestToast());
        assertTrue(DownloadCenter.getInstances(w).getDownloadInfoList().isEmpty());
    }
}
