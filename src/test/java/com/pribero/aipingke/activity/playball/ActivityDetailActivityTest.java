/*
 * Robolectric tests for the club event detail screen, fed from the server store that
 * ClubSteps.openEvent prepares. The open helper builds the screen for an event id and polls until
 * the description text has loaded, because the detail arrives asynchronously. Each test changes
 * the event records in the store or the login and location state before opening, then checks the
 * text on screen, the intents started, the toasts or the share record.
 */
package com.pribero.aipingke.activity.playball;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.pribero.aipingke.ClubSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.club.ApplyPersonActivity;
import com.pribero.aipingke.activity.club.ClubActApplyActivity;
import com.pribero.aipingke.activity.club.ClubMainTabAvtivity;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.model.club.ClubActEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailActivityTest {

    /**
     * The event id is passed under club_activity_id. Polling until the description is non-empty
     * means callers always get a screen that already shows the loaded detail.
     */
    static ActivityDetailActivity open(String aid) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("club_activity_id", aid);
        ActivityDetailActivity a = Robolectric.buildActivity(ActivityDetailActivity.class, i).setup().get();
        ClubSteps.until(() -> ((TextView) a.findViewById(R.id.club_act_detail_desc)).getText().length() > 0);
        return a;
    }

    /** The detail shows the event, its club and arena; the club card and the applicants open their screens; share. */
    @Test
    public void detailShowsTheEventAndOpensClubAndApplicants() {
        ServerStandIn s = Host.server();
        ClubSteps.openEvent(s, "21");
        ActivityDetailActivity a = open("21");
        // All text in the window is gathered into one string; passing it as the assertion message
        // shows the whole screen when a check fails.
        String t = ClubSteps.text(a.getWindow().getDecorView());
        assertTrue(t, t.contains("周三晚羽毛球") && t.contains("40.00") && t.contains("南山羽毛球俱乐部")
                && t.contains("深圳南山区体育路1号") && t.contains("王队") && t.contains("立即报名"));

        Host.tap(a.findViewById(R.id.club_act_club_item));
        Intent club = shadowOf(a).getNextStartedActivity();
        assertEquals(ClubMainTabAvtivity.class.getName(), club.getComponent().getClassName());
        // Club 11 is the club that event 21 belongs to in the store, so the club card must pass
        // that id on.
        assertEquals("11", club.getStringExtra("clubId"));
        Host.tap(a.findViewById(R.id.ll_person));
        Intent people = shadowOf(a).getNextStartedActivity();
        assertEquals(ApplyPersonActivity.class.getName(), people.getComponent().getClassName());
        assertEquals("21", people.getStringExtra("club_activity_id"));

        // The share button shares the event's page.
        Host.tap(a.findViewById(R.id.topbor_right_image));
        // OnekeyShare.getLastShown exposes the share that was last opened. Its URL must end with
        // the event id as aid.
        assertEquals("周三晚羽毛球", cn.sharesdk.onekeyshare.OnekeyShare.getLastShown().getTitle());
        assertTrue(cn.sharesdk.onekeyshare.OnekeyShare.getLastShown().getUrl().endsWith("aid=21"));
    }

    /** Branches: sign-up asks a logged-out user to log in, and hands a logged-in one the event; an ended event offers no sign-up; an unknown one shows the error. */
    @Test
    public void signUpNeedsLoginAndAnOpenEvent() {
        ServerStandIn s = Host.server();
        ClubSteps.openEvent(s, "21");
        ActivityDetailActivity a = open("21");
        Host.tap(a.findViewById(R.id.club_act_submit));
        // While logged out, the sign-up button only leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        ClubSteps.logIn(a, s, "1");
        // The same button tapped after logIn passes the event id and the whole ClubActEntity on to
        // the apply screen.
        Host.tap(a.findViewById(R.id.club_act_submit));
        Intent apply = shadowOf(a).getNextStartedActivity();
        assertEquals(ClubActApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("21", apply.getStringExtra("club_activity_id"));
        assertEquals("周三晚羽毛球", ((ClubActEntity) apply.getSerializableExtra("club_act_entity")).getTitle());

        ActivityDetailActivity ended = open("23");
        // Event 23 in the store has ended, so the bottom text shows 报名已经结束 in place of sign-up.
        assertEquals("报名已经结束", ((TextView) ended.findViewById(R.id.btom_tx)).getText().toString());

        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("club_activity_id", "999");
        // The open helper is not used for id 999: its description never fills, so the poll would
        // never end. The test waits for the error toast instead.
        Robolectric.buildActivity(ActivityDetailActivity.class, i).setup();
        ClubSteps.until(() -> "活动不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The organiser's number opens the dialer; a missing number or arena address says so; with my address known the arena address is handed on. */
    @Test
    public void callAndNavigate() {
        ServerStandIn s = Host.server();
        ClubSteps.openEvent(s, "21");
        ClubSteps.locate(RuntimeEnvironment.getApplication());
        // Storing a city record that includes an address lets the map row pass the arena address
        // on directly, without locating first.
        com.pribero.aipingke.util.SharedPreUtil.setCity(RuntimeEnvironment.getApplication(),
                "{\"city\":\"深圳\",\"code\":\"440300\",\"lat\":\"22.54\",\"lng\":\"113.94\",\"addre\":\"深圳科技路\"}");
        ActivityDetailActivity a = open("21");
        Host.tap(a.findViewById(R.id.club_act_tel));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the organiser's number from event 21's manager record.
        assertEquals("tel:13800000002", dial.getDataString());
        Host.tap(a.findViewById(R.id.club_act_gymnasium_gps));
        assertEquals("深圳南山区体育路1号", ShadowToast.getTextOfLatestToast());

        // Clearing event 22's manager mobile and arena address in the store before opening it
        // drives the two empty branches checked below.
        s.store().find("activities", "id", "22").getJSONObject("manager").put("mobile", "");
        s.store().find("activities", "id", "22").getJSONObject("arena").put("address", "");
        ActivityDetailActivity b = open("22");
        Host.tap(b.findViewById(R.id.club_act_tel));
        assertEquals("抱歉，该管理员尚未公布联系方式", ShadowToast.getTextOfLatestToast());
        Host.tap(b.findViewById(R.id.club_act_gymnasium_gps));
        assertEquals("暂无球馆地址", ShadowToast.getTextOfLatestToast());
    }

    /** An event with a single price group (one price for all) still shows its prices and sign-up. */
    @Test
    public void onePriceGroupStillShowsTheDetail() {
        ServerStandIn s = Host.server();
        ClubSteps.openEvent(s, "21");
        // Removing entry 1 from the cost array leaves a single price group. The price line must
        // still read exactly as below, spacing included.
        s.store().find("activities", "id", "21").getJSONArray("cost").remove(1);
        ActivityDetailActivity a = open("21");
        Host.loaded();
        assertEquals("会员  男生：30.00     女生： 25.00", ((TextView) a.findViewById(R.id.club_act_detail_price_desc)).getText().toString());
        String t = ClubSteps.text(a.getWindow().getDecorView());
        assertTrue(t, t.contains("报名截止还有") && t.contains("立即报名"));
    }

    /** With no address of mine stored: the map row locates me first, then hands the arena address on. */
    @Test
    public void navigateLocatesMeWhenNoAddressIsKnown() {
        ServerStandIn s = Host.server();
        ClubSteps.openEvent(s, "21");
        // The test location is reset to null in finally, so later tests do not find it still set.
        com.baidu.location.LocationClient.setTestLocation("22.54,113.94,中国,广东省,深圳市,南山区,中国广东省深圳市南山区科技路");
        try {
            ActivityDetailActivity a = open("21");
            Host.tap(a.findViewById(R.id.club_act_gymnasium_gps));
            // Locating runs asynchronously, so the test waits for the arena-address toast instead
            // of checking it right after the tap.
            Host.waitFor(() -> "深圳南山区体育路1号".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            com.baidu.location.LocationClient.setTestLocation(null);
        }
    }
}
