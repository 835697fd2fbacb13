/*
 * A ConvenientBanner page holder: createView builds one center-cropped ImageView, and UpdateUI
 * loads each page's URL into it through XImage.
 */
package com.dorromex.tanka.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bigkoo.convenientbanner.holder.Holder

/**
 * One banner page: an ImageView loading the page's image URL.
 */
class ImageViewHolder : Holder<String> {
    /**
     * Set by createView; UpdateUI needs createView to have run first, or the !! throws.
     */
    private var imageView: ImageView? = null

    override fun createView(context: Context): View {
        imageView = ImageView(context)
        imageView!!.scaleType = ImageView.ScaleType.CENTER_CROP
        return imageView!!
    }

    override fun UpdateUI(context: Context, position: Int, data: String) {
        XImage.loadImage(imageView!!, data)
    }
}
