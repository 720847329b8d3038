package com.valtezo.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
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
import com.valtezo.adapter.RetailerAdapter;
import com.valtezo.database.Database;
import com.valtezo.model.CollectionModel;
import com.valtezo.model.Dropdownmodel;
import com.valtezo.model.RetailerListModel;
import com.valtezo.utils.BackStackManagment;
import com.valtezo.utils.MortarApplication;
import com.valtezo.utils.PhotoCapture;
import com.valtezo.utils.SparklerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Records one payment collected from a customer: payment mode, bank, reference number and date,
 * amount, comments and a photo of the document. The row is saved locally with the device position
 * and later sent by the saveCollectionData upload.
 */
public class CollectionFragment extends Fragment {
    private static final int REQUEST_CODE_CAMERA = 100;

    /**
     * Static and set by the opener: 0 from the home grid, 1 from DailyActivityFragment. onResume
     * maps it to DashboardActivity.activeFragment, which the save alert navigates back to.
     */
    public static int frompage;

    private AutoCompleteTextView auto_textRetailer;
    private Spinner sp_paymode, sp_bank;
    private EditText et_refnumber, et_amount, et_comments;
    private TextView tv_paydate, tv_save;
    private ImageView iv_document;
    private ArrayList<RetailerListModel> spinnerArrayStore;
    private ArrayList<Dropdownmodel> listPayMode, listBank;
    /**
     * storeId holds the selected customer's id, set only by picking a suggestion.
     */
    private String storeId, paymentDate, newPath;
    private String stringLatitude, stringLongitude;
    private double lattitude, longgitude;
    private Location myLocation;
    private File photo;
    private Tracker mTracker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collection_fragment, null);
        MortarApplication application = (MortarApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        DashboardActivity.iv_sync.setVisibility(View.VISIBLE);
        DashboardActivity.iv_logo2.setVisibility(View.VISIBLE);
        DashboardActivity.tv_Home.setText(Database.getScreenName(getActivity(), "screenList", "4"));

        auto_textRetailer = (AutoCompleteTextView) view.findViewById(R.id.auto_textRetailer);
        sp_paymode = (Spinner) view.findViewById(R.id.sp_paymode);
        sp_bank = (Spinner) view.findViewById(R.id.sp_bank);
        et_refnumber = (EditText) view.findViewById(R.id.et_refnumber);
        tv_paydate = (TextView) view.findViewById(R.id.tv_paydate);
        et_amount = (EditText) view.findViewById(R.id.et_amount);
        et_comments = (EditText) view.findViewById(R.id.et_comments);
        iv_document = (ImageView) view.findViewById(R.id.iv_document);
        tv_save = (TextView) view.findViewById(R.id.tv_save);

        TextView tvclearCus = (TextView) view.findViewById(R.id.tvclearCus);
        tvclearCus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auto_textRetailer.setText("");
                storeId = null;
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

        // Both lists get a placeholder with id "0" at index 0; position 0 counts as not chosen.
        listPayMode = Database.getDDData(getActivity(), "paymentMode");
        Dropdownmodel modeModel = new Dropdownmodel();
        modeModel.setId("0");
        modeModel.setName(getString(R.string.collection_select_paymode));
        listPayMode.add(0, modeModel);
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
                SparklerUtils.hideSoftKeypad(getActivity(), view);
                if (readLocation()) {
                    if (lattitude != 0) {
                        photo = PhotoCapture.openCamera(CollectionFragment.this, REQUEST_CODE_CAMERA);
                    } else {
                        showAlertText(getString(R.string.please_wait));
                    }
                } else {
                    SparklerUtils.displayLocationSettingsRequest(getActivity());
                }
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparklerUtils.hideSoftKeypad(getActivity(), view);
                if (readLocation()) {
                    if (lattitude != 0) {
                        if (checkValidation()) {
                            Dropdownmodel mode = listPayMode.get(sp_paymode.getSelectedItemPosition());
                            Dropdownmodel bank = listBank.get(sp_bank.getSelectedItemPosition());
                            CollectionModel model = new CollectionModel();
                            // The current time in milliseconds is the row id, as on the order screen.
                            model.setId(String.valueOf(System.currentTimeMillis()));
                            model.setDateTime(SparklerUtils.getDateTime());
                            model.setCusId(storeId);
                            model.setPaymentMode(mode.getId());
                            model.setBankId(bank.getId());
                            model.setBankName(bank.getName());
                            model.setChequeNumber(et_refnumber.getText().toString().trim());
                            model.setPaymentDate(paymentDate);
                            model.setValue(et_amount.getText().toString().trim());
                            model.setComments(et_comments.getText().toString().trim());
                            model.setDocImage(newPath);
                            model.setLattitude(stringLatitude);
                            model.setLongitude(stringLongitude);
                            Database.insertCollection(getActivity(), model);
                            showAlertfinish("Collection saved successfully");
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
        mTracker.setTitle("Collection");
        mTracker.setPage("Collection");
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
            newPath = PhotoCapture.savePhoto(getActivity(), photo, lattitude, longgitude, iv_document);
        }
    }
}
