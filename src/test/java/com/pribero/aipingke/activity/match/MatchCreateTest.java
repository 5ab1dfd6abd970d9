package com.pribero.aipingke.activity.match;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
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

/** Create a match: the form page for my city, a cover photo from the album (cropped), back to the list; links of the page; cancelled photo steps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MatchCreateTest.ShadowFileChooserParams.class, MatchCreateTest.ShadowMediaScan.class})
public class MatchCreateTest {

    /** The device's WebView provider answers FileChooserParams.parseResult; Robolectric has none: the picked uri, or null when cancelled. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_CANCELED || data == null || data.getData() == null) return null;
            return new Uri[] {data.getData()};
        }
    }

    /** Before the camera starts, the device's media store scans the file it is to write; Robolectric has none: the file uri stays. */
    @Implements(MediaStore.class)
    public static class ShadowMediaScan {
        @Implementation
        protected static Uri scanFile(ContentResolver resolver, File file) {
            return null;
        }
    }

    /** Logged in as user 2, the match tab's "create" opens the form page. */
    static MatchCreateActivity openCreate() {
        Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "2");
        ClubSteps.TabHost tab = MatchListTest.openMatchTab();
        Host.tap(tab.findViewById(R.id.tv_title_right));
        Intent open = shadowOf(tab).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MatchCreateActivity.class, open).setup().get();
    }

    /** The page's <input type=file> opens the chooser; the user taps camera or album there; gives the step it starts. */
    static Intent chooseFrom(MatchCreateActivity a, ValueCallback<Uri[]> cb, int button) {
        WebView w = (WebView) a.findViewById(R.id.match_create_webView);
        shadowOf(w).getWebChromeClient().onShowFileChooser(w, cb, null);
        Intent choose = shadowOf(a).getNextStartedActivityForResult().intent;
        PhotoSelectActivity p = Robolectric.buildActivity(PhotoSelectActivity.class, choose).setup().get();
        Host.tap(p.findViewById(button));
        shadowOf(a).receiveResult(choose, shadowOf(p).getResultCode(), null);
        return shadowOf(a).getNextStartedActivityForResult().intent;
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
        ValueCallback<Uri[]> cb = uris -> { for (Uri u : uris) chosen.add(u); };
        shadowOf(w).getWebChromeClient().onShowFileChooser(w, cb, null);
        ShadowActivity.IntentForResult choose = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PhotoSelectActivity.class.getName(), choose.intent.getComponent().getClassName());
        PhotoSelectActivity p = Robolectric.buildActivity(PhotoSelectActivity.class, choose.intent).setup().get();
        Host.tap(p.findViewById(R.id.photo_select_album));
        shadowOf(a).receiveResult(choose.intent, shadowOf(p).getResultCode(), null);
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertEquals(1, chosen.size());
        assertTrue(new File(chosen.get(0).getPath()).length() > 0);

        // The page, once saved, goes to the list.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, MatchListTest.LIST);
        assertTrue(a.isFinishing());
        ClubSteps.settle(100);
        WebView list = (WebView) tab.findViewById(R.id.match_webcontent);
        assertEquals(MatchListTest.LIST, shadowOf(list).getLastLoadedUrl());
    }

    /** A link of the match site loads here once, with my token: the browser is told not to load it again without. */
    @Test
    public void aMatchLinkLoadsOnceWithMyToken() {
        MatchCreateActivity a = openCreate();
        WebView w = (WebView) a.findViewById(R.id.match_create_webView);
        String link = "http://match.sportshub.example/?rm=MatchModule&rc=Game&ra=rules";
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, link));
        assertEquals(link + "&uid=2&ssotoken=tok2", shadowOf(w).getLastLoadedUrl());
    }

    /** A link to another site opens in the browser; the form, with the TYSNAV bridge, stays. */
    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        MatchCreateActivity a = openCreate();
        WebView w = (WebView) a.findViewById(R.id.match_create_webView);
        String form = shadowOf(w).getLastLoadedUrl();
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://ads.example/win"));
        assertEquals(form, shadowOf(w).getLastLoadedUrl());
        Intent browse = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://ads.example/win", browse.getDataString());
    }

    /** Cancelling the camera, the album or the crop answers the page with no file at once; a cancelled camera crops nothing. */
    @Test
    public void cancellingAPhotoStepAnswersThePageWithNoFile() {
        MatchCreateActivity a = openCreate();
        List<Uri[]> answers = new ArrayList<>();
        Intent camera = chooseFrom(a, answers::add, R.id.photo_select_camera);
        shadowOf(a).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals(1, answers.size());

        Intent album = chooseFrom(a, answers::add, R.id.photo_select_album);
        shadowOf(a).receiveResult(album, Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());

        album = chooseFrom(a, answers::add, R.id.photo_select_album);
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertEquals(3, answers.size());
        for (Uri[] answer : answers) assertNull(answer);
    }
}
