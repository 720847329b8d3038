/*
 * Feeds a list or dropdown with retailer rows, each shown as partner id, a hyphen and business
 * name, and narrows those rows by typed text. The adapter always draws from list. The inner filter
 * scans fullList on its worker thread and builds a new list of matches. It then swaps that list
 * into list on the UI thread and asks the view to redraw.
 */
package com.valtezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.valtezo.R;
import com.valtezo.model.RetailerListModel;

import java.util.ArrayList;

public class RetailerAdapter extends BaseAdapter implements Filterable {

    /**
     * Unfiltered rows, null until the first search. Every later search scans this list, so
     * widening a query from "ab" to "a" finds rows the previous result had dropped.
     */
    ArrayList<RetailerListModel> fullList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows currently shown. publishResults replaces this list, and it can become null, which
     * getCount treats as zero rows.
     */
    private ArrayList<RetailerListModel> list;
    private GameFilter filter;

    public RetailerAdapter(Context context, ArrayList<RetailerListModel> list) {
        this.context = context;
        this.list = list;
        this.filter = new GameFilter();
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh = null;
        if (v == null) {
            // A row is inflated only when no recycled view is passed in. Its holder is kept as the
            // tag, so findViewById runs once per row view.
            v = inflater.inflate(R.layout.list_row_text, null);
            vh = new ViewHolder();
            vh.tvText = (TextView) v.findViewById(R.id.tv_text);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }
        if (list.get(position) != null) {
            // A row with partner id P12 and business name Shop A displays as "P12-Shop A".
            vh.tvText.setText(list.get(position).getPartnerId()+"-"+list.get(position).getBusinessName());
        }

        return v;
    }


    class ViewHolder {
        private TextView tvText;
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    @SuppressWarnings("unchecked")
    private class GameFilter extends Filter {

        public GameFilter() {
        }

        /**
         * Filter calls this on its worker thread. It only reads fullList and builds a fresh result
         * list.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults oReturn = new FilterResults();
            final ArrayList<RetailerListModel> alResults = new ArrayList<RetailerListModel>();
            // Keep the unfiltered list so later searches start from the full data
            if (null == fullList)
                fullList = list;
            // A null constraint leaves values null, so publishResults sets list to null and no
            // rows show. An empty string matches every row, because contains("") is true.
            if (constraint != null) {
                if (null != fullList && fullList.size() > 0) {
                    for (final RetailerListModel g : fullList) {
                        // Case-insensitive substring test on first name, business name or partner
                        // id. A row is added once even when several fields match.
                        if (g.getFirstName().toLowerCase().contains(constraint.toString().toLowerCase())||g.getBusinessName().toLowerCase().contains(constraint.toString().toLowerCase())||g.getPartnerId().toLowerCase().contains(constraint.toString().toLowerCase()))
                            alResults.add(g);
                    }
                }
                oReturn.values = alResults;
            }
            return oReturn;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            list = (ArrayList<RetailerListModel>) results.values;
            notifyDataSetChanged();
        }
    }

    public int getPosition(String name) {
        // Returns the index of the first row whose first name equals name exactly, with case
        // counting. The search runs over the list as currently filtered, and the result is -1 when
        // nothing matches or the list is empty.
        int pos = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFirstName().equals(name)) {
                pos = i;
                break;
            } else {
                pos = -1;
            }
        }
        return pos;
    }
}
