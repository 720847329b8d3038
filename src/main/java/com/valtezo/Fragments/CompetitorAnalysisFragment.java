/*
 * Builds a competitor analysis form for the chosen customer: a product name with suggestions,
 * company, brand, MRP, dealer price, scheme, remarks and two photos. Two request codes send each
 * camera result either to brandPath and the brand image or to docPath and the document image. Save
 * runs locationReady, then checkValidation, and only then inserts a CompAnalysisiModel built from
 * the trimmed texts and both photo paths.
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
import android.widget.TextView;

import com.valtezo.DashboardActivity;
import com.valtezo.R;
import com.valtezo.adapter.ProductSearchAdapter;
import com.valtezo.database.Database;
import com.valtezo.model.CompAnalysisiModel;
import com.valtezo.model.NewOrderModel;
import com.valtezo.utils.PhotoCapture;
import com.valtezo.utils.SparklerUtils;

import java.util.ArrayList;

/**
 * Records a competitor analysis at a customer, sent later by saveCompetitorAnalysis. Opened from
 * the daily activity hub only, so Back and the save alert return there.
 */
public class CompetitorAnalysisFragment extends EntryFormFragment {
    /**
     * The two codes let onActivityResult tell which of the two photos came back.
     */
    private static final int REQUEST_CODE_BRAND = 100;
    private static final int REQUEST_CODE_DOC = 101;

    private AutoCompleteTextView auto_product;
    private EditText et_company, et_brand, et_mrp, et_dp, et_scheme, et_remarks;
    private ImageView iv_brand, iv_document;
    private TextView tv_save;
    private ArrayList<NewOrderModel> listProduct;
    /**
     * Each stays null until its camera result is saved, and validation needs both.
     */
    private String brandPath, docPath;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.companalysis_fragment, null);
        showHeader("6");
        setUpCustomer(view);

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

        TextView tvclearPro = (TextView) view.findViewById(R.id.tvclearPro);
        tvclearPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the text, since this screen keeps no product id.
                auto_product.setText("");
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
                // Picking a suggestion fills the field with the product name, the same value a
                // typed name would give.
                auto_product.setText("" + cm.getProductName());
                SparklerUtils.hideSoftKeypad(getActivity(), auto_product);
            }
        });

        iv_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // capture is inherited; the photo comes back through onActivityResult with
                // REQUEST_CODE_BRAND.
                capture(view, REQUEST_CODE_BRAND);
            }
        });
        iv_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same capture path with REQUEST_CODE_DOC, so the result goes to the document
                // photo instead.
                capture(view, REQUEST_CODE_DOC);
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparklerUtils.hideSoftKeypad(getActivity(), view);
                // locationReady runs first, and the validation alerts are reached only when it
                // returns true.
                if (locationReady() && checkValidation()) {
                    CompAnalysisiModel model = new CompAnalysisiModel();
                    // The current time in milliseconds is the row id, as on the order screen.
                    model.setId(String.valueOf(System.currentTimeMillis()));
                    model.setDateTime(SparklerUtils.getDateTime());
                    model.setCusId(storeId);
                    model.setProductName(auto_product.getText().toString().trim());
                    model.setCompanyName(et_company.getText().toString().trim());
                    model.setBrandName(et_brand.getText().toString().trim());
                    // MRP and dealer price are stored as trimmed text; validation only checks that
                    // they are not empty.
                    model.setMrp(et_mrp.getText().toString().trim());
                    model.setDealerPrice(et_dp.getText().toString().trim());
                    model.setScheme(et_scheme.getText().toString().trim());
                    model.setDescription(et_remarks.getText().toString().trim());
                    model.setBrandImage(brandPath);
                    model.setDocImage(docPath);
                    model.setLattitude(stringLatitude);
                    model.setLongitude(stringLongitude);
                    // The row is inserted before the finish alert is shown.
                    Database.insertCompAnalysis(getActivity(), model);
                    showAlertfinish("Competitor analysis saved successfully");
                }
            }
        });
        return view;
    }

    /**
     * Shows one alert for the first missing field, in the order the fields appear on screen.
     * Scheme and remarks are optional. Both photos are needed: the upload reads both files.
     */
    private boolean checkValidation() {
        boolean isValid = false;
        // The inherited storeId and the customer text are both required.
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

    @Override
    public void onResume() {
        super.onResume();
        trackScreen("Competitor Analysis");
        // Always 1, unlike the other entry screens, which choose between 0 and 1 based on who
        // opened them.
        DashboardActivity.activeFragment = 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture keeps the earlier path, and other request codes change nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_BRAND) {
            brandPath = PhotoCapture.savePhoto(getActivity(), photo, lattitude, longgitude, iv_brand);
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_DOC) {
            docPath = PhotoCapture.savePhoto(getActivity(), photo, lattitude, longgitude, iv_document);
        }
    }
}
