/*
 * Drives the post-writing flow end to end against the server returned by Host.server().
 * openPostScreen goes from the circle tab through the group chooser to ActPostedCircles, and each
 * test then types, sends and checks what the server stored. Views are filled by setText and tapped
 * through Host. Robolectric records started activities instead of launching them, so each next
 * screen is built from the intent the previous one started. The picture panel is held in a static
 * field, so resetPicturePanel must run before a post screen is set up in a test.
 */
package com.pribero.aipingke.activity.circle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.ClubSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.activity.img.MultiImageSelectorActivity;
import com.pribero.aipingke.model.cricle.CricleListEntity;
import com.pribero.webview.WebViewActivity;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

/** Writing a post in a circle from the circle tab's post button. */
@RunWith(RobolectricTestRunner.class)
public class PostCircleTest {

    /** From the circle tab, logged in: post button → group choice (loaded) → tap the group named → the post screen. */
    static ActPostedCircles openPostScreen(ServerStandIn s, String groupName) {
        // Done first, so the panel is cleared before any screen in this flow is set up.
        resetPicturePanel();
        MainActivity main = CircleTabTest.openCircleTab(s, "1");
        Host.tap(FragmentMainCircle.fragmentMainCircle.getView().findViewById(R.id.tv_post));
        Intent toSelect = shadowOf(main).getNextStartedActivity();
        CircleSelectListActivity select = Robolectric.buildActivity(CircleSelectListActivity.class, toSelect).setup().get();
        ListView lv = (ListView) select.findViewById(R.id.country_lvcountry);
        // The chooser loads its groups asynchronously. Reading the adapter before its count is
        // above zero would find an empty list and leave at at -1.
        Host.waitFor(() -> lv.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        int at = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            CricleListEntity e = (CricleListEntity) lv.getAdapter().getItem(i);
            names.add(e.getGroup_name());
            // at < 0 keeps the first match, because a name can repeat (跑步圈 is listed twice below).
            // The itemType 0 check passes over entries of any other type, so a row labelled with
            // the name but not of type 0 is never picked.
            if (at < 0 && e.getItemType() == 0 && groupName.equals(e.getGroup_name())) {
                at = i;
            }
        }
        // Pins the whole list order, section entries included, so a change in the groups the
        // server returns or in how they are grouped fails here rather than as a wrong tap.
        assertEquals("[☆, 跑步圈, P, 跑步圈, Y, 羽毛球圈]", names.toString());
        // getChildAt counts only the rows on screen, so the adapter position is shifted by the
        // first visible one: with at 5 and the list at position 0, child 5 is tapped. If the name
        // is absent, at stays -1, getChildAt gives null and findViewById throws.
        Host.tap(lv.getChildAt(at - lv.getFirstVisiblePosition()).findViewById(R.id.club_member_item));
        // Choosing a group closes the chooser and starts the post screen, whose intent is read
        // next.
        assertTrue(select.isFinishing());
        Intent toPost = shadowOf(select).getNextStartedActivity();
        return Robolectric.buildActivity(ActPostedCircles.class, toPost).setup().get();
    }

    /** The picture panel is one fragment for the whole process; a new process (test) starts without it. */
    static void resetPicturePanel() {
        try {
            // The field is private and static, so reflection is needed. set(null, null) passes
            // null as the instance, which is how a static field is written.
            java.lang.reflect.Field f = com.pribero.aipingke.util.dalog.PicChooseDialog.class.getDeclaredField("picChooseDialog");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field stops the test here instead of leaving an earlier panel
            // in place.
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets the text directly; the field's TextWatchers still fire, as they would for typing.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void send(Activity a) {
        // topbar_right is the send action in both post and reply modes.
        Host.tap(a.findViewById(R.id.topbar_right));
    }

    /** The post is stored in the chosen group, "发帖成功" shows and the group page opens. */
    @Test
    public void postInAGroupIsStoredAndTheGroupPageOpens() {
        ServerStandIn s = Host.server();
        ActPostedCircles post = openPostScreen(s, "羽毛球圈");
        type(post, R.id.et_title, "周末约球");
        type(post, R.id.et_content, "周六下午两点");
        send(post);
        // Sending completes asynchronously, so the test waits for the screen to close before it
        // reads the toast and the store.
        Host.waitFor(post::isFinishing);
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        JSONObject p = s.store().find("posts", "title", "周末约球");
        // 42 is the id the server gives 羽毛球圈, and the group page opened below must carry the same
        // id.
        assertEquals("42", p.getString("group_id"));
        assertEquals("1", p.getString("uid"));
        assertEquals("周六下午两点", p.getString("content"));
        Intent next = shadowOf(post).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getExtras().toString().contains("group/view.html?id=42"));
    }

    /** Checks: empty title, empty content, a title over 25 characters; back with text asks first. */
    @Test
    public void inputChecks() {
        ServerStandIn s = Host.server();
        ActPostedCircles post = openPostScreen(s, "跑步圈");
        // Counts the requests made so far, so the check at the end can prove that neither rejected
        // send reached the server.
        int before = s.api().log.size();
        send(post);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(post, R.id.et_title, "标题");
        // Content of only spaces is treated as empty and rejected with the same toast as no
        // content.
        type(post, R.id.et_content, "   ");
        send(post);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, s.api().log.size());

        EditText title = (EditText) post.findViewById(R.id.et_title);
        title.setText("");
        // The 25-character string is accepted in full. The 26th character is refused with the
        // toast, and the length stays 25.
        title.append("一二三四五六七八九十一二三四五六七八九十一二三四五");
        title.append("六");
        assertEquals("已经超过了25个字！", ShadowToast.getTextOfLatestToast());
        assertEquals(25, title.getText().length());

        // The title still holds text, so back asks in a dialog instead of finishing the screen.
        Host.tap(post.findViewById(R.id.topbar_back));
        assertFalse(post.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Pictures: a gallery pick is uploaded (multipart) and put into the content as an img tag, which the post keeps. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPictureIsUploadedIntoTheContent() throws Exception {
        ServerStandIn s = Host.server();
        ActPostedCircles post = openPostScreen(s, "跑步圈");
        Host.tap(post.findViewById(R.id.tv_add_img));
        // Idling runs the main looper's pending work, so the panel opened by the tap is showing
        // before tv_gallery is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Host.tap(post.findViewById(R.id.tv_gallery));
        Intent pick = shadowOf(post).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());

        // A real 40x30 JPEG is written with the JVM's ImageIO under NATIVE graphics mode, so the
        // upload carries genuine pixels. Its size is checked again on the served copy at the end.
        File jpg = new File(post.getCacheDir(), "pick.jpg");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(img, "jpg", jpg);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(jpg.getAbsolutePath());
        // Answers the chooser's intent as if one picture had been picked: the path list goes under
        // "select_result" with RESULT_OK.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        EditText content = (EditText) post.findViewById(R.id.et_content);
        // Upload and insertion are asynchronous; the img tag's data-original attribute shows that
        // the insertion has happened.
        Host.waitFor(() -> content.getText().toString().contains("data-original"));
        assertEquals(1, s.store().all("uploads").size());
        // The URL is built from the id the server recorded for the single upload plus .jpg. A
        // second upload or a different id would break the prefix check below.
        String url = "http://quanzi.sportsapp.example/uploads/" + s.store().all("uploads").getJSONObject(0).getString("id") + ".jpg";
        assertTrue(content.getText().toString(), content.getText().toString().startsWith("<img data-original=\"" + url + "\" />"));
        // Fetching and decoding that URL proves the server serves the uploaded file and that its
        // 40x30 size survived.
        java.awt.image.BufferedImage served = javax.imageio.ImageIO.read(new java.net.URL(url));
        assertEquals("40x30", served.getWidth() + "x" + served.getHeight());

        type(post, R.id.et_title, "晨跑");
        // Appending after the tag keeps the tag at the start of the content; the stored post must
        // still hold it.
        content.append("今天的路线");
        send(post);
        Host.waitFor(post::isFinishing);
        JSONObject p = s.store().find("posts", "title", "晨跑");
        assertTrue(p.getString("content"), p.getString("content").contains("data-original=\"" + url + "\""));
    }

    /** Preview: a picture chosen in the big preview goes to the open post screen only, not to one closed before. */
    @Test
    public void previewPictureGoesToTheOpenPostScreenOnly() throws Exception {
        ServerStandIn s = Host.server();
        org.robolectric.android.controller.ActivityController<ActPostedCircles> first =
                Robolectric.buildActivity(ActPostedCircles.class, new Intent().putExtra("web_type", 0).putExtra("id", "41"));
        resetPicturePanel();
        first.setup();
        Host.tap(first.get().findViewById(R.id.topbar_back));
        // The first screen goes through the rest of its lifecycle before the second opens. It ends
        // up closed, but its views can still be read at the end.
        first.pause().stop().destroy();
        ActPostedCircles post = openPostScreen(s, "跑步圈");

        File jpg = new File(post.getCacheDir(), "big.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        // what the panel's thumbnail tap starts: ActBigPicChoose on the picture
        ActBigPicChoose.startAction(post, 0, 9, "", "[{\"path\":\"" + jpg.getAbsolutePath() + "\",\"name\":\"big.jpg\",\"time\":1}]");
        // The big preview is built from the intent that startAction started on the post screen.
        ActBigPicChoose big = Robolectric.buildActivity(ActBigPicChoose.class, shadowOf(post).getNextStartedActivity()).setup().get();
        // Ticking the picture and then tapping upload hands it back and closes the preview.
        Host.tap(big.findViewById(R.id.iv_checkmark));
        Host.tap(big.findViewById(R.id.picture_upload));
        assertTrue(big.isFinishing());
        EditText content = (EditText) post.findViewById(R.id.et_content);
        Host.waitFor(() -> content.getText().toString().contains("data-original"));
        // An extra second of looper time lets any later delivery run. A second upload or text in
        // the closed screen would then show in the checks below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, s.store().all("uploads").size());
        assertEquals("", ((EditText) first.get().findViewById(R.id.et_content)).getText().toString());
    }
}
