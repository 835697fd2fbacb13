/** Stand-in for SmartRefreshLayout 1.x (package com.scwang.smartrefresh.layout): only what the app calls. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/** A spinner for the bottom of the layout. */
public class ClassicsFooter extends ProgressBar implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        setIndeterminate(true);
    }

    /** Sets the spinner's width and height, in dp. */
    public ClassicsFooter setDrawableSize(float sizeDp) {
        int px = (int) (sizeDp * getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(px, px));
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
