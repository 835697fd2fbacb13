/*
 * Asks the user to confirm before a post is deleted in UserProfileChildFragment.
 */
package com.dorromex.tanka.ui.fragment

import android.view.View
import org.jetbrains.anko.alert

internal suspend fun UserProfileChildFragment.showDeleteDialog(view: View) {
    mPop?.dissmiss()
    // The presenter call runs only on the positive button, and it uses the adapter item at index
    // as of the tap.
    requireActivity().alert("删除帖子", "提醒") {
        positiveButton(android.R.string.yes) {
            // 帖子id

            mPresenter.deleteCircleTheme(adapter.data[index].id)
        }
        negativeButton(android.R.string.no) {}
    }.show()
}
