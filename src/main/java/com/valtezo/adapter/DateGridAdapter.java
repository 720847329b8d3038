/*
 * Fills calendar-style grid cells from DateModel entries: a day number, an optional stack of route
 * labels and a colour scheme by day type. For a non-blank date, getView builds a fresh vertical
 * LinearLayout with a blue label naming the first route's location. When there are more routes, a
 * grey "+N More" label goes beneath it. The label area is emptied on every bind before anything is
 * added, and the text colour and background are set each time, so recycled cells do not keep
 * another date's look.
 */
package com.valtezo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtezo.R;
import com.valtezo.model.DateModel;
import com.valtezo.model.RouteModel;

import java.util.ArrayList;

public class DateGridAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    ArrayList<DateModel> list;
    /**
     * Reassigned on each bind with the current cell's routes, so it only holds the routes of the
     * cell drawn last.
     */
    private ArrayList<RouteModel> listsub;

    Context context;

    public DateGridAdapter(Context context, ArrayList<DateModel> list) {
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
        return position;
    }


    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final ViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.dategrid_list_adapter, null);
            holder = new ViewHolder();
            holder.tv_date = (TextView) v.findViewById(R.id.tv_date);
            holder.ll_layout = (RelativeLayout) v.findViewById(R.id.ll_layout);
            holder.ll_layoutsub = (LinearLayout) v.findViewById(R.id.ll_layoutsub);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        if (list != null) {
            // A blank date skips parsing and route drawing. The cell just shows the date string as
            // it is, with the route labels of a reused cell cleared.
            if (!list.get(position).getDate().equals("")) {
                // Parsing and printing back drops leading zeros, so "05" shows as "5"; a
                // non-numeric date throws NumberFormatException.
                int datevalue = Integer.parseInt(list.get(position).getDate());

                holder.tv_date.setText(datevalue + "");

                listsub = list.get(position).getList();
                // Clears the labels of a recycled cell before any are added, also when this date
                // has no routes.
                holder.ll_layoutsub.removeAllViews();
                if (listsub.size() > 0) {
                    // number of routes beyond the first one shown
                    int moreCount = listsub.size() - 1;


                    int width = LinearLayout.LayoutParams.MATCH_PARENT;
                    int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    // One params object, full width and wrap-content height, is shared by the
                    // container and both labels.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    params.setMargins(0, 0, 0, 0);

                    LinearLayout ll = new LinearLayout(context);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.setLayoutParams(params);


                    TextView locationLabel = new TextView(context);
                    locationLabel.setLayoutParams(params);
                    locationLabel.setGravity(Gravity.TOP);
                    locationLabel.setTextSize(11);
                    locationLabel.setSingleLine(true);
                    locationLabel.setTextColor(Color.WHITE);
                    locationLabel.setBackgroundColor(Color.parseColor("#1f9ed9"));
                    locationLabel.setText(listsub.get(0).getLocation());

                    TextView moreLabel = new TextView(context);
                    moreLabel.setLayoutParams(params);
                    moreLabel.setGravity(Gravity.TOP);
                    moreLabel.setTextSize(11);
                    moreLabel.setSingleLine(true);
                    moreLabel.setTextColor(Color.WHITE);
                    moreLabel.setBackgroundColor(Color.parseColor("#A2A2A2"));

                    ll.addView(locationLabel);
                    // The grey label is added only for two or more routes; for example, three
                    // routes show the first location and "+2 More".
                    if (moreCount > 0) {
                        moreLabel.setText("+" + moreCount + " More");
                        ll.addView(moreLabel);
                    }
                    holder.ll_layoutsub.addView(ll);

                }

            } else {
                holder.tv_date.setText(list.get(position).getDate());
                holder.ll_layoutsub.removeAllViews();

            }

            // A day flag of "1" takes priority over the current-date flag and gives red text.
            // Otherwise the current date gets the circle background with white text. Other days
            // drop the circle a reused cell may carry.
            if (list.get(position).getDay().equals("1")) {
                holder.tv_date.setBackground(null);
                holder.tv_date.setTextColor(Color.parseColor("#F44135"));
            } else if (list.get(position).getCurrentDate().equals("1")) {
                holder.tv_date.setBackground(context.getResources().getDrawable(R.drawable.circledate));
                holder.tv_date.setTextColor(Color.WHITE);
            } else {
                holder.tv_date.setBackground(null);
                holder.tv_date.setTextColor(Color.parseColor("#000000"));
                // The cell background is reset to white only in this branch; the other two
                // branches leave whatever the layout or a reused cell had.
                holder.ll_layout.setBackgroundColor(Color.WHITE);
                holder.tv_date.setTextColor(Color.BLACK);
            }
        }
        return v;
    }

    private class ViewHolder {
        TextView tv_date;
        RelativeLayout ll_layout;
        LinearLayout ll_layoutsub;


    }
}
