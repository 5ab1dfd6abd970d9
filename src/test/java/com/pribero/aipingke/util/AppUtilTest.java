/*
 * Pins down AppUtil's static helpers as the screens use them: isEmpty across strings, collections,
 * maps and arrays, the day/hour/minute/second countdown text, the digits-only check, date parsing
 * and re-formatting, and the replacement of the ssotoken query value with the token stored through
 * SharedPreUtil. Each test calls the helpers directly with fixed inputs; only ssotokenDeal needs
 * the application context, to read the saved token.
 */
package com.pribero.aipingke.util;

import static org.junit.Assert.*;

import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AppUtil rules the screens rest on (input checks, countdowns, dates, token replay). */
@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    /** isEmpty is every screen's input check: blank text and empty lists count as empty. */
    @Test
    public void isEmpty() {
        assertTrue(AppUtil.isEmpty(null));
        assertTrue(AppUtil.isEmpty(""));
        // Whitespace-only text counts as empty, while text with a letter between spaces does not.
        assertTrue(AppUtil.isEmpty("  \n"));
        assertTrue(AppUtil.isEmpty(new ArrayList<String>()));
        assertTrue(AppUtil.isEmpty(new HashMap<String, String>()));
        assertTrue(AppUtil.isEmpty(new String[0]));
        assertFalse(AppUtil.isEmpty(" a "));
        assertFalse(AppUtil.isEmpty(java.util.Arrays.asList("x")));
        // An Integer zero is not empty; only null, blank text and empty containers are.
        assertFalse(AppUtil.isEmpty(0));
    }

    /** The sign-up deadline countdown: larger units only once they are reached; below zero counts as zero. */
    @Test
    public void formatSeconds() {
        // Minutes and seconds always show: 59 gives 0分59秒.
        assertEquals("0分59秒", AppUtil.format(59));
        // 3601 is 3600 + 1, so one hour, zero minutes and one second; the hour part appears only
        // once 3600 is reached.
        assertEquals("1小时0分1秒", AppUtil.format(3601));
        assertEquals("1天0小时0分0秒", AppUtil.format(86400));
        // 90061 = 86400 + 3600 + 60 + 1, so one of each unit.
        assertEquals("1天1小时1分1秒", AppUtil.format(90061));
        assertEquals("0分0秒", AppUtil.format(-5));
    }

    @Test
    public void isNumeric() {
        assertTrue(AppUtil.isNumeric("0123"));
        assertFalse(AppUtil.isNumeric(""));
        assertFalse(AppUtil.isNumeric(null));
        assertFalse(AppUtil.isNumeric("12a"));
        // Only digits pass, so a sign or a decimal point fails the check.
        assertFalse(AppUtil.isNumeric("-1"));
        assertFalse(AppUtil.isNumeric("1.5"));
    }

    /** Dates re-formatted between patterns; text not in the pattern is kept as it came. */
    @Test
    public void dates() {
        assertEquals("5月3日", AppUtil.timeConversion("2016-05-03", "yyyy-MM-dd", "M月d日"));
        // Text the pattern cannot parse comes back unchanged, which lets a label such as 明天 pass
        // through.
        assertEquals("明天", AppUtil.timeConversion("明天", "yyyy-MM-dd", "M月d日"));
        // getDate returns null when the text does not match the pattern, here slashes instead of
        // dashes.
        assertNull(AppUtil.getDate("2016/05/03", "yyyy-MM-dd"));
        assertEquals("2016-05-03 08:30", AppUtil.getTime(AppUtil.getDate("2016-05-03 08:30", "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm"));
    }

    /** A request replayed after a token refresh carries the new token in its ssotoken parameter, wherever it stands. */
    @Test
    public void ssotokenDeal() {
        Context c = RuntimeEnvironment.getApplication();
        SharedPreUtil.saveString(c, "token", "NEW");
        // Only the ssotoken value is replaced; the parameters before and after it keep their
        // places.
        assertEquals("http://a.example/x?uid=1&ssotoken=NEW&page=2", AppUtil.ssotokenDeal(c, "http://a.example/x?uid=1&ssotoken=OLD&page=2"));
        // An empty ssotoken value is filled in too.
        assertEquals("http://a.example/x?ssotoken=NEW", AppUtil.ssotokenDeal(c, "http://a.example/x?ssotoken="));
        // A URL without ssotoken comes back as it is, and so does empty input.
        assertEquals("http://a.example/x?uid=1", AppUtil.ssotokenDeal(c, "http://a.example/x?uid=1"));
        assertEquals("", AppUtil.ssotokenDeal(c, ""));
    }
}
