package com.pribero.aipingke.activity;

import static org.junit.Assert.*;

import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.me.MeFragment;
import com.pribero.aipingke.util.Constants;
import com.pribero.aipingke.view.DownloadApk;
import com.pribero.aipingke.widget.MyViewPager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

/** The alternative shell, started from its own intent: pages, app init, the version check and a failed update download. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Test
    public void shellChecksTheVersionAndReportsAFailedDownload() {
        ServerStandIn s = Host.server();
        // This class has no @Before, so the static tab instances and token clocks are reset here
        // by hand.
        MainActivityTest.freshTabs();
        Constants.Token_time = 0;
        Constants.start_time = 0;
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        MainActivityTest.until(() -> Constants.Token_time != 0);
        Host.loaded();
        // (?s) lets .* run across the whole multi-line log. [^}]* keeps version=1 inside the
        // getversion request's own braces.
        assertTrue(s.api().log.toString(), s.api().log.toString().matches("(?s).*appdata/appversion/getversion \\{[^}]*version=1,.*"));

        MyViewPager pager = a.findViewById(R.id.main_tab_viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        Host.tap(a.findViewById(R.id.main_tab_club));
        // The radio buttons map to pages by index: the club button is page 1 and the Me button is
        // page 4.
        assertEquals(1, pager.getCurrentItem());
        Host.tap(a.findViewById(R.id.main_tab_me));
        // Gives the Me page time to be created and resumed.
        MainActivityTest.settle(300);
        assertEquals(4, pager.getCurrentItem());
        assertTrue(a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MeFragment && f.isResumed()));

        // A package the version list does not name: the download fails and the shell says so.
        new DownloadApk(a).downloadApk("http://download.example/app-9.9.9.apk");
        // The download fails on a background thread, so the test polls for the toast.
        Host.waitFor(() -> "版本更新失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
