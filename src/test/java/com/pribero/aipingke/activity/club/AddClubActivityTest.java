/*
 * Drives the club join form end to end: a logged-in user opens it with a club's name, icon and id
 * as extras, submits a blank nickname and then a padded one, and the test checks the toasts, the
 * server's request log and the stored membership row.
 */
package com.pribero.aipingke.activity.club;

import static org.junit.Assert.*;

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

/** Join a club with a nickname and a message; an empty nickname is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddClubActivityTest {

    @Test
    public void joinsTheClubWithANickname() {
        ServerStandIn s = Host.server();
        // The member row checked at the end is matched on uid 1, the user logged in here, and on
        // club id 12, the clubId extra below.
        ClubSteps.logIn(RuntimeEnvironment.getApplication(), s, "1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddClubActivity.class)
                .putExtra("club_name", "滨海跑团").putExtra("clubIcon", "http://img.example/club/12.jpg").putExtra("clubId", "12");
        AddClubActivity a = Robolectric.buildActivity(AddClubActivity.class, i).setup().get();
        ((EditText) a.findViewById(R.id.club_add_nickname)).setText("  ");
        Host.tap(a.findViewById(R.id.topbar_right));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(s.api().log.toString(), s.api().log.toString().contains("joinclub"));

        ((EditText) a.findViewById(R.id.club_add_nickname)).setText(" 小李 ");
        ((EditText) a.findViewById(R.id.club_add_msg)).setText("周末一起跑");
        Host.tap(a.findViewById(R.id.topbar_right));
        // The join reply arrives asynchronously, so the test polls until the screen is finishing
        // before it reads the toast.
        ClubSteps.until(a::isFinishing);
        assertEquals("加入俱乐部成功", ShadowToast.getTextOfLatestToast());
        // The stored nickname is 小李 without the spaces that were typed, so the form trims the
        // nickname before sending it as well as before checking it.
        assertEquals("小李", s.store().where("clubmembers", m -> "12".equals(m.getString("cid")) && "1".equals(m.getString("uid"))).get(0).getString("nickname"));
    }
}
