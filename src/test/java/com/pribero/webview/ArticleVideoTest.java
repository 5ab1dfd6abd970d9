/*
 * Drives the inline video player of a video page through the TYSNAV bridge's loadVideo, hideVideo
 * and showVideo calls and through the close button. A LeCloud video plays in a view placed in the
 * web_video_player_item box. Hiding it pauses playback and collapses the box, and showing it
 * reuses the same view and resumes. A Youku video goes into a CustomYoukuPlayer whose state is
 * read from its label, and a load with an empty ratio puts no player in the box.
 */
package com.pribero.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.youku.CustomYoukuPlayer;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleVideoTest {

    static void idle() {
        // The work each bridge call triggers lands on the main looper, and half a second of
        // virtual time lets it run before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The page asks for its LeCloud video above it; it plays, hides (paused) and shows again, and the close button takes it away. */
    @Test
    public void playsLeCloudVideoAboveThePage() {
        Host.server();
        WebViewActivity w = VideoDownloadTest.openVideoPage("701");
        ViewGroup box = (ViewGroup) w.findViewById(R.id.web_video_player_item);
        VideoDownloadTest.bridge(w).loadVideo("letv", "lv701", "0", "16:9", "1");
        idle();
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(View.VISIBLE, w.findViewById(R.id.video_cancle).getVisibility());
        // The player is the box's first child.
        BaseMediaDataVideoView video = (BaseMediaDataVideoView) box.getChildAt(0);
        assertTrue(video.isPlaying());

        VideoDownloadTest.bridge(w).hideVideo("1");
        idle();
        assertEquals(View.GONE, box.getVisibility());
        assertFalse(video.isPlaying());

        VideoDownloadTest.bridge(w).showVideo("1");
        idle();
        assertEquals(View.VISIBLE, box.getVisibility());
        // showVideo brings back the same player instance rather than building a new one.
        assertSame(video, box.getChildAt(0));
        assertTrue(video.isPlaying());

        // The close button stops playback and hides both the box and the video title.
        Host.tap(w.findViewById(R.id.video_cancle));
        idle();
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.video_title).getVisibility());
        assertFalse(video.isPlaying());
    }

    /** A Youku video plays in the Youku player, without the close button; a video without a ratio plays nothing. */
    @Test
    public void youkuAndNoRatio() {
        Host.server();
        WebViewActivity w = VideoDownloadTest.openVideoPage("702");
        ViewGroup box = (ViewGroup) w.findViewById(R.id.web_video_player_item);
        // An empty fourth argument, the ratio, leaves the box with no player at all.
        VideoDownloadTest.bridge(w).loadVideo("letv", "lv702", "0", "", "0");
        idle();
        assertEquals(0, box.getChildCount());

        VideoDownloadTest.bridge(w).loadVideo("youku", "yk702", "0", "16:9", "0");
        idle();
        assertEquals(View.GONE, w.findViewById(R.id.video_cancle).getVisibility());
        CustomYoukuPlayer yk = (CustomYoukuPlayer) box.getChildAt(0);
        // findText looks for the exact label among the player's views, so a null here means the
        // label differs.
        assertNotNull(VideoDownloadTest.findText(yk, "优酷视频 yk702 高清 播放中"));
        VideoDownloadTest.bridge(w).hideVideo("1");
        idle();
        assertNotNull(VideoDownloadTest.findText(yk, "优酷视频 yk702 高清 已暂停"));
        VideoDownloadTest.bridge(w).showVideo("1");
        idle();
        assertSame(yk, box.getChildAt(0));
        assertNotNull(VideoDownloadTest.findText(yk, "优酷视频 yk702 高清 播放中"));
    }
}
