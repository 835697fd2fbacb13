package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** Stand-in for the ConvenientBanner library: builds and fills one banner page. */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
