package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ConvenientBanner library: a ViewPager over the items, with page dots along the bottom, optional
 * looping (a long run of repeated pages) and auto-turning while attached.
 */
public class ConvenientBanner<T> extends RelativeLayout {
    public enum PageIndicatorAlign { ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL }

    private static final int LOOP_ROUNDS = 200;

    private final ViewPager pager;
    private final LinearLayout dots;
    private List<T> data = Collections.emptyList();
    private CBViewHolderCreator<? extends Holder<T>> creator;
    private int[] indicatorIds;
    private boolean canLoop = true;
    private boolean turning;
    private long interval;
    private OnItemClickListener itemClickListener;

    /**
     * Turning goes on while the user holds the banner, because this stub does not watch touches;
     * the library stops turning on a touch down and starts it again on release.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!turning || data.size() < 2) return;
            int next = pager.getCurrentItem() + 1;
            pager.setCurrentItem(next < adapter.getCount() ? next : 0);
            postDelayed(this, interval);
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return looping() ? data.size() * LOOP_ROUNDS : data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int index = position % data.size();
            Holder<T> holder = creator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), index, data.get(index));
            view.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onItemClick(index);
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        int margin = dp(10);
        lp.setMargins(margin, margin, margin, margin);
        addView(dots, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        creator = holderCreator;
        data = datas;
        refresh();
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        refresh();
        return this;
    }

    /** ids[0] marks the current page, ids[1] the others. */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        indicatorIds = ids;
        dots.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(3), 0, dp(3), 0);
            dots.addView(dot);
        }
        updateDots();
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) dots.getLayoutParams();
        lp.removeRule(ALIGN_PARENT_LEFT);
        lp.removeRule(ALIGN_PARENT_RIGHT);
        lp.removeRule(CENTER_HORIZONTAL);
        lp.addRule(align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? ALIGN_PARENT_LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        dots.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        interval = autoTurningTime;
        turning = true;
        removeCallbacks(turn);
        postDelayed(turn, interval);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(turn);
            postDelayed(turn, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private boolean looping() {
        return canLoop && data.size() > 1;
    }

    /** Rebinds the pages and shows the first item (in the middle of the run when looping). */
    private void refresh() {
        if (creator == null) return;
        pager.setAdapter(null);
        pager.setAdapter(adapter);
        pager.setCurrentItem(looping() ? data.size() * (LOOP_ROUNDS / 2) : 0, false);
        updateDots();
    }

    private void updateDots() {
        if (indicatorIds == null || data.isEmpty()) return;
        int current = pager.getCurrentItem() % data.size();
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(indicatorIds[i == current ? 0 : 1]);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
