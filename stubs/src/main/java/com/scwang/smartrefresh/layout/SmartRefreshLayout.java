/** Stand-in for SmartRefreshLayout 1.x (package com.scwang.smartrefresh.layout): only what the app calls. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A FrameLayout around one content view. Refreshing (from autoRefresh() or a downward swipe while
 * the content is scrolled to its top) shows the header over the top of the content and calls the
 * refresh listener; finishRefresh() hides the header again.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private View header;
    private View footer;
    private int[] primaryColors;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private boolean pendingRefresh;
    private boolean enableLoadMore = true;
    private final int touchSlop;
    private float downY;
    private final Runnable finishRefresh = this::finishRefresh;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (headerCreator != null) {
            header = headerCreator.createRefreshHeader(context, this).getView();
            if (primaryColors != null) {
                header.setBackgroundColor(primaryColors[0]);
                if (primaryColors.length > 1 && header instanceof ProgressBar) {
                    ((ProgressBar) header).setIndeterminateTintList(ColorStateList.valueOf(primaryColors[1]));
                }
            }
            addEdgeView(header, Gravity.TOP);
        }
        if (footerCreator != null) {
            footer = footerCreator.createRefreshFooter(context, this).getView();
            addEdgeView(footer, Gravity.BOTTOM);
        }
    }

    private void addEdgeView(View view, int gravity) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        view.setVisibility(GONE);
        addView(view, new LayoutParams(lp == null ? LayoutParams.MATCH_PARENT : lp.width,
                lp == null ? LayoutParams.WRAP_CONTENT : lp.height, gravity | Gravity.CENTER_HORIZONTAL));
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        // Colours are only read in the constructor, before this can be called, so this stub never
        // applies them; SmartRefreshLayout passes them to its header and footer.
        primaryColors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            primaryColors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        return this;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        if (pendingRefresh && listener != null) {
            pendingRefresh = false;
            listener.onRefresh(this);
        }
    }

    /** Starts refreshing now; with no listener yet, the first one set is called. */
    public void autoRefresh() {
        if (refreshing) return;
        removeCallbacks(finishRefresh);
        refreshing = true;
        if (header != null) {
            header.setVisibility(VISIBLE);
            header.bringToFront();
        }
        if (refreshListener != null) refreshListener.onRefresh(this);
        else pendingRefresh = true;
    }

    public void finishRefresh() {
        removeCallbacks(finishRefresh);
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
    }

    public void finishRefresh(int delayed) {
        postDelayed(finishRefresh, delayed);
    }

    /**
     * Only stored here, as this stub never shows its footer or loads more; SmartRefreshLayout uses
     * it to allow pulling up to load more.
     */
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pulledDown(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        pulledDown(ev);
        return true;
    }

    /** Starts refreshing when a drag goes down far enough while the content is at its top. */
    private boolean pulledDown(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && ev.getY() - downY > touchSlop * 3) {
            View content = content();
            // Refreshes mid-drag once the finger moves more than three touch slops down;
            // SmartRefreshLayout drags its header with the finger and refreshes on release.
            if (content == null || !content.canScrollVertically(-1)) {
                autoRefresh();
                return true;
            }
        }
        return false;
    }
}
