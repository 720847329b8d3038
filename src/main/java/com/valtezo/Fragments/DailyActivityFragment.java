package com.valtezo.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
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
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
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
import com.valtezo.utils.GPS;
import com.valtezo.utils.GpsTrackerNew;
import com.valtezo.utils.MortarApplication;
import com.valtezo.utils.NetworkConnectivity;
import com.valtezo.utils.SparklerUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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
     * storename holds the selected customer's id, set only by picking a suggestion.
     */
    private String storename, newPath;
    private String stringLatitude, stringLongitude;
    private double lattitude, longgitude;
    private Location myLocation;
    private File photo, folder;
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
                storename = null;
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
                storename = cm.getId();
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
                        selectCamera();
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
                            model.setCusId(storename);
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
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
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
        if (NetworkConnectivity.isNetworkEnabled(getContext())) {
            if (myLocation == null) {
                fetchingLocationOnline();
            }
        }
        GpsTrackerNew gpsTracker = new GpsTrackerNew(getActivity());
        if (!gpsTracker.isGPSEnabled) {
            return false;
        }
        stringLatitude = String.valueOf(gpsTracker.getLatitude());
        stringLongitude = String.valueOf(gpsTracker.getLongitude());
        lattitude = gpsTracker.getLatitude();
        longgitude = gpsTracker.getLongitude();
        if (gpsTracker.getLatitude() == 0 && myLocation != null) {
            lattitude = myLocation.getLatitude();
            longgitude = myLocation.getLongitude();
            stringLatitude = String.valueOf(myLocation.getLatitude());
            stringLongitude = String.valueOf(myLocation.getLongitude());
        }
        return true;
    }

    /**
     * Shows one alert for the first missing field, in the order the fields appear on screen.
     */
    private boolean checkValidation() {
        boolean isValid = false;
        if (storename == null || auto_textRetailer.getText().toString().equals("")) {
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
        if (NetworkConnectivity.isNetworkEnabled(getContext())) {
            fetchingLocationOnline();
        }
    }

    private void fetchingLocationOnline() {
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        }
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            myLocation = location;
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Opens the camera writing a full-size image into the same folder the other screens use.
     */
    void selectCamera() {
        File path = new File(Environment.getExternalStorageDirectory()
                + File.separator + "Android"
                + File.separator + "data"
                + File.separator + "mortar");
        boolean success = true;
        if (!path.exists()) {
            success = path.mkdirs();
        }
        folder = path;
        try {
            File nomedia = new File(path, ".nomedia");
            if (!nomedia.exists()) {
                FileOutputStream outputStream = new FileOutputStream(nomedia);
                outputStream.write(0);
                outputStream.close();
            }
        } catch (Exception e) {

        }
        if (success) {
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photo = new File(path, "image" + System.currentTimeMillis() + ".jpg");
            Uri picUri;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                picUri = FileProvider.getUriForFile(getActivity(), "com.valtezo.provider", photo);
            } else {
                picUri = Uri.fromFile(photo);
            }
            i.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            startActivityForResult(i, REQUEST_CODE_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CAMERA) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 8;
            Bitmap original = BitmapFactory.decodeFile(photo.getPath(), options);
            Bitmap bitmaps = NewOrderFragment.test(original);
            newPath = saveToInternalStorage(bitmaps);
            try {
                setGeoTag(new File(newPath));
                NewOrderFragment.deleteFileFromMediaStore(getActivity().getContentResolver(), photo);
            } catch (Exception e) {

            }
            iv_store.setImageBitmap(bitmaps);
        }
    }

    private String saveToInternalStorage(Bitmap bitmapImage) {
        File mypath = new File(folder, "newImage" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mypath.getAbsolutePath();
    }

    /**
     * Writes the GPS tags of the saved position into the JPEG, as the order screen does.
     */
    public boolean setGeoTag(File imageFileName) {
        try {
            if (lattitude != 0) {
                ExifInterface exif = new ExifInterface(imageFileName.getAbsolutePath());
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, lattitude > 0 ? "N" : "S");
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longgitude > 0 ? "E" : "W");
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, GPS.convert(lattitude));
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, GPS.convert(longgitude));
                exif.saveAttributes();
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
