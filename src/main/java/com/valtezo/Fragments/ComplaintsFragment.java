/*
 * Builds a complaint entry form on top of EntryFormFragment, which supplies the customer picker,
 * the position check, the camera step and the alerts. A product is fixed only by tapping a
 * suggestion, which sets productId. The complaint type comes from the spinner, whose index 0 is a
 * placeholder. Each photo slot calls capture, and onActivityResult stores the saved file path for
 * the slot named by the request code. Save runs locationReady, then checkValidation, then writes
 * one ComplaintModel with Database.insertComplaint and shows an alert whose OK opens the screen
 * chosen by screenAfterSave, which follows the activeFragment set in onResume.
 */
package com.valtezo.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valtezo.DashboardActivity;
import com.valtezo.R;
import com.valtezo.adapter.DropdownAdapter;
import com.valtezo.adapter.ProductSearchAdapter;
import com.valtezo.database.Database;
import com.valtezo.model.ComplaintModel;
import com.valtezo.model.Dropdownmodel;
import com.valtezo.model.NewOrderModel;
import com.valtezo.utils.PhotoCapture;
import com.valtezo.utils.SparklerUtils;

import java.util.ArrayList;

/**
 * Records one product complaint from a customer: product, complaint type, description and up to
 * two photos (the second is optional). The row is saved locally with the device position and
 * later sent by the storeComplaints upload.
 */
public class ComplaintsFragment extends EntryFormFragment {
    /**
     * The two request codes tell onActivityResult which slot a camera result belongs to: 100 fills
     * iv_first and newPath, and 101 fills iv_second and secondPath.
     */
    private static final int REQUEST_CODE_CAMERA = 100;
    private static final int REQUEST_CODE_CAMERA_SECOND = 101;

    /**
     * Static and set by the opener: 0 from the home grid, 1 from DailyActivityFragment. onResume
     * maps it to DashboardActivity.activeFragment, which the save alert navigates back to.
     */
    public static int frompage;

    private AutoCompleteTextView auto_product;
    private Spinner sp_complaint;
    private EditText et_description;
    private ImageView iv_first, iv_second;
    private TextView tv_save;
    private ArrayList<NewOrderModel> listProduct;
    private ArrayList<Dropdownmodel> listComplaint;
    /**
     * productId holds the selected product's id, set only by picking a suggestion.
     */
    private String productId;
    /**
     * Paths of the saved photos. The second stays "" when not taken, which the upload reads as
     * "no second image".
     */
    private String newPath, secondPath = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.complaints_fragment, null);
        // Screen id "7" titles the header from screenList; it is also the id that
        // DailyActivityFragment.openScreen maps to this form.
        showHeader("7");
        // Save depends on this call, since it binds auto_textRetailer and sets storeId, and
        // checkValidation reads both.
        setUpCustomer(view);

        auto_product = (AutoCompleteTextView) view.findViewById(R.id.auto_product);
        sp_complaint = (Spinner) view.findViewById(R.id.sp_complaint);
        et_description = (EditText) view.findViewById(R.id.et_description);
        iv_first = (ImageView) view.findViewById(R.id.iv_first);
        iv_second = (ImageView) view.findViewById(R.id.iv_second);
        tv_save = (TextView) view.findViewById(R.id.tv_save);

        TextView tvclearPro = (TextView) view.findViewById(R.id.tvclearPro);
        tvclearPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing also drops productId, so the form stays invalid until another
                // suggestion is picked; typing a name by hand never sets it.
                auto_product.setText("");
                productId = null;
            }
        });

        listProduct = Database.getProductList(getContext());
        ProductSearchAdapter productSearchAdapter = new ProductSearchAdapter(getActivity(), listProduct);
        // Suggestions start after the first typed character.
        auto_product.setThreshold(1);
        auto_product.setAdapter(productSearchAdapter);
        auto_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent, so the position refers to the filtered
                // suggestion list, not to listProduct.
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
                // Because of the && order, a missing position is reported before any empty field,
                // and locationReady also fills the stringLatitude and stringLongitude used below.
                if (locationReady() && checkValidation()) {
                    ComplaintModel model = new ComplaintModel();
                    // The current time in milliseconds is the row id, as on the order screen.
                    model.setId(String.valueOf(System.currentTimeMillis()));
                    model.setDate(SparklerUtils.getDateTime());
                    model.setCustId(storeId);
                    model.setProductId(productId);
                    // Validation guarantees a position of 1 or more, so this is a loaded type and
                    // never the placeholder; position 2 gives listComplaint.get(2), the second
                    // entry from complaintList.
                    model.setType(listComplaint.get(sp_complaint.getSelectedItemPosition()).getId());
                    model.setDescription(et_description.getText().toString().trim());
                    // newPath is non-null here because checkValidation rejects a missing first
                    // photo.
                    model.setImagePath(newPath);
                    model.setImageSecond(secondPath);
                    model.setLattitude(stringLatitude);
                    model.setLongitude(stringLongitude);
                    Database.insertComplaint(getActivity(), model);
                    // On OK the alert calls BackStackManagment.initFragment with screenAfterSave,
                    // which here is the activeFragment set in onResume: 0 when opened from home, 1
                    // when opened from the daily activity list.
                    showAlertfinish("Complaint saved successfully");
                }
            }
        });
        return view;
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

    @Override
    public void onResume() {
        super.onResume();
        trackScreen("Complaints");
        // Any value other than 0 is treated as the daily activity route.
        if (frompage == 0) {
            DashboardActivity.activeFragment = 0;
        } else {
            DashboardActivity.activeFragment = 1;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // photo is the single inherited field that each capture call writes, so the file handed
        // over is the one from the most recent camera launch; a result other than RESULT_OK leaves
        // both paths unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CAMERA) {
            newPath = PhotoCapture.savePhoto(getActivity(), photo, lattitude, longgitude, iv_first);
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CAMERA_SECOND) {
            secondPath = PhotoCapture.savePhoto(getActivity(), photo, lattitude, longgitude, iv_second);
        }
    }
}
