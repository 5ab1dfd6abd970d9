/*
 * Drives CommentPublishActivity, mostly as opened from the comment list of article 101. One test
 * attaches a picture through the image selector result and sends the comment. It then checks the
 * stored comment and the uploaded bytes, and where the list places the new comment after the
 * publish result is delivered back. Other tests cover a missing login, empty text, and a token the
 * server no longer accepts. send waits out the tap guard on the send button before each tap.
 * picture makes a real PNG file to return as a selected path.
 */
package com.pribero.aipingke.activity.comment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.img.MultiImageSelectorActivity;
import com.pribero.aipingke.activity.user.UserLoginHomeActivity;
import com.pribero.aipingke.model.CommentEntity;
import java.io.File;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class CommentPublishActivityTest {

    /** A picture on the device, as the gallery would return its path. */
    static String picture() throws Exception {
        // Writes a 200 by 150 RGB image to a temporary PNG, so the activity gets a real, readable
        // file path.
        File f = File.createTempFile("pick", ".png");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(200, 150, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(img, "png", f);
        return f.getAbsolutePath();
    }

    /** The send button refuses taps within 500 ms of the last one; wait that out. */
    static void send(Activity a) throws InterruptedException {
        // Waiting 520 ms, just over the 500 ms guard, keeps the tap from being dropped when it
        // follows a previous send or the activity start.
        Thread.sleep(520);
        Host.tap(a.findViewById(R.id.topbar_right));
    }

    /** Write a comment with a picture from the comment list; the list shows it on top of the hot comments. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void writesACommentWithAPicture() throws Exception {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "2");
        CommentListActivity list = CommentListActivityTest.openFromArticle();
        ListAdapter rows = CommentListActivityTest.list(list);
        Host.waitFor(() -> rows.getCount() > 1);
        Host.tap(list.findViewById(R.id.news_detail_comment));
        Intent write = shadowOf(list).getNextStartedActivityForResult().intent;
        CommentPublishActivity p = Robolectric.buildActivity(CommentPublishActivity.class, write).setup().get();

        GridView grid = (GridView) p.findViewById(R.id.comment_publish_images);
        // The first grid cell is the add-picture tile, and tapping it starts
        // MultiImageSelectorActivity for a result.
        Host.tap(grid.getChildAt(0).findViewById(R.id.upload_image));
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture());
        // Delivers the selector's answer under the select_result key, as a list with the one path.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // The count is 2: the chosen picture plus the add tile. Item 0 is the path the activity
        // will upload, so its bytes are read now to compare with the upload.
        Host.waitFor(() -> grid.getAdapter().getCount() == 2);
        byte[] sent = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get((String) grid.getAdapter().getItem(0)));

        ((EditText) p.findViewById(R.id.comment_publish_content)).setText("  好文章，周末见  ");
        send(p);
        Host.waitFor(p::isFinishing);
        assertEquals("发表评论成功", ShadowToast.getTextOfLatestToast());
        JSONObject saved = s.store().find("comments", "message", "好文章，周末见");
        assertEquals("101", saved.getString("infoid"));
        assertEquals("0", saved.getString("parentid"));
        // images holds the URL of a numbered .jpg. Reading it back must give exactly the bytes of
        // grid item 0.
        assertTrue(saved.getString("images"), saved.getString("images").matches("http://upload\\.example/files/\\d+\\.jpg"));
        try (java.io.InputStream in = new java.net.URL(saved.getString("images")).openStream()) {
            assertArrayEquals(sent, in.readAllBytes());
        }

        int before = rows.getCount();
        // Hands the publish activity's result code and intent to the list, the way the framework
        // would on return.
        shadowOf(list).receiveResult(write, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        // on top of the hot section; the headers, the hot row and the newest comments stay
        assertEquals(before + 1, rows.getCount());
        // The new comment is inserted at index 1, under the hot section title and above the
        // existing hot comment. The newest section then moves down by one.
        assertEquals("热门评论", ((CommentEntity) rows.getItem(0)).getTitle());
        CommentEntity top = (CommentEntity) rows.getItem(1);
        assertEquals("好文章，周末见", top.getMessage());
        // hoops_wang is the nickname of user 2, who wrote the comment.
        assertEquals("hoops_wang", top.getContactname());
        assertEquals("报名了，一起跑！", ((CommentEntity) rows.getItem(2)).getMessage());
        assertEquals("最新评论", ((CommentEntity) rows.getItem(3)).getTitle());
        assertEquals("去年成绩4小时，今年争取进步", ((CommentEntity) rows.getItem(4)).getMessage());
    }

    /** Input checks: not logged in opens the login screen; an empty comment is refused. */
    @Test
    public void refusesWithoutLoginOrText() throws Exception {
        ServerStandIn s = Host.server();
        Intent write = new Intent(RuntimeEnvironment.getApplication(), CommentPublishActivity.class)
                .putExtra("infoid", "101").putExtra("table", "article").putExtra("parentid", "2").putExtra("title", "回复评论");
        CommentPublishActivity p = Robolectric.buildActivity(CommentPublishActivity.class, write).setup().get();
        // With nobody logged in, sending opens the login screen instead of checking the text.
        send(p);
        assertEquals(UserLoginHomeActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());

        // After logging in on the same activity, text made only of spaces is refused with a toast.
        // The activity stays open and no request is logged.
        Host.logIn(p, "1");
        ((EditText) p.findViewById(R.id.comment_publish_content)).setText("   ");
        send(p);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
        assertTrue(s.api().log.isEmpty());
    }

    /** Stale login (1001): the server does not know the token: the app logs out, opens the login screen and shows the message. */
    @Test
    public void staleLoginLogsOutAndAsksToLogIn() throws Exception {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        // Changing the stored token makes the server reject the app's session token on the next
        // request.
        s.store().find("users", "uid", "1").put("token", "another-device");
        Intent write = new Intent(RuntimeEnvironment.getApplication(), CommentPublishActivity.class)
                .putExtra("infoid", "101").putExtra("table", "article").putExtra("parentid", "").putExtra("title", "写评论");
        CommentPublishActivity p = Robolectric.buildActivity(CommentPublishActivity.class, write).setup().get();
        ((EditText) p.findViewById(R.id.comment_publish_content)).setText("还在吗");
        send(p);
        Host.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(UserLoginHomeActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        // After the rejection, the saved uid is empty, the saved user is gone, the activity stays
        // open and no comment is stored.
        assertEquals("", com.pribero.aipingke.util.SharedPreUtil.getUid(p));
        assertNull(com.pribero.aipingke.util.SharedPreUtil.getUser(p));
        assertFalse(p.isFinishing());
        assertNull(s.store().find("comments", "message", "还在吗"));
    }
}
