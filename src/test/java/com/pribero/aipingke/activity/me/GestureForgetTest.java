/*
 * Robolectric test of the e-mail password reset for a user who has a gesture lock. ForgetActivity
 * sends a code, and the code read from the ServerStandIn's sentCodes is typed back. The flow then
 * stops at ActForgetGesturesLock until the right gesture is drawn. The draw helper turns block
 * numbers into touch events on the lock view, and the last step goes on to NewPassActivity and
 * checks the stored password hash.
 */
package com.pribero.aipingke.activity.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.pribero.aipingke.AccountSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.ForgetActivity;
import com.pribero.aipingke.activity.user.NewPassActivity;
import com.pribero.aipingke.util.MD5Util;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class GestureForgetTest {

    /** Draws through the 3x3 blocks (1..9, row by row) with one finger, as the user would. */
    private static void draw(View pad, int... blocks) {
        // The blocks form a square grid of side min(width, height), centred in the view. A 300x450
        // view gives cells of 100 with ox 0 and oy 75, so block 5 is touched at (150, 225).
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        float ox = (pad.getWidth() - cell * 3) / 2f, oy = (pad.getHeight() - cell * 3) / 2f;
        // All events share one down time and step one millisecond apart: ACTION_DOWN on the first
        // block, ACTION_MOVE through the rest, and ACTION_UP at the last point to end the single
        // gesture.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < blocks.length; i++) {
            float x = ox + ((blocks[i] - 1) % 3) * cell + cell / 2, y = oy + ((blocks[i] - 1) / 3) * cell + cell / 2;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == blocks.length - 1) pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /** E-mail reset for a user with a gesture: too short a gesture is refused, a wrong one too; the right one leads to the new password. */
    @Test
    public void forgottenPasswordAsksForTheGesture() {
        ServerStandIn s = Host.server();
        // The stored gesture is MD5 applied twice to "1235", which matches the later successful
        // draw of blocks 1, 2, 3, 5.
        s.store().find("users", "uid", "3").put("gesturepwd", MD5Util.GetMD5Code(MD5Util.GetMD5Code("1235")));
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        Host.tap(forget.findViewById(R.id.forget_radio_email));
        AccountSteps.type(forget, R.id.forget_emali_address, "zhao@mail.example");
        Host.tap(forget.findViewById(R.id.forget_emali_codget));
        // The code must be recorded under the address before it can be read into the code field.
        Host.waitFor(() -> s.store().sentCodes.containsKey("zhao@mail.example"));
        AccountSteps.type(forget, R.id.forget_emali_code, s.store().sentCodes.get("zhao@mail.example"));
        Host.tap(forget.findViewById(R.id.forget_next));
        Host.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        ActForgetGesturesLock lock = AccountSteps.follow(forget, ActForgetGesturesLock.class);
        View pad = lock.findViewById(R.id.g_lock_view);
        // A zero height would collapse every computed touch point onto one spot, so layout must
        // already have given the pad a size.
        assertTrue(pad.getHeight() > 0);

        draw(pad, 1, 2, 3);
        assertEquals("请输入不少于4位的密码", ((TextView) lock.findViewById(R.id.tv_msg)).getText().toString());
        // A three-block gesture is refused on the device: the API log shows no call to
        // sso/member/handler.
        assertTrue(s.api().log.toString().indexOf("sso/member/handler") < 0);
        // Five blocks pass the length check but differ from the stored gesture, so the server's
        // check fails and the error message appears.
        draw(pad, 1, 2, 3, 5, 9);
        TextView msg = (TextView) lock.findViewById(R.id.tv_msg);
        Host.waitFor(() -> "手势密码错误".equals(msg.getText().toString()));
        draw(pad, 1, 2, 3, 5);
        Host.waitFor(() -> shadowOf(lock).peekNextStartedActivity() != null);
        NewPassActivity pass = AccountSteps.follow(lock, NewPassActivity.class);
        AccountSteps.type(pass, R.id.newpass_pass, "zhao2027");
        AccountSteps.type(pass, R.id.newpass_repass, "zhao2027");
        AccountSteps.clickThenWebLogin(pass.findViewById(R.id.newpass_submit));
        // The store keeps the new password as its lower-case MD5 hex string.
        assertEquals(MD5Util.GetMD5Code("zhao2027").toLowerCase(), s.store().find("users", "uid", "3").getString("password"));
    }
}
