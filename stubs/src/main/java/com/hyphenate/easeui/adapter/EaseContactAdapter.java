package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

/**
 * Stand-in for EaseUI's contact list adapter: inflates the given row and binds its "name",
 * "avatar" and (if the row has one) "header" views, the header showing the initial letter above
 * the first user of each letter.
 */
public class EaseContactAdapter extends ArrayAdapter<EaseUser> {
    private final int resource;
    private final int nameId;
    private final int avatarId;
    private final int headerId;

    /**
     * Unlike EaseUI, whose adapter uses its own R.id values, this one looks up the row's ids by
     * name in the app's package, so any row layout with views named name and avatar can be used.
     */
    public EaseContactAdapter(Context context, int resource, List<EaseUser> users) {
        super(context, resource, users);
        this.resource = resource;
        nameId = context.getResources().getIdentifier("name", "id", context.getPackageName());
        avatarId = context.getResources().getIdentifier("avatar", "id", context.getPackageName());
        headerId = context.getResources().getIdentifier("header", "id", context.getPackageName());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        EaseUser user = getItem(position);
        ((TextView) view.findViewById(nameId)).setText(user.getNickname());
        Glide.with(getContext()).load(user.getAvatar()).into((ImageView) view.findViewById(avatarId));
        TextView header = view.findViewById(headerId);
        if (header != null) {
            String letter = user.getInitialLetter();
            header.setText(letter);
            header.setVisibility(position == 0 || !letter.equals(getItem(position - 1).getInitialLetter()) ? View.VISIBLE : View.GONE);
        }
        return view;
    }
}
