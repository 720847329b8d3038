/*
 * Binds each NavDrawerModel's imgDrawable and navItem, read as fields rather than through getters,
 * into a nav_drawer_row. A row is inflated only when no recycled one is passed in, and the icon
 * and label views are cached in a ViewHolder kept as the row's tag. The caller's list is held by
 * reference, and this adapter has no click handling of its own.
 */
package com.valtezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtezo.R;
import com.valtezo.model.NavDrawerModel;

import java.util.ArrayList;

/**
 * Navigation drawer rows: the item's icon and its label. Taps are handled by the drawer's
 * ListView in DashboardActivity.
 */
public class NavDrawerAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    ArrayList<NavDrawerModel> list;
    Context context;

    public NavDrawerAdapter(Context context, ArrayList<NavDrawerModel> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions in the list.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final ViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.nav_drawer_row, null);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) v.findViewById(R.id.iv_nav_icon);
            holder.tv_item = (TextView) v.findViewById(R.id.tv_nav_item);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        if (list != null) {
            // Both views are set on every bind, so a recycled row never keeps the icon or label of
            // the item it showed before.
            holder.iv_icon.setImageDrawable(list.get(position).imgDrawable);
            holder.tv_item.setText(list.get(position).navItem);
        }
        return v;
    }

    private class ViewHolder {
        ImageView iv_icon;
        TextView tv_item;
    }
}
