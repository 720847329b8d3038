/*
 * Lists taluka names from CityModel entries and narrows them as the user types. Rows come from
 * list. The inner filter matches against fullList, which is captured on the first search, and
 * produces a new list. publishResults puts that list in place on the UI thread and triggers a
 * redraw.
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
import com.valtezo.model.CityModel;

import java.util.ArrayList;

public class TalukaAdapter extends BaseAdapter implements Filterable {
    /**
     * Null until the first search, then holds the original rows. Each query therefore starts from
     * all of them, not from the last result.
     */
    ArrayList<CityModel> fullList;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CityModel> list;
    private GameFilter filter;

    public TalukaAdapter(Context context, ArrayList<CityModel> list) {
        this.context = context;
        this.list = list;
        this.filter = new GameFilter();
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // list becomes null after filtering with a null constraint, so a null list counts as zero
        // rows here.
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
            // Inflates only when there is no view to recycle. The holder in the tag saves repeated
            // findViewById calls.
            v = inflater.inflate(R.layout.list_row_text, null);
            vh = new ViewHolder();
            vh.tvText = (TextView) v.findViewById(R.id.tv_text);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }
        if (list.get(position) != null) {
            vh.tvText.setText(list.get(position).getTalukaName());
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

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults oReturn = new FilterResults();
            final ArrayList<CityModel> alResults = new ArrayList<CityModel>();
            // Keep the unfiltered list so later searches start from the full data
            if (null == fullList)
                fullList = list;
            // With a null constraint, values stays null and the shown list empties. An empty
            // string keeps every row.
            if (constraint != null) {
                if (null != fullList && fullList.size() > 0) {
                    for (final CityModel g : fullList) {
                        // Case-insensitive substring test, so "pu" matches a taluka named "Pune".
                        if (g.getTalukaName().toLowerCase().contains(constraint.toString().toLowerCase()))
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
            // Runs on the UI thread. The unchecked cast is why the class carries the suppression
            // annotation.
            list = (ArrayList<CityModel>) results.values;
            notifyDataSetChanged();
        }
    }

}
