/*
 * There are three no-argument presenter calls. getTaskList and getBidRankTaskList pair with view
 * methods receiving a TaskListBean. addChatRoom pairs with addChatRoom(TaskListBean) plus a
 * no-argument addChatRoomFailed.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.TaskListBean

interface HomeContract {
    interface View : IBaseView {
        fun getTaskListSucceed(lists: TaskListBean)
        fun getBidRankTaskListSucceed(lists: TaskListBean)
        fun addChatRoom(info: TaskListBean)
        fun addChatRoomFailed()
    }


    interface Presenter : IPresenter<View> {
        fun getTaskList()
        fun getBidRankTaskList()
        fun addChatRoom()
    }
}
