/*
 * Tests the posts page of the favourites screen. The Me tab opens ActMyFavorite, and the test taps
 * its third tab, moves the pager there and finds the post list before deleting the favourites.
 * titles collects only the titles of CollectCricleEntity items, skipping other adapter items such
 * as headers, so the count covers posts only. After all posts are deleted, the list is empty, the
 * store has no circle favourites for user 1 and the page shows its empty message.
 */
package com.pribero.aipingke.activity.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.model.cricle.CollectCricleEntity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

/** My favourite circle posts (Me → 我的收藏 → 帖子), and deleting them. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteCircleTest {

    static List<String> titles(ListView lv) {
        List<String> out = new ArrayList<>();
        ListAdapter ad = lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (ad.getItem(i) instanceof CollectCricleEntity) {
                out.add(((CollectCricleEntity) ad.getItem(i)).getTitle());
            }
        }
        return out;
    }

    @Test
    public void listAndDeleteFavouritePosts() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        MainActivity main = com.pribero.aipingke.AccountSteps.meTab();
        Host.tap(MeFragment.mMeFragment.getView().findViewById(R.id.rl_fav));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActMyFavorite.class.getName(), next.getComponent().getClassName());
        ActMyFavorite fav = Robolectric.buildActivity(ActMyFavorite.class, next).setup().get();
        // The tab strip's first child holds the tab views, and its third child is the posts tab,
        // matching pager item 2.
        Host.tap(((android.view.ViewGroup) ((android.view.ViewGroup) fav.findViewById(R.id.ps_home)).getChildAt(0)).getChildAt(2));
        // One second of looper time lets the tap's messages run before the scroll is moved on.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The host draws no frames: the pager's slide to the tapped tab is moved on as a frame would.
        fav.findViewById(R.id.pager_home).computeScroll();
        shadowOf(Looper.getMainLooper()).idle();

        // The list is looked up by tag first; when nothing has the "circle-list" tag, it is taken
        // from the adapter's fragment at position 2, whose pull-to-refresh view wraps the
        // ListView.
        ListView lv = (ListView) fav.findViewById(R.id.pager_home).findViewWithTag("circle-list");
        if (lv == null) {
            lv = ((com.handmark.pulltorefresh.library.PullToRefreshSwipemenuListview) ((android.support.v4.app.FragmentPagerAdapter)
                    ((ViewPager) fav.findViewById(R.id.pager_home)).getAdapter()).getItem(2).getView().findViewById(R.id.lv_list)).getRefreshableView();
        }
        // Copied to a final local so the lambdas below can use it.
        ListView list = lv;
        // Waits for the server reply that fills the list with user 1's single favourite post.
        Host.waitFor(() -> titles(list).size() == 1);
        assertEquals("新拍子求推荐", titles(list).get(0));

        android.view.View page = ((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) fav.findViewById(R.id.pager_home)).getAdapter()).getItem(2).getView();
        // The top bar's right button puts the page into remove mode; tapping remove with nothing
        // checked only shows a toast.
        Host.tap(fav.findViewById(R.id.topbar_right));
        Host.tap(page.findViewById(R.id.tv_remove));
        assertEquals("请选项要删除的帖子", ShadowToast.getTextOfLatestToast());

        ((CheckBox) page.findViewById(R.id.cb_remove_all)).setChecked(true);
        Host.tap(page.findViewById(R.id.tv_remove));
        Host.waitFor(() -> titles(list).isEmpty());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(s.store().where("circlefavorites", f -> "1".equals(f.getString("uid"))).isEmpty());
        // With no posts left, the page shows its load_fail view with the empty message.
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.load_fail).getVisibility());
        assertEquals("暂无收藏", ((android.widget.TextView) page.findViewById(R.id.load_fail_message)).getText().toString());
        // The expected log entry lists the parameters in the order the app sent them, so a change
        // in that order fails the check even when the values match.
        assertTrue(s.api().log.toString(), s.api().log.toString().contains("article/house.html {appPlatform=ANDROID, ajax=1, app=1, uid=1, ssotoken=tok1, id=52"));
    }
}
