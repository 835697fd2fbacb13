/** Stand-in for SmartRefreshLayout 1.x (package com.scwang.smartrefresh.layout): only what the app calls. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
