/*
 * Fills a grid with one cell per ChatRoomusersBean, then appends extra cells whose count the
 * caller sets, and draws the final cell as a delete button. Member cells show the nickname and
 * load the head picture through XImage.
 */
package com.dorromex.tanka.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorromex.tanka.R;
import com.dorromex.tanka.bean.ChatRoomusersBean;
import com.dorromex.tanka.util.XImage;

import java.util.List;

/**
 * Grid of chat room members, capped at 26, followed by extraCells more cells.
 */
public class GroupDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChatRoomusersBean> lists;
    /**
     * Number of cells after the members; it stays zero until setExtraCells is called.
     */
    private int extraCells;

    public GroupDetailAdapter(Context mContext, List<ChatRoomusersBean> lists) {
        this.mContext = mContext;
        this.lists = lists;
    }

    /**
     * getCount reads this on every call, so a change made after the grid is shown needs
     * notifyDataSetChanged to take effect.
     */
    public void setExtraCells(int extraCells) {
        this.extraCells = extraCells;
    }

    @Override
    public int getCount() {
        // Shows at most 26 members, so 30 members with extraCells 1 gives 27 cells.
        if (lists.size() > 26) {
            return lists == null ? 0 : 26 + extraCells;
        } else {
            return lists == null ? 0 : lists.size() + extraCells;
        }
    }

    @Override
    public Object getItem(int position) {

        // Positions past the member list are extra cells, so they return null rather than a user.
        if (position < lists.size()) {
            return lists.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.listitem_img, null);
        }
        ImageView left_img = (ImageView) convertView.findViewById(R.id.left_img);
        TextView tv = (TextView) convertView.findViewById(R.id.tv);
        // The last cell shows the delete button instead of a member
        if (position == getCount() - 1) {
            tv.setText("");
            Glide.with(mContext).load(R.mipmap.chat_btn_del).into(left_img);
        } else {
            tv.setText(lists.get(position).getNickname());
            XImage.loadImage(left_img, lists.get(position).getHead_pic());
        }
        return convertView;
    }
}
