/*
 * All setup happens in the constructor. The title feature is requested before setContentView, as
 * Dialog requires. The window is then pinned to the bottom and sized to the full width and to its
 * content's height.
 */
package com.dorromex.tanka.view.paydialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A full-width dialog at the bottom of the screen hosting the given view.
 */
public class DialogWidget extends Dialog {

    public DialogWidget(Activity activity, View view) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The transparent background leaves only the given view's own background visible, without
        // the dialog's default frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
