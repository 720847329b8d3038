package com.valtezo.Fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnSuccessListener;
import com.valtezo.DashboardActivity;
import com.valtezo.R;
import com.valtezo.adapter.DailyAdapter;
import com.valtezo.adapter.DropdownAdapter;
import com.valtezo.adapter.RetailerAdapter;
import com.valtezo.database.Database;
import com.valtezo.model.DashboardModel;
import com.valtezo.model.Dropdownmodel;
import com.valtezo.model.NewVisitModel;
import com.valtezo.model.RetailerListModel;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.utils.BackStackManagment;
import com.valtezo.utils.MortarApplication;
import com.valtezo.utils.PhotoCapture;
import com.valtezo.utils.SparklerUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Records a store visit (sent later by saveAudit) and lists the dailyActivityButton entries
 * stored at login; a tap opens the screen with that screenList id.
 */
public class DailyActivityFragment extends Fragment {
    private static final int REQUEST_CODE_CAMERA = 100;

    private AutoCompleteTextView auto_textRetailer;
    private Spinner sp_storeStatus;
    private ImageView iv_store;
    private EditText et_feedback, et_agenda;
    private TextView tv_save;
    private ListView lv_daily;
    private ArrayList<RetailerListModel> spinnerArrayStore;
    private ArrayList<Dropdownmodel> listStatus;
    private ArrayList<DashboardModel> listDaily;
    /**
     * storeId holds the selected customer's id, set only by picking a suggestion.
     */
    private String storeId, newPath;
    private String stringLatitude, stringLongitude;
    private double lattitude, longgitude;
    private Location myLocation;
    private File photo;
    private Tracker mTracker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dailyactivity_fragment, null);
        MortarApplication application = (MortarApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        DashboardActivity.iv_sync.setVisibility(View.VISIBLE);
        DashboardActivity.iv_logo2.setVisibility(View.VISIBLE);
        DashboardActivity.tv_Home.setText(Database.getScreenName(getActivity(), "screenList", "1"));

        auto_textRetailer = (AutoCompleteTextView) view.findViewById(R.id.auto_textRetailer);
        sp_storeStatus = (Spinner) view.findViewById(R.id.sp_storeStatus);
        iv_store = (ImageView) view.findViewById(R.id.iv_store);
        et_feedback = (EditText) view.findViewById(R.id.et_feedback);
        et_agenda = (EditText) view.findViewById(R.id.et_agenda);
        tv_save = (TextView) view.findViewById(R.id.tv_save);
        lv_daily = (ListView) view.findViewById(R.id.lv_daily);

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
                SparklerUtils.hideSoftKeypad(getActivity(), view);
                if (readLocation()) {
                    if (lattitude != 0) {
                        photo = PhotoCapture.openCamera(DailyActivityFragment.this, REQUEST_CODE_CAMERA);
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
                            NewVisitModel model = new NewVisitModel();
                            // The current time in milliseconds is the row id, as on the order screen.
                            model.setId(String.valueOf(System.currentTimeMillis()));
                            model.setDateTime(SparklerUtils.getDateTime());
                            model.setCusId(storeId);
                            model.setStoreStatus(listStatus.get(sp_storeStatus.getSelectedItemPosition()).getId());
                            model.setStoreImage(newPath);
                            model.setFeedback(et_feedback.getText().toString().trim());
                            model.setRemarks(et_agenda.getText().toString().trim());
                            model.setLattitude(stringLatitude);
                            model.setLongitude(stringLongitude);
                            Database.insertNewVisit(getActivity(), model);
                            showAlertfinish("Visit saved successfully");
                        }
                    } else {
                        showAlertText(getString(R.string.please_wait));
                    }
                } else {
                    SparklerUtils.displayLocationSettingsRequest(getActivity());
                }
            }
        });

        // The button list stored at login has the dashboardButton shape:
        // {"detail":[{"id":"2","name":"Order"},...]}. A missing or malformed value leaves it empty.
        listDaily = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(EzoAuditPrefrences.getInstance(getActivity()).getDailyActivity()).getJSONArray("detail");
            for (int i = 0; i < array.length(); i++) {
                JSONObject objects = array.getJSONObject(i);
                DashboardModel model = new DashboardModel();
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
                openScreen(Integer.parseInt(listDaily.get(i).getId()));
            }
        });
        return view;
    }

    /**
     * activeFragment 1 makes Back return here from the screens that do not set it themselves.
     */
    private void openScreen(int id) {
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
                ComplaintsFragment.frompage = 1;
                fragment = new ComplaintsFragment();
                break;
            case 8:
                // The home tile opens this screen without arguments (frompage 0).
                Bundle bundle = new Bundle();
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
                uploadedFilesFragment.list = getTodaysVisits();
                fragment = uploadedFilesFragment;
                break;
        }
        if (fragment != null) {
            DashboardActivity.activeFragment = 1;
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * The visits saved today that are still waiting for upload (Database.getVisits returns the
     * rows with status 0), matched on the yyyy-MM-dd part of their save time.
     */
    private List<NewVisitModel> getTodaysVisits() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
        List<NewVisitModel> list = new ArrayList<>();
        ArrayList<NewVisitModel> visits = Database.getVisits(getActivity());
        for (int i = 0; i < visits.size(); i++) {
            if (visits.get(i).getDateTime() != null && visits.get(i).getDateTime().startsWith(today)) {
                list.add(visits.get(i));
            }
        }
        return list;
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

    /**
     * After a saved visit the hub is shown again with an empty form, so the in-visit screens
     * can be opened for it.
     */
    void showAlertfinish(String msg) {
        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setTitle("Alert...")
                .setCancelable(false).setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        new BackStackManagment(getActivity()).initFragment(1);
                    }
                }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.setTitle("Daily Activity");
        mTracker.setPage("Daily Activity");
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Back from the hub goes Home.
        DashboardActivity.activeFragment = 0;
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
            newPath = PhotoCapture.savePhoto(getActivity(), photo, lattitude, longgitude, iv_store);
        }
    }
}
