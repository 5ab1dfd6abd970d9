/*
 * Follows match creation from the match tab, through the web form's cover-photo upload, to the
 * list page. User 2 is logged in and the tab's right title button starts MatchCreateActivity for a
 * result. Its WebView must load the form url carrying the city, uid and ssotoken. The page's file
 * input is simulated by calling onShowFileChooser directly, and each activity started for a result
 * is answered in turn: the PhotoSelectActivity choice, the ACTION_PICK album pick and the CROP
 * action. The cropped bitmap must end up as one non-empty file passed to the callback, and loading
 * the list url finishes the screen so the tab's web view shows the list.
 */
package com.pribero.aipingke.activity.match;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.pribero.aipingke.ClubSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MatchCreateActivity;
import com.pribero.aipingke.activity.PhotoSelectActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Create a match: the form page for my city, a cover photo from the album (cropped), back to the list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MatchCreateTest.ShadowFileChooserParams.class)
public class MatchCreateTest {

    /** The device's WebView provider answers FileChooserParams.parseResult; Robolectric has none: the picked uri, or null when cancelled. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // Besides a cancel, a missing result Intent or one without a data uri also yields
            // null. Only the data uri is read.
            if (resultCode == Activity.RESULT_CANCELED || data == null || data.getData() == null) return null;
            return new Uri[] {data.getData()};
        }
    }

    @Test
    public void createsAMatchWithACoverPhoto() throws Exception {
        Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "2");
        ClubSteps.TabHost tab = MatchListTest.openMatchTab();
        Host.tap(tab.findViewById(R.id.tv_title_right));
        Intent open = shadowOf(tab).getNextStartedActivityForResult().intent;
        MatchCreateActivity a = Robolectric.buildActivity(MatchCreateActivity.class, open).setup().get();
        WebView w = (WebView) a.findViewById(R.id.match_create_webView);
        String form = shadowOf(w).getLastLoadedUrl();
        assertTrue(form, form.endsWith("ra=createGame&city=深圳&uid=2&ssotoken=tok2"));

        // The page's <input type=file>: the chooser, then album, then the crop.
        List<Uri> chosen = new ArrayList<>();
        // Collects every uri the chooser passes back; the test expects exactly one.
        ValueCallback<Uri[]> cb = uris -> { for (Uri u : uris) chosen.add(u); };
        shadowOf(w).getWebChromeClient().onShowFileChooser(w, cb, null);
        ShadowActivity.IntentForResult choose = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PhotoSelectActivity.class.getName(), choose.intent.getComponent().getClassName());
        PhotoSelectActivity p = Robolectric.buildActivity(PhotoSelectActivity.class, choose.intent).setup().get();
        Host.tap(p.findViewById(R.id.photo_select_album));
        // The choice screen's result code is fed back with no data, and the activity responds by
        // starting the album pick checked next.
        shadowOf(a).receiveResult(choose.intent, shadowOf(p).getResultCode(), null);
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertEquals(1, chosen.size());
        // The uri handed to the page points at a file written from the cropped bitmap, which is
        // why its length is above zero.
        assertTrue(new File(chosen.get(0).getPath()).length() > 0);

        // The page, once saved, goes to the list.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, MatchListTest.LIST);
        // Letting the web view client handle navigation to the list url is what finishes the
        // create screen.
        assertTrue(a.isFinishing());
        // ClubSteps.settle(100) lets queued work run before the tab's list web view is read.
        ClubSteps.settle(100);
        WebView list = (WebView) tab.findViewById(R.id.match_webcontent);
        assertEquals(MatchListTest.LIST, shadowOf(list).getLastLoadedUrl());
    }
}
