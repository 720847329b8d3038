/*
 * Lists products by name and filters them by a text constraint. The filter keeps the first list it
 * sees as fullList and matches every later query against it. publishResults swaps the shown list
 * for the result and refreshes, so getCount, getView and getPosition all work on the filtered
 * subset.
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
import com.valtezo.model.NewOrderModel;

import java.util.ArrayList;

public class ProductSearchAdapter extends BaseAdapter implements
        Filterable {

    /**
     * Set on the first filtering to the same list object given to the constructor; results replace
     * list with new lists, so fullList keeps every product.
     */
    ArrayList<NewOrderModel> fullList;
    private Context context;
    private ArrayList<NewOrderModel> list;
    private GameFilter filter;
    private LayoutInflater inflater;
    public ProductSearchAdapter(Context context, ArrayList<NewOrderModel> list) {
        this.context = context;
        this.list = list;
        filter = new GameFilter();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list is null after a null constraint is filtered, and the view then shows no rows.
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

    class ViewHolder {
        private TextView tvText;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final ViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.list_row_text,null);
            holder = new ViewHolder();
            holder.tvText = (TextView) v.findViewById(R.id.tv_text);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        if (list.get(position) != null) {
            holder.tvText.setText(list.get(position).getProductName());
        }
        return v;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Returns the index of the first product with this id in the list currently shown, which may
     * be filtered, or -1 if none matches, also for an empty list.
     */
    public int getPosition(String id){
        int pos = -1;

        for(int i=0;i<list.size();i++){
            if(list.get(i).getId().equals(id)){
                pos = i;
                break;
            }else{
                pos = -1;
            }
        }

        return pos;
    }

    private class GameFilter extends Filter {
        public GameFilter() {
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults oReturn = new Filter.FilterResults();
            ArrayList<NewOrderModel> alResults = new ArrayList<>();

            if (fullList == null)
                fullList = list;

            if (constraint != null) {
                if (fullList != null && fullList.size() > 0) {
                    for (final NewOrderModel g : fullList) {
                        // This is a case-insensitive substring match on id or name; for example,
                        // "ab" matches id "XAB1", and an empty constraint matches every product.
                        if (g.getId().toLowerCase().contains(constraint.toString().toLowerCase())
                                || g.getProductName().toLowerCase().contains(constraint.toString().toLowerCase()))
                            alResults.add(g);
                    }
                }
                oReturn.values = alResults;
            }
            // With a null constraint, values stays at its default null, so publishResults sets the
            // list to null.
            return oReturn;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android's Filter calls this on the UI thread with the result that performFiltering
            // computed on a worker thread.
            list = (ArrayList<NewOrderModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
