/*
 * Robolectric tests of ActUserInfo, the birthday picker inside it, and the screens it opens for
 * sex, nickname and area. Each test logs in a user and waits until the profile text from the
 * ServerStandIn is bound. It then makes one change and checks the server store, plus either the
 * user copy kept by SharedPreUtil or the label after a resume.
 */
package com.pribero.aipingke.activity.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;
import com.pribero.aipingke.AccountSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.util.SharedPreUtil;
import java.util.GregorianCalendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The profile loads from the server; a new birthday and sex are stored there and in the app. */
    @Test
    public void profileBirthdayAndSex() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        ActivityController<ActUserInfo> c = Robolectric.buildActivity(ActUserInfo.class).setup();
        ActUserInfo info = c.get();
        // Waiting on the birthday shows the profile answer is bound before the other labels are
        // read.
        Host.waitFor(() -> text(info, R.id.tv_birthday).equals("1990-05-01"));
        assertEquals("女", text(info, R.id.tv_sex));
        assertEquals("广东  深圳", text(info, R.id.tv_from));

        Host.tap(info.findViewById(R.id.rl_birthday));
        // The time is set on the picker held in the activity's mTpBirthday field rather than by
        // scrolling its wheels.
        com.zennovio.TimePickerView picker = ReflectionHelpers.getField(info, "mTpBirthday");
        // Calendar months count from zero, so month index 6 comes out as month 07 in the stored
        // text.
        picker.setTime(new GregorianCalendar(1991, 6, 8).getTime());
        // btnCancel and btnSubmit belong to the picker's layout and are found through the activity
        // once the picker is shown.
        assertEquals("取消|确定", text(info, R.id.btnCancel) + "|" + text(info, R.id.btnSubmit));
        Host.tap(info.findViewById(R.id.btnSubmit));
        Host.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1991-07-08", s.store().find("users", "uid", "1").getString("birthday"));
        assertEquals("1991-07-08", SharedPreUtil.getUser(info).getBirthday());

        Host.tap(info.findViewById(R.id.rl_sex));
        ActModifySex sex = AccountSteps.follow(info, ActModifySex.class);
        ListView lv = (ListView) sex.findViewById(R.id.lv_sex);
        // The first sex row must store sex "0" and close the screen.
        lv.performItemClick(null, 0, 0);
        Host.waitFor(sex::isFinishing);
        assertEquals("0", s.store().find("users", "uid", "1").getString("sex"));
        // ActUserInfo loads the profile again on resume, so pause then resume is what brings the
        // new sex label.
        c.pause().resume();
        Host.waitFor(() -> text(info, R.id.tv_sex).equals("男"));
    }

    /** A user without a name may set one once; an empty name is refused. */
    @Test
    public void setNicknameOnce() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "3");
        s.store().find("users", "uid", "3").put("username", "");
        ActUserInfo info = Robolectric.buildActivity(ActUserInfo.class).setup().get();
        // User 3's birthday text confirms that user's profile has loaded.
        Host.waitFor(() -> text(info, R.id.tv_birthday).equals("1995-02-14"));
        Host.tap(info.findViewById(R.id.rl_nick_name));
        ActEditUserNick nick = AccountSteps.follow(info, ActEditUserNick.class);
        // Sending with an empty field is refused with a toast; after typing, the screen finishes
        // once the save is done.
        Host.tap(nick.findViewById(R.id.topbar_right));
        assertEquals("请输您的昵称", ShadowToast.getTextOfLatestToast());
        AccountSteps.type(nick, R.id.et_nick_name, "swim_z");
        Host.tap(nick.findViewById(R.id.topbar_right));
        Host.waitFor(nick::isFinishing);
        // Both the store and the app's saved user must hold the new name.
        assertEquals("swim_z", s.store().find("users", "uid", "3").getString("username"));
        assertEquals("swim_z", SharedPreUtil.getUser(nick).getUsername());
    }

    /** The area row picks a province, then a city; the server stores both and the label shows them. */
    @Test
    public void changeArea() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        ActUserInfo info = Robolectric.buildActivity(ActUserInfo.class).setup().get();
        Host.waitFor(() -> text(info, R.id.tv_from).equals("广东  深圳"));
        Host.tap(info.findViewById(R.id.rl_from));
        ActArea provinces = AccountSteps.follow(info, ActArea.class);
        ListView lv = (ListView) provinces.findViewById(R.id.lv_area);
        // Two real rows past the headers are needed because the click is on the second of them.
        Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + 1);
        lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 0);
        // Choosing a province opens a second ActArea with its cities.
        ActArea cities = AccountSteps.follow(provinces, ActArea.class);
        ListView lv2 = (ListView) cities.findViewById(R.id.lv_area);
        Host.waitFor(() -> lv2.getAdapter() != null && lv2.getAdapter().getCount() > lv2.getHeaderViewsCount());
        lv2.performItemClick(null, lv2.getHeaderViewsCount(), 0);
        // The profile label shows the new area at once; the store is then polled for the city.
        assertEquals("广东  广州", text(info, R.id.tv_from));
        Host.waitFor(() -> "广州".equals(s.store().find("users", "uid", "1").getString("city")));
        assertEquals("广东", s.store().find("users", "uid", "1").getString("province"));
        // Both area screens finish once the city is chosen, which returns to the profile.
        assertTrue(provinces.isFinishing());
        assertTrue(cities.isFinishing());
    }
}
