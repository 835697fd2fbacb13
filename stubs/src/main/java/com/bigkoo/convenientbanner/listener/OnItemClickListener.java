package com.bigkoo.convenientbanner.listener;

/** Stand-in for the ConvenientBanner library: a click on the banner item at a position of the data. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
