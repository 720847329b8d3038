/*
 * Shows survey rows with name, location and an "Expire On: " label in front of the expiry value.
 * Tapping a row opens DynamicPageActivity. Before starting it, the tap copies that survey's
 * welcome text into the static DynamicPageActivity.welText, so the value travels through shared
 * static state and not through the Intent.
 */
package com.valtezo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtezo.DynamicPageActivity;
import com.valtezo.R;
import com.valtezo.model.SurveyModel;

import java.util.ArrayList;

public class SurveyListAdapter extends BaseAdapter {
    Context context;
    ArrayList<SurveyModel> list;
    private final LayoutInflater inflater;
    private String patientId;
    private int age;

    public SurveyListAdapter(Context context, ArrayList<SurveyModel> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Unlike getView, this has no null check, so the constructor must receive a non-null list.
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
        ViewHolder vh = null;
        if (v == null) {
            // A new row is inflated only when no recycled view is given. Its three TextViews are
            // cached in the tag.
            v = inflater.inflate(R.layout.survry_list_adapter, null);
            vh = new ViewHolder();
            vh.tv_name = (TextView) v.findViewById(R.id.tv_sname);
            vh.tv_Location = (TextView) v.findViewById(R.id.tv_Location);
            vh.tv_time = (TextView) v.findViewById(R.id.tv_time);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }
        if (list != null) {
            vh.tv_name.setText(list.get(position).getName());
            vh.tv_Location.setText(list.get(position).getLocation());
            vh.tv_time.setText("Expire On: " + list.get(position).getExpireon());
        }

        // A fresh listener is set on every call, so a recycled row always opens the survey at its
        // current position.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigned before startActivity, so the value is already set when the launch is
                // requested.
                DynamicPageActivity.welText = list.get(position).getWelcome();
                Intent i = new Intent(context, DynamicPageActivity.class);
                context.startActivity(i);
            }
        });
        return v;

    }

    private class ViewHolder {
        TextView tv_name, tv_Location, tv_time;
    }
}
