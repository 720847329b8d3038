package com.valtezo.Fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnSuccessListener;
import com.valtezo.DashboardActivity;
import com.valtezo.R;
import com.valtezo.adapter.RetailerAdapter;
import com.valtezo.database.Database;
import com.valtezo.model.RetailerListModel;
import com.valtezo.utils.BackStackManagment;
import com.valtezo.utils.MortarApplication;
import com.valtezo.utils.PhotoCapture;
import com.valtezo.utils.SparklerUtils;

import java.io.File;

/**
 * What the activity, collection, complaint, competitor analysis and store visit forms share: the
 * dashboard header, the customer pick, the position and photo steps and the alerts.
 */
public abstract class EntryFormFragment extends Fragment {
    protected AutoCompleteTextView auto_textRetailer;
    /**
     * storeId holds the selected customer's id, set only by picking a suggestion.
     */
    protected String storeId;
    protected String stringLatitude, stringLongitude;
    protected double lattitude, longgitude;
    /**
     * The file the camera writes, handed to PhotoCapture.savePhoto in onActivityResult.
     */
    protected File photo;
    private Location myLocation;

    /**
     * Shows the dashboard's sync button and logo, with the name of screenList id screenId as the
     * title. The sync button opens the dashboard again.
     */
    protected void showHeader(String screenId) {
        DashboardActivity.iv_sync.setVisibility(View.VISIBLE);
        DashboardActivity.iv_logo2.setVisibility(View.VISIBLE);
        DashboardActivity.tv_Home.setText(Database.getScreenName(getActivity(), "screenList", screenId));
        DashboardActivity.iv_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparklerUtils.hideSoftKeypad(getActivity(), view);
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Suggests the stored customers in auto_textRetailer; picking one sets storeId and
     * tvclearCus clears both.
     */
    protected void setUpCustomer(View view) {
        auto_textRetailer = (AutoCompleteTextView) view.findViewById(R.id.auto_textRetailer);
        view.findViewById(R.id.tvclearCus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auto_textRetailer.setText("");
                storeId = null;
            }
        });
        RetailerAdapter adapterRetailer = new RetailerAdapter(getActivity(), Database.getAllStore(getActivity(), ""));
        auto_textRetailer.setThreshold(1);
        auto_textRetailer.setAdapter(adapterRetailer);
        auto_textRetailer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RetailerListModel cm = (RetailerListModel) parent.getItemAtPosition(position);
                auto_textRetailer.setText(cm.getPartnerId() + "-" + cm.getBusinessName());
                storeId = cm.getId();
                SparklerUtils.hideSoftKeypad(getActivity(), auto_textRetailer);
            }
        });
    }

    /**
     * Reads the position the way the order screen does: GpsTrackerNew first, the last fused
     * location when the tracker has no fix (latitude 0). True once a position is known; with GPS
     * off it asks to turn GPS on, and with no position yet it asks to wait.
     */
    protected boolean locationReady() {
        if (myLocation == null) {
            fetchingLocationOnline();
        }
        double[] position = PhotoCapture.readLocation(getActivity(), myLocation);
        if (position == null) {
            SparklerUtils.displayLocationSettingsRequest(getActivity());
            return false;
        }
        lattitude = position[0];
        longgitude = position[1];
        stringLatitude = String.valueOf(lattitude);
        stringLongitude = String.valueOf(longgitude);
        if (lattitude == 0) {
            showAlertText(getString(R.string.please_wait));
            return false;
        }
        return true;
    }

    /**
     * Opens the camera for requestCode once the position is known, as the order screen does
     * before its photo.
     */
    protected void capture(View view, int requestCode) {
        SparklerUtils.hideSoftKeypad(getActivity(), view);
        if (locationReady()) {
            photo = PhotoCapture.openCamera(this, requestCode);
        }
    }

    void showAlertText(String msg) {
        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setTitle("Alert...")
                .setCancelable(false).setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
    }

    void showAlertfinish(String msg) {
        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setTitle("Alert...")
                .setCancelable(false).setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        new BackStackManagment(getActivity()).initFragment(screenAfterSave());
                    }
                }).show();
    }

    /**
     * The dashboard screen the save alert opens: the one Back returns to.
     */
    int screenAfterSave() {
        return DashboardActivity.activeFragment;
    }

    /**
     * Sends the screen view of title to the analytics tracker.
     */
    protected void trackScreen(String title) {
        Tracker mTracker = ((MortarApplication) getActivity().getApplication()).getDefaultTracker();
        mTracker.setTitle(title);
        mTracker.setPage(title);
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchingLocationOnline();
    }

    private void fetchingLocationOnline() {
        PhotoCapture.fetchLastLocation(getActivity(), new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                myLocation = location;
            }
        });
    }
}
