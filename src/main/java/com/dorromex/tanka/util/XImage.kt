/*
 * Loads remote images into an ImageView with Glide, always through App.context and with
 * resource-level disk caching. A relative path gets a fixed base URL put in front of it. The
 * overloads that take a type skip null or blank paths, and they add the base URL only when type is
 * 0. The @JvmStatic overloads always start a request and show img_zhanwei when loading fails.
 */
package com.dorromex.tanka.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dorromex.tanka.App
import com.dorromex.tanka.R
import kotlin.jvm.JvmStatic

object XImage {
    private const val IMAGE_BASE_URL = "http://app.photo-server.example/"
    /**
     * A path that has "http" anywhere in it is kept as it is, and any other path gets the base URL
     * put in front. For example, "a/b.png" becomes the base URL followed by "a/b.png". If an
     * exception is thrown, the bare base URL is returned.
     */
    private fun getStringUrl(url: String): String {
        var urlss = ""
        try {
            urlss = if (url.contains("http")) {
                url
            } else {
                StringBuffer().append(IMAGE_BASE_URL).append(url).toString()
            }
        } catch (e: Exception) {
            urlss = IMAGE_BASE_URL
        }
        return urlss
    }

    /**
     * A null or blank path leaves the view unchanged. When type is not 0, the path goes to Glide
     * exactly as given.
     */
    fun loadImage(view: ImageView, imagePath: String?, type: Int) {
        if (!imagePath.isNullOrBlank()) {
            val requestOptions = RequestOptions()
            requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            var imagetpath = imagePath
            if (type == 0) {
                imagetpath = getStringUrl(imagePath!!)
            }
            Glide.with(App.context).load(imagetpath).apply(requestOptions).into(view)
        }
    }


    /**
     * Follows the same path rules as the loadImage overload that takes a type, but crops the
     * result into a circle.
     */
    fun headImage(view: ImageView, imagePath: String?, type: Int) {
        if (!imagePath.isNullOrBlank()) {
            var imagetpath = imagePath
            if (type == 0) {
                imagetpath = getStringUrl(imagePath!!)
            }
            val requestOptions =
                RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            Glide.with(App.context).load(imagetpath).apply(requestOptions).into(view)
        }
    }

    @JvmStatic
    fun loadImage(iv: ImageView, imagePath: String) {
        val requestOptions =
            RequestOptions().error(R.mipmap.img_zhanwei).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        // Unlike getStringUrl, this checks only whether the path starts with "http".
        val path = if (imagePath.startsWith("http")) imagePath else IMAGE_BASE_URL + imagePath
        Glide.with(App.context).load(path).apply(requestOptions).into(iv)
    }


    @JvmStatic
    fun loadHeadImage(iv: ImageView, imagePath: String?) {
        val requestOptions =
            RequestOptions().error(R.mipmap.img_zhanwei).placeholder(R.mipmap.img_zhanwei)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        // The null check comes first, so startsWith never runs on null. A null path is passed to
        // Glide as it is, not joined to the base URL.
        val path = if (imagePath == null || imagePath.startsWith("http")) imagePath else IMAGE_BASE_URL + imagePath
        Glide.with(App.context).load(path).apply(requestOptions).into(iv)
    }
}
