/*
 * Builds a payment collection form with payment mode and bank spinners, each filled from a stored
 * list with a placeholder in front, plus a reference number, a date picker, an amount, comments
 * and a document photo. The date and the photo path land in paymentDate and newPath, which
 * validation treats as missing while they are null. Save runs locationReady, then checkValidation,
 * and only then builds a CollectionModel from the selected list entries and inserts it. onResume
 * turns the static frompage into the dashboard's activeFragment.
 */
package com.valtezo.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valtezo.DashboardActivity;
import com.valtezo.R;
import com.valtezo.adapter.DropdownAdapter;
import com.valtezo.database.Database;
import com.valtezo.model.CollectionModel;
import com.valtezo.model.Dropdownmodel;
import com.valtezo.utils.PhotoCapture;
import com.valtezo.utils.SparklerUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Records one payment collected from a customer: payment mode, bank, reference number and date,
 * amount, comments and a photo of the document. The row is saved locally with the device position
 * and later sent by the saveCollectionData upload.
 */
public class CollectionFragment extends EntryFormFragment {
    /**
     * Passed to capture and matched in onActivityResult, so the camera result lands on the
     * document photo.
     */
    private static final int REQUEST_CODE_CAMERA = 100;

    /**
     * Static and set by the opener: 0 from the home grid, 1 from DailyActivityFragment. onResume
     * maps it to DashboardActivity.activeFragment, which the save alert navigates back to.
     */
    public static int frompage;

    private Spinner sp_paymode, sp_bank;
    private EditText et_refnumber, et_amount, et_comments;
    private TextView tv_paydate, tv_save;
    private ImageView iv_document;
    /**
     * Each list matches its spinner: position n is list index n, and index 0 is the placeholder.
     */
    private ArrayList<Dropdownmodel> listPayMode, listBank;
    /**
     * Both stay null until the date picker or the camera result sets them.
     */
    private String paymentDate, newPath;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collection_fragment, null);
        showHeader("4");
        setUpCustomer(view);

        sp_paymode = (Spinner) view.findViewById(R.id.sp_paymode);
        sp_bank = (Spinner) view.findViewById(R.id.sp_bank);
        et_refnumber = (EditText) view.findViewById(R.id.et_refnumber);
        tv_paydate = (TextView) view.findViewById(R.id.tv_paydate);
        et_amount = (EditText) view.findViewById(R.id.et_amount);
        et_comments = (EditText) view.findViewById(R.id.et_comments);
        iv_document = (ImageView) view.findViewById(R.id.iv_document);
        tv_save = (TextView) view.findViewById(R.id.tv_save);

        // Both lists get a placeholder with id "0" at index 0; position 0 counts as not chosen.
        listPayMode = Database.getDDData(getActivity(), "paymentMode");
        Dropdownmodel modeModel = new Dropdownmodel();
        modeModel.setId("0");
        modeModel.setName(getString(R.string.collection_select_paymode));
        listPayMode.add(0, modeModel);
        // The adapter shows the list as it is, so the selected position indexes listPayMode
        // directly at save time.
        sp_paymode.setAdapter(new DropdownAdapter(getActivity(), listPayMode));

        listBank = Database.getDDData(getActivity(), "bankList");
        Dropdownmodel bankModel = new Dropdownmodel();
        bankModel.setId("0");
        bankModel.setName(getString(R.string.collection_select_bank));
        listBank.add(0, bankModel);
        sp_bank.setAdapter(new DropdownAdapter(getActivity(), listBank));

        tv_paydate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparklerUtils.hideSoftKeypad(getActivity(), view);
                pickDate();
            }
        });

        iv_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // capture is inherited; the photo comes back through onActivityResult with
                // REQUEST_CODE_CAMERA.
                capture(view, REQUEST_CODE_CAMERA);
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparklerUtils.hideSoftKeypad(getActivity(), view);
                // locationReady runs first, and the validation alerts are reached only when it
                // returns true.
                if (locationReady() && checkValidation()) {
                    // Both positions are past the placeholder because checkValidation has passed,
                    // so the ids are real entries and not "0".
                    Dropdownmodel mode = listPayMode.get(sp_paymode.getSelectedItemPosition());
                    Dropdownmodel bank = listBank.get(sp_bank.getSelectedItemPosition());
                    CollectionModel model = new CollectionModel();
                    // The current time in milliseconds is the row id, as on the order screen.
                    model.setId(String.valueOf(System.currentTimeMillis()));
                    model.setDateTime(SparklerUtils.getDateTime());
                    model.setCusId(storeId);
                    model.setPaymentMode(mode.getId());
                    model.setBankId(bank.getId());
                    // The bank's display name is stored along with its id.
                    model.setBankName(bank.getName());
                    model.setChequeNumber(et_refnumber.getText().toString().trim());
                    model.setPaymentDate(paymentDate);
                    // The amount is stored as the trimmed text; validation only checks that it is
                    // not empty.
                    model.setValue(et_amount.getText().toString().trim());
                    model.setComments(et_comments.getText().toString().trim());
                    model.setDocImage(newPath);
                    model.setLattitude(stringLatitude);
                    model.setLongitude(stringLongitude);
                    // The row is inserted before the finish alert is shown.
                    Database.insertCollection(getActivity(), model);
                    showAlertfinish("Collection saved successfully");
                }
            }
        });
        return view;
    }

    /**
     * Shows one alert for the first missing field, in the order the fields appear on screen.
     * Comments are optional.
     */
    private boolean checkValidation() {
        boolean isValid = false;
        if (storeId == null || auto_textRetailer.getText().toString().equals("")) {
            showAlertText("Please select customer");
        } else if (sp_paymode.getSelectedItemPosition() <= 0) {
            showAlertText("Please select payment mode");
        } else if (sp_bank.getSelectedItemPosition() <= 0) {
            showAlertText("Please select bank");
        } else if (et_refnumber.getText().toString().trim().equals("")) {
            showAlertText("Please enter reference number");
        } else if (paymentDate == null) {
            showAlertText("Please select payment date");
        } else if (et_amount.getText().toString().trim().equals("")) {
            showAlertText("Please enter amount");
        } else if (newPath == null) {
            showAlertText("Please capture image");
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Stores the picked date as yyyy-MM-dd and shows it in tv_paydate.
     */
    private void pickDate() {
        // The dialog opens on today's date.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are 0-based.
                paymentDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                tv_paydate.setText(paymentDate);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackScreen("Collection");
        // 0 maps to the home value 0, and any other frompage maps to 1.
        if (frompage == 0) {
            DashboardActivity.activeFragment = 0;
        } else {
            DashboardActivity.activeFragment = 1;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request stores a path. A cancelled capture keeps any
        // earlier photo path.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CAMERA) {
            newPath = PhotoCapture.savePhoto(getActivity(), photo, lattitude, longgitude, iv_document);
        }
    }
}
