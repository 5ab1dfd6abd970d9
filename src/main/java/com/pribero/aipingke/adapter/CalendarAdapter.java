/*
 * Lays out a 42-cell month grid and draws each cell as a plain TextView. The constructor does all
 * the date work once. It resolves the month to show and fills dayNumber with the last days of the
 * previous month, the month's own days and the first days of the next. It also records today's
 * cell. getView then decides for each cell whether it is in the month, today, selected or marked,
 * with marks taken from the date lists in WeatherDayEntiy. To change the month you build a new
 * adapter; afterwards only the selection changes, through setSelectDay.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.model.WeatherDayEntiy;

import java.util.Calendar;

/**
 * 月历表格适配器: 7 列 6 行, 星期日开头; 前后补上月和下月的日期
 * 显示的月份 = (year_c, month_c) 加上 jumpYear 年和 jumpMonth 个月
 * WeatherDayEntiy 中有活动/商品/视频的日期 ("yyyy-MM-dd" 逗号分隔) 下方显示标记
 */
public class CalendarAdapter extends BaseAdapter {

    /**
     * Six weeks always cover a month: at most 6 leading cells plus 31 days is 37 cells.
     */
    private static final int CELL_COUNT = 42;

    private Context context;
    private Resources res;
    private WeatherDayEntiy weatherDayEntiy;

    private int showYear;
    private int showMonth;
    /**
     * 当月天数
     */
    private int daysOfMonth;
    /**
     * 当月 1 日是星期几 (星期日为 0), 即当月日期在表格中的起始位置
     */
    private int dayOfWeek;
    /**
     * 每一格显示的日期
     */
    private String[] dayNumber = new String[CELL_COUNT];
    /**
     * 今天所在的格 (不在显示的月份时为 -1)
     */
    private int currentFlag = -1;
    /**
     * 选中的格 (没有为 -1)
     */
    private int selectDay = -1;

    public CalendarAdapter(Context context, Resources res, int jumpMonth, int jumpYear, int year_c, int month_c,
            int day_c, WeatherDayEntiy weatherDayEntiy) {
        this.context = context;
        this.res = res;
        this.weatherDayEntiy = weatherDayEntiy;

        // Counting months as one total lets jumps in either direction carry across years. For
        // example, with month_c 11 and jumpMonth 3 the total is Y*12 + 13, giving showYear Y+1 and
        // showMonth 2.
        int months = (year_c + jumpYear) * 12 + (month_c - 1) + jumpMonth;
        showYear = months / 12;
        showMonth = months % 12 + 1;

        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so the calendar is exactly the first of the shown
        // month and the later reads depend on that date alone.
        calendar.clear();
        calendar.set(showYear, showMonth - 1, 1);
        daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives the 0-based column, which
        // is also the number of leading cells.
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Stepping back one month from January lands in December of the previous year, whose
        // length fills the leading cells.
        calendar.add(Calendar.MONTH, -1);
        int lastDaysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        int nextDay = 1;
        for (int i = 0; i < CELL_COUNT; i++) {
            if (i < dayOfWeek) {
                // Leading cells count up to the previous month's last day; with dayOfWeek 3 and a
                // 30-day previous month, cells 0 to 2 show 28, 29 and 30.
                dayNumber[i] = String.valueOf(lastDaysOfMonth - dayOfWeek + 1 + i);
            } else if (i < dayOfWeek + daysOfMonth) {
                int day = i - dayOfWeek + 1;
                dayNumber[i] = String.valueOf(day);
                // Today is flagged only when the shown month is the current one; otherwise
                // currentFlag stays -1.
                if (showYear == year_c && showMonth == month_c && day == day_c) {
                    currentFlag = i;
                }
            } else {
                dayNumber[i] = String.valueOf(nextDay);
                nextDay++;
            }
        }
    }

    @Override
    public int getCount() {
        return CELL_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return dayNumber[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            // A 44 dp row height, converted to pixels with the screen density.
            int height = (int) (44 * res.getDisplayMetrics().density);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            textView = (TextView) convertView;
        }
        // Cells outside the month are drawn grey and never get a mark or the selected background,
        // even when selectDay points at them.
        boolean inMonth = position >= dayOfWeek && position < dayOfWeek + daysOfMonth;
        String text = dayNumber[position];
        if (inMonth && hasMark(position)) {
            text = text + "\n•";
        }
        textView.setText(text);
        if (!inMonth) {
            textView.setTextColor(Color.LTGRAY);
        } else if (position == currentFlag) {
            textView.setTextColor(res.getColor(R.color.red_club));
        } else {
            textView.setTextColor(res.getColor(R.color.news_title));
        }
        if (inMonth && position == selectDay) {
            textView.setBackgroundResource(R.drawable.round_bggreen_green);
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setBackgroundColor(Color.TRANSPARENT);
        }
        return textView;
    }

    /**
     * 该格的日期是否有活动/商品/视频
     */
    private boolean hasMark(int position) {
        if (weatherDayEntiy == null) {
            return false;
        }
        String date = getDate(position);
        return contains(weatherDayEntiy.getActivityTime(), date) || contains(weatherDayEntiy.getGoodTime(), date)
                || contains(weatherDayEntiy.getVideoTime(), date);
    }

    private boolean contains(String days, String date) {
        if (days == null) {
            return false;
        }
        for (String day : days.split(",")) {
            // Entries are trimmed, so spaces after commas don't matter. startsWith also matches an
            // entry that carries a time after the date, such as "yyyy-MM-dd HH:mm".
            if (day.trim().startsWith(date)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当月某格的日期 "yyyy-MM-dd"
     */
    private String getDate(int position) {
        // Valid only for in-month cells, because it joins the cell's day number with the shown
        // month; hasMark is only called for those.
        int day = Integer.parseInt(dayNumber[position]);
        return showYear + "-" + (showMonth < 10 ? "0" + showMonth : "" + showMonth) + "-" + (day < 10 ? "0" + day : "" + day);
    }

    /**
     * 点击的格显示的日期
     */
    public String getDateByClickItem(int position) {
        // Returns only the day number, also for the grey cells of the adjacent months. Callers can
        // use getDayOfWeek and getDaysOfMonth to tell whether the position lies inside the shown
        // month.
        return dayNumber[position];
    }

    public void setSelectDay(int position) {
        // Any position is stored; -1 or an out-of-month position shows no highlight.
        this.selectDay = position;
        notifyDataSetChanged();
    }

    public String getShowYear() {
        return String.valueOf(showYear);
    }

    public String getShowMonth() {
        return String.valueOf(showMonth);
    }

    public int getDaysOfMonth() {
        return daysOfMonth;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }
}
