/*
 * Serves a fixed list of ready-made Views as ViewPager pages, attaching each one to the container
 * when its page is created and detaching it when the page is destroyed.
 */
package com.dorromex.tanka.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Viewpager适配器
 */

public class AdapterViewpager extends PagerAdapter {

    List<View> listView;

    public AdapterViewpager(List<View> listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return listView.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(listView.get(position));
        return listView.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(listView.get(position));
    }

}
