package com.valtezo.Fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnSuccessListener;
import com.valtezo.DashboardActivity;
import com.valtezo.R;
import com.valtezo.adapter.DropdownAdapter;
import com.valtezo.adapter.ProductSearchAdapter;
import com.valtezo.adapter.RetailerAdapter;
import com.valtezo.database.Database;
import com.valtezo.model.ComplaintModel;
import com.valtezo.model.Dropdownmodel;
import com.valtezo.model.NewOrderModel;
import com.valtezo.model.RetailerListModel;
import com.valtezo.utils.BackStackManagment;
import com.valtezo.utils.MortarApplication;
import com.valtezo.utils.PhotoCapture;
import com.valtezo.utils.SparklerUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Records one product complaint from a customer: product, complaint type, description and up to
 * two photos (the second is optional). The row is saved locally with the device position and
 * later sent by the storeComplaints upload.
 */
public class ComplaintsFragment extends Fragment {
    private static final int REQUEST_CODE_CAMERA = 100;
    private static final int REQUEST_CODE_CAMERA_SECOND = 101;

    /**
     * Static and set by the opener: 0 from the home grid, 1 from DailyActivityFragment. onResume
     * maps it to DashboardActivity.activeFragment, which the save alert navigates back to.
     */
    public static int frompage;

    private AutoCompleteTextView auto_textRetailer, auto_product;
    private Spinner sp_complaint;
    private EditText et_description;
    private ImageView iv_first, iv_second;
    private TextView tv_save;
    private ArrayList<RetailerListModel> spinnerArrayStore;
    private ArrayList<NewOrderModel> listProduct;
    private ArrayList<Dropdownmodel> listComplaint;
    /**
     * storeId holds the selected customer's id and productId the selected product's id; both are
     * set only by picking a suggestion.
     */
    private String storeId, productId;
    /**
     * Paths of the saved photos. The second stays "" when not taken, which the upload reads as
     * "no second image".
     */
    private String newPath, secondPath = "";
    private String stringLatitude, stringLongitude;
    private double lattitude, longgitude;
    private Location myLocation;
    private File photo;
    private Tracker mTracker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.complaints_fragment, null);
        MortarApplication application = (MortarApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        DashboardActivity.iv_sync.setVisibility(View.VISIBLE);
        DashboardActivity.iv_logo2.setVisibility(View.VISIBLE);
        DashboardActivity.tv_Home.setText(Database.getScreenName(getActivity(), "screenList", "7"));

        auto_textRetailer = (AutoCompleteTextView) view.findViewById(R.id.auto_textRetailer);
        auto_product = (AutoCompleteTextView) view.findViewById(R.id.auto_product);
        sp_complaint = (Spinner) view.findViewById(R.id.sp_complaint);
        et_description = (EditText) view.findViewById(R.id.et_description);
        iv_first = (ImageView) view.findViewById(R.id.iv_first);
        iv_second = (ImageView) view.findViewById(R.id.iv_second);
        tv_save = (TextView) view.findViewById(R.id.tv_save);

        TextView tvclearPro = (TextView) view.findViewById(R.id.tvclearPro);
        TextView tvclearCus = (TextView) view.findViewById(R.id.tvclearCus);
        tvclearCus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auto_textRetailer.setText("");
                storeId = null;
            }
        });
        tvclearPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auto_product.setText("");
                productId = null;
            }
        });

        DashboardActivity.iv_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparklerUtils.hideSoftKeypad(getActivity(), view);
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);
            }
        });

        spinnerArrayStore = Database.getAllStore(getActivity(), "");
        RetailerAdapter adapterRetailer = new RetailerAdapter(getActivity(), spinnerArrayStore);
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

        listProduct = Database.getProductList(getContext());
        ProductSearchAdapter productSearchAdapter = new ProductSearchAdapter(getActivity(), listProduct);
        auto_product.setThreshold(1);
        auto_product.setAdapter(productSearchAdapter);
        auto_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewOrderModel cm = (NewOrderModel) parent.getItemAtPosition(position);
                auto_product.setText("" + cm.getProductName());
                productId = cm.getId();
                SparklerUtils.hideSoftKeypad(getActivity(), auto_product);
            }
        });

        // A placeholder with id "0" goes at index 0; position 0 counts as not chosen.
        listComplaint = Database.getDDData(getActivity(), "complaintList");
        Dropdownmodel model = new Dropdownmodel();
        model.setId("0");
        model.setName(getString(R.string.complaint_select_type));
        listComplaint.add(0, model);
        sp_complaint.setAdapter(new DropdownAdapter(getActivity(), listComplaint));

        iv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                capture(view, REQUEST_CODE_CAMERA);
            }
        });
        iv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                capture(view, REQUEST_CODE_CAMERA_SECOND);
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparklerUtils.hideSoftKeypad(getActivity(), view);
                if (readLocation()) {
                    if (lattitude != 0) {
                        if (checkValidation()) {
                            ComplaintModel model = new ComplaintModel();
                            // The current time in milliseconds is the row id, as on the order screen.
                            model.setId(String.valueOf(System.currentTimeMillis()));
                            model.setDate(SparklerUtils.getDateTime());
                            model.setCustId(storeId);
                            model.setProductId(productId);
                            model.setType(listComplaint.get(sp_complaint.getSelectedItemPosition()).getId());
                            model.setDescription(et_description.getText().toString().trim());
                            model.setImagePath(newPath);
                            model.setImageSecond(secondPath);
                            model.setLattitude(stringLatitude);
                            model.setLongitude(stringLongitude);
                            Database.insertComplaint(getActivity(), model);
                            showAlertfinish("Complaint saved successfully");
                        }
                    } else {
                        showAlertText(getString(R.string.please_wait));
                    }
                } else {
                    SparklerUtils.displayLocationSettingsRequest(getActivity());
                }
            }
        });
        return view;
    }

    /**
     * Opens the camera for one of the two photos once a position is known, as the order screen
     * does before its photo.
     */
    private void capture(View view, int requestCode) {
        SparklerUtils.hideSoftKeypad(getActivity(), view);
        if (readLocation()) {
            if (lattitude != 0) {
                photo = PhotoCapture.openCamera(this, requestCode);
            } else {
                showAlertText(getString(R.string.please_wait));
            }
        } else {
            SparklerUtils.displayLocationSettingsRequest(getActivity());
        }
    }

    /**
     * Reads the position the way the order screen does: GpsTrackerNew first, the last fused
     * location when the tracker has no fix (latitude 0). Returns false when GPS is off.
     */
    private boolean readLocation() {
        if (myLocation == null) {
            fetchingLocationOnline();
        }
        double[] position = PhotoCapture.readLocation(getActivity(), myLocation);
        if (position == null) {
            return false;
        }
        lattitude = position[0];
        longgitude = position[1];
        stringLatitude = String.valueOf(lattitude);
        stringLongitude = String.valueOf(longgitude);
        return true;
    }

    /**
     * Shows one alert for the first missing field, in the order the fields appear on screen. The
     * second photo is optional.
     */
    private boolean checkValidation() {
        boolean isValid = false;
        if (storeId == null || auto_textRetailer.getText().toString().equals("")) {
            showAlertText("Please select customer");
        } else if (productId == null || auto_product.getText().toString().equals("")) {
            showAlertText("Please select product name");
        } else if (sp_complaint.getSelectedItemPosition() <= 0) {
            showAlertText("Please select complaint type");
        } else if (et_description.getText().toString().trim().equals("")) {
            showAlertText("Please enter description");
        } else if (newPath == null) {
            showAlertText("Please capture image");
        } else {
            isValid = true;
        }
        return isValid;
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
                        new BackStackManagment(getActivity()).initFragment(DashboardActivity.activeFragment);
                    }
                }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.setTitle("Complaints");
        mTracker.setPage("Complaints");
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        if (frompage == 0) {
            DashboardActivity.activeFragment = 0;
        } else {
            DashboardActivity.activeFragment = 1;
        }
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CAMERA) {
            newPath = PhotoCapture.savePhoto(getActivity(), photo, lattitude, longgitude, iv_first);
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CAMERA_SECOND) {
            secondPath = PhotoCapture.savePhoto(getActivity(), photo, lattitude, longgitude, iv_second);
        }
    }
}
