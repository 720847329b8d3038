/*
 * Shows one tv_vill cell per RouteModel, filled from getLocation(). onCreateViewHolder inflates
 * vill_recycler_adapter and finds the TextView once per holder, and onBindViewHolder only sets the
 * text. The list is held by reference, and its size is the item count. The constructor takes the
 * list first and the context second, the reverse of the ListView adapters in this package.
 */
package com.valtezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtezo.R;
import com.valtezo.model.RouteModel;

import java.util.ArrayList;

/**
 * The villages of one route-plan day, one per cell. RoutePlanFragment has already split the day's
 * comma-separated location into one RouteModel per village.
 */
public class VillRecyclerAdapter extends RecyclerView.Adapter<VillRecyclerAdapter.ViewHolder> {
    ArrayList<RouteModel> list;
    Context context;

    public VillRecyclerAdapter(ArrayList<RouteModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the row's layout parameters
        // from the RecyclerView but leaves attaching the view to the RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.vill_recycler_adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_vill.setText(list.get(position).getLocation());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_vill;

        public ViewHolder(View v) {
            super(v);
            tv_vill = (TextView) v.findViewById(R.id.tv_vill);
        }
    }
}
