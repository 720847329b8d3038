/*
 * Fills daily report rows in one of two layouts, chosen by the type string given at construction.
 * Each inflated row holds both a summary section (top) and a detailed section (top2), and getView
 * shows one and hides the other. Type "1" gives per-item counts with their labels, and any other
 * value gives name, uploaded, remaining and their sum. Row selection lives on the DailyReportModel
 * items. It is toggled by tapping the summary section and drawn as a grey background in both
 * layouts.
 */
package com.valtezo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtezo.DashboardActivity;
import com.valtezo.R;
import com.valtezo.model.DailyReportModel;

import java.util.List;

public class DailyReportAdapter extends BaseAdapter {
    private final LayoutInflater inflater;

    private List<DailyReportModel> list;

    private Context context;

    /**
     * Only "1" selects the detailed layout; every other value selects the summary one.
     */
    private String type;

    public DailyReportAdapter(Context context, List<DailyReportModel> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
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


    /**
     * Holds the views of both sections, since both live in the same inflated adapter_daily_report
     * layout.
     */
    class ViewHolder {
        private TextView service;
        private TextView upload;
        private TextView remain;
        private TextView total;
        private LinearLayout top;
        private LinearLayout top2;

        public TextView name, visit, collection, activity, order, stock, comana, pop, complaint;
        public TextView lbl_visit, lbl_collection, lbl_act, lbl_order, lbl_stock, lbl_comanalysis, lbl_preview, lbl_complaint;


    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final ViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.adapter_daily_report, null);
            holder = new ViewHolder();

            holder.service = (TextView) v.findViewById(R.id.service);
            holder.upload = (TextView) v.findViewById(R.id.upload);
            holder.remain = (TextView) v.findViewById(R.id.remain);
            holder.total = (TextView) v.findViewById(R.id.total);
            holder.top = (LinearLayout) v.findViewById(R.id.top);
            holder.top2 = (LinearLayout) v.findViewById(R.id.top2);

            holder.name = (TextView) v.findViewById(R.id.name);
            holder.visit = (TextView) v.findViewById(R.id.visit);
            holder.collection = (TextView) v.findViewById(R.id.collection);
            holder.activity = (TextView) v.findViewById(R.id.activity);
            holder.order = (TextView) v.findViewById(R.id.order);
            holder.stock = (TextView) v.findViewById(R.id.stock);
            holder.comana = (TextView) v.findViewById(R.id.comana);
            holder.pop = (TextView) v.findViewById(R.id.pop);
            holder.complaint = (TextView) v.findViewById(R.id.complaint);
            holder.lbl_visit = (TextView) v.findViewById(R.id.lbl_visit);
            holder.lbl_collection = (TextView) v.findViewById(R.id.lbl_collection);
            holder.lbl_act = (TextView) v.findViewById(R.id.lbl_act);
            holder.lbl_order = (TextView) v.findViewById(R.id.lbl_order);
            holder.lbl_stock = (TextView) v.findViewById(R.id.lbl_stock);
            holder.lbl_comanalysis = (TextView) v.findViewById(R.id.lbl_comanalysis);
            holder.lbl_preview = (TextView) v.findViewById(R.id.lbl_preview);
            holder.lbl_complaint = (TextView) v.findViewById(R.id.lbl_complaint);
            // Sets the dashboard header only when a new row is inflated, not when a recycled row
            // is bound again.
            DashboardActivity.tv_Home.setText("Daily Report");
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // A null item leaves the row as it was last bound, which for a recycled view means another
        // item's data.
        if (list.get(position) != null) {
            if (type.equals("1")) {
                // Selection is drawn here, but nothing in this layout toggles it.
                if (list.get(position).isSelected()) {
                    holder.top2.setBackgroundColor(Color.GRAY);
                } else {
                    holder.top2.setBackgroundColor(Color.WHITE);
                }
                // Visibility is set on every bind, so a recycled row always shows only this
                // layout's section.
                holder.top.setVisibility(View.GONE);
                holder.top2.setVisibility(View.VISIBLE);

                holder.name.setText(list.get(position).getName());
                holder.visit.setText(list.get(position).getVisit());
                // Concatenating with "" turns the value into a String, so a null value shows as
                // the text "null".
                holder.collection.setText(list.get(position).getCollection() + "");
                holder.activity.setText(list.get(position).getActivities() + "");
                holder.order.setText(list.get(position).getOrder() + "");
                holder.stock.setText(list.get(position).getStock() + "");
                holder.comana.setText(list.get(position).getComAnalysis() + "");
                holder.pop.setText(list.get(position).getPop() + "");
                holder.complaint.setText(list.get(position).getComplaint() + "");

                holder.lbl_visit.setText(list.get(position).getLblvisit());
                holder.lbl_collection.setText(list.get(position).getLblcollection() + "");
                holder.lbl_act.setText(list.get(position).getLblactivities() + "");
                holder.lbl_order.setText(list.get(position).getLblorder() + "");
                holder.lbl_stock.setText(list.get(position).getLblstock() + "");
                holder.lbl_comanalysis.setText(list.get(position).getLblcomAnalysis() + "");
                holder.lbl_preview.setText(list.get(position).getLblpop() + "");
                holder.lbl_complaint.setText(list.get(position).getLblcomplaint() + "");
            } else {
                if (list.get(position).isSelected()) {
                    holder.top.setBackgroundColor(Color.GRAY);
                } else {
                    holder.top.setBackgroundColor(Color.WHITE);
                }
                holder.top2.setVisibility(View.GONE);
                holder.top.setVisibility(View.VISIBLE);
                // A new listener is set on each bind, so a recycled row toggles the item at its
                // current position, not the one it was first built for.
                holder.top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (list.get(position).isSelected()) {
                            list.get(position).setSelected(false);
                        } else {
                            list.get(position).setSelected(true);
                        }
                        // Redraws every visible row, so the grey or white background follows the
                        // new flag.
                        notifyDataSetChanged();
                    }
                });

                holder.service.setText(list.get(position).getName());
                holder.upload.setText(list.get(position).getUploaded());
                holder.remain.setText(list.get(position).getRemaining());
                // Both counts are parsed as ints and summed; for example, uploaded "3" and
                // remaining "4" show "7". A non-numeric, empty or null string throws
                // NumberFormatException.
                holder.total.setText("" + (Integer.parseInt(list.get(position).getUploaded()) + Integer.parseInt(list.get(position).getRemaining())));
            }
        }

        return v;
    }
}
