package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for EaseUI's title bar: a back button, the title and a "more" button. */
public class EaseTitleBar extends LinearLayout {
    private final TextView left;
    private final TextView title;
    private final TextView right;

    /**
     * This view has no AttributeSet constructor, unlike EaseUI's title bar, so it can only be
     * built in code, not from XML.
     */
    public EaseTitleBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        left = add("<", 0);
        title = add("", 1);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        right = add("\u22ef", 0);
    }

    private TextView add(String text, float weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        right.setOnClickListener(listener);
    }
}
