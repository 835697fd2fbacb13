package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ButtonParams;

/** Stand-in for the CircleDialog library: adjusts a dialog button before it is shown. */
public interface ConfigButton {
    void onConfig(ButtonParams params);
}
