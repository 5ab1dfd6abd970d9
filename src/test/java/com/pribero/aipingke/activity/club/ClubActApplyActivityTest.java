/*
 * Walks the event sign-up screen through each answer the server can give. apply() logs a user in,
 * opens the event detail, taps sign-up and builds the screen from the intent that tap started, so
 * every test reaches it the way a user would. Each test then reads the price label through
 * total(), works the counters and buttons, and checks toasts, the request log and the store
 * through signups() and find(). Prices arrive asynchronously, so the tests poll with
 * ClubSteps.until or drain with Host.loaded before asserting. PayTask's result status is static
 * and shared by all tests, which is why unpaid() resets it after each one.
 */
package com.pribero.aipingke.activity.club;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pribero.aipingke.ClubSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.playball.ActivityDetailActivity;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ClubActApplyActivityTest {

    /** Logs uid in, opens the event's detail and taps its sign-up button: the screen that opens. */
    static ClubActApplyActivity apply(ServerStandIn s, String uid, String aid) {
        // The uid decides the outcome below: uid 1 pays from the wallet, uid 2 is already signed
        // up, and uid 3 is short of funds.
        ClubSteps.logIn(RuntimeEnvironment.getApplication(), s, uid);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("club_activity_id", aid);
        ActivityDetailActivity d = Robolectric.buildActivity(ActivityDetailActivity.class, i).setup().get();
        // A non-empty description shows the detail's reply has arrived before the sign-up button
        // is tapped.
        ClubSteps.until(() -> ((TextView) d.findViewById(R.id.club_act_detail_desc)).getText().length() > 0);
        Host.tap(d.findViewById(R.id.club_act_submit));
        // The detail screen is driven no further. The intent it started, with the extras the
        // detail put in it, builds the sign-up screen directly.
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(ClubActApplyActivity.class.getName(), next.getComponent().getClassName());
        ClubActApplyActivity a = Robolectric.buildActivity(ClubActApplyActivity.class, next).setup().get();
        // The screen shows the event's fee at once and asks for the price: the user waits for that reply
        // before changing the numbers, or it could land after the new price.
        Host.loaded();
        return a;
    }

    /**
     * The total exactly as shown, with two decimals and the 元 suffix, e.g. "30.00元".
     */
    static String total(ClubActApplyActivity a) {
        return ((TextView) a.findViewById(R.id.tv_total_price)).getText().toString();
    }

    /**
     * Every sign-up row for this user and event. The list is empty when the user has not signed
     * up.
     */
    static List<JSONObject> signups(ServerStandIn s, String uid, String aid) {
        return s.store().where("signups", x -> uid.equals(x.getString("uid")) && aid.equals(x.getString("aid")));
    }

    /** The Alipay answer a test set goes back to unpaid for every later test. */
    @After
    public void unpaid() {
        // The status lives statically in PayTask. Without this reset, a test run after
        // shortWalletIsToppedUpThenSignsUp would still see its 9000.
        PayTask.setResultStatus("6001");
    }

    /** A member adds one extra man, sees the new price and signs up; the fee leaves the wallet. */
    @Test
    public void memberSignsUpWithAnExtraMan() {
        ServerStandIn s = Host.server();
        ClubSteps.openEvent(s, "21");
        ClubActApplyActivity a = apply(s, "1", "21");
        // The first price, 30.00元 for the user alone, must land before + is pressed, or it could
        // overwrite the raised total.
        ClubSteps.until(() -> total(a).equals("30.00元"));
        ClubSteps.click(a.findViewById(R.id.qv_other), "+");
        // One extra man takes the total from 30.00 to 70.00, so he adds 40.00 at this event's
        // prices. The people count becomes 2.
        ClubSteps.until(() -> total(a).equals("70.00元"));
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_all_p)).getText().toString());
        Host.tap(a.findViewById(R.id.btn_ok));
        ClubSteps.until(a::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // The stored row records the one extra man, and the wallet then reads 18.50.
        assertEquals(1, signups(s, "1", "21").get(0).getIntValue("waigua_man"));
        assertEquals("18.50", s.store().find("users", "uid", "1").getString("money"));
    }

    /** Check: extra men plus women never pass the club's maximum (2 here); each change asks for the price again. */
    @Test
    public void extrasAreCappedByTheClubMaximum() {
        ServerStandIn s = Host.server();
        ClubSteps.openEvent(s, "21");
        ClubActApplyActivity a = apply(s, "1", "21");
        ClubSteps.until(() -> total(a).equals("30.00元"));
        // The presses go men, women, men, women. With a cap of 2 extras, the third and fourth are
        // refused, which leaves one of each: 3 people counting the user.
        for (int id : new int[]{R.id.qv_other, R.id.qv_other_woman, R.id.qv_other, R.id.qv_other_woman}) {
            ClubSteps.click(a.findViewById(id), "+");
            // Each change asks for the price; replies in flight together may land in any order.
            Host.loaded();
        }
        assertEquals("3", ((TextView) a.findViewById(R.id.tv_all_p)).getText().toString());
        // 105.00 = 30.00 for the user + 40.00 for the man + 35.00 for the woman.
        ClubSteps.until(() -> total(a).equals("105.00元"));
        // The last logged request is the price query for the final counts, with one man and one
        // woman rather than two of either.
        assertTrue(s.api().log.get(s.api().log.size() - 1).contains("waigua_man=1, waigua_woman=1"));
    }

    /** 4001: a wallet short of the fee opens the recharge dialog with the shortfall; once Alipay pays it, the sign-up goes through. */
    @Test
    public void shortWalletIsToppedUpThenSignsUp() {
        ServerStandIn s = Host.server();
        ClubSteps.openEvent(s, "21");
        ClubActApplyActivity a = apply(s, "3", "21");
        // Uid 3 sees 35.00元 where uid 1 saw 30.00元, so the price depends on who applies.
        ClubSteps.until(() -> total(a).equals("35.00元"));
        Host.tap(a.findViewById(R.id.btn_ok));
        // dialogWith throws AssertionError until a dialog with the text exists. Turning that error
        // into false lets until() keep polling for the dialog.
        ClubSteps.until(() -> { try { ClubSteps.dialogWith("余额不足，请充值"); return true; } catch (AssertionError e) { return false; } });
        Dialog d = ClubSteps.dialogWith("余额不足，请充值");
        // The shortfall equals the whole 35.00 fee, and no sign-up row exists yet, so the refused
        // attempt wrote nothing.
        assertEquals("￥35.00", ((TextView) d.findViewById(R.id.wallt_dialog_price)).getText().toString());
        assertTrue(signups(s, "3", "21").isEmpty());

        Host.tap(d.findViewById(R.id.wallt_pay_ali));
        // Tapping Alipay creates a pay order for uid 3. The test marks that order paid in the
        // store and sets PayTask to report success before confirming, so the client and the store
        // agree on the top-up.
        s.store().markPaid(s.store().where("payorders", p -> "3".equals(p.getString("uid"))).get(0).getString("order_sn"));
        PayTask.setResultStatus("9000");
        Host.tap(d.findViewById(R.id.wallt_dialog_confirm));
        ClubSteps.until(a::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, signups(s, "3", "21").size());
        // The wallet ends at 0.00 because the 35.00 topped up is the 35.00 paid for the sign-up.
        assertEquals("0.00", s.store().find("users", "uid", "3").getString("money"));
    }

    /** 2001: a members-only event asks to join the club first; "现在加入" opens the join form for that club. */
    @Test
    public void membersOnlyEventAsksToJoinTheClub() {
        ServerStandIn s = Host.server();
        ClubSteps.openEvent(s, "22");
        ClubActApplyActivity a = apply(s, "1", "22");
        Host.tap(a.findViewById(R.id.btn_ok));
        ClubSteps.until(() -> { try { ClubSteps.dialogWith("现在加入"); return true; } catch (AssertionError e) { return false; } });
        // click finds the 现在加入 button by its text inside the dialog's view tree.
        ClubSteps.click(ClubSteps.dialogWith("现在加入").getWindow().getDecorView(), "现在加入");
        Intent join = shadowOf(a).getNextStartedActivity();
        assertEquals(AddClubActivity.class.getName(), join.getComponent().getClassName());
        // The join form gets club 12 and its name, so event 22 belongs to 滨海跑团.
        assertEquals("12", join.getStringExtra("clubId"));
        assertEquals("滨海跑团", join.getStringExtra("club_name"));
        // Choosing to join only opens the form. No sign-up row is written for event 22.
        assertTrue(signups(s, "1", "22").isEmpty());
    }

    /** 2001: a full event asks to confirm the waiting list; confirming sends the key back and puts me on it. */
    @Test
    public void fullEventConfirmsTheWaitingList() {
        ServerStandIn s = Host.server();
        ClubSteps.openEvent(s, "21");
        // Lowering max_members to 1 in the stored event fills it for uid 1, since uid 2 already
        // holds a place, as signedUpUserCancels shows.
        s.store().find("activities", "id", "21").put("max_members", "1");
        ClubActApplyActivity a = apply(s, "1", "21");
        Host.tap(a.findViewById(R.id.btn_ok));
        ClubSteps.until(() -> { try { ClubSteps.dialogWith("候补"); return true; } catch (AssertionError e) { return false; } });
        ClubSteps.click(ClubSteps.dialogWith("候补").getWindow().getDecorView(), "确定");
        ClubSteps.until(a::isFinishing);
        assertEquals("已进入候补名单", ShadowToast.getTextOfLatestToast());
        // Confirming sends a second sign-up request. The last log entry carries agreeWaiting=1,
        // and the stored row has waitlist "1".
        assertTrue(s.api().log.get(s.api().log.size() - 1), s.api().log.get(s.api().log.size() - 1).contains("agreeWaiting=1"));
        assertEquals("1", signups(s, "1", "21").get(0).getString("waitlist"));
    }

    /** A signed-up user sees the sign-up and cancels it; the fee comes back. */
    @Test
    public void signedUpUserCancels() {
        ServerStandIn s = Host.server();
        ClubSteps.openEvent(s, "21");
        ClubActApplyActivity a = apply(s, "2", "21");
        // the price and the sign-up state come in separate replies: wait for both
        ClubSteps.until(() -> total(a).equals("30.00元") && ((TextView) a.findViewById(R.id.tv_status_desc)).length() > 0);
        // For a user who has already signed up, the same button reads 取消报名 and cancels instead of
        // signing up.
        assertEquals("取消报名", ((TextView) a.findViewById(R.id.btn_ok)).getText().toString());
        assertEquals("已报名", ((TextView) a.findViewById(R.id.tv_status_desc)).getText().toString());
        Host.tap(a.findViewById(R.id.btn_ok));
        ClubSteps.until(a::isFinishing);
        assertEquals("取消报名成功", ShadowToast.getTextOfLatestToast());
        assertTrue(signups(s, "2", "21").isEmpty());
        // The refund shows in uid 2's wallet as 35.00.
        assertEquals("35.00", s.store().find("users", "uid", "2").getString("money"));
    }
}
