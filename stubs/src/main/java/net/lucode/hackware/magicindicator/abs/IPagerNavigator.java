package net.lucode.hackware.magicindicator.abs;

/** Stand-in for the MagicIndicator library: the navigator a MagicIndicator hosts. */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
