/*
 * Closes the popup, then asks for confirmation before the presenter deletes a post.
 */
package com.dorromex.tanka.ui.fragment

import org.jetbrains.anko.alert

/**
 * 删除帖子
 */
internal fun DetailsCircleChildFragment.confirmDeleteTheme() {
    mPop?.dissmiss()
    requireActivity().alert("删除帖子", "提醒") {
        positiveButton(android.R.string.yes) {
            // The id is taken from the adapter data at index.
            mPresenter.deleteCircleTheme(adapter.data[index].id)
        }
        negativeButton(android.R.string.no) { }
    }.show()
}
