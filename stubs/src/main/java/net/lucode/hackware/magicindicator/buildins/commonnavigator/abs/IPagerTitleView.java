package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** Stand-in for the MagicIndicator library: a title view of a CommonNavigator. */
public interface IPagerTitleView {
    void onSelected();

    void onDeselected();
}
