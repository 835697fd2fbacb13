package com.mylhyl.circledialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.params.ButtonParams;

/** Stand-in for the CircleDialog library: an AlertDialog with a title, a text and up to two styled buttons. */
public final class CircleDialog {
    private CircleDialog() {
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String text;
        private int textColor = Color.BLACK;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private ConfigButton positiveConfig;
        private ConfigButton negativeConfig;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder configPositive(ConfigButton config) {
            positiveConfig = config;
            return this;
        }

        public Builder configNegative(ConfigButton config) {
            negativeConfig = config;
            return this;
        }

        public AlertDialog show() {
            TextView message = new TextView(activity);
            message.setText(text);
            message.setTextColor(textColor);
            message.setGravity(Gravity.CENTER);
            int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
            message.setPadding(padding, padding, padding, padding);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(message);
            if (title != null) builder.setTitle(title);
            if (positiveText != null) builder.setPositiveButton(positiveText, null);
            if (negativeText != null) builder.setNegativeButton(negativeText, null);
            AlertDialog dialog = builder.show();
            wire(dialog, DialogInterface.BUTTON_POSITIVE, positiveListener, positiveConfig);
            wire(dialog, DialogInterface.BUTTON_NEGATIVE, negativeListener, negativeConfig);
            return dialog;
        }

        private static void wire(AlertDialog dialog, int which, View.OnClickListener listener, ConfigButton config) {
            Button button = dialog.getButton(which);
            if (button == null) return;
            if (config != null) {
                ButtonParams params = new ButtonParams();
                params.textColor = button.getCurrentTextColor();
                params.textSize = (int) button.getTextSize();
                config.onConfig(params);
                button.setTextColor(params.textColor);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.textSize);
            }
            button.setOnClickListener(v -> {
                if (listener != null) listener.onClick(v);
                dialog.dismiss();
            });
        }
    }
}
