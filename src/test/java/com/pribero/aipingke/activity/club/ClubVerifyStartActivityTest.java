/*
 * Checks QQ verification. The first test checks that returning to the club tab sends the
 * shouldsetqq request and routes logged-in user 1 to ClubVerifyStartActivity. The second test taps
 * the confirm button with an empty number, a number held by another user, and a free number.
 */
package com.pribero.aipingke.activity.club;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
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
public class ClubVerifyStartActivityTest {

    /** Back on the club tab, a logged-in user without a QQ is asked to verify one. */
    @Test
    public void clubTabAsksForTheQQ() {
        ServerStandIn s = Host.server();
        ClubSteps.logIn(RuntimeEnvironment.getApplication(), s, "1");
        // The test switches to the 比赛 tab and back to 俱乐部 so that the club tab is entered again,
        // which is where the QQ check runs.
        ClubSteps.TabHost a = Robolectric.buildActivity(ClubSteps.TabHost.class).setup().get();
        ClubSteps.settle(500);
        ClubSteps.click(a.getWindow().getDecorView(), "比赛");
        ClubSteps.click(a.getWindow().getDecorView(), "俱乐部");
        ClubSteps.until(() -> {
            // peekNextStartedActivity leaves the intent in place, so the condition can be checked
            // repeatedly without consuming it.
            Intent i = shadowOf(a).peekNextStartedActivity();
            return i != null && ClubVerifyStartActivity.class.getName().equals(i.getComponent().getClassName());
        });
        assertTrue(s.api().log.toString().contains("appdata/verifyqq/shouldsetqq"));
    }

    /** Branches: an empty QQ is refused; a QQ bound to someone else (2002) shows who holds it; a free one is set. */
    @Test
    public void qqIsCheckedAndSet() {
        ServerStandIn s = Host.server();
        ClubSteps.logIn(RuntimeEnvironment.getApplication(), s, "1");
        ClubVerifyStartActivity a = Robolectric.buildActivity(ClubVerifyStartActivity.class).setup().get();
        // The number field is empty, so only the toast follows.
        Host.tap(a.findViewById(R.id.club_qq_confirm));
        assertEquals("请输入qq号码", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.club_qq_num)).setText("10001");
        Host.tap(a.findViewById(R.id.club_qq_confirm));
        ClubSteps.until(a::isFinishing);
        Intent bound = shadowOf(a).getNextStartedActivity();
        assertEquals(ActQqIsBound.class.getName(), bound.getComponent().getClassName());
        assertEquals("10001", bound.getStringExtra("qq"));
        assertEquals("13800000002", bound.getStringExtra("phone"));

        // A fresh instance is needed because the first one has finished.
        ClubVerifyStartActivity b = Robolectric.buildActivity(ClubVerifyStartActivity.class).setup().get();
        ((EditText) b.findViewById(R.id.club_qq_num)).setText(" 30003 ");
        Host.tap(b.findViewById(R.id.club_qq_confirm));
        ClubSteps.until(b::isFinishing);
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("30003", s.store().find("users", "uid", "1").getString("qq"));
    }
}
