/*
 * Serves two roles: a store visit form and a hub of activity buttons. The form uses the
 * EntryFormFragment customer pick, position check and camera step, and save writes one
 * NewVisitModel through Database.insertNewVisit once locationReady and checkValidation both pass.
 * The hub list is parsed from the JSON saved in EzoAuditPrefrences. A tap passes the entry id to
 * openScreen, which builds the matching fragment, sets its frompage route and swaps it into
 * frame_layout on the back stack. Because screenAfterSave returns 1, the hub comes back after a
 * save.
 */
package com.valtezo.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valtezo.DashboardActivity;
import com.valtezo.R;
import com.valtezo.adapter.DailyAdapter;
import com.valtezo.adapter.DropdownAdapter;
import com.valtezo.database.Database;
import com.valtezo.model.DashboardModel;
import com.valtezo.model.Dropdownmodel;
import com.valtezo.model.NewVisitModel;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.utils.PhotoCapture;
import com.valtezo.utils.SparklerUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Records a store visit (sent later by saveAudit) and lists the dailyActivityButton entries
 * stored at login; a tap opens the screen with that screenList id.
 */
public class DailyActivityFragment extends EntryFormFragment {
    /**
     * There is only one photo slot, so one request code; onActivityResult checks it before storing
     * newPath.
     */
    private static final int REQUEST_CODE_CAMERA = 100;

    private Spinner sp_storeStatus;
    private ImageView iv_store;
    private EditText et_feedback, et_agenda;
    private TextView tv_save;
    private ListView lv_daily;
    private ArrayList<Dropdownmodel> listStatus;
    private ArrayList<DashboardModel> listDaily;
    private String newPath;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dailyactivity_fragment, null);
        // Screen id "1" in screenList gives the header title.
        showHeader("1");
        setUpCustomer(view);

        sp_storeStatus = (Spinner) view.findViewById(R.id.sp_storeStatus);
        iv_store = (ImageView) view.findViewById(R.id.iv_store);
        et_feedback = (EditText) view.findViewById(R.id.et_feedback);
        et_agenda = (EditText) view.findViewById(R.id.et_agenda);
        tv_save = (TextView) view.findViewById(R.id.tv_save);
        lv_daily = (ListView) view.findViewById(R.id.lv_daily);

        // Placeholder with id "0" at index 0; position 0 counts as not chosen.
        listStatus = Database.getDDData(getActivity(), "storeStatus");
        Dropdownmodel statusModel = new Dropdownmodel();
        statusModel.setId("0");
        statusModel.setName(getString(R.string.visit_select_status));
        listStatus.add(0, statusModel);
        sp_storeStatus.setAdapter(new DropdownAdapter(getActivity(), listStatus));

        iv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // capture does nothing unless a position is known, so the camera opens only when
                // the photo will have coordinates.
                capture(view, REQUEST_CODE_CAMERA);
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparklerUtils.hideSoftKeypad(getActivity(), view);
                // locationReady runs first and fills stringLatitude and stringLongitude, so a
                // missing position is reported before any missing field.
                if (locationReady() && checkValidation()) {
                    NewVisitModel model = new NewVisitModel();
                    // The current time in milliseconds is the row id, as on the order screen.
                    model.setId(String.valueOf(System.currentTimeMillis()));
                    model.setDateTime(SparklerUtils.getDateTime());
                    model.setCusId(storeId);
                    // Validation keeps the position at 1 or more, so the id is a loaded status and
                    // never the placeholder's "0".
                    model.setStoreStatus(listStatus.get(sp_storeStatus.getSelectedItemPosition()).getId());
                    // newPath is non-null here, as checkValidation rejects a missing store photo.
                    model.setStoreImage(newPath);
                    model.setFeedback(et_feedback.getText().toString().trim());
                    // The agenda field is stored as the remarks.
                    model.setRemarks(et_agenda.getText().toString().trim());
                    model.setLattitude(stringLatitude);
                    model.setLongitude(stringLongitude);
                    Database.insertNewVisit(getActivity(), model);
                    // On OK the alert reopens screen 1 through screenAfterSave, whatever
                    // activeFragment holds.
                    showAlertfinish("Visit saved successfully");
                }
            }
        });

        // The button list stored at login has the dashboardButton shape:
        // {"detail":[{"id":"2","name":"Order"},...]}. A missing or malformed value leaves it empty.
        listDaily = new ArrayList<>();
        try {
            // An absent key or a string that is not JSON throws here, and the catch leaves the
            // list empty.
            JSONArray array = new JSONObject(EzoAuditPrefrences.getInstance(getActivity()).getDailyActivity()).getJSONArray("detail");
            for (int i = 0; i < array.length(); i++) {
                JSONObject objects = array.getJSONObject(i);
                DashboardModel model = new DashboardModel();
                // getString throws when an entry lacks name or id. The catch sits outside the
                // loop, so entries before the bad one stay and later ones are dropped.
                model.setName(objects.getString("name"));
                model.setId(objects.getString("id"));
                listDaily.add(model);
            }
        } catch (Exception e) {

        }
        lv_daily.setAdapter(new DailyAdapter(getActivity(), listDaily));
        lv_daily.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The id string becomes the openScreen switch value, so an entry with id "7" opens
                // the complaint form.
                openScreen(Integer.parseInt(listDaily.get(i).getId()));
            }
        });
        return view;
    }

    /**
     * activeFragment 1 makes Back return here from the screens that do not set it themselves.
     */
    private void openScreen(int id) {
        // The fragment stays null for an id without a case, for example 9, so the tap does
        // nothing.
        Fragment fragment = null;
        switch (id) {
            case 2:
                NewOrderFragment.frompage = 1;
                fragment = new NewOrderFragment();
                break;
            case 3:
                fragment = new StockUpdateFragment();
                break;
            case 4:
                CollectionFragment.frompage = 1;
                fragment = new CollectionFragment();
                break;
            case 5:
                fragment = new POPReviewFragment();
                break;
            case 6:
                fragment = new CompetitorAnalysisFragment();
                break;
            case 7:
                // frompage is set before the screen is shown, so its onResume reads 1 and sets
                // activeFragment to 1, which returns Back and the save alert to this hub.
                ComplaintsFragment.frompage = 1;
                fragment = new ComplaintsFragment();
                break;
            case 8:
                // The home tile opens this screen without arguments (frompage 0).
                Bundle bundle = new Bundle();
                // The route for this screen travels as an argument instead of a static field.
                bundle.putInt("frompage", 1);
                fragment = new ActivityFirstFragment();
                fragment.setArguments(bundle);
                break;
            case 15:
                fragment = new NewCustomerFragment();
                break;
            case 16:
                fragment = new EventFragment();
                break;
            case 17:
                fragment = new SurveyListFragment();
                break;
            case 18:
                UploadedFilesFragment uploadedFilesFragment = new UploadedFilesFragment();
                // The list is assigned before the transaction commits, so it is in place when the
                // screen builds its view.
                uploadedFilesFragment.list = getTodaysVisits();
                fragment = uploadedFilesFragment;
                break;
        }
        if (fragment != null) {
            // This is set before the replace; a target that sets activeFragment in its own
            // onResume, as ComplaintsFragment does, overrides this value.
            DashboardActivity.activeFragment = 1;
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, fragment);
            // Adding to the back stack keeps this hub under the new screen, so popping the stack
            // returns to it.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * The visits saved today that are still waiting for upload (Database.getVisits returns the
     * rows with status 0), matched on the yyyy-MM-dd part of their save time.
     */
    private List<NewVisitModel> getTodaysVisits() {
        // Locale.US keeps the digits and separators fixed whatever the device language, so the
        // prefix compares consistently with the stored save time.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
        List<NewVisitModel> list = new ArrayList<>();
        ArrayList<NewVisitModel> visits = Database.getVisits(getActivity());
        for (int i = 0; i < visits.size(); i++) {
            // Rows without a save time are skipped; a row matches when its time text begins with
            // today's yyyy-MM-dd text.
            if (visits.get(i).getDateTime() != null && visits.get(i).getDateTime().startsWith(today)) {
                list.add(visits.get(i));
            }
        }
        return list;
    }

    /**
     * Shows one alert for the first missing field, in the order the fields appear on screen.
     */
    private boolean checkValidation() {
        boolean isValid = false;
        if (storeId == null || auto_textRetailer.getText().toString().equals("")) {
            showAlertText("Please select customer");
        } else if (sp_storeStatus.getSelectedItemPosition() <= 0) {
            showAlertText("Please select store status");
        } else if (newPath == null) {
            showAlertText("Please capture store image");
        } else if (et_feedback.getText().toString().trim().equals("")) {
            showAlertText("Please enter feedback");
        } else if (et_agenda.getText().toString().trim().equals("")) {
            showAlertText("Please enter meeting agenda");
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * After a saved visit the hub is shown again with an empty form, so the in-visit screens
     * can be opened for it.
     */
    @Override
    int screenAfterSave() {
        return 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        trackScreen("Daily Activity");
        // Back from the hub goes Home.
        DashboardActivity.activeFragment = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CAMERA) {
            // photo is the inherited file written by capture; a cancelled camera leaves newPath
            // unchanged.
            newPath = PhotoCapture.savePhoto(getActivity(), photo, lattitude, longgitude, iv_store);
        }
    }
}
