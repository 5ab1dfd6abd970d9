/*
 * Gathers stateless static helpers; the only shared values are constant tables, so the methods
 * that touch no view can be called from any thread. The date helpers build on each other:
 * timeConversion parses with getDate and formats with getTime, and getUpdataTime feeds the current
 * time through long2Date. getCity prefers the list the application holds and falls back to parsing
 * the city asset. Most lookups turn failures into empty text, null, 0 or false instead of
 * throwing.
 */
package com.pribero.aipingke.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribero.aipingke.application.TysApplication;
import com.pribero.aipingke.model.classifiction.YearsEntity;
import com.pribero.aipingke.model.club.CityEntity;
import com.pribero.aipingke.model.club.GetCityEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: empty checks, date and count formats, dp/px and screen
 * size, version info, the soft keyboard, and the intents that open other apps.
 */
public class AppUtil {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one; Calendar counts Sunday as 1, so this list must
     * start with Sunday.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    // By name, so this class does not need the main screen to compile.
    private static final String MAIN_TAB_ACTIVITY = "com.pribero.aipingke.activity.MainTabActivity";

    /**
     * 36 characters; getRandomString picks each position uniformly from them.
     */
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * True for null, for text that is empty or only whitespace, for an empty collection, map or
     * array; any other object counts as present.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        // CharSequence covers String, StringBuilder and styled text; trim drops spaces, tabs and
        // line breaks, so "  \n" counts as empty.
        if (obj instanceof CharSequence) {
            return obj.toString().trim().length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Only object arrays are checked; an empty int[] is not an Object[], so it falls through
        // and counts as present.
        if (obj instanceof Object[]) {
            return ((Object[]) obj).length == 0;
        }
        return false;
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds the value: 3dp at density 1.5 is 4.5, plus 0.5
        // gives 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Screen width in pixels.
     */
    public static int getWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * getWidth and getHeight both read from here; the default display's metrics are preferred, and
     * the resources' metrics are used when the context gives no window service.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // getMetrics fills dm in place.
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        return dm;
    }

    /**
     * Label for a pull-to-refresh header, e.g. "上次刷新时间： 12-14 10:05".
     */
    public static String getUpdataTime(Context context) {
        // The current time goes to long2Date as text and is parsed back there, giving month-day
        // hour:minute.
        return "上次刷新时间： " + long2Date("" + System.currentTimeMillis(), "MM-dd HH:mm");
    }

    /**
     * Formats a millisecond time given as text with the pattern; text that is not a number gives
     * "".
     */
    public static String long2Date(String time, String pattern) {
        try {
            // trim tolerates surrounding spaces; null or non-numeric text throws here and is
            // caught below, so the result is "".
            long millis = Long.parseLong(time.trim());
            // A new SimpleDateFormat on each call, because instances hold parse state and are not
            // safe to share between threads.
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Parses the text with the pattern; null when it does not match.
     */
    public static Date getDate(String date, String pattern) {
        try {
            // parse reads from the start of the text and may leave trailing characters unread, so
            // text with extra characters after a matching start still parses.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Re-formats a date text from one pattern to another, e.g. ("2016-05-03", "yyyy-MM-dd",
     * "M月d日") gives "5月3日". Text that does not match is returned as it is.
     */
    public static String timeConversion(String date, String fromPattern, String toPattern) {
        Date d = getDate(date, fromPattern);
        // An unparseable text is passed back untouched, so callers can show it as it is.
        if (d == null) {
            return date;
        }
        return getTime(d, toPattern);
    }

    public static String getNowTime(String pattern) {
        return getTime(new Date(), pattern);
    }

    /**
     * Today's day of the week, e.g. "星期一".
     */
    public static String getWeekOfDate() {
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), giving indices 0 to 6.
        return WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The current year and the years before it, newest first: getYears(3) in 2016 gives 2016,
     * 2015, 2014.
     */
    public static ArrayList<YearsEntity> getYears(int count) {
        ArrayList<YearsEntity> years = new ArrayList<YearsEntity>();
        // A count of zero or less skips the loop and returns an empty list.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < count; i++) {
            YearsEntity entity = new YearsEntity();
            entity.setYears("" + (year - i));
            years.add(entity);
        }
        return years;
    }

    /**
     * A countdown in seconds as text: "1天2小时3分4秒", "2小时3分4秒" or "3分4秒"; the larger
     * units are left out while they are zero.
     */
    public static String format(long seconds) {
        // Negative input is clamped, so an expired countdown reads "0分0秒".
        if (seconds < 0) {
            seconds = 0;
        }
        // 90061 seconds gives day 1, hour 1 (3661 / 3600), minute 1 (61 / 60) and second 1, so
        // "1天1小时1分1秒".
        long day = seconds / (24 * 3600);
        long hour = seconds % (24 * 3600) / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        // Hours show whenever days do, even at zero: 86400 seconds gives "1天0小时0分0秒". Minutes and
        // seconds always show, so 65 seconds gives "1分5秒".
        if (day > 0 || hour > 0) {
            sb.append(hour).append("小时");
        }
        sb.append(minute).append("分");
        sb.append(second).append("秒");
        return sb.toString();
    }

    /**
     * True when the text is one or more digits only.
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        // Character.isDigit also accepts non-ASCII digits such as full-width ones; signs, spaces
        // and decimal points fail the check.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Random lower-case letters and digits of the given length.
     */
    public static String getRandomString(int length) {
        // A new Random on each call; a length of zero or less gives "".
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // nextInt(36) yields 0 to 35, so every index into RANDOM_CHARS is valid.
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Shows the texts one after another, each in the colour at the same index (ARGB ints).
     */
    public static void setText(Context context, TextView textView, ArrayList<String> texts, ArrayList<Integer> colors) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // texts drives the loop, so extra colours are ignored.
        for (int i = 0; i < texts.size(); i++) {
            String text = texts.get(i) == null ? "" : texts.get(i);
            // start is taken before the append so the span covers only this text; a null text
            // appends nothing and gets an empty span.
            int start = builder.length();
            builder.append(text);
            // Texts beyond the end of the colour list keep the TextView's own colour.
            if (i < colors.size()) {
                builder.setSpan(new ForegroundColorSpan(colors.get(i)), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }

    /**
     * Shows text and gives the first occurrence of part the colour resource colorId.
     */
    public static void setTextColorStyle(Context context, TextView textView, int colorId, String text, String part) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // A null, empty or whitespace-only part, as isEmpty judges it, leaves the text uncoloured.
        if (!isEmpty(part)) {
            // indexOf finds only the first occurrence; later ones stay in the default colour, and
            // a part that is absent colours nothing.
            int start = text.indexOf(part);
            if (start >= 0) {
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), start,
                        start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }

    /**
     * Looks the city name up in the city list (city.json) and gives a copy of its entry, or null
     * when the name is not listed.
     */
    public static CityEntity getCity(String city) {
        if (isEmpty(city)) {
            return null;
        }
        TysApplication app = TysApplication.getInstance();
        if (app == null) {
            return null;
        }
        // The application's loaded list is used when present; otherwise city.json is parsed again
        // on every call, because the result is not stored back.
        GetCityEntity allCity = app.getAllcityEntity();
        if (allCity == null) {
            allCity = readCityFile(app);
        }
        if (allCity == null || allCity.getAllCity() == null) {
            return null;
        }
        for (CityEntity entity : allCity.getAllCity()) {
            // An exact, case-sensitive match on the city name; null entries are skipped, and the
            // first match wins.
            if (entity != null && city.equals(entity.getCity())) {
                // A copy, so callers that set the address or coordinates leave the list alone.
                return JSON.parseObject(JSON.toJSONString(entity), CityEntity.class);
            }
        }
        return null;
    }

    /**
     * Reads the whole asset into memory in 4096-byte chunks, decodes it as UTF-8 and maps it with
     * fastjson; any failure, such as a missing file or bad JSON, gives null.
     */
    private static GetCityEntity readCityFile(Context context) {
        try {
            InputStream is = context.getAssets().open("city.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            is.close();
            return JSON.parseObject(new String(out.toByteArray(), "UTF-8"), GetCityEntity.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Hides the soft keyboard shown for the view's window.
     */
    public static void clearInputMethod(View view) {
        // hideSoftInputFromWindow works from the window token, so any view attached to the same
        // window will do.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the field and shows the soft keyboard for it.
     */
    public static void openInputMethoe(EditText editText) {
        // The field is made focusable first, because requestFocus does nothing on a view that
        // cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it to stay open.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for an unknown version; getVersionName gives "" in the same case.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void tel(Context context, String phone) {
        // ACTION_DIAL only fills the number into the dialer, so the user places the call and no
        // call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Whether an app is installed, judged by its data folder.
     */
    public static boolean isInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * Opens the Baidu map app with a driving route from the start to the end point.
     */
    public static void toBiduMap(Context context, String startName, String endName, String startLng,
                                 String startLat, String endLng, String endLat) {
        // latlng takes latitude first, so each pair is written lat then lng, even though the
        // method's parameters list lng first.
        String uri = "baidumap://map/direction?origin=latlng:" + startLat + "," + startLng + "|name:" + startName
                + "&destination=latlng:" + endLat + "," + endLng + "|name:" + endName + "&mode=driving";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // With the package set, only that app can handle the intent; if it is not installed,
        // startActivity throws ActivityNotFoundException, so callers check first.
        intent.setPackage("com.baidu.BaiduMap");
        context.startActivity(intent);
    }

    /**
     * Opens the Amap (Gaode) app navigating to the point.
     */
    public static void toGaodeMap(Context context, String lng, String lat) {
        // sourceApplication tells the map app which app sent the request; lat and lon are passed
        // exactly as given.
        String uri = "androidamap://navi?sourceApplication=" + context.getPackageName() + "&lat=" + lat
                + "&lon=" + lng + "&dev=1&style=2";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // As with the Baidu intent, startActivity throws when this package is not installed.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    public static boolean isApkInstalledQQ(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // this return means it is installed.
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens a QQ chat with the number.
     */
    public static void startQQ(Context context, String number) {
        // The number goes into the uin parameter exactly as given.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + number;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Whether a task of this app has MainTabActivity at its root or top.
     */
    @SuppressWarnings("deprecation")
    public static boolean isHasMainTabActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Asks for up to 100 tasks and stops at the first whose root or top activity has the main
        // screen's class name.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks == null) {
            return false;
        }
        String name = MAIN_TAB_ACTIVITY;
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if ((task.baseActivity != null && name.equals(task.baseActivity.getClassName()))
                    || (task.topActivity != null && name.equals(task.topActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether this app's process is the foreground one.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly as the package is checked, and only
            // IMPORTANCE_FOREGROUND counts, so a process that is merely visible gives false.
            if (packageName.equals(process.processName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * A frame of the local video file, or null when it cannot be read.
     */
    public static Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A bad path makes setDataSource throw IllegalArgumentException, a RuntimeException,
            // which is caught so the method returns null.
            retriever.setDataSource(filePath);
            // With no time given, the retriever chooses a representative frame itself.
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally so the retriever's native resources are freed whether or not
                // a frame was read.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Puts the current sso token into the url's ssotoken parameter, so a request replayed after a
     * token refresh carries the new one. A url without that parameter is returned unchanged.
     */
    public static String ssotokenDeal(Context context, String url) {
        if (isEmpty(url)) {
            return url;
        }
        String token = SharedPreUtil.getToken(context);
        // Group 1 keeps the separator and "ssotoken=", and the old value runs up to the next & or
        // #, so "a?x=1&ssotoken=old&y=2" becomes "a?x=1&ssotoken=NEW&y=2".
        Matcher m = Pattern.compile("([?&]ssotoken=)[^&#]*").matcher(url);
        // Only the first match is replaced; a second ssotoken parameter keeps its old value.
        if (m.find()) {
            return url.substring(0, m.start()) + m.group(1) + token + url.substring(m.end());
        }
        return url;
    }
}
