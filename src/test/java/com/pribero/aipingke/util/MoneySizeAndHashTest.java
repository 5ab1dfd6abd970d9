/*
 * Checks EditInputFilter by appending text to a SpannableStringBuilder that carries the filter.
 * Checks FileSizeUtil.FormetFileSize by the strings it builds for byte counts at each unit
 * boundary.
 */
package com.pribero.aipingke.util;

import static org.junit.Assert.*;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** EditInputFilter (the recharge amount), FileSizeUtil (the cache size in settings). */
@RunWith(RobolectricTestRunner.class)
public class MoneySizeAndHashTest {

    /**
     * Each argument is one append, so the filter judges it against the text already there, as it
     * would a keystroke or a paste.
     */
    private static String type(String... keys) {
        SpannableStringBuilder field = new SpannableStringBuilder();
        field.setFilters(new InputFilter[]{new EditInputFilter()});
        for (String k : keys) {
            field.append(k);
        }
        return field.toString();
    }

    /** The amount takes digits and at most two decimals; the dialog's "￥" prefix stays allowed; letters and a second point are refused. */
    @Test
    public void moneyInput() {
        // The fifth key, a third decimal, is dropped.
        assertEquals("12.34", type("1", "2", ".", "3", "4", "5"));
        assertEquals("12.3", type("1", "2", ".", "3", "."));
        assertEquals("5", type("a", "5", "-"));
        assertEquals(".5", type(".", "5"));
        assertEquals("￥59.00", type("￥59.00"));
        // A pasted chunk with three decimals is refused as a whole, not cut to two.
        assertEquals("", type("59.001"));
    }

    @Test
    public void fileSize() {
        assertEquals("0B", FileSizeUtil.FormetFileSize(0));
        // Below 1024 the value is shown in bytes with two decimals; only zero gives the bare 0B.
        assertEquals("1023.00B", FileSizeUtil.FormetFileSize(1023));
        assertEquals("1.00KB", FileSizeUtil.FormetFileSize(1024));
        assertEquals("1.50KB", FileSizeUtil.FormetFileSize(1536));
        // 2359296 / 1048576 = 2.25, so the unit is megabytes.
        assertEquals("2.25MB", FileSizeUtil.FormetFileSize(2359296));
        assertEquals("1.00GB", FileSizeUtil.FormetFileSize(1073741824L));
    }
}
