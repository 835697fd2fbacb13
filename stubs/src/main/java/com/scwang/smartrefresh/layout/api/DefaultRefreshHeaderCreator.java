/** Stand-in for SmartRefreshLayout 1.x (package com.scwang.smartrefresh.layout): only what the app calls. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
