package com.dorromex.tanka.view;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Money input: digits with at most one '.', not leading, and at most two decimals.
 */
public class CashierInputFilter implements InputFilter {

    private static final Pattern MONEY = Pattern.compile("\\d+(\\.\\d{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        return result.isEmpty() || MONEY.matcher(result).matches() ? null : "";
    }
}
