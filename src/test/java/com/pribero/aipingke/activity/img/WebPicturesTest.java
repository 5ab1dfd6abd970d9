/*
 * Tests the picture request a web page makes through the TYSNAV JavaScript interface. Each test
 * calls chooseLocalImgs with a JSON spec, taps the gallery entry in the dialog this shows, and
 * answers the picker with JPEG files written to the cache directory. It then waits for the web
 * view to load a script calling the spec's onChoose name. The server's store and request log
 * confirm the uploads, and the second test also checks the token renewal request.
 */
package com.pribero.aipingke.activity.img;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.jsinterface.JSBridgeTYSNAV;
import com.pribero.webview.WebViewActivity;
import java.io.File;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ServerStandIn;

/** A web page asks for pictures; they are picked from the gallery, uploaded to its url and handed back. */
@RunWith(RobolectricTestRunner.class)
public class WebPicturesTest {

    /**
     * Writes a blank 40 by 30 RGB image as a JPEG through ImageIO, so the upload has a real,
     * non-empty file, and returns that file.
     */
    static File jpeg(File dir, String name) throws Exception {
        File f = new File(dir, name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    @Test
    public void galleryPicturesAreUploadedForThePage() throws Exception {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        Intent web = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("newsUrl", "http://app.sportclub.example/?rm=AppData&rc=Album&ra=add").putExtra("web_type", 0);
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView wv = (WebView) w.findViewById(R.id.news_detail_webview);
        ((JSBridgeTYSNAV) shadowOf(wv).getJavascriptInterface("TYSNAV")).chooseLocalImgs(
                "{\"uploadUrl\":\"http://quanzi.sportsapp.example/v1.0/uploader/index.html?module=global\",\"max\":3,\"min\":1,"
                        + "\"camera\":true,\"onChoose\":\"onPics\",\"onCancel\":\"onNoPics\"}");
        // Idling the main looper lets the dialog transaction started by chooseLocalImgs run before
        // the dialog is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        PicChooseDialog d = (PicChooseDialog) w.getSupportFragmentManager().findFragmentByTag("mPicChooseDialog");
        assertNotNull(d);
        Host.tap(d.getView().findViewById(R.id.tv_gallery));
        Intent pick = shadowOf(w).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The picker's limit is the spec's max of 3.
        assertEquals(3, pick.getIntExtra("max_select_count", 0));

        // Two paths, within the spec's min of 1 and max of 3, come back as the picker's
        // select_result.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(jpeg(w.getCacheDir(), "a.jpg").getAbsolutePath());
        paths.add(jpeg(w.getCacheDir(), "b.jpg").getAbsolutePath());
        shadowOf(w).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // String.valueOf turns a null last URL into text, so the condition stays false rather than
        // throwing until a URL calling onPics is loaded.
        Host.waitFor(() -> String.valueOf(shadowOf(wv).getLastLoadedUrl()).contains("onPics("));
        // One upload row is stored per picked file.
        assertEquals(2, s.store().all("uploads").size());
        String js = shadowOf(wv).getLastLoadedUrl();
        // The second stored upload's id appears in the callback script as its jpg path.
        assertTrue(js, js.contains("uploads/" + s.store().all("uploads").getJSONObject(1).getString("id") + ".jpg"));
        String log = s.api().log.toString();
        // The upload request carries the module from uploadUrl plus the uid and token of the
        // logged-in user 1.
        assertTrue(log, log.contains("uploader/index.html {module=global, uid=1, ssotoken=tok1"));
    }

    /** An upload answered "token expired" renews the token over https, then goes through. */
    @Test
    public void expiredTokenIsRenewedOverHttpsAndTheUploadGoesThrough() throws Exception {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        // The refresh token is set both on the user's store row and in the app's preferences, so
        // the renewal the app sends can match what the store holds.
        s.store().find("users", "uid", "1").put("refresh_token", "ref1");
        com.pribero.aipingke.util.SharedPreUtil.saveString(RuntimeEnvironment.getApplication(), "refreshToken", "ref1");
        // Expiring user 1's token makes the first upload attempt answer that the token has
        // expired.
        s.store().expireToken("1");
        Intent web = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("newsUrl", "http://app.sportclub.example/?rm=AppData&rc=Album&ra=add").putExtra("web_type", 0);
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView wv = (WebView) w.findViewById(R.id.news_detail_webview);
        ((JSBridgeTYSNAV) shadowOf(wv).getJavascriptInterface("TYSNAV")).chooseLocalImgs(
                "{\"uploadUrl\":\"http://quanzi.sportsapp.example/v1.0/uploader/index.html?module=global\",\"max\":1,\"min\":1,"
                        + "\"camera\":true,\"onChoose\":\"onPics\",\"onCancel\":\"onNoPics\"}");
        shadowOf(Looper.getMainLooper()).idle();
        PicChooseDialog d = (PicChooseDialog) w.getSupportFragmentManager().findFragmentByTag("mPicChooseDialog");
        Host.tap(d.getView().findViewById(R.id.tv_gallery));
        Intent pick = shadowOf(w).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(jpeg(w.getCacheDir(), "a.jpg").getAbsolutePath());
        shadowOf(w).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        Host.waitFor(() -> String.valueOf(shadowOf(wv).getLastLoadedUrl()).contains("onPics("));
        assertEquals(1, s.store().all("uploads").size());
        // The first logged renewal request, or none if absent, must carry refresh_token=ref1 and
        // end with https, the scheme the log records.
        String refresh = new ArrayList<>(s.api().log).stream().filter(l -> l.contains("sso/sso/refreshtoken")).findFirst().orElse("none");
        assertTrue(refresh, refresh.contains("refresh_token=ref1") && refresh.endsWith(" https"));
    }
}
