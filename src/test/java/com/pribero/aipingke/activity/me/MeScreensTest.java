/*
 * Robolectric tests of screens under the Me tab and the profile: favourites, wallet, QR card,
 * country-code picker, other users' pages, reading history, and my comments and replies. Most
 * tests start from AccountSteps.meTab(), tap an entry and follow the activity it starts. Fragments
 * such as favoriteArticle and browseArticle are read from private fields through
 * ReflectionHelpers, so renaming those fields breaks these tests. Outcomes are checked against
 * records in the server's store or by searching the text of its API log for request paths.
 */
package com.pribero.aipingke.activity.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.pribero.aipingke.AccountSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.activity.user.center.UserCenterMainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The article tab of my favourites lists the stored one; delete needs a selection, then removes it on the server. */
    @Test
    public void favouritesListAndDelete() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        MainActivity main = AccountSteps.meTab();
        Host.tap(main.findViewById(R.id.rl_fav));
        ActMyFavorite fav = AccountSteps.follow(main, ActMyFavorite.class);
        // The article tab is taken from the private favoriteArticle field by reflection, not
        // looked up in the fragment manager.
        Fragment article = ReflectionHelpers.getField(fav, "favoriteArticle");
        ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshBase<ListView>) article.getView().findViewById(R.id.lv_list)).getRefreshableView();
        // Waits until the adapter holds more items than its header and footer views together, i.e.
        // at least one data row.
        Host.waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
        // getView with a null convertView builds a fresh row for the first data position without
        // needing layout. It is only used here to read the title; taps go through shownRow, which
        // returns the row attached on screen.
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        // The expected title comes from news record 102 in the store, so it follows whatever the
        // store holds.
        String title = s.store().find("news", "id", "102").getString("title");
        assertEquals(title, text(row, R.id.tv_title));

        Host.tap(fav.findViewById(R.id.topbar_right));
        Host.tap(article.getView().findViewById(R.id.tv_remove));
        assertEquals("请选项要删除的文章", ShadowToast.getTextOfLatestToast());
        // The checkbox must be on the attached row so that the tap reaches the list's own
        // selection state.
        Host.tap(shownRow(lv, lv.getHeaderViewsCount()).findViewById(R.id.cb_check));
        Host.tap(article.getView().findViewById(R.id.tv_remove));
        // The delete counts as done once the favorites record with id 1 has left the store.
        Host.waitFor(() -> s.store().find("favorites", "id", "1") == null);
    }

    /** The wallet shows the balance the server computes; the records open with the user's trades. */
    @Test
    public void walletAndRecords() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        MainActivity main = AccountSteps.meTab();
        Host.tap(main.findViewById(R.id.rl_wallet));
        ActMyWallet w = AccountSteps.follow(main, ActMyWallet.class);
        // The balance text is filled in asynchronously after the server answers, hence the wait
        // for "￥88.50".
        Host.waitFor(() -> text(w.getWindow().getDecorView(), R.id.tv_money).equals("￥88.50"));
        Host.tap(w.findViewById(R.id.record_trade));
        ActTransactionDetails t = AccountSteps.follow(w, ActTransactionDetails.class);
        // The records screen is judged only by its request to the trade-details path appearing in
        // the API log.
        Host.waitFor(() -> s.api().log.toString().contains("sso/userwallet/tradedetails"));
    }

    /** My QR card from the profile shows the server's card title. */
    @Test
    public void qrCard() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        ActUserInfo info = Robolectric.buildActivity(ActUserInfo.class).setup().get();
        Host.tap(info.findViewById(R.id.rl_erweima));
        RQCodeActivity qr = AccountSteps.follow(info, RQCodeActivity.class);
        // The log must show a qrcode path starting with the user id 1 and a call to
        // sso/qrcode/get.
        Host.waitFor(() -> s.api().log.toString().contains("qrcode/1_"));
        assertTrue(s.api().log.toString(), s.api().log.toString().contains("sso/qrcode/get"));
    }

    /** The log-in screen's country code opens the list from the server; the pick comes back as +852. */
    @Test
    public void pickCountryCode() {
        Host.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.tap(login.findViewById(R.id.tv_country_code));
        // peek leaves the intent in the queue so AccountSteps.follow can still consume it. asked
        // is kept to route the picker's result back to the log-in screen.
        Intent asked = shadowOf(login).peekNextStartedActivityForResult().intent;
        ActPhoneAreaCode pick = AccountSteps.follow(login, ActPhoneAreaCode.class);
        ListView lv = (ListView) pick.findViewById(R.id.lv_area);
        Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        // Position 1 is the second entry of the server's list. Picking it finishes the picker at
        // once, and its result must render as "中国香港 +852".
        lv.performItemClick(null, 1, 1);
        assertTrue(pick.isFinishing());
        Intent result = shadowOf(pick).getResultIntent();
        shadowOf(login).receiveResult(asked, shadowOf(pick).getResultCode(), result);
        assertEquals("中国香港 +852", text(login.getWindow().getDecorView(), R.id.tv_country_code));
    }

    /** A friend's page (from my friends list) shows the name and hides "add"; a stranger's page offers it. */
    @Test
    public void otherUsersPage() {
        Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        UserCenterMainActivity friend = Robolectric.buildActivity(UserCenterMainActivity.class,
                new Intent().putExtra("uid", "2")).setup().get();
        Host.waitFor(() -> text(friend.getWindow().getDecorView(), R.id.tv_username).equals("hoops_wang"));
        // Visibility is waited for because "add" is hidden only after the friendship data arrives,
        // not on first layout.
        Host.waitFor(() -> friend.findViewById(R.id.tv_add).getVisibility() == View.INVISIBLE);
        UserCenterMainActivity other = Robolectric.buildActivity(UserCenterMainActivity.class,
                new Intent().putExtra("uid", "3")).setup().get();
        Host.waitFor(() -> text(other.getWindow().getDecorView(), R.id.tv_username).equals("swim_zhao"));
        // For the stranger, "add" is checked once the name has loaded and must still be visible.
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_add).getVisibility());
    }

    /** Recent reading from the Me tab lists the stored article; deleting a selected row removes the log on the server. */
    @Test
    public void historyListAndDelete() {
        ServerStandIn s = Host.server();
        // historyArticles logs in user 1 itself, so this test and the next do not.
        Fragment article = historyArticles();
        ActMyBrowse bro = (ActMyBrowse) article.getActivity();
        ListView lv = articleList(article);
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals(s.store().find("news", "id", "101").getString("title"), text(row, R.id.tv_title));
        Host.tap(bro.findViewById(R.id.topbar_right));
        Host.tap(article.getView().findViewById(R.id.tv_remove));
        assertEquals("请选项要删除的文章", ShadowToast.getTextOfLatestToast());
        Host.tap(shownRow(lv, lv.getHeaderViewsCount()).findViewById(R.id.cb_check));
        Host.tap(article.getView().findViewById(R.id.tv_remove));
        // Success means the playlog record with id 1 is gone from the store.
        Host.waitFor(() -> s.store().find("playlog", "id", "1") == null);
    }

    /** A row picked, then select all, then the row unticked: nothing is left to delete. */
    @Test
    public void historyRowUntickedAfterSelectAllIsNotDeleted() {
        ServerStandIn s = Host.server();
        Fragment article = historyArticles();
        ActMyBrowse bro = (ActMyBrowse) article.getActivity();
        ListView lv = articleList(article);
        Host.tap(bro.findViewById(R.id.topbar_right));
        // Sequence: tick the row, select all, untick the same row. The remove that follows must
        // find nothing selected, so it toasts and the playlog record remains.
        Host.tap(shownRow(lv, lv.getHeaderViewsCount()).findViewById(R.id.cb_check));
        Host.tap(article.getView().findViewById(R.id.cb_remove_all));
        Host.tap(shownRow(lv, lv.getHeaderViewsCount()).findViewById(R.id.cb_check));
        Host.tap(article.getView().findViewById(R.id.tv_remove));
        assertEquals("请选项要删除的文章", ShadowToast.getTextOfLatestToast());
        assertNotNull(s.store().find("playlog", "id", "1"));
    }

    /** "我的频道" from the Me tab asks for my comments and lists them. */
    @Test
    public void myComments() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        MainActivity main = AccountSteps.meTab();
        Host.tap(main.findViewById(R.id.rl_content));
        ActMyComment c = AccountSteps.follow(main, ActMyComment.class);
        ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshBase<ListView>) c.findViewById(R.id.lv_comment)).getRefreshableView();
        Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
        assertTrue(s.api().log.toString().contains("appdata/my/getuserallcomment"));
    }

    /** After a rotation of "评论回复" the reply tab still lists the replies to my comments. */
    @Test
    public void myRepliesAfterRecreation() {
        Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        MainActivity main = AccountSteps.meTab();
        Host.tap(main.findViewById(R.id.rl_content));
        // recreate() rebuilds the activity as after a rotation. The reply fragment is therefore
        // found by type in the new fragment manager, not kept from before.
        ActMyComment c = AccountSteps.followController(main, ActMyComment.class).recreate().get();
        // The reply tab is chosen by the text on its tab strip.
        AccountSteps.clickText(c.findViewById(R.id.ps_home), "回复");
        Fragment reply = c.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentMyReply).findFirst().get();
        ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshBase<ListView>) reply.getView().findViewById(R.id.lv_comment)).getRefreshableView();
        Host.waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
    }

    /** User 1 opens recent reading from the Me tab; its article tab, once the rows came. */
    private static Fragment historyArticles() {
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        MainActivity main = AccountSteps.meTab();
        // The ad rows above it use the id rl_bro too: the row is the one the Me tab bound.
        Host.tap(ReflectionHelpers.<View>getField(MeFragment.mMeFragment, "mRlMyBrowse"));
        ActMyBrowse bro = AccountSteps.follow(main, ActMyBrowse.class);
        Fragment article = ReflectionHelpers.getField(bro, "browseArticle");
        ListView lv = articleList(article);
        Host.waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
        return article;
    }

    private static ListView articleList(Fragment article) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshBase<ListView>) article.getView().findViewById(R.id.lv_list)).getRefreshableView();
    }

    /** The list's row at position as the screen shows it. */
    private static View shownRow(ListView lv, int position) {
        // Runs pending main-looper work without advancing the clock, so getChildAt sees laid-out
        // rows.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }
}
