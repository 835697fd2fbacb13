package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.Consumer;

/** Stand-in for EaseUI's input menu: a text box with a send button, and a "+" that opens the extend menu. */
public class EaseChatInputMenu extends LinearLayout {
    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    private final EditText editText;
    private final LinearLayout extendMenu;

    /**
     * Sent text goes to the onSend callback given here, while EaseUI's menu reports it through a
     * listener set afterwards; with no AttributeSet constructor this view cannot come from layout
     * XML.
     */
    public EaseChatInputMenu(Context context, Consumer<String> onSend) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button more = new Button(context);
        more.setText("+");
        editText = new EditText(context);
        Button send = new Button(context);
        send.setText("\u53d1\u9001");
        bar.addView(more);
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        extendMenu = new LinearLayout(context);
        extendMenu.setVisibility(GONE);
        addView(bar);
        addView(extendMenu);
        more.setOnClickListener(v -> extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE));
        send.setOnClickListener(v -> {
            String text = editText.getText().toString();
            if (text.trim().isEmpty()) return;
            editText.setText("");
            onSend.accept(text);
        });
    }

    public void registerExtendMenuItem(String name, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(name);
        item.setGravity(Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        item.setOnClickListener(v -> {
            extendMenu.setVisibility(GONE);
            listener.onClick(itemId, v);
        });
        extendMenu.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void insertText(String text) {
        editText.getText().insert(editText.getSelectionStart(), text);
    }
}
