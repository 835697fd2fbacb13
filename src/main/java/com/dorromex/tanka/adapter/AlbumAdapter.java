/*
 * Backs a picture-picking grid over a list that the caller owns. getCount adds one trailing add
 * cell while fewer than MAX_COUNT pictures are held. getView builds a new square cell on every
 * call: a picture with a delete icon, or the add icon. Tapping a delete icon only reports the
 * position to the listener. The adapter never changes the list itself, so new contents appear only
 * after bindList or notifyDataSetChanged.
 */
package com.dorromex.tanka.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorromex.tanka.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Picture grid over the caller's own list: each image (its compressPath) with a delete icon, then
 * an add cell at position list.size() while fewer than 9 images are chosen.
 */
public class AlbumAdapter extends BaseAdapter {
    /**
     * Cap that hides the add cell: at 9 pictures getCount returns 9 instead of 10, so the user
     * sees no way to add a tenth.
     */
    private static final int MAX_COUNT = 9;
    private Context mContext;
    /**
     * Kept by reference, not copied, so the caller's later edits to the same list show up on the
     * next refresh.
     */
    private List<LocalMedia> list;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /** The delete icon of the image at position was tapped. */
        void onItemClick(int position);
    }

    public AlbumAdapter(Context mContext, List<LocalMedia> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindList(List<LocalMedia> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * A null list counts as empty, so getCount returns 1 and the grid shows only the add cell.
     */
    private int dataSize() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getCount() {
        // With 3 pictures this returns 4, and position 3 is the add cell; with 9 pictures it
        // returns 9 and no add cell is drawn.
        return dataSize() < MAX_COUNT ? dataSize() + 1 : dataSize();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the data, that is the add cell, return null rather than throwing.
        return position < dataSize() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh cell is made per call. onMeasure passes the width
        // spec as the height, so each cell is as tall as it is wide.
        FrameLayout cell = new FrameLayout(mContext) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (position < dataSize()) {
            Glide.with(mContext).load(list.get(position).getCompressPath()).into(image);
            ImageView delete = new ImageView(mContext);
            delete.setImageResource(R.mipmap.chat_btn_del);
            // Converts 20 dp to pixels with the screen density; at density 3.0 the icon is 60 px
            // square.
            int size = (int) (20 * mContext.getResources().getDisplayMetrics().density);
            cell.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            // The lambda captures this call's position, which matches the list as it was when the
            // grid was last drawn.
            delete.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
        } else {
            // CENTER_INSIDE keeps the add icon whole instead of cropping it as picture cells do.
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setImageResource(R.mipmap.chat_ico_add);
        }
        return cell;
    }
}
