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
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnSuccessListener;
import com.valtezo.DashboardActivity;
import com.valtezo.R;
import com.valtezo.adapter.ProductSearchAdapter;
import com.valtezo.adapter.RetailerAdapter;
import com.valtezo.database.Database;
import com.valtezo.model.CompAnalysisiModel;
import com.valtezo.model.NewOrderModel;
import com.valtezo.model.RetailerListModel;
import com.valtezo.utils.BackStackManagment;
import com.valtezo.utils.MortarApplication;
import com.valtezo.utils.PhotoCapture;
import com.valtezo.utils.SparklerUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Records a competitor analysis at a customer, sent later by saveCompetitorAnalysis. Opened from
 * the daily activity hub only, so Back and the save alert return there.
 */
public class CompetitorAnalysisFragment extends Fragment {
    private static final int REQUEST_CODE_BRAND = 100;
    private static final int REQUEST_CODE_DOC = 101;

    private AutoCompleteTextView auto_textRetailer, auto_product;
    private EditText et_company, et_brand, et_mrp, et_dp, et_scheme, et_remarks;
    private ImageView iv_brand, iv_document;
    private TextView tv_save;
    private ArrayList<RetailerListModel> spinnerArrayStore;
    private ArrayList<NewOrderModel> listProduct;
    /**
     * storeId holds the selected customer's id, set only by picking a suggestion.
     */
    private String storeId, brandPath, docPath;
    private String stringLatitude, stringLongitude;
    private double lattitude, longgitude;
    private Location myLocation;
    private File photo;
    private Tracker mTracker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.companalysis_fragment, null);
        MortarApplication application = (MortarApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        DashboardActivity.iv_sync.setVisibility(View.VISIBLE);
        DashboardActivity.iv_logo2.setVisibility(View.VISIBLE);
        DashboardActivity.tv_Home.setText(Database.getScreenName(getActivity(), "screenList", "6"));

        auto_textRetailer = (AutoCompleteTextView) view.findViewById(R.id.auto_textRetailer);
        auto_product = (AutoCompleteTextView) view.findViewById(R.id.auto_product);
        et_company = (EditText) view.findViewById(R.id.et_company);
        et_brand = (EditText) view.findViewById(R.id.et_brand);
        et_mrp = (EditText) view.findViewById(R.id.et_mrp);
        et_dp = (EditText) view.findViewById(R.id.et_dp);
        et_scheme = (EditText) view.findViewById(R.id.et_scheme);
        et_remarks = (EditText) view.findViewById(R.id.et_remarks);
        iv_brand = (ImageView) view.findViewById(R.id.iv_brand);
        iv_document = (ImageView) view.findViewById(R.id.iv_document);
        tv_save = (TextView) view.findViewById(R.id.tv_save);

        TextView tvclearCus = (TextView) view.findViewById(R.id.tvclearCus);
        TextView tvclearPro = (TextView) view.findViewById(R.id.tvclearPro);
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

        // Only the product name is stored and uploaded, so a typed name is kept as well.
        listProduct = Database.getProductList(getContext());
        ProductSearchAdapter productSearchAdapter = new ProductSearchAdapter(getActivity(), listProduct);
        auto_product.setThreshold(1);
        auto_product.setAdapter(productSearchAdapter);
        auto_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewOrderModel cm = (NewOrderModel) parent.getItemAtPosition(position);
                auto_product.setText("" + cm.getProductName());
                SparklerUtils.hideSoftKeypad(getActivity(), auto_product);
            }
        });

        iv_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparklerUtils.hideSoftKeypad(getActivity(), view);
                capture(REQUEST_CODE_BRAND);
            }
        });
        iv_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparklerUtils.hideSoftKeypad(getActivity(), view);
                capture(REQUEST_CODE_DOC);
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparklerUtils.hideSoftKeypad(getActivity(), view);
                if (readLocation()) {
                    if (lattitude != 0) {
                        if (checkValidation()) {
                            CompAnalysisiModel model = new CompAnalysisiModel();
                            // The current time in milliseconds is the row id, as on the order screen.
                            model.setId(String.valueOf(System.currentTimeMillis()));
                            model.setDateTime(SparklerUtils.getDateTime());
                            model.setCusId(storeId);
                            model.setProductName(auto_product.getText().toString().trim());
                            model.setCompanyName(et_company.getText().toString().trim());
                            model.setBrandName(et_brand.getText().toString().trim());
                            model.setMrp(et_mrp.getText().toString().trim());
                            model.setDealerPrice(et_dp.getText().toString().trim());
                            model.setScheme(et_scheme.getText().toString().trim());
                            model.setDescription(et_remarks.getText().toString().trim());
                            model.setBrandImage(brandPath);
                            model.setDocImage(docPath);
                            model.setLattitude(stringLatitude);
                            model.setLongitude(stringLongitude);
                            Database.insertCompAnalysis(getActivity(), model);
                            showAlertfinish("Competitor analysis saved successfully");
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
     * The camera opens only with GPS on and a position known, as on the order screen.
     */
    private void capture(int requestCode) {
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
     * Shows one alert for the first missing field, in the order the fields appear on screen.
     * Scheme and remarks are optional. Both photos are needed: the upload reads both files.
     */
    private boolean checkValidation() {
        boolean isValid = false;
        if (storeId == null || auto_textRetailer.getText().toString().equals("")) {
            showAlertText("Please select customer");
        } else if (auto_product.getText().toString().trim().equals("")) {
            showAlertText("Please enter product name");
        } else if (et_company.getText().toString().trim().equals("")) {
            showAlertText("Please enter company name");
        } else if (et_brand.getText().toString().trim().equals("")) {
            showAlertText("Please enter brand name");
        } else if (et_mrp.getText().toString().trim().equals("")) {
            showAlertText("Please enter MRP");
        } else if (et_dp.getText().toString().trim().equals("")) {
            showAlertText("Please enter dealer price");
        } else if (brandPath == null) {
            showAlertText("Please capture brand image");
        } else if (docPath == null) {
            showAlertText("Please capture document image");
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
        mTracker.setTitle("Competitor Analysis");
        mTracker.setPage("Competitor Analysis");
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        DashboardActivity.activeFragment = 1;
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
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_BRAND) {
            brandPath = PhotoCapture.savePhoto(getActivity(), photo, lattitude, longgitude, iv_brand);
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_DOC) {
            docPath = PhotoCapture.savePhoto(getActivity(), photo, lattitude, longgitude, iv_document);
        }
    }
}
