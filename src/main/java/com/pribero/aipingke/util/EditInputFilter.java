/*
 * Checks each edit of a money field against a pattern and refuses the edit when the resulting text
 * would not match; empty text, "." or a lone "￥" still match.
 */
package com.pribero.aipingke.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter for a money amount: digits with at most one decimal point and at most two digits
 * after it, after an optional "￥" (BalanceRechargeDialog pre-fills "￥" + the amount). An edit that
 * would break that form is refused.
 */
public class EditInputFilter implements InputFilter {

    private static final Pattern MONEY = Pattern.compile("^￥?\\d*(\\.\\d{0,2})?$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text the field would hold after the edit: dest before the range, then the new
        // characters, then dest after the range.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length()).toString();
        if (MONEY.matcher(result).matches()) {
            return null;
        }
        // Giving back the replaced range keeps the old text. For example, typing 5 into "12.34"
        // would make "12.345", which fails the pattern, so nothing changes.
        return dest.subSequence(dstart, dend);
    }
}
