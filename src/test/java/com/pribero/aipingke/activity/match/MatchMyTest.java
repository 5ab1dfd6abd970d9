/*
 * Tests the "我的比赛" entry of the Me tab. tapMyMatches opens the Me tab through AccountSteps, taps
 * the match row on MeFragment.mMeFragment and returns the intent that tap started. That intent is
 * MatchMyActivity when logged in and UserLoginHomeActivity otherwise. The logged-in test builds
 * the activity and reads both of its fragment pages through MatchListTest.fetch.
 */
package com.pribero.aipingke.activity.match;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.activity.MatchMyActivity;
import com.pribero.aipingke.activity.me.MeFragment;
import com.pribero.aipingke.activity.user.UserLoginHomeActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MatchMyTest {

    static Intent tapMyMatches() {
        MainActivity main = com.pribero.aipingke.AccountSteps.meTab();
        // The fragment is read through its static field after meTab(), which is what gives it a
        // view to search.
        Host.tap(MeFragment.mMeFragment.getView().findViewById(R.id.rl_match));
        return shadowOf(main).getNextStartedActivity();
    }

    /** Me → 我的比赛 shows my collected matches and the past matches I played, fetched with my token. */
    @Test
    public void showsMyCollectedAndPastMatches() throws Exception {
        Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        Intent open = tapMyMatches();
        assertEquals(MatchMyActivity.class.getName(), open.getComponent().getClassName());
        MatchMyActivity a = Robolectric.buildActivity(MatchMyActivity.class, open).setup().get();
        // Index 0 is the collected matches page and index 1 the past matches page.
        List<Fragment> tabs = a.getSupportFragmentManager().getFragments();
        assertEquals(2, tabs.size());
        String[] pages = new String[2];
        for (int i = 0; i < 2; i++) {
            WebView w = ((PullToRefreshWebView) tabs.get(i).getView().findViewById(R.id.my_match_webview)).getRefreshableView();
            // The url each WebView last loaded is fetched again through its client, so the check
            // reads the page body the client serves, not just the url.
            pages[i] = MatchListTest.fetch(w, shadowOf(w).getLastLoadedUrl());
        }
        // Each page must hold only its own match: the collected page has the 南山 match and not the
        // 福田 one, and the history page the reverse.
        assertTrue(pages[0], pages[0].contains("<h1>收藏的比赛</h1>") && pages[0].contains("南山羽毛球混双赛") && !pages[0].contains("福田"));
        assertTrue(pages[1], pages[1].contains("<h1>历史比赛</h1>") && pages[1].contains("福田五人制足球杯") && !pages[1].contains("南山"));
    }

    /** Branch: logged out, Me → 我的比赛 opens the login screen. */
    @Test
    public void loggedOutOpensTheLogin() {
        Host.server();
        assertEquals(UserLoginHomeActivity.class.getName(), tapMyMatches().getComponent().getClassName());
    }
}
