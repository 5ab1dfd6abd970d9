/*
 * Starts from the comment list logged in as user 3 and taps the hot comment's avatar to reach the
 * page of user 2. It finds that user's reply in the feed and taps the quoted parent comment to
 * open the praise dialog. The dialog's support, oppose and comment buttons are then checked
 * against the parent's up and down arrays in the store and against the status held by the feed
 * item. shown scrolls a row into view first, because getChildAt only reaches visible rows.
 * openDialog taps the row's child block and returns the dialog that appears.
 */
package com.pribero.aipingke.activity.comment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.center.UserCenterMainActivity;
import com.pribero.aipingke.model.usercenter.UserInfoCommentEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ServerStandIn;

/** On a commenter's page, support then oppose the comment a reply answers, and reply, from the dialog. */
@RunWith(RobolectricTestRunner.class)
public class CommentPraiseDialogTest {

    @Test
    public void supportsOpposesAndRepliesFromTheDialog() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "3");
        CommentListActivity list = CommentListActivityTest.openFromArticle();
        ListAdapter rows = CommentListActivityTest.list(list);
        Host.waitFor(() -> rows.getCount() > 1);
        // The hot comment is hoops_wang's: tap the avatar to open the page.
        Host.tap(shown(((PullToRefreshListView) list.findViewById(R.id.comment_list)).getRefreshableView(), 1).findViewById(R.id.comment_icon));
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals("2", page.getStringExtra("uid"));
        UserCenterMainActivity u = Robolectric.buildActivity(UserCenterMainActivity.class, page).setup().get();
        ListView lv = ((PullToRefreshListView) u.findViewById(R.id.user_dynamic_list)).getRefreshableView();
        ListAdapter feed = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        Host.waitFor(() -> feed.getCount() == 2);
        assertEquals("hoops_wang", ((TextView) u.findViewById(R.id.tv_username)).getText().toString());
        // The feed holds two entries for user 2 in no fixed order, so the reply is picked by its
        // isChildComment flag.
        int reply = "yes".equals(((UserInfoCommentEntity) feed.getItem(0)).getIsChildComment()) ? 0 : 1;
        UserInfoCommentEntity item = (UserInfoCommentEntity) feed.getItem(reply);
        assertEquals("决赛见", item.getMessage());
        // Comment 4 is the parent that the reply answers. The test keeps this store object and
        // checks its arrays after each tap.
        JSONObject parent = s.store().find("comments", "id", "4");

        Dialog d = openDialog(feed, lv, reply);
        // The quoted parent block of the reply row is visible, which is what openDialog taps.
        assertEquals(View.VISIBLE, feed.getView(reply, null, lv).findViewById(R.id.dynamic_child_item).getVisibility());
        Host.tap(d.findViewById(R.id.dialog_comment_praise_praise));
        // Supporting sets the parent's position status to 2 and adds uid 3 to its up array.
        Host.waitFor(() -> "2".equals(item.getParentComment().getPositionStatus()));
        assertTrue(parent.getJSONArray("up").contains("3"));

        // A new dialog is opened for each step, and its labels follow the status just set. Here
        // the support button offers to cancel.
        d = openDialog(feed, lv, reply);
        assertEquals("取消支持", ((TextView) d.findViewById(R.id.dialog_comment_praise_praise)).getText().toString());
        // Idling the looper lays out the dialog so that its width can be compared with the
        // activity's width. It must be more than half.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(d.getWindow().getDecorView().getWidth() * 2 > u.getWindow().getDecorView().getWidth());
        Host.tap(d.findViewById(R.id.dialog_comment_praise_oppose));
        // Opposing sets the status to 3 and moves uid 3 from up to down.
        Host.waitFor(() -> "3".equals(item.getParentComment().getPositionStatus()));
        assertFalse(parent.getJSONArray("up").contains("3"));
        assertTrue(parent.getJSONArray("down").contains("3"));

        d = openDialog(feed, lv, reply);
        assertEquals("取消反对", ((TextView) d.findViewById(R.id.dialog_comment_praise_oppose)).getText().toString());
        // The comment button closes the dialog and starts CommentPublishActivity for a result, for
        // info 102, the item the comments belong to.
        Host.tap(d.findViewById(R.id.dialog_comment_praise_comment));
        assertFalse(d.isShowing());
        Intent write = shadowOf(u).getNextStartedActivityForResult().intent;
        assertEquals(CommentPublishActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("102", write.getStringExtra("infoid"));
    }

    /** A reply written from the dialog answers the comment that the dialog was opened on, not the commenter's own reply. */
    @Test
    public void replyFromTheDialogAnswersTheCommentShown() {
        Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "3");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), UserCenterMainActivity.class).putExtra("uid", "2");
        UserCenterMainActivity u = Robolectric.buildActivity(UserCenterMainActivity.class, page).setup().get();
        ListView lv = ((PullToRefreshListView) u.findViewById(R.id.user_dynamic_list)).getRefreshableView();
        ListAdapter feed = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        Host.waitFor(() -> feed.getCount() == 2);
        // The same pick of the reply by its isChildComment flag is used when the page is opened
        // directly with uid 2.
        int reply = "yes".equals(((UserInfoCommentEntity) feed.getItem(0)).getIsChildComment()) ? 0 : 1;
        Host.tap(openDialog(feed, lv, reply).findViewById(R.id.dialog_comment_praise_comment));
        Intent write = shadowOf(u).getNextStartedActivityForResult().intent;
        // The reply answers comment 4, so parentid must be 4, not the id of the reply row itself.
        assertEquals("comment 4, which 决赛见 answers", "4", write.getStringExtra("parentid"));
    }

    /** The row that the list shows for its wrapped adapter's item at pos, scrolled to as a user would. */
    private static View shown(ListView lv, int pos) {
        // Adding the header count turns the wrapped index into a ListView position.
        int at = lv.getHeaderViewsCount() + pos;
        // Idling first lets the layout settle, so that the first and last visible positions are
        // current.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        if (at < lv.getFirstVisiblePosition() || at > lv.getLastVisiblePosition()) {
            // setSelection scrolls the position into view, and the second idle lays out the rows
            // that now show.
            lv.setSelection(at);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return lv.getChildAt(at - lv.getFirstVisiblePosition());
    }

    private static Dialog openDialog(ListAdapter feed, ListView lv, int pos) {
        Host.tap(shown(lv, pos).findViewById(R.id.dynamic_child_item));
        // The latest dialog from ShadowDialog is taken as the one the tap opened, and it must be
        // showing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }
}
