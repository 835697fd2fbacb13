/*
 * Shows a chat room's settings. Members fetched by ChatRoomSetPresenter fill a grid through
 * setData, and a tap opens either a member's profile or the member list. Toolbar links open the
 * member list (type 1) and ChatRoomAdminActivity with type 0 or 1. The members are requested in
 * initView and again in onRestart, so coming back to this screen rebuilds the grid.
 */
package com.dorromex.tanka.ui.activity

import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.GroupDetailAdapter
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.ChatRoomusersBean
import com.dorromex.tanka.mvp.contract.ChatRoomSetContract
import com.dorromex.tanka.mvp.presenter.ChatRoomSetPresenter
import kotlinx.android.synthetic.main.activity_chat_room_set.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ChatRoomSetActivity : BaseActivity(), ChatRoomSetContract.View {
    private var adapter: GroupDetailAdapter? = null
    /**
     * Null until the first setData. Grid positions other than the extra cell index this list
     * directly.
     */
    private var lists: List<ChatRoomusersBean>? = null
    /**
     * Taken from the "roomId" intent extra in initView and stays empty before that.
     */
    var roomId: String = ""
    private val mPresenter: ChatRoomSetPresenter by lazy {
        ChatRoomSetPresenter(
            this
        )
    }


    init {
        mPresenter.attachView(this)
    }

    override fun initData() {
        // Each click reads the lists and adapter most recently stored by setData, so after a
        // refresh the positions refer to the new data.
        mGridView.setOnItemClickListener { adapterView, view, i, l ->

            // The last cell (after at most 26 members) opens the member list for removal
            if (lists != null && i == adapter!!.count - 1) {
                startActivity<ChatRoomUserMoreActivity>(
                    "type" to 2
                )
            } else {
                // Any other position is a member index: tapping position 0 opens the profile of
                // the first member with type 1.
                startActivity<UserProfileActivity>(
                    "type" to 1,
                    "user_id" to lists!!.get(i).user_id
                )
            }
        }
    }

    override fun initView() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.text = "聊天室设置"
        roomId = intent.getStringExtra("roomId")
        tv_more.onClick {
            startActivity<ChatRoomUserMoreActivity>(
                "type" to 1
            )
        }
        tv_admin.onClick {
            startActivity<ChatRoomAdminActivity>("type" to 0)
        }
        tv_bannet.onClick {
            startActivity<ChatRoomAdminActivity>("type" to 1)
        }

        mPresenter.getData()
    }

    override fun onRestart() {
        super.onRestart()
        // Refetching each time the activity returns to the front replaces the grid's data.
        mPresenter.getData()

    }

    override fun layoutId(): Int {
        return R.layout.activity_chat_room_set
    }

    override fun start() {

    }

    override fun setData(info: List<ChatRoomusersBean>) {
        // Keep the list so clicks can map a grid position to a member. The adapter's last position
        // is the extra cell.
        lists = info
        // Each call builds a new adapter instead of updating the old one, so the previous adapter
        // is dropped.
        adapter = GroupDetailAdapter(this, info)
        adapter!!.setExtraCells(1)
        mGridView!!.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in init.
        mPresenter.detachView()
    }
}
