/*
 * The caller places the root view returned by getView. Each key tap goes to onKey, which edits the
 * password buffer, redraws the six boxes as dots, and calls onSurePay when the sixth digit is
 * entered. The buffer isn't cleared after onSurePay, so further digits are ignored until ⌫ is
 * tapped.
 */
package com.dorromex.tanka.view.paydialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付密码输入: six boxes and a number pad built in code. onSurePay gets the password once six
 * digits are entered; the close button calls onCancelPay.
 */
public class PayPasswordView {

    public interface OnPayListener {
        void onSurePay(String password);

        void onCancelPay();
    }

    private final Context context;
    private final OnPayListener listener;
    private final LinearLayout root;
    private final TextView[] boxes = new TextView[6];
    private final StringBuilder password = new StringBuilder();

    /**
     * Each call builds a new instance with an empty buffer.
     */
    public static PayPasswordView getInstance(String text, Context context, OnPayListener listener) {
        return new PayPasswordView(text, context, listener);
    }

    private PayPasswordView(String text, Context context, OnPayListener listener) {
        this.context = context;
        this.listener = listener;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView close = text("×", 22);
        close.setOnClickListener(v -> listener.onCancelPay());
        bar.addView(close, new LinearLayout.LayoutParams(dp(48), dp(48)));
        bar.addView(text("请输入支付密码", 16), new LinearLayout.LayoutParams(0, dp(48), 1));
        // This empty 48dp spacer balances the close button, so the title stays centered.
        bar.addView(new View(context), new LinearLayout.LayoutParams(dp(48), dp(48)));
        root.addView(bar);
        // A non-empty text shows as an extra line under the title bar.
        if (text != null && !text.isEmpty()) {
            root.addView(text(text, 14));
        }

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, dp(12), 0, dp(24));
        for (int i = 0; i < boxes.length; i++) {
            GradientDrawable border = new GradientDrawable();
            border.setStroke(1, Color.parseColor("#CCCCCC"));
            boxes[i] = text("", 20);
            boxes[i].setBackground(border);
            row.addView(boxes[i], new LinearLayout.LayoutParams(dp(44), dp(44)));
        }
        root.addView(row);

        // Twelve keys in a 4×3 pad: the blank key is a grey key that enters nothing, and ⌫
        // deletes.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "⌫"};
        for (int r = 0; r < 4; r++) {
            LinearLayout keyRow = new LinearLayout(context);
            for (int c = 0; c < 3; c++) {
                String key = keys[r * 3 + c];
                TextView k = text(key, 22);
                k.setBackgroundColor(key.isEmpty() ? Color.parseColor("#D2D5DB") : Color.WHITE);
                // key is a new variable on each iteration, so each listener keeps its own label.
                k.setOnClickListener(v -> onKey(key));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(54), 1);
                // The 1px margins let the row's grey background show as lines between the white
                // keys.
                lp.setMargins(1, 1, 1, 1);
                keyRow.addView(k, lp);
            }
            keyRow.setBackgroundColor(Color.parseColor("#D2D5DB"));
            root.addView(keyRow);
        }
    }

    private void onKey(String key) {
        // digit is false for the blank key and ⌫; the blank key then changes nothing but the boxes
        // are still redrawn.
        boolean digit = !key.isEmpty() && !key.equals("⌫");
        if (!digit) {
            if (key.equals("⌫") && password.length() > 0) password.deleteCharAt(password.length() - 1);
        } else if (password.length() < boxes.length) {
            password.append(key);
        } else {
            // A seventh digit returns before the redraw and the callback.
            return;
        }
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(i < password.length() ? "●" : "");
        }
        // Only a digit that completes six fires onSurePay. Tapping ⌫ on a full buffer and then
        // typing a digit fires it again.
        if (digit && password.length() == boxes.length) {
            listener.onSurePay(password.toString());
        }
    }

    private TextView text(String s, int sp) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(int v) {
        // Converts dp to px with rounding: 54dp at density 1.75 is 94.5, plus 0.5 gives 95.
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public View getView() {
        return root;
    }
}
