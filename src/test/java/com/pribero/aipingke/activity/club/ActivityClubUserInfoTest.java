/*
 * Reaches the club account screen from a club's home balance and recharges it from the user's
 * wallet through the recharge dialog. Both tests rely on the wallet starting at 88.50. A 20
 * recharge leaves 68.50 and adds one club bill. A 100 recharge exceeds the wallet and opens the
 * top-up dialog for the difference instead.
 */
package com.pribero.aipingke.activity.club;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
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

@RunWith(RobolectricTestRunner.class)
public class ActivityClubUserInfoTest {

    static ActivityClubUserInfo openFromHome(ServerStandIn s) {
        ClubSteps.logIn(RuntimeEnvironment.getApplication(), s, "1");
        ClubMainTabAvtivity club = ClubMainTabAvtivityTest.open("11", "南山羽毛球俱乐部");
        // The home view is created and filled asynchronously, so the wait covers both its being
        // null and its balance text not showing yet.
        ClubSteps.until(() -> ClubMainTabAvtivityTest.home(club) != null && ClubSteps.text(ClubMainTabAvtivityTest.home(club)).contains("余额"));
        Host.tap(ClubMainTabAvtivityTest.home(club).findViewById(R.id.club_home_money));
        Intent i = shadowOf(club).getNextStartedActivity();
        assertEquals(ActivityClubUserInfo.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityClubUserInfo.class, i).setup().get();
    }

    static String price(ActivityClubUserInfo a) {
        return ((TextView) a.findViewById(R.id.club_home_price)).getText().toString();
    }

    static Dialog recharge(ActivityClubUserInfo a, String amount) {
        Host.tap(a.findViewById(R.id.btn_recharge));
        // The recharge dialog is taken as the most recent dialog, so nothing else may open a
        // dialog between the tap and this line.
        Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.wallt_dialog_price)).setText(amount);
        Host.tap(d.findViewById(R.id.wallt_dialog_confirm));
        return d;
    }

    /** From the club home's balance, my club account shows no bills; a recharge from the wallet adds the money and a bill. */
    @Test
    public void rechargeMovesWalletMoneyToTheClub() {
        ServerStandIn s = Host.server();
        ActivityClubUserInfo a = openFromHome(s);
        // The account balance loads asynchronously; 0.00 is the starting club balance.
        ClubSteps.until(() -> price(a).equals("0.00"));
        assertTrue(ClubSteps.text(a.getWindow().getDecorView()).contains("暂无账单"));
        assertEquals("会员2   每周2场活动", ((TextView) a.findViewById(R.id.club_home_desc)).getText().toString());

        recharge(a, "20");
        ClubSteps.until(() -> price(a).equals("20.00"));
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // 88.50 in the wallet minus the 20 moved to the club leaves 68.50.
        assertEquals("68.50", s.store().find("users", "uid", "1").getString("money"));
        assertEquals(1, s.store().where("clubbills", b -> "1".equals(b.getString("uid"))).size());
    }

    /** 4001: a recharge above the wallet opens the wallet top-up dialog for the shortfall. */
    @Test
    public void rechargeAboveTheWalletAsksForTopUp() {
        ServerStandIn s = Host.server();
        ActivityClubUserInfo a = openFromHome(s);
        ClubSteps.until(() -> price(a).equals("0.00"));
        recharge(a, "100");
        // dialogWith throws AssertionError while no dialog has the text. The lambda turns that
        // into false, so until keeps polling.
        ClubSteps.until(() -> { try { ClubSteps.dialogWith("余额不足，请充值"); return true; } catch (AssertionError e) { return false; } });
        // The shortfall is 100 minus 88.50, shown as 11.50, and the wallet is left unchanged.
        assertEquals("￥11.50", ((TextView) ClubSteps.dialogWith("余额不足，请充值").findViewById(R.id.wallt_dialog_price)).getText().toString());
        assertEquals("88.50", s.store().find("users", "uid", "1").getString("money"));
    }
}
