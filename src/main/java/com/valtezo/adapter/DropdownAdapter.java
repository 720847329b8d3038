/*
 * Binds each Dropdownmodel's getName() into a dropdown_adapter row. A row is inflated only when
 * the list view has none to recycle, and its TextView is kept in a ViewHolder stored as the view's
 * tag. getCount, getItem and getItemId all index the same list, so position is the only key.
 */
package com.valtezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtezo.R;
import com.valtezo.model.Dropdownmodel;

import java.util.ArrayList;

/**
 * Spinner rows showing each Dropdownmodel's name. The list is kept by reference, so the caller's
 * later changes to it show after notifyDataSetChanged or the next layout.
 */
public class DropdownAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    ArrayList<Dropdownmodel> list;
    Context context;

    public DropdownAdapter(Context context, ArrayList<Dropdownmodel> list) {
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
        // The id is just the position, so it changes when items are reordered or removed.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and tagged with its holder, while a recycled row returns its
        // holder through getTag. This way findViewById runs once per row view.
        if (v == null) {
            v = inflater.inflate(R.layout.dropdown_adapter, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) v.findViewById(R.id.tv_dropdown);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        if (list != null) {
            holder.tv_name.setText(list.get(position).getName());
        }
        return v;
    }

    private class ViewHolder {
        TextView tv_name;
    }
}
