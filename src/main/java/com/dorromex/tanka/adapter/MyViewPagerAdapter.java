/*
 * Pages a list of Fragments supplied through bind; until bind is called the pager has zero pages.
 */
package com.dorromex.tanka.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentlist;

    public MyViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Replaces the whole list and notifies the pager so that it counts the pages again.
     */
    public void bind(List<Fragment> list) {
        this.fragmentlist = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentlist.get(position);
    }

    @Override
    public int getCount() {
        return fragmentlist == null ? 0 : fragmentlist.size();
    }

    /**
     * Same lookup as getItem, for callers outside the pager.
     */
    public Fragment getFragment(int i) {
        return fragmentlist.get(i);
    }
}
