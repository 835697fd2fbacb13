package com.luck.picture.lib.config;

/** Stand-in for the PictureSelector library: media kinds (only images are picked). */
public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
