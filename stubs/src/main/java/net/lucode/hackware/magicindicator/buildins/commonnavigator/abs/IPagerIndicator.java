package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/** Stand-in for the MagicIndicator library: the indicator drawn over a CommonNavigator's titles. */
public interface IPagerIndicator {
    /** Bounds of each title, in the indicator's coordinates. */
    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset);
}
