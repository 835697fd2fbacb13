package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

/** Stand-in for the PictureSelector library: the picker's options, sent to PictureSelectorActivity. */
public class PictureSelectionModel {
    private final PictureSelector selector;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = 9;
    private boolean compress;
    private boolean enableCrop;
    private int aspectX;
    private int aspectY;

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
    }

    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    /** The crop here is a fixed centre crop, so a draggable frame has no meaning. */
    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    /** Only the crop frame's look; the cropped file is the same. */
    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    /**
     * Only the count, compress flag, crop flag and aspect ratio reach the picker. In SINGLE mode
     * the count sent is 1 whatever maxSelectNum holds, so SINGLE with a max of 9 still sends 1.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(selector.activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_MAX, selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum)
                .putExtra(PictureSelectorActivity.EXTRA_COMPRESS, compress)
                .putExtra(PictureSelectorActivity.EXTRA_CROP, enableCrop)
                .putExtra(PictureSelectorActivity.EXTRA_ASPECT_X, aspectX)
                .putExtra(PictureSelectorActivity.EXTRA_ASPECT_Y, aspectY);
        if (selector.fragment != null) {
            selector.fragment.startActivityForResult(intent, requestCode);
        } else {
            selector.activity.startActivityForResult(intent, requestCode);
        }
    }
}
