/*
 * Robolectric tests of the weather forecast screen, opened with the same extras the home header
 * passes. The first test adds an activity dated today to the server's store and waits for the
 * forecast to fill. It then goes into the month pager inside the first list row, taps today's
 * calendar cell, and follows the day list to the activity detail screen. The second test hands
 * back a city through the city picker's result and checks that a new forecast request carries it.
 * Host.server() must run before the screen opens so that its requests are answered.
 */
package com.pribero.aipingke.activity.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.club.ActGetCity;
import com.pribero.aipingke.activity.playball.ActivityDetailActivity;
import com.pribero.aipingke.adapter.CalendarAdapter;
import com.pribero.aipingke.model.club.CityEntity;
import com.pribero.aipingke.util.Constants;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ActWeatherTest {

    /**
     * These are the extras the home header puts in its intent: city, PM value and icon URL. The
     * title and PM assertions below read the city and PM back, so changing them here means
     * changing those assertions.
     */
    static ActWeather openFromHome() {
        return MoreListsTest.open(ActWeather.class, new Intent().putExtra("location", "深圳").putExtra("pm", "35")
                .putExtra("todayStrImg", "http://img.example/weather/cloudy.png"));
    }

    /** The forecast shows the city's temperatures, PM and lunar advice; a day with an activity lists it and the row opens the activity. */
    @Test
    public void forecastShowsTheCityAndTheDayListOpensAnActivity() {
        ServerStandIn s = Host.server();
        // The clone lets the new id and date go on a copy. The copy keeps activity 21's other
        // fields, including cid, which the last assertion compares against the started intent.
        JSONObject act = (JSONObject) s.store().find("activities", "id", "21").clone();
        act.put("id", "77");
        // Today's date in yyyy-MM-dd, so the activity falls on the calendar cell for today's day
        // of month, the one tapped below.
        act.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        s.store().add("activities", act);

        ActWeather a = openFromHome();
        // The title is filled when the forecast reply lands, so the other views are read only
        // after this wait.
        Host.waitFor(() -> "深圳".equals(((TextView) a.findViewById(R.id.tv_title_right)).getText().toString()));
        assertEquals("17~24°C", ((TextView) a.findViewById(R.id.tv_temperature)).getText().toString());
        assertEquals("35", ((TextView) a.findViewById(R.id.main_tab_title)).getText().toString());
        // The title bar holds back and city side by side, the temperature and the PM value share a line.
        assertTrue(a.findViewById(R.id.iv_back).getRight() <= a.findViewById(R.id.tv_title_right).getLeft());
        assertTrue(a.findViewById(R.id.tv_temperature).getRight() <= a.findViewById(R.id.main_tab_title).getLeft());

        ListView days = (ListView) a.findViewById(R.id.lv_list_data);
        // Row 0 of the day list holds the month pager; activity rows for the chosen day come after
        // it.
        ViewPager months = (ViewPager) days.getAdapter().getView(0, null, days).findViewById(R.id.vp_weather);
        HomeSteps.idle();
        Host.waitFor(() -> months.getAdapter() != null && shownMonth(months).getView() != null);
        // The shown month asks for its marks once it is selected, and builds its grid again when they come.
        HomeSteps.idle();
        Host.loaded();
        HomeSteps.idle();
        assertNotNull(HomeSteps.withText(a.getWindow().getDecorView(), "运动"));
        GridView grid = (GridView) shownMonth(months).getView().findViewById(R.id.gv_calender);
        CalendarAdapter cal = (CalendarAdapter) grid.getAdapter();
        // Grid index of today's cell. getDayOfWeek is the index of day 1's cell, so if day 1 sits
        // in cell 3 and today is the 10th, the index is 3 + 10 - 1 = 12.
        int today = cal.getDayOfWeek() + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
        // A month grid: a week's seven days side by side; today's cell is reached as a user would.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(6).getTop());
        // Both a tap on the cell and an item click on the grid are sent, so the cell's own click
        // handling and the grid's item listener both run.
        Host.tap(grid.getChildAt(today));
        grid.performItemClick(grid.getChildAt(today), today, today);
        // The day request must be answered before the list gains rows past the pager row, which
        // the next wait checks.
        HomeSteps.waitRequest("weather/weatherads", "type=day");
        Host.waitFor(() -> days.getAdapter().getCount() > 1);
        // Position 1 is the first activity row, after the pager row at 0.
        days.performItemClick(null, 1, 1);
        Intent in = HomeSteps.next(a);
        assertEquals(ActivityDetailActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("77", in.getStringExtra("club_activity_id"));
        // clubId matching the cloned record's cid shows the row was built from the activity seeded
        // above.
        assertEquals(act.getString("cid"), in.getStringExtra("clubId"));
    }

    /**
     * Returns what the pager's adapter gives for its current page. Callers poll that fragment's
     * getView until the page has built its views.
     */
    static android.support.v4.app.Fragment shownMonth(ViewPager months) {
        return ((FragmentPagerAdapter) months.getAdapter()).getItem(months.getCurrentItem());
    }

    /** Picking another city asks for its forecast and names it in the title. */
    @Test
    public void pickingACityShowsItsForecast() {
        Host.server();
        ActWeather a = openFromHome();
        Host.waitFor(() -> "深圳".equals(((TextView) a.findViewById(R.id.tv_title_right)).getText().toString()));
        // A tap on the city title starts the city picker for a result; that same intent is what
        // receiveResult answers.
        Host.tap(a.findViewById(R.id.tv_title_right));
        Intent pick = HomeSteps.next(a);
        assertEquals(ActGetCity.class.getName(), pick.getComponent().getClassName());
        CityEntity bj = new CityEntity();
        bj.setCity("北京");
        // Robolectric delivers the result as if the picker had finished with RET_CODE and a
        // CityEntity that holds only the city name.
        shadowOf(a).receiveResult(pick, ActGetCity.RET_CODE, new Intent().putExtra("city_entity", bj));
        // The new forecast request must name the picked city before the title is expected to
        // change.
        HomeSteps.waitRequest("weather/dailyweather", "location=北京");
        Host.waitFor(() -> "北京".equals(((TextView) a.findViewById(R.id.tv_title_right)).getText().toString()));
        // The back arrow finishes the forecast screen.
        Host.tap(a.findViewById(R.id.iv_back));
        assertTrue(a.isFinishing());
    }
}
