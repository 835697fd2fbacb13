/*
 * Closes the fragment's popup and shows a yes/no alert; tapping yes has the presenter delete the
 * theme of the adapter item at fragment.index.
 */
package com.dorromex.tanka.ui.fragment

import android.view.View

import org.jetbrains.anko.alert

internal class DeleteThemeAction(private val fragment: homeChildFragment) : (View?) -> Unit {
    override fun invoke(p1: View?) {
        fragment.mPop?.dissmiss()
        fragment.requireActivity().alert("删除帖子", "提醒") {
            positiveButton(android.R.string.yes) {
                // The index and adapter data are read when yes is tapped, not when the original
                // click happened.
                fragment.mPresenter.deleteCircleTheme(fragment.adapter.data[fragment.index].theme_id)
            }
            negativeButton(android.R.string.no) {}
        }.show()
    }
}
