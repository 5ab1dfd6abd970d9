/*
 * Follows QQ club recovery from ClubVerifyStartActivity through ClubQQVerifyActivity to
 * ActBackClub. A qqclubs row ties QQ 40004 to club 12 in the store. The start screen sends the
 * number and opens verification, and the mail code the server records in sentCodes is typed back
 * in to finish. The final checks are a clubmembers row for uid 1 in club 12 and the count shown on
 * the result screen.
 */
package com.pribero.aipingke.activity.club;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.ClubSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

/** A QQ with old clubs (2003) is activated through the QQ mail code; the clubs are merged back and listed. */
@RunWith(RobolectricTestRunner.class)
public class ClubQQVerifyActivityTest {

    @Test
    public void mailCodeBringsTheOldClubsBack() {
        ServerStandIn s = Host.server();
        JSONObject old = new JSONObject();
        old.put("qq", "40004");
        old.put("cid", "12");
        // This single row gives QQ 40004 one old club, 12 (滨海跑团), which the verify screen then
        // lists.
        s.store().add("qqclubs", old);
        ClubSteps.logIn(RuntimeEnvironment.getApplication(), s, "1");
        ClubVerifyStartActivity start = Robolectric.buildActivity(ClubVerifyStartActivity.class).setup().get();
        ((EditText) start.findViewById(R.id.club_qq_num)).setText("40004");
        Host.tap(start.findViewById(R.id.club_qq_confirm));
        // The verify screen is started only after the server answers, so the test waits for the
        // intent before taking it.
        ClubSteps.until(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent toVerify = shadowOf(start).getNextStartedActivity();
        assertEquals(ClubQQVerifyActivity.class.getName(), toVerify.getComponent().getClassName());

        ClubQQVerifyActivity v = Robolectric.buildActivity(ClubQQVerifyActivity.class, toVerify).setup().get();
        assertEquals(":QQ1", ((TextView) v.findViewById(R.id.club_qq_qqverify1)).getText().toString());
        assertTrue(ClubSteps.text(v.findViewById(R.id.club_verify_clublist)).contains("滨海跑团"));
        Host.tap(v.findViewById(R.id.club_qq_radio_email));
        // Choosing mail makes the server record a code under 40004@qq. The wait ends once that
        // code exists.
        ClubSteps.until(() -> s.store().sentCodes.get("40004@qq") != null);
        Host.tap(v.findViewById(R.id.club_qq_confirm));
        // Confirming with the code field still empty is refused with a toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.club_qq_verifycode)).setText(s.store().sentCodes.get("40004@qq"));
        // the 3-second status poll runs before the code request's body is read
        com.android.volley.RequestQueue queue = com.pribero.aipingke.net.VolleyQueueManager.getRequestQueue();
        // Stopping the queue holds back the confirm request. Idling the main looper for 3 seconds
        // runs the status poll, and restarting the queue then lets the held request proceed.
        queue.stop();
        Host.tap(v.findViewById(R.id.club_qq_confirm));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        queue.start();
        ClubSteps.until(v::isFinishing);
        Intent back = shadowOf(v).getNextStartedActivity();
        assertEquals(ActBackClub.class.getName(), back.getComponent().getClassName());
        // The merge has added uid 1 to club 12.
        assertFalse(s.store().where("clubmembers", m -> "12".equals(m.getString("cid")) && "1".equals(m.getString("uid"))).isEmpty());

        ActBackClub b = Robolectric.buildActivity(ActBackClub.class, back).setup().get();
        // The result screen reports one recovered club, matching the single qqclubs row.
        ClubSteps.until(() -> ((TextView) b.findViewById(R.id.tv_msg)).getText().toString().equals("为你找回1个俱乐部"));
    }
}
