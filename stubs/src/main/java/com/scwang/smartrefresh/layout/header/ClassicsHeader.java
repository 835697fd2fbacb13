/** Stand-in for SmartRefreshLayout 1.x (package com.scwang.smartrefresh.layout): only what the app calls. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** A spinner shown at the top of the layout while it refreshes. */
public class ClassicsHeader extends ProgressBar implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
        setIndeterminate(true);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    @Override
    public View getView() {
        return this;
    }
}
