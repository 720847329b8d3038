/*
 * Binds each EventModel's name, location and start time into an event_list_adapter row, reusing
 * recycled rows through a ViewHolder kept in the view tag. getView also attaches the tap that
 * hands the event to SurveyDetailActivity. putExtra accepts an EventModel only because that class
 * is Serializable or Parcelable.
 */
package com.valtezo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtezo.R;
import com.valtezo.SurveyDetailActivity;
import com.valtezo.model.EventModel;

import java.util.ArrayList;

/**
 * Event rows: name, location and start time. Tapping a row opens SurveyDetailActivity with the
 * event in the "model" extra.
 */
public class EventAdapter extends BaseAdapter {
    Context context;
    ArrayList<EventModel> list;
    private final LayoutInflater inflater;

    public EventAdapter(Context context, ArrayList<EventModel> list) {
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
        // Ids are positions, so they do not follow an event if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // Set by exactly one branch before use: built fresh for a new row, or read back from the
        // tag of a recycled one.
        ViewHolder vh = null;
        if (v == null) {
            v = inflater.inflate(R.layout.event_list_adapter, null);
            vh = new ViewHolder();
            vh.tv_name = (TextView) v.findViewById(R.id.tv_event_name);
            vh.tv_Location = (TextView) v.findViewById(R.id.tv_event_location);
            vh.tv_time = (TextView) v.findViewById(R.id.tv_event_time);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }
        if (list != null) {
            vh.tv_name.setText(list.get(position).getName());
            vh.tv_Location.setText(list.get(position).getLocation());
            vh.tv_time.setText(list.get(position).getStartTime());
        }

        // Set on every bind, so a recycled view opens the event at its current position.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SurveyDetailActivity.class);
                // The item is read from the list when the row is tapped, not when it was bound. If
                // the list changes in between, the tap opens whatever is at that index then.
                i.putExtra("model", list.get(position));
                context.startActivity(i);
            }
        });
        return v;
    }

    private class ViewHolder {
        TextView tv_name, tv_Location, tv_time;
    }
}
