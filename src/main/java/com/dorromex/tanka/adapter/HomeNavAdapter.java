/*
 * Binds a list of BannerBean items to grid cells, each showing the item's title as text and
 * passing its content to XImage.loadImage as the image. A recycled cell is reused, and only a null
 * convertView causes home_item_gride to be inflated.
 */
package com.dorromex.tanka.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.tanka.R;
import com.dorromex.tanka.bean.BannerBean;
import com.dorromex.tanka.util.XImage;

import java.util.List;

public class HomeNavAdapter extends BaseAdapter {

    private Context mContext;
    private List<BannerBean> lists;

    public HomeNavAdapter(Context mContext, List<BannerBean> lists) {
        this.mContext = mContext;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid rather than a crash.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Relies on the position being below getCount, which the adapter view keeps to.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.home_item_gride, null);
        }
        // Both views are looked up again on every call because no holder is kept on the recycled
        // view.
        TextView items_textView1 = (TextView) convertView.findViewById(R.id.items_textView1);
        ImageView items_imageView1 = (ImageView) convertView.findViewById(R.id.items_imageView1);
        items_textView1.setText(lists.get(position).getTitle());
        XImage.loadImage(items_imageView1, lists.get(position).getContent());
        return convertView;
    }
}
