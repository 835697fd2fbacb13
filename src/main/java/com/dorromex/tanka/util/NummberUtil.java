/*
 * Turns a numeric handicap, given as text, into a fixed label string by parsing it as a float and
 * testing it against exact quarter steps. The three static methods share no state and never call
 * one another; each is a self-contained chain of equality tests. They differ only in the values
 * they cover and in whether the sign is kept. FormatNummber covers -10 to 10, FormatNummberSize
 * covers -6 to 6, and FormatNummberSize1 drops the sign and covers 0 to 10. Each method returns
 * the empty string when parsing fails, and the float's own text for any value it does not list.
 */
package com.dorromex.tanka.util;

/**
 * Holds only static methods and no fields, so callers use it without creating an instance.
 */
public class NummberUtil {
    // Converts a handicap value into its Chinese label; positive values get the "受" prefix.
    public static String FormatNummber(String nummber) {
        // Starts empty so that a failed parse, which skips every assignment below, returns ""
        // rather than null.
        String result = "";
        try {
            // Float.parseFloat trims surrounding whitespace, so " 1.5 " parses; null throws
            // NullPointerException and "" or "abc" throw NumberFormatException, and the catch
            // below takes all of these. Any text that rounds to a listed value matches it:
            // "0.250000001" becomes exactly 0.25f and yields the 0.25 label.
            float num = Float.parseFloat(nummber);
            // Negative zero, parsed from "-0", compares equal to 0, so it also yields this label.
            if (num == 0) {
                result = "平手";
            } else if (num == (float) -0.25) {
                result = "平/半";
            } else if (num == (float) -0.5) {
                result = "半球";
            } else if (num == (float) -0.75) {
                result = "半/一";
            } else if (num == -1) {
                result = "一球";
            } else if (num == (float) -1.25) {
                result = "一/半";
            } else if (num == (float) -1.5) {
                result = "球半";
            } else if (num == (float) -1.75) {
                result = "一半/二";
            } else if (num == -2) {
                result = "二球";
            } else if (num == (float) -2.25) {
                result = "二/二半";
            } else if (num == (float) -2.5) {
                result = "二半";
            } else if (num == (float) -2.75) {
                result = "二半/三";
            } else if (num == -3) {
                result = "三球";
            } else if (num == (float) -3.25) {
                result = "三/三半";
            } else if (num == (float) -3.5) {
                result = "三半";
            } else if (num == (float) -3.75) {
                result = "三半/四";
            } else if (num == -4) {
                result = "四球";
            } else if (num == (float) -4.25) {
                result = "四/四半";
            } else if (num == (float) -4.5) {
                result = "四半";
            } else if (num == (float) -4.75) {
                result = "四半/五";
            } else if (num == -5) {
                result = "五球";
            } else if (num == (float) -5.25) {
                result = "五/五半";
            } else if (num == (float) -5.5) {
                result = "五半";
            } else if (num == (float) -5.75) {
                result = "五半/六";
            } else if (num == -6) {
                result = "六";
            } else if (num == (float) -6.25) {
                result = "六/六半";
            } else if (num == (float) -6.5) {
                result = "六半";
            } else if (num == (float) -6.75) {
                result = "六半/七";
            } else if (num == -7) {
                result = "七";
            } else if (num == (float) -7.25) {
                result = "七/七半";
            } else if (num == (float) -7.5) {
                result = "七半";
            } else if (num == (float) -7.75) {
                result = "七半/八";
            } else if (num == -8) {
                result = "八";
            } else if (num == (float) -8.25) {
                result = "八/八半";
            } else if (num == (float) -8.5) {
                result = "八半";
            } else if (num == (float) -8.75) {
                result = "八半/九";
            } else if (num == -9) {
                result = "九";
            } else if (num == (float) -9.25) {
                result = "九/九半";
            } else if (num == (float) -9.5) {
                result = "九半";
            } else if (num == (float) -9.75) {
                result = "九半/十";
            } else if (num == -10) {
                result = "十";
            } else if (num == (float) 0.25) {
                result = "受平/半";
            } else if (num == (float) 0.5) {
                result = "受半球";
            } else if (num == (float) 0.75) {
                result = "受半/一";
            } else if (num == 1) {
                result = "受一球";
            } else if (num == (float) 1.25) {
                result = "受一/半";
            } else if (num == (float) 1.5) {
                result = "受球半";
            } else if (num == (float) 1.75) {
                result = "受一半/二";
            } else if (num == 2) {
                result = "受二球";
            } else if (num == (float) 2.25) {
                result = "受二/二半";
            } else if (num == (float) 2.5) {
                result = "受二半";
            } else if (num == (float) 2.75) {
                result = "受二半/三";
            } else if (num == 3) {
                result = "受三球";
            } else if (num == (float) 3.25) {
                result = "受三/三半";
            } else if (num == (float) 3.5) {
                result = "受三半";
            } else if (num == (float) 3.75) {
                result = "受三半/四";
            } else if (num == 4) {
                result = "受四球";
            } else if (num == (float) 4.25) {
                result = "受四/四半";
            } else if (num == (float) 4.5) {
                result = "受四半";
            } else if (num == (float) 4.75) {
                result = "受四半/五";
            } else if (num == 5) {
                result = "受五球";
            } else if (num == (float) 5.25) {
                result = "受五/五半";
            } else if (num == (float) 5.5) {
                result = "受五半";
            } else if (num == (float) 5.75) {
                result = "受五半/六";
            } else if (num == 6) {
                result = "受六";
            } else if (num == (float) 6.25) {
                result = "受六/六半";
            } else if (num == (float) 6.5) {
                result = "受六半";
            } else if (num == (float) 6.75) {
                result = "受六半/七";
            } else if (num == 7) {
                result = "受七";
            } else if (num == (float) 7.25) {
                result = "受七/七半";
            } else if (num == (float) 7.5) {
                result = "受七半";
            } else if (num == (float) 7.75) {
                result = "受七半/八";
            } else if (num == 8) {
                result = "受八";
            } else if (num == (float) 8.25) {
                result = "受八/八半";
            } else if (num == (float) 8.5) {
                result = "受八半";
            } else if (num == (float) 8.75) {
                result = "受八半/九";
            } else if (num == 9) {
                result = "受九";
            } else if (num == (float) 9.25) {
                result = "受九/九半";
            } else if (num == (float) 9.5) {
                result = "受九半";
            } else if (num == (float) 9.75) {
                result = "受九半/十";
            } else if (num == 10) {
                result = "受十";
            } else {
                result = num + "";
            }
        } catch (Exception e) {
            // unparseable input yields an empty string
        }
        // The catch swallows any Exception from parsing, so callers cannot tell bad input from a
        // value except by checking for the empty string.
        return result;
    }

    // Same as FormatNummber, limited to values up to six.
    public static String FormatNummberSize(String nummber) {
        // The empty string is the return value only when parsing throws, as in FormatNummber.
        String result = "";
        try {
            // Parsing and its failure cases are the same as in FormatNummber; only the range of
            // listed values differs.
            float num = Float.parseFloat(nummber);
            if (num == 0) {
                result = "平手";
            } else if (num == (float) -0.25) {
                result = "平/半";
            } else if (num == (float) -0.5) {
                result = "半球";
            } else if (num == (float) -0.75) {
                result = "半/一";
            } else if (num == -1) {
                result = "一球";
            } else if (num == (float) -1.25) {
                result = "一/半";
            } else if (num == (float) -1.5) {
                result = "球半";
            } else if (num == (float) -1.75) {
                result = "一半/二";
            } else if (num == -2) {
                result = "二球";
            } else if (num == (float) -2.25) {
                result = "二/二半";
            } else if (num == (float) -2.5) {
                result = "二半";
            } else if (num == (float) -2.75) {
                result = "二半/三";
            } else if (num == -3) {
                result = "三球";
            } else if (num == (float) -3.25) {
                result = "三/三半";
            } else if (num == (float) -3.5) {
                result = "三半";
            } else if (num == (float) -3.75) {
                result = "三半/四";
            } else if (num == -4) {
                result = "四球";
            } else if (num == (float) -4.25) {
                result = "四/四半";
            } else if (num == (float) -4.5) {
                result = "四半";
            } else if (num == (float) -4.75) {
                result = "四半/五";
            } else if (num == -5) {
                result = "五球";
            } else if (num == (float) -5.25) {
                result = "五/五半";
            } else if (num == (float) -5.5) {
                result = "五半";
            } else if (num == (float) -5.75) {
                result = "五半/六";
            } else if (num == -6) {
                result = "六";
            } else if (num == (float) 0.25) {
                result = "受平/半";
            } else if (num == (float) 0.5) {
                result = "受半球";
            } else if (num == (float) 0.75) {
                result = "受半/一";
            } else if (num == 1) {
                result = "受一球";
            } else if (num == (float) 1.25) {
                result = "受一/半";
            } else if (num == (float) 1.5) {
                result = "受球半";
            } else if (num == (float) 1.75) {
                result = "受一半/二";
            } else if (num == 2) {
                result = "受二球";
            } else if (num == (float) 2.25) {
                result = "受二/二半";
            } else if (num == (float) 2.5) {
                result = "受二半";
            } else if (num == (float) 2.75) {
                result = "受二半/三";
            } else if (num == 3) {
                result = "受三球";
            } else if (num == (float) 3.25) {
                result = "受三/三半";
            } else if (num == (float) 3.5) {
                result = "受三半";
            } else if (num == (float) 3.75) {
                result = "受三半/四";
            } else if (num == 4) {
                result = "受四球";
            } else if (num == (float) 4.25) {
                result = "受四/四半";
            } else if (num == (float) 4.5) {
                result = "受四半";
            } else if (num == (float) 4.75) {
                result = "受四半/五";
            } else if (num == 5) {
                result = "受五球";
            } else if (num == (float) 5.25) {
                result = "受五/五半";
            } else if (num == (float) 5.5) {
                result = "受五半";
            } else if (num == (float) 5.75) {
                result = "受五半/六";
            } else if (num == 6) {
                result = "受六";
            } else {
                result = num + "";
            }
        } catch (Exception e) {
            // unparseable input yields an empty string
        }
        return result;
    }

    // Labels the absolute handicap value, without the "受" prefix.
    public static String FormatNummberSize1(String nummber1) {
        // Stays empty unless parsing succeeds, as in the other two methods.
        String result = "";
        try {
            float num = Float.parseFloat(nummber1);
            // Taking the absolute value makes the sign irrelevant: "-1.5" and "1.5" both reach the
            // 1.5 branch and get the same label, and "-0" becomes 0. Because of this only the
            // non-negative half of the grid needs testing.
            num = Math.abs(num);
            // Each label here equals the label FormatNummber gives the negative value of the same
            // size, with no prefix; for example 1.5 here and -1.5 there produce the same string.
            if (num == 0) {
                result = "平手";
            } else if (num == (float) 0.25) {
                result = "平/半";
            } else if (num == (float) 0.5) {
                result = "半球";
            } else if (num == (float) 0.75) {
                result = "半/一";
            } else if (num == 1) {
                result = "一球";
            } else if (num == (float) 1.25) {
                result = "一/半";
            } else if (num == (float) 1.5) {
                result = "球半";
            } else if (num == (float) 1.75) {
                result = "一半/二";
            } else if (num == 2) {
                result = "二球";
            } else if (num == (float) 2.25) {
                result = "二/二半";
            } else if (num == (float) 2.5) {
                result = "二半";
            } else if (num == (float) 2.75) {
                result = "二半/三";
            } else if (num == 3) {
                result = "三球";
            } else if (num == (float) 3.25) {
                result = "三/三半";
            } else if (num == (float) 3.5) {
                result = "三半";
            } else if (num == (float) 3.75) {
                result = "三半/四";
            } else if (num == 4) {
                result = "四球";
            } else if (num == (float) 4.25) {
                result = "四/四半";
            } else if (num == (float) 4.5) {
                result = "四半";
            } else if (num == (float) 4.75) {
                result = "四半/五";
            } else if (num == 5) {
                result = "五球";
            } else if (num == (float) 5.25) {
                result = "五/五半";
            } else if (num == (float) 5.5) {
                result = "五半";
            } else if (num == (float) 5.75) {
                result = "五半/六";
            } else if (num == 6) {
                result = "六";
            } else if (num == (float) 6.25) {
                result = "六/六半";
            } else if (num == (float) 6.5) {
                result = "六半";
            } else if (num == (float) 6.75) {
                result = "六半/七";
            } else if (num == 7) {
                result = "七";
            } else if (num == (float) 7.25) {
                result = "七/七半";
            } else if (num == (float) 7.5) {
                result = "七半";
            } else if (num == (float) 7.75) {
                result = "七半/八";
            } else if (num == 8) {
                result = "八";
            } else if (num == (float) 8.25) {
                result = "八/八半";
            } else if (num == (float) 8.5) {
                result = "八半";
            } else if (num == (float) 8.75) {
                result = "八半/九";
            } else if (num == 9) {
                result = "九";
            } else if (num == (float) 9.25) {
                result = "九/九半";
            } else if (num == (float) 9.5) {
                result = "九半";
            } else if (num == (float) 9.75) {
                result = "九半/十";
            } else if (num == 10) {
                result = "十";
            } else {
                result = num + "";
            }
        } catch (Exception e) {
            // unparseable input yields an empty string
        }
        // Returns "" only when parsing threw, otherwise a label or the float text of the absolute
        // value.
        return result;
    }
}
