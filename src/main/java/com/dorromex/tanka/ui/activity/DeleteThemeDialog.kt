/*
 * Closes the popup menu, then asks for confirmation; on yes the presenter deletes the post by
 * headBean's id.
 */
package com.dorromex.tanka.ui.activity

import org.jetbrains.anko.alert

/**
 * 点击删除按钮，弹出删除帖子dialog
 */
internal fun DetailsInvitationActivity.showDeleteThemeDialog() {
    mPop?.dissmiss()
    alert("删除帖子", "提醒") {
        positiveButton(android.R.string.yes) {
            mPresenter.deleteCircleTheme(headBean?.id!!)
        }
        negativeButton(android.R.string.no) {}
    }.show()
}
