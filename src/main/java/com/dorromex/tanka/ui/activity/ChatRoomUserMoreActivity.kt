/*
 * Shows a chat room's members in a sorted, searchable list with a letter sidebar, in a mode picked
 * by the "type" intent extra. The presenter loads the members, and setData builds the list. In
 * types 3 and 4, a tap returns that member's username to the caller. In other types, a tap opens
 * their profile. Type 2 adds an edit toggle that reveals row icons; a confirmed alert asks the
 * presenter to delete that member. alluserList is the list currently shown, mOriginalValues keeps
 * the full copy for searching, and state and index link the rows, the alert and
 * deleteChatRoomMember.
 */
package com.dorromex.tanka.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.hyphenate.easeui.adapter.EaseContactAdapter
import com.hyphenate.easeui.domain.EaseUser
import com.dorromex.tanka.R
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.ChatRoomusersBean
import com.dorromex.tanka.mvp.contract.ChatRoomUserMoreContract
import com.dorromex.tanka.mvp.presenter.ChatRoomUserMorePresenter

import java.util.Collections

import kotlinx.android.synthetic.main.activity_chat_room_user_more.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class ChatRoomUserMoreActivity :BaseActivity(),ChatRoomUserMoreContract.View{

    /**
     * The adapter attached to listView; setData creates it, and publishResults replaces it with a
     * new one on every search result.
     */
    private var contactAdapter: PickContactAdapter? = null
    /**
     * The rows that position-based handlers index into; it holds every member until a search, then
     * the latest filtered list.
     */
    var alluserList: MutableList<EaseUser>? = null
    // unfiltered copy of the member list, taken on the first search
    private var mOriginalValues: ArrayList<EaseUser>? = null
     /**
      * Read from the "type" extra with a default of 1; it picks the title, the row tap behaviour
      * and whether the edit toggle and delete icons act.
      */
     var type: Int  = 1
    val mPresenter by lazy { ChatRoomUserMorePresenter(this) }
    /**
     * 0 hides the row edit icons and 1 shows them; only the type 2 toolbar toggle changes it.
     */
    var state = 0
    /**
     * Row position saved when a delete is confirmed, so deleteChatRoomMember can remove that row
     * once the presenter answers.
     */
    var index = 0
    /**
     * Attaching in init means the presenter has its view before initView calls getData; onDestroy
     * detaches it.
     */
    init {
        mPresenter.attachView(this)
    }
    override fun layoutId(): Int {
        return R.layout.activity_chat_room_user_more
    }

    override fun initView() {

        toolbar.setNavigationOnClickListener { finish() }
        // Blocks a lone space or newline from being typed into the search box.
        val seach = et_seach
        setEditTextInputSpace(seach)
        // Created empty before getData, so setData has a list to append to.
        alluserList = ArrayList<EaseUser>()
         type =intent.getIntExtra("type",1)
        when(type){
            1->{
                tv_title.text ="\u804a\u5929\u5ba4\u6210\u5458"
            }
            2->{
                tv_title.text ="\u5220\u9664\u6210\u5458"
                tv_right.text ="\u7f16\u8f91"
                tv_right.visibility = View.VISIBLE
                tv_right.onClick {
                    // Flipping state and notifying the adapter rebinds the visible rows, so
                    // getView shows or hides each edit icon.
                    if (state==0){
                        state = 1
                        tv_right.text = "\u5b8c\u6210"
                        contactAdapter?.notifyDataSetChanged()
                    }else{
                        state = 0
                        tv_right.text = "\u7f16\u8f91"
                        contactAdapter?.notifyDataSetChanged()
                    }
                }
            }
            3->{
                tv_title.text ="\u6dfb\u52a0\u7ba1\u7406\u5458"
            }
            4->{
                tv_title.text ="\u6dfb\u52a0\u7981\u8a00\u6210\u5458"
            }
        }
        // Asks for the members of this mode; they arrive in setData.
        mPresenter.getData(type)
    }
    override fun initData() {

    }
    /**
     * Converts each bean into an EaseUser with username, nickname, role, id and avatar, appends it
     * to alluserList, sorts the list, then attaches a new adapter and the click and search
     * handlers.
     */
    override fun setData(info: List<ChatRoomusersBean>) {
        for  (member in info){
            val username = member.user_emchat_name
            val user_id =  member.user_id
            val nick =  member.nickname
            val headerImg =  member.head_pic
            val user = EaseUser(username)
            user.setNickname(nick)
            user.role = member.role
            user.user_id = user_id
            user.setAvatar(headerImg)
            alluserList?.add(user)
        }
        // Members with the same initial letter sort by nickname; an initial of "#" goes after
        // every other letter; other initials sort by letter. For example, initials "B", "#", "A"
        // end up as A, B, #.
        Collections.sort(alluserList,object :Comparator<EaseUser>{
            override fun compare(o1: EaseUser?, o2: EaseUser?): Int {
                return if (o1!!.getInitialLetter() == o2!!.getInitialLetter()) {
                    o1.getNickname().compareTo(o2.getNickname())
                }else{
                    if ("#" == o1.getInitialLetter()) {
                        1

                    } else if ("#" == o2.getInitialLetter()) {
                        -1

                    } else {
                        o1.getInitialLetter().compareTo(o2.getInitialLetter())
                    }
                }
            }

        })
        // The adapter is built over alluserList itself, so a removal from that list appears after
        // notifyDataSetChanged.
        contactAdapter = PickContactAdapter(this, R.layout.em_row_contact_with_checkbox, alluserList!!)
        listView.setAdapter(contactAdapter)

        // Links the sidebar to the list so picking a letter can move the list there.
        sidebar.setListView(listView)
        //init list event
        listView.setOnItemClickListener(object :AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position indexes alluserList, which publishResults keeps equal to the list the
                // current adapter shows.
                when(type){
                    3,4-> {
                        val i = Intent()
                        // Ends the activity with RESULT_OK and hands the chosen member's username
                        // back under "username".
                        i.putExtra("username", alluserList!![position].getUsername())
                        setResult(Activity.RESULT_OK, i)
                        finish()
                    }
                    else->{
                        startActivity<UserProfileActivity>("type" to 1,
                            "user_id" to alluserList!![position].getUser_id())
                    }
                }
            }

        })
        // The same search field as et_seach; it filters on every text change and again on the
        // keyboard search action.
        val etSeatch = findViewById<EditText>(R.id.et_seach)
        etSeatch.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                contactAdapter!!.filter.filter(etSeatch.text.toString())
            }

        })
        etSeatch.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    contactAdapter!!.filter.filter(etSeatch.text.toString())
                }
                // Returning false leaves the editor action to the default handling.
                return false
            }
        })
    }

    override fun start() {

    }


    /**
     * Extends EaseContactAdapter: getView rebinds name, avatar and edit icon, and getFilter
     * exposes ArrayFilter for the search box.
     */
    inner class PickContactAdapter(context: Context, resource: Int, users: List<EaseUser>) :
        EaseContactAdapter(context, resource, users),Filterable {
        internal var users: List<EaseUser> = users
        private var mFilter: ArrayFilter? = null
        /**
         * Lock held while mOriginalValues is copied, because performFiltering runs on the Filter's
         * worker thread.
         */
        private val mLock = Any()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            val editIcon = view.findViewById<ImageView>(R.id.iv_edit)
            val avatar = view.findViewById<ImageView>(R.id.avatar)
            val name = view.findViewById<TextView>(R.id.name)
            // Replaces whatever the base adapter bound to the name view with the member's
            // nickname.
            name.setText(getItem(position)!!.getNickname())
            Glide.with(context).load(alluserList!![position].getAvatar()).into(avatar)
            when(state){
                0->{
                    editIcon.visibility = View.GONE
                }
                1->{
                    editIcon.visibility = View.VISIBLE
                }
            }
            // The listener is set on every bind, so a recycled row acts on its current position.
            // Only type 2 reacts. Confirming stores position in index before the presenter call,
            // because the later removal reads index.
            editIcon.setOnClickListener {
                if (type==2){
                    alert("\u79fb\u9664\u7fa4\u6210\u5458\uff1f","\u63d0\u9192") {
                        positiveButton(android.R.string.yes) {
                            index = position
                            mPresenter.deleteChatRoomMember(alluserList!![position].getUsername())
                        }
                        negativeButton(android.R.string.no) {

                        }
                    }.show()

                }
            }
            return view
        }

        /**
         * Created on first use and then reused by this adapter; each adapter made in
         * publishResults gets its own.
         */
        override fun getFilter(): Filter {
            if (mFilter == null) {
                mFilter = ArrayFilter()
            }
            return mFilter as ArrayFilter
        }
        inner class ArrayFilter : Filter() {

            override fun performFiltering(prefix: CharSequence?): Filter.FilterResults {
                val results = Filter.FilterResults()

                // The snapshot is taken only on the first search, while alluserList still holds
                // every member. Later searches start from it, not from the narrowed list.
                if (mOriginalValues == null) {
                    synchronized(mLock) {
                        mOriginalValues = ArrayList<EaseUser>(alluserList)
                    }
                }

                // An empty query returns a copy of the full snapshot, which brings back every
                // member.
                if (prefix == null || prefix.length == 0) {
                    val list: ArrayList<EaseUser>
                    synchronized(mLock) {
                        list = ArrayList<EaseUser>(mOriginalValues)
                    }
                    results.values = list
                    results.count = list.size
                } else {
                    // Both the query and the nicknames are lowercased, so matching ignores case.
                    val prefixString = prefix.toString().toLowerCase()

                    // Matched against the whole list, so deleting a character widens the result again.
                    val values: ArrayList<EaseUser>
                    synchronized(mLock) {
                        values = ArrayList<EaseUser>(mOriginalValues)
                    }

                    val count = values.size
                    val newValues = ArrayList<EaseUser>()
                    for (i in 0 until count) {
                        val value = values[i]
                        // Example: query "Li" becomes "li" and matches nickname "Amy Lin", because
                        // "amy lin" contains "li".
                        val valueText = value.getNickname().toString().toLowerCase()

                        // First match against the whole, non-splitted value
                        if (valueText.contains(prefixString)) {
                            newValues.add(value)
                        } else {
                            val words = valueText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            for (word in words) {
                                if (word.indexOf(prefixString) != -1) {
                                    newValues.add(value)
                                    break
                                }
                            }
                        }
                    }
                    results.values = newValues
                    results.count = newValues.size
                }
                return results
            }

            /**
             * Runs on the UI thread. It makes the filtered list the new alluserList and attaches a
             * fresh adapter over it, so getView, row taps and deletes all index the filtered rows.
             */
            override fun publishResults(prefix: CharSequence, results: Filter.FilterResults) {
                alluserList = results.values as MutableList<EaseUser>
                if (results.count > 0) {
                    contactAdapter =  PickContactAdapter(this@ChatRoomUserMoreActivity,
                        R.layout.em_row_contact_with_checkbox, alluserList!!)
                    listView.setAdapter(contactAdapter)
                } else {
                    contactAdapter = PickContactAdapter(this@ChatRoomUserMoreActivity,
                        R.layout.em_row_contact_with_checkbox, alluserList!!)
                    listView.setAdapter(contactAdapter)
                }
            }
        }

    }

    /**
     * This is called after the presenter's delete request. It removes the row saved in index,
     * which is a position in the list shown when the alert was confirmed, and the member from the
     * unfiltered copy, so clearing the search does not bring it back.
     */
    override fun deleteChatRoomMember(info: String) {
        // Shows the message the presenter passes back.
        toast(info)
        // If no search has run yet, mOriginalValues is null and the ?. skips it, so only the shown
        // list changes.
        alluserList?.removeAt(index)?.let { mOriginalValues?.remove(it) }
        contactAdapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view that was attached in init.
        mPresenter.detachView()
    }
    /**
     * Replaces any filters already on the field with one that returns null to keep input and "" to
     * drop it. A source equal to a single space or a newline is dropped, and anything else is
     * kept.
     */
    fun setEditTextInputSpace(editText:EditText) {
        editText.filters = arrayOf<InputFilter>(object: InputFilter{
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
                var filerstr = source.toString()
                if (source != " " && !filerstr.contentEquals("\n")) {
                    return null// keep original
                } else
                {
                    return ""// filter
                }
            }

        })
    }
}
