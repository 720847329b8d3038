/*
 * Builds an activity entry form: dropdowns filled from stored lookup lists, pickers with
 * suggestions for the activity's village and product, a district, taluka and village cascade for
 * each farmer's address, a date picker and a camera photo. Picking a suggestion, a date or a photo
 * fills id and path fields (selVillageId, productId, distId, talukaId, villageId, fieldDay,
 * newPath). Typed text never sets them, and validation treats any of them that is null as missing.
 * Farmers pile up in listFarmer through the add button and appear as rows that remove them when
 * tapped. Save runs locationReady and then checkValidation, and only when both pass writes the
 * activity row and then its farmer rows under one shared id.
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
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.valtezo.DashboardActivity;
import com.valtezo.R;
import com.valtezo.adapter.DropdownAdapter;
import com.valtezo.adapter.ProductSearchAdapter;
import com.valtezo.adapter.TalukaAdapter;
import com.valtezo.adapter.VillageAdapter;
import com.valtezo.database.Database;
import com.valtezo.model.ActivityModel;
import com.valtezo.model.CityModel;
import com.valtezo.model.Dropdownmodel;
import com.valtezo.model.NewOrderModel;
import com.valtezo.utils.PhotoCapture;
import com.valtezo.utils.SparklerUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Records a farmer activity as one Activity_Table row of type "Activity" and its farmers as rows
 * of type "Farmer" under the same id, as saveActivityData reads them. For activity types other
 * than "35" and "36" the first farmer added is the activity's own, stored on the activity row.
 */
public class ActivityFirstFragment extends EntryFormFragment {
    /**
     * Passed to capture and matched in onActivityResult, so the camera result lands on the farmer
     * photo.
     */
    private static final int REQUEST_CODE_CAMERA = 100;

    private Spinner sp_activity, sp_crop, sp_acre, sp_method, sp_fa, sp_district;
    private AutoCompleteTextView auto_village, auto_product, et_tahsil, et_vill;
    private EditText et_cropStage, et_usedFeedback, et_fname, et_mobile, et_pincode, et_address, et_email;
    private RadioButton rb_yes, rb_no;
    private TextView tv_fieldDay, tv_addFarmer, tv_save;
    private ImageView iv_farmer;
    private LinearLayout ll_farmers;
    /**
     * Each list matches its spinner: spinner position n is list index n, and index 0 is the
     * placeholder that getDropDown adds.
     */
    private ArrayList<Dropdownmodel> listActivity, listCrop, listAcers, listMethod, listFa, listcities;
    /**
     * listTaluka and listVillage feed the farmer address cascade and are rebuilt on each district
     * or taluka pick. listSelectVillage is the full village list for the activity's own village
     * picker.
     */
    private ArrayList<CityModel> listTaluka, listVillage, listSelectVillage;
    private ArrayList<NewOrderModel> listProduct;
    /**
     * Farmers in the order they were added; for types other than 35 and 36, index 0 is written
     * onto the activity row.
     */
    private ArrayList<ActivityModel> listFarmer;
    /**
     * selVillageId holds the activity's village id and productId the product id; each is set only
     * by picking a suggestion. The dealer/beneficiary picked is storeId.
     */
    private String selVillageId, productId, fieldDay, newPath;
    /**
     * Farmer address ids from the cascade. Each is reset to null when a level above it changes,
     * and checkFarmer needs all three.
     */
    private String distId, talukaId, villageId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activityfirst_fragment, null);
        showHeader("8");
        setUpCustomer(view);

        sp_activity = (Spinner) view.findViewById(R.id.sp_activity);
        auto_village = (AutoCompleteTextView) view.findViewById(R.id.auto_village);
        auto_product = (AutoCompleteTextView) view.findViewById(R.id.auto_product);
        sp_crop = (Spinner) view.findViewById(R.id.sp_crop);
        sp_acre = (Spinner) view.findViewById(R.id.sp_acre);
        et_cropStage = (EditText) view.findViewById(R.id.et_cropStage);
        rb_yes = (RadioButton) view.findViewById(R.id.rb_yes);
        rb_no = (RadioButton) view.findViewById(R.id.rb_no);
        et_usedFeedback = (EditText) view.findViewById(R.id.et_usedFeedback);
        tv_fieldDay = (TextView) view.findViewById(R.id.tv_fieldDay);
        sp_method = (Spinner) view.findViewById(R.id.sp_method);
        sp_fa = (Spinner) view.findViewById(R.id.sp_fa);
        iv_farmer = (ImageView) view.findViewById(R.id.iv_farmer);
        et_fname = (EditText) view.findViewById(R.id.et_fname);
        et_mobile = (EditText) view.findViewById(R.id.et_mobile);
        sp_district = (Spinner) view.findViewById(R.id.sp_district);
        et_tahsil = (AutoCompleteTextView) view.findViewById(R.id.et_tahsil);
        et_vill = (AutoCompleteTextView) view.findViewById(R.id.et_vill);
        et_pincode = (EditText) view.findViewById(R.id.et_pincode);
        et_address = (EditText) view.findViewById(R.id.et_address);
        et_email = (EditText) view.findViewById(R.id.et_email);
        tv_addFarmer = (TextView) view.findViewById(R.id.tv_addFarmer);
        ll_farmers = (LinearLayout) view.findViewById(R.id.ll_farmers);
        tv_save = (TextView) view.findViewById(R.id.tv_save);
        // Created anew each time the view is built, so farmers added earlier are dropped when the
        // view is recreated.
        listFarmer = new ArrayList<>();

        TextView tvclearVill = (TextView) view.findViewById(R.id.tvclearVill);
        TextView tvclearPro = (TextView) view.findViewById(R.id.tvclearPro);
        tvclearVill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auto_village.setText("");
                // Clearing the id along with the text makes checkValidation ask for a village
                // again.
                selVillageId = null;
            }
        });
        tvclearPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auto_product.setText("");
                productId = null;
            }
        });

        // Every village of the stored city table.
        listSelectVillage = Database.getCityTable(getActivity(), 3, "");
        VillageAdapter adapterSelectVillage = new VillageAdapter(getActivity(), listSelectVillage);
        // A threshold of 1 shows suggestions from the first typed character.
        auto_village.setThreshold(1);
        auto_village.setAdapter(adapterSelectVillage);
        auto_village.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityModel cm = (CityModel) parent.getItemAtPosition(position);
                auto_village.setText("" + cm.getVillageName());
                // Only this listener and the clear button change selVillageId; editing the text
                // afterwards keeps the picked id.
                selVillageId = cm.getVillageId();
                SparklerUtils.hideSoftKeypad(getActivity(), auto_village);
            }
        });

        // Product suggestions. Picking one sets productId, which saveActivity stores on the
        // activity row.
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

        // Each list gets a placeholder with id "0" at index 0; position 0 counts as not chosen.
        listActivity = getDropDown("activityDDList", getString(R.string.act_select_activity));
        listCrop = getDropDown("cropList", getString(R.string.act_select_crop));
        listAcers = getDropDown("acreaseList", getString(R.string.act_select_acre));
        listMethod = getDropDown("methodApplyList", getString(R.string.act_select_method));
        listFa = getDropDown("faList", getString(R.string.act_select_fa));
        listcities = getDropDown("cities", getString(R.string.act_select_district));
        // The adapters show the lists as they are, so saveActivity can index each list with its
        // spinner's selected position.
        sp_activity.setAdapter(new DropdownAdapter(getActivity(), listActivity));
        sp_crop.setAdapter(new DropdownAdapter(getActivity(), listCrop));
        sp_acre.setAdapter(new DropdownAdapter(getActivity(), listAcers));
        sp_method.setAdapter(new DropdownAdapter(getActivity(), listMethod));
        sp_fa.setAdapter(new DropdownAdapter(getActivity(), listFa));
        sp_district.setAdapter(new DropdownAdapter(getActivity(), listcities));

        sp_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new district clears the taluka and village and rebuilds the taluka
                // suggestions from the city table, as on the new customer screen.
                distId = position > 0 ? listcities.get(position).getId() : null;
                et_tahsil.setText("");
                et_vill.setText("");
                talukaId = null;
                villageId = null;
                // With no district chosen, the taluka suggestions are emptied rather than kept
                // from the previous district.
                listTaluka = distId != null ? Database.getCityTable(getActivity(), 1, distId) : new ArrayList<CityModel>();
                TalukaAdapter adapterTaluka = new TalukaAdapter(getActivity(), listTaluka);
                et_tahsil.setThreshold(1);
                et_tahsil.setAdapter(adapterTaluka);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        et_tahsil.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SparklerUtils.hideSoftKeypad(getActivity(), et_tahsil);
                CityModel cm = (CityModel) parent.getItemAtPosition(position);
                et_tahsil.setText("" + cm.getTalukaName());
                talukaId = cm.getTalukaId();
                // Type 2 with a taluka id gives that taluka's villages, just as type 1 with a
                // district id gives the talukas above.
                listVillage = Database.getCityTable(getActivity(), 2, talukaId);
                et_vill.setText("");
                // A new taluka cancels any earlier village choice, so the village must be picked
                // again.
                villageId = null;
                VillageAdapter adapterVillage = new VillageAdapter(getActivity(), listVillage);
                et_vill.setThreshold(1);
                et_vill.setAdapter(adapterVillage);
            }
        });
        et_vill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SparklerUtils.hideSoftKeypad(getActivity(), et_vill);
                CityModel cm = (CityModel) parent.getItemAtPosition(position);
                et_vill.setText("" + cm.getVillageName());
                villageId = cm.getVillageId();
            }
        });

        tv_fieldDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparklerUtils.hideSoftKeypad(getActivity(), view);
                pickDate();
            }
        });

        iv_farmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // capture is inherited; the photo comes back through onActivityResult with
                // REQUEST_CODE_CAMERA.
                capture(view, REQUEST_CODE_CAMERA);
            }
        });

        tv_addFarmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparklerUtils.hideSoftKeypad(getActivity(), view);
                // The farmer is built only after checkFarmer has confirmed a name, a mobile of at
                // least 10 characters and all three address ids.
                if (checkFarmer()) {
                    ActivityModel farmer = new ActivityModel();
                    farmer.setFarName(et_fname.getText().toString().trim());
                    farmer.setMobile(et_mobile.getText().toString().trim());
                    farmer.setDistrict(distId);
                    farmer.setTaluka(talukaId);
                    farmer.setVillage(villageId);
                    farmer.setPincode(et_pincode.getText().toString().trim());
                    farmer.setAddress(et_address.getText().toString().trim());
                    farmer.setEmail(et_email.getText().toString().trim());
                    // The district, taluka and village ids are copied as they are now, so later
                    // cascade changes do not alter farmers already added.
                    listFarmer.add(farmer);
                    // District, taluka, village and pincode stay for the next farmer of the
                    // same place.
                    et_fname.setText("");
                    et_mobile.setText("");
                    et_address.setText("");
                    et_email.setText("");
                    // Redraws the list so the new farmer shows with its number.
                    showFarmers();
                }
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparklerUtils.hideSoftKeypad(getActivity(), view);
                // locationReady runs first, and checkValidation with its alerts is reached only
                // when it returns true.
                if (locationReady() && checkValidation()) {
                    // The save happens before the finish alert. saveActivity counts on
                    // checkValidation having refused an empty farmer list for types that need
                    // their own farmer.
                    saveActivity();
                    showAlertfinish("Activity saved successfully");
                }
            }
        });
        return view;
    }

    /**
     * Loads the stored entries for dataType and puts the placeholder in front. For example, two
     * stored crops become [placeholder, first crop, second crop], so spinner position 1 is the
     * first real crop.
     */
    private ArrayList<Dropdownmodel> getDropDown(String dataType, String placeholder) {
        ArrayList<Dropdownmodel> list = Database.getDDData(getActivity(), dataType);
        Dropdownmodel model = new Dropdownmodel();
        model.setId("0");
        model.setName(placeholder);
        list.add(0, model);
        return list;
    }

    /**
     * For types 35 and 36 the farmer fields of the activity row stay unset and every listed farmer
     * becomes its own Farmer row. checkValidation also lets their farmer list be empty.
     */
    private boolean isWithoutOwnFarmer(String activityType) {
        return activityType.equals("35") || activityType.equals("36");
    }

    /**
     * Writes the activity row and its farmer rows under one id (the current time in milliseconds,
     * as on the order screen).
     */
    private void saveActivity() {
        String id = String.valueOf(System.currentTimeMillis());
        // The same timestamp goes on the activity row and on every farmer row.
        String dateTime = SparklerUtils.getDateTime();
        // Validation has already moved every spinner past the placeholder, so each lookup here
        // returns a real id rather than "0".
        String activityType = listActivity.get(sp_activity.getSelectedItemPosition()).getId();
        String cropId = listCrop.get(sp_crop.getSelectedItemPosition()).getId();
        String acreId = listAcers.get(sp_acre.getSelectedItemPosition()).getId();

        ActivityModel model = new ActivityModel();
        model.setId(id);
        model.setType("Activity");
        model.setActivityType(activityType);
        model.setBeniDealer(storeId);
        model.setSelectedVill(selVillageId);
        model.setProduct(productId);
        model.setCropType(cropId);
        model.setAcreage(acreId);
        model.setCropStage(et_cropStage.getText().toString().trim());
        model.setDoases("");
        // Stored as "1" when Yes is checked and "0" otherwise; validation has made sure one of the
        // two is checked.
        model.setProductUsedType(rb_yes.isChecked() ? "1" : "0");
        model.setProductUsedFeedback(et_usedFeedback.getText().toString().trim());
        model.setExpFieldDay(fieldDay);
        model.setMethodOfApply(listMethod.get(sp_method.getSelectedItemPosition()).getId());
        model.setNoOfFa(listFa.get(sp_fa.getSelectedItemPosition()).getId());
        model.setDateTime(dateTime);
        model.setImagePath(newPath);
        model.setLattitude(stringLatitude);
        model.setLongitude(stringLongitude);

        // first is the index of the first farmer saved as a separate row. With three farmers and
        // an activity type such as 12, farmer 0 goes on the activity row and farmers 1 and 2
        // become Farmer rows (first = 1). For type 35 all three become Farmer rows (first = 0).
        int first = 0;
        if (!isWithoutOwnFarmer(activityType)) {
            // The list is not empty here, because checkValidation refuses an empty list for these
            // types.
            ActivityModel own = listFarmer.get(0);
            model.setFarName(own.getFarName());
            model.setMobile(own.getMobile());
            model.setDistrict(own.getDistrict());
            model.setTaluka(own.getTaluka());
            model.setVillage(own.getVillage());
            model.setPincode(own.getPincode());
            model.setAddress(own.getAddress());
            model.setEmail(own.getEmail());
            first = 1;
        }
        // The activity row is inserted before its farmer rows.
        Database.insertActivity(getActivity(), model);

        // Each Farmer row takes the activity's id, type, crop, acreage, time and position so it
        // can be matched to its activity. The objects in listFarmer are changed in place.
        for (int i = first; i < listFarmer.size(); i++) {
            ActivityModel farmer = listFarmer.get(i);
            farmer.setId(id);
            farmer.setType("Farmer");
            farmer.setActivityType(activityType);
            farmer.setCropType(cropId);
            farmer.setAcreage(acreId);
            farmer.setDateTime(dateTime);
            farmer.setLattitude(stringLatitude);
            farmer.setLongitude(stringLongitude);
            Database.insertActivity(getActivity(), farmer);
        }
    }

    /**
     * Lists the farmers added so far; tapping a row removes that farmer.
     */
    private void showFarmers() {
        // Rebuilds every row so the numbering and each row's position match the list after every
        // add or remove.
        ll_farmers.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < listFarmer.size(); i++) {
            // Each row keeps a fixed index. It stays correct only because every removal redraws
            // all the rows.
            final int position = i;
            View row = inflater.inflate(R.layout.list_row_text, ll_farmers, false);
            TextView tv_text = (TextView) row.findViewById(R.id.tv_text);
            tv_text.setText((i + 1) + ". " + listFarmer.get(i).getFarName() + " - " + listFarmer.get(i).getMobile());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing farmer 0 makes the next farmer the activity's own farmer for types
                    // other than 35 and 36.
                    listFarmer.remove(position);
                    showFarmers();
                }
            });
            ll_farmers.addView(row);
        }
    }

    /**
     * Checks the farmer fields before adding one. Pincode, address and email are optional.
     */
    private boolean checkFarmer() {
        // Returns false after the first alert. For example, a filled name with the mobile "98765"
        // (5 characters) stops at the mobile check.
        boolean isValid = false;
        if (et_fname.getText().toString().trim().equals("")) {
            showAlertText("Please enter farmer name");
        } else if (et_mobile.getText().toString().trim().length() < 10) {
            showAlertText("Please enter valid farmer mobile number");
        } else if (distId == null) {
            showAlertText("Please select district");
        } else if (talukaId == null || et_tahsil.getText().toString().equals("")) {
            showAlertText("Please select taluka");
        } else if (villageId == null || et_vill.getText().toString().equals("")) {
            showAlertText("Please select village");
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Shows one alert for the first missing field, in the order the fields appear on screen.
     * The product-used feedback is optional. A farmer is needed unless the activity type is
     * "35" or "36".
     */
    private boolean checkValidation() {
        boolean isValid = false;
        // Position 0 is the placeholder, and <= 0 also covers no selection at all
        // (INVALID_POSITION is -1).
        if (sp_activity.getSelectedItemPosition() <= 0) {
            showAlertText("Please select activity type");
        } else if (storeId == null || auto_textRetailer.getText().toString().equals("")) {
            showAlertText("Please select dealer/beneficiary");
        } else if (selVillageId == null || auto_village.getText().toString().equals("")) {
            showAlertText("Please select village");
        } else if (productId == null || auto_product.getText().toString().equals("")) {
            showAlertText("Please select product");
        } else if (sp_crop.getSelectedItemPosition() <= 0) {
            showAlertText("Please select crop");
        } else if (sp_acre.getSelectedItemPosition() <= 0) {
            showAlertText("Please select acreage");
        } else if (et_cropStage.getText().toString().trim().equals("")) {
            showAlertText("Please enter crop stage");
        } else if (!rb_yes.isChecked() && !rb_no.isChecked()) {
            showAlertText("Please select whether the product was used");
        } else if (fieldDay == null) {
            showAlertText("Please select expected field day");
        } else if (sp_method.getSelectedItemPosition() <= 0) {
            showAlertText("Please select method of apply");
        } else if (sp_fa.getSelectedItemPosition() <= 0) {
            showAlertText("Please select no. of FA");
        } else if (newPath == null) {
            showAlertText("Please capture image");
        } else if (listFarmer.size() == 0 && !isWithoutOwnFarmer(listActivity.get(sp_activity.getSelectedItemPosition()).getId())) {
            showAlertText("Please add farmer");
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Stores the picked date as yyyy-MM-dd and shows it in tv_fieldDay.
     */
    private void pickDate() {
        // The dialog opens on today's date.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are 0-based.
                fieldDay = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                tv_fieldDay.setText(fieldDay);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tracked screen name is the same whichever way the screen was opened.
        trackScreen("Activities");
        // The home tile opens this screen without arguments (Back goes Home); the daily activity
        // hub passes frompage 1 (Back returns to the hub).
        if (getArguments() != null && getArguments().getInt("frompage") == 1) {
            DashboardActivity.activeFragment = 1;
        } else {
            DashboardActivity.activeFragment = 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request stores a path. A cancelled capture keeps any
        // earlier photo path.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CAMERA) {
            // photo, lattitude and longgitude are inherited. The returned path is what
            // checkValidation tests and saveActivity stores as the image.
            newPath = PhotoCapture.savePhoto(getActivity(), photo, lattitude, longgitude, iv_farmer);
        }
    }
}
