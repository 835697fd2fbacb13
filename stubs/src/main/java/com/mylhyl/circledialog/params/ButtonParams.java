package com.mylhyl.circledialog.params;

/** Stand-in for the CircleDialog library: a dialog button's style (colour as ARGB, size in pixels). */
public class ButtonParams {
    public int textColor;
    public int textSize;
}
