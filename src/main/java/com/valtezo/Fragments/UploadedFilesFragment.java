/*
 * Shows a list of visits as rows of store name and city, or an empty-list message. The caller must
 * fill the public list before the view is created, because onCreateView reads it once. Each
 * visit's customer id is matched against every store from Database.getAllStore, and the result is
 * shown in a two-line platform row.
 */
package com.valtezo.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valtezo.DashboardActivity;
import com.valtezo.R;
import com.valtezo.database.Database;
import com.valtezo.database.DatabaseHandler;
import com.valtezo.model.NewVisitModel;
import com.valtezo.model.RetailerListModel;
import com.valtezo.model.UploadedModel;

import java.util.ArrayList;
import java.util.List;

public class UploadedFilesFragment extends Fragment {
    private DatabaseHandler handler;
    /**
     * Set from outside the fragment; a null or empty list makes onCreateView show tv_empty_list
     * instead of the ListView.
     */
    public List<NewVisitModel> list;
    private ArrayList<UploadedModel> arrayListFinal;

    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uploaded_files_fragment, null);
        // Created fresh on each onCreateView, so rows are not duplicated when the view is rebuilt.
        arrayListFinal = new ArrayList<UploadedModel>();
        listView = (ListView) view.findViewById(R.id.listView);
        DashboardActivity.tv_Home.setText("Audit List");
        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_empty_list).setVisibility(View.GONE);
            // One row per visit: the store's name and city, from the store table by customer id.
            ArrayList<RetailerListModel> stores = Database.getAllStore(getActivity(), "");
            for (NewVisitModel visit : list) {
                UploadedModel uploaded = new UploadedModel();
                // The loop has no break, so if several stores share the id the last one wins, and
                // with no match the row keeps UploadedModel's unset store and city.
                for (RetailerListModel store : stores) {
                    if (store.getId().equals(visit.getCusId())) {
                        uploaded.setStrStore(store.getBusinessName());
                        uploaded.setStrCity(store.getCity());
                    }
                }
                arrayListFinal.add(uploaded);
            }
            listView.setAdapter(new ArrayAdapter<UploadedModel>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, arrayListFinal) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // super.getView fills text1 from the item's toString, and the two lines below
                    // then replace it with the store and the city.
                    View row = super.getView(position, convertView, parent);
                    ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getStrStore());
                    ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getStrCity());
                    return row;
                }
            });
        } else {
            listView.setVisibility(View.GONE);
            view.findViewById(R.id.tv_empty_list).setVisibility(View.VISIBLE);
        }
        return view;
    }

}
