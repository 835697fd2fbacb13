/** Stand-in for SmartRefreshLayout 1.x (package com.scwang.smartrefresh.layout): only what the app calls. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Colour resources: the first paints the header's background, the second its spinner. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
