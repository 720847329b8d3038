/*
 * Adapts a list of DashboardModel entries to single-label rows whose background colour depends on
 * the row's position. getView inflates dailyactivity_adapter once per recycled view and keeps its
 * TextView in a ViewHolder tag. Each bind then sets the name and a coloured drawable.
 */
package com.valtezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtezo.R;
import com.valtezo.model.DashboardModel;

import java.util.ArrayList;

public class DailyAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Held by reference, so changes the caller makes to this list show after notifyDataSetChanged.
     */
    ArrayList<DashboardModel> list;
    Context context;

    private String patientId;
    private int age;

    public DailyAdapter(Context context, ArrayList<DashboardModel> list) {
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
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }


    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means there is no view to reuse, so the layout is inflated and its
        // name view cached in the tag; otherwise the cached holder is reused.
        if (v == null) {
            v = inflater.inflate(R.layout.dailyactivity_adapter, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) v.findViewById(R.id.name);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // With a null list the row keeps the text and background of the view it was recycled from.
        if (list != null) {
            holder.tv_name.setText(list.get(position).getName());
            // Rows 0 to 6 get green, red, yellow, red, blue, blue and green. Rows from 7 on get the
            // layout's blue, whatever background a reused view had.
            if (position == 0) {
                holder.tv_name.setBackground(context.getResources().getDrawable(R.drawable.btn_green_cut));
            } else if (position == 1) {
                holder.tv_name.setBackground(context.getResources().getDrawable(R.drawable.btn_red_cut));
            } else if (position == 2) {
                holder.tv_name.setBackground(context.getResources().getDrawable(R.drawable.btn_yellow_cut));
            } else if (position == 3) {
                holder.tv_name.setBackground(context.getResources().getDrawable(R.drawable.btn_red_cut));
            } else if (position == 4) {
                holder.tv_name.setBackground(context.getResources().getDrawable(R.drawable.btn_blue_cut));
            } else if (position == 5) {
                holder.tv_name.setBackground(context.getResources().getDrawable(R.drawable.btn_blue_cut));
            } else if (position == 6) {
                holder.tv_name.setBackground(context.getResources().getDrawable(R.drawable.btn_green_cut));
            } else {
                holder.tv_name.setBackground(context.getResources().getDrawable(R.drawable.btn_blue_cut));
            }
        }
        return v;
    }

    private class ViewHolder {
        TextView tv_name;
    }
}
