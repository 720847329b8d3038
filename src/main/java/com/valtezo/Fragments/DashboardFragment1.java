/*
 * Shows a home grid of tiles built from a JSON list kept in preferences, records attendance
 * punches, and sends locally stored field records to the server. The tile with id 1 toggles punch
 * in or out by sending the current coordinates; the other tiles open their screens only while the
 * stored punch flag is "1" and GPS is on. The floating button starts a sync chain:
 * CheckDatabaseUpload finds the first record kind whose Database count is above zero, one Upload
 * method posts all of it, and onResponse marks it and runs the check again until every count is
 * zero. Every server reply arrives in onResponse or onError, where the request tag picks the
 * branch, and CheckToDatabase recolours the button after counting.
 */
package com.valtezo.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.valtezo.DashboardActivity;
import com.valtezo.LoginActivity;
import com.valtezo.R;
import com.valtezo.constants.SparklerApiUrl;
import com.valtezo.database.Database;
import com.valtezo.listner.VolleyListener;
import com.valtezo.model.ActivityModel;
import com.valtezo.model.CollectionModel;
import com.valtezo.model.CompAnalysisiModel;
import com.valtezo.model.ComplaintModel;
import com.valtezo.model.DashboardModel;
import com.valtezo.model.NewOrderModel;
import com.valtezo.model.NewVisitModel;
import com.valtezo.model.PopReviewAdapterModel;
import com.valtezo.model.PopReviewModel;
import com.valtezo.model.RetailerListModel;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.utils.CustomProgressDialog;
import com.valtezo.utils.DeviceInformation;
import com.valtezo.utils.GPSTracker;
import com.valtezo.utils.GpsTrackerNew;
import com.valtezo.utils.MortarApplication;
import com.valtezo.utils.NetworkConnectivity;
import com.valtezo.utils.SparklerToast;
import com.valtezo.utils.SparklerUtils;
import com.valtezo.utils.UploadCompleteReceiver;
import com.valtezo.vollyservice.SparklerVolleyRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request here passes this fragment as its VolleyListener together with a tag string. The
 * reply comes back through onResponse or onError with that same tag, and the tag is the only thing
 * that tells an attendance reply from an upload reply.
 */
public class DashboardFragment1 extends Fragment implements VolleyListener {
    private GridView gv_dashboard;
    /**
     * Set by the cast in onAttach, so hosting this fragment in any activity other than
     * DashboardActivity throws ClassCastException there.
     */
    private DashboardActivity mainActivity;
    private SharedPreferences sharedpreferences;
    private TextView place_order, current_bal, tv_welcome, current_plan;
    private CustomProgressDialog customprogress;
    private LinearLayout ll_sync;
    /**
     * Static, so it holds the button of the most recently created view;
     * CheckToDatabase.onPostExecute tints and animates whichever button this points to at that
     * moment.
     */
    public static FloatingActionButton fb_btn;
    /**
     * The coordinates are kept in fields, not locals, because the confirm dialog's OK handler runs
     * later and reads them then; a second tap before OK overwrites them.
     */
    private String datetime, stringLatitude, stringLongitude;
    private int remainingCount = 0;
    /**
     * Tiles parsed from the stored dashboard JSON. The id of each entry decides what a tap does in
     * ClickDashBoardButton, while its position decides the icon and colour in the adapter, so
     * reordering entries changes icons without changing actions.
     */
    ArrayList<DashboardModel> listDashboard;
    /**
     * Last fused location. A success callback with null leaves the previous value, so it can be
     * stale, and it is read only as a fallback when GpsTrackerNew reports latitude 0.0.
     */
    private Location myLocation;
    private String TAG = "tag";
    /**
     * Raw dashboard JSON from preferences; the parser below expects an object whose "detail" array
     * holds objects with "name" and "id" strings.
     */
    String respnse = "";
    private AlphaAnimation animation;
    /**
     * Written on the worker thread by CheckDatabaseUpload.doInBackground and read in its
     * onPostExecute: 0 means nothing left, 1 to 8 name the record kind to upload next.
     */
    private int unuploaded = 0;
    /**
     * The fake progress and the number of the progress thread now running; an older thread stops
     * when a newer one starts.
     */
    private volatile int status = 0, progressRun = 0;
    /**
     * Set to 1 or 0 by CheckToDatabase in the background and read after it finishes to choose the
     * sync button's look.
     */
    private int found = 0;
    /**
     * One dialog per view, reused for every round of the sync chain; its max of 100 matches the 97
     * cap of the simulated progress and the 100 set on each successful upload.
     */
    private ProgressDialog progressDialog;
    private List<NewVisitModel> DbList;
    private String auditId;
    /**
     * Created in onCreateView, so it is bound to the main thread's looper; the progress thread
     * posts through it because the dialog may only be touched on that thread.
     */
    private Handler handler;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (DashboardActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_fragment, null);
        gv_dashboard = (GridView) view.findViewById(R.id.gv_dashboard);
        fb_btn = (FloatingActionButton) view.findViewById(R.id.fb_btn);
        // Reuses the activity's static header views: sets the title text from the local database
        // and swaps the sync icon for the second logo while this screen is shown.
        DashboardActivity.tv_Home.setText(Database.getScreenName(getActivity(), "screenList", "9"));
        DashboardActivity.iv_sync.setVisibility(View.GONE);
        DashboardActivity.iv_logo2.setVisibility(View.VISIBLE);
        customprogress = new CustomProgressDialog();
        // Fades from fully visible to invisible in 500 ms and back in reverse, without end, so one
        // blink of the sync button takes 1 s until clearAnimation stops it.
        animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        // Captured when the view is created for the day comparison below, and again at each tap on
        // the punch tile, whose punch in or out sends it as punchDate.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar cal = Calendar.getInstance();
        datetime = dateFormat.format(cal.getTime());
        respnse = EzoAuditPrefrences.getInstance(getContext()).getDashboardButton();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("Uploading...");
        progressDialog.setMessage("Uploading  collected data, please wait...");
        // The user cannot close it; only the response handlers, onError, the offline check and the
        // final all-uploaded branch dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        handler = new Handler();
        // Counts stored rows right away so the sync button already shows whether anything is
        // waiting when the screen opens.
        getCountUnuploadData();
        listDashboard = new ArrayList<>();
        try {
            // Any failure here, such as a missing "detail" key, malformed JSON or an entry lacking
            // "name" or "id", ends the loop silently and keeps the entries added before it; with
            // none the grid is empty.
            JSONArray array = new JSONObject(respnse).getJSONArray("detail");
            for (int i = 0; i < array.length(); i++) {
                JSONObject objects = array.getJSONObject(i);
                DashboardModel model = new DashboardModel();
                model.setName(objects.getString("name"));
                model.setId(objects.getString("id"));
                listDashboard.add(model);
            }
        } catch (Exception e) {

        }
        DashboardAdapter adapter = new DashboardAdapter(getActivity(), listDashboard);
        gv_dashboard.setAdapter(adapter);
        gv_dashboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The stored id goes through Integer.parseInt, so a non-numeric id throws
                // NumberFormatException from the tap handler. Ids outside 1 to 6 reach no branch
                // and the tap does nothing.
                ClickDashBoardButton(Integer.parseInt(listDashboard.get(i).getId()), view);
            }
        });
        String punchDate = EzoAuditPrefrences.getInstance(getActivity()).getPunchDate();
        Log.e("date", "" + punchDate);
        // Only the part before the first space, the yyyy-MM-dd day, is compared. If the stored
        // punch date has no space the whole string is compared, and any difference, including an
        // empty stored date, resets the flag to "0" so the next punch is a punch in.
        String[] dateSystem = datetime.split(" ");
        String[] dateServer = punchDate.split(" ");
        if (!dateSystem[0].equals(dateServer[0])) {
            EzoAuditPrefrences.getInstance(getActivity()).setPUNCH("0");
        }
        fb_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before the chain starts because ShowProgressDialog's thread
                // keeps running only while the dialog is showing.
                progressDialog.show();
                HitApiSynchUnuploaded();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a "Home" screen hit to the application's analytics tracker on every resume.
        MortarApplication application = (MortarApplication) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setTitle("Home");
        mTracker.setPage("Home");
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The location is refreshed only with network; offline, myLocation keeps whatever an
        // earlier resume or tap stored.
        if (NetworkConnectivity.isNetworkEnabled(getActivity())) {
            fetchingLocationOnline();
        }

    }

    /**
     * Asks for fine location permission with request code 100 when it is missing, then requests
     * the last known location in the same call without waiting for the answer. The result is
     * delivered later on a callback, so code that reads myLocation right after calling this still
     * sees the old value; a failure is only printed.
     */
    private void fetchingLocationOnline() {
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        }
        mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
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
     * Dispatches a tile tap by its numeric id. Id 1 toggles attendance by the stored punch flag;
     * ids 2 to 6 each replace frame_layout with their own fragment and add the change to the back
     * stack so Back returns here, but only when the flag is "1" and GpsTrackerNew reports GPS
     * enabled. Otherwise an alert asks the user to punch in, or the location settings request is
     * shown.
     */
    public void ClickDashBoardButton(int id, View view) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (id == 1) {
            // A screen left open past midnight still punches with today's date, and a punch state
            // from an earlier day is reset as when the screen is created.
            datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
            if (!datetime.split(" ")[0].equals(EzoAuditPrefrences.getInstance(getActivity()).getPunchDate().split(" ")[0])) {
                EzoAuditPrefrences.getInstance(getActivity()).setPUNCH("0");
            }
            // Flag "0" leads to punch in and "1" to punch out; any other stored value matches
            // neither branch and the tap does nothing.
            if (EzoAuditPrefrences.getInstance(getActivity()).getPUNCH().equals("0")) {
                if (!NetworkConnectivity.isNetworkEnabled(getActivity())) {
                    SparklerUtils.opendialogNoInternet(getActivity());
                } else {
                    if (NetworkConnectivity.isNetworkEnabled(getActivity())) {
                        // A fresh fused fix is requested only when none is stored; it arrives
                        // asynchronously, so it can help a later tap but not the coordinates read
                        // a few lines below.
                        if (myLocation == null) {
                            fetchingLocationOnline();
                        }
                    }
                    final GPSTracker gps = new GPSTracker(getActivity());
                    double latitude = gps.getLatitude();

                    // GpsTrackerNew supplies the primary fix; when its GPS flag is off the
                    // location settings request is shown instead and nothing is sent.
                    GpsTrackerNew gpsTracker = new GpsTrackerNew(getActivity());
                    if (gpsTracker.isGPSEnabled) {
                        stringLatitude = String.valueOf(gpsTracker.getLatitude());
                        stringLongitude = String.valueOf(gpsTracker.getLongitude());
                        // Latitude exactly 0.0 is treated as no fix. Example: the tracker gives
                        // 0.0 and myLocation holds a fix, so both strings come from myLocation; if
                        // myLocation is null, stringLatitude stays "0.0" and the toast below is
                        // shown instead of the dialog.
                        if (gpsTracker.getLatitude() == 0.0) {
                            if (myLocation != null) {
                                stringLatitude = String.valueOf(myLocation.getLatitude());
                                stringLongitude = String.valueOf(myLocation.getLongitude());
                            }
                        }
                        // String.valueOf(0.0) yields "0.0", so this string test matches the
                        // numeric 0.0 check above; only latitude is tested, so a zero longitude
                        // alone passes.
                        if (!stringLatitude.equals("0.0")) {
                            // Nothing is sent until OK; the dialog cannot be dismissed by Back or
                            // an outside tap, and Cancel leaves the punch state as it was.
                            new AlertDialog.Builder(getActivity()).setMessage("" + getActivity().getString(R.string.punchin_text)).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    hitApiForPunchIn(stringLatitude, stringLongitude);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).show();
                        } else {
                            SparklerToast.showToast(getActivity(), "Please check your gps settings");
                        }

                    } else {
                        SparklerUtils.displayLocationSettingsRequest(getActivity());

                    }
                }
            } else {
                if (EzoAuditPrefrences.getInstance(getActivity()).getPUNCH().equals("1")) {
                    if (!NetworkConnectivity.isNetworkEnabled(getActivity())) {
                        SparklerUtils.opendialogNoInternet(getActivity());
                    } else {
                        if (NetworkConnectivity.isNetworkEnabled(getActivity())) {
                            if (myLocation == null) {
                                fetchingLocationOnline();
                            }
                        }
                        // Same coordinate choice as in the punch in branch: tracker first, fused
                        // location when the tracker's latitude is 0.0, and a toast when both give
                        // nothing.
                        GpsTrackerNew gpsTracker = new GpsTrackerNew(getActivity());
                        if (gpsTracker.isGPSEnabled) {
                            stringLatitude = String.valueOf(gpsTracker.getLatitude());
                            stringLongitude = String.valueOf(gpsTracker.getLongitude());
                            if (gpsTracker.getLatitude() == 0.0) {
                                if (myLocation != null) {
                                    stringLatitude = String.valueOf(myLocation.getLatitude());
                                    stringLongitude = String.valueOf(myLocation.getLongitude());
                                }
                            }
                            if (!stringLatitude.equals("0.0")) {
                                new AlertDialog.Builder(getActivity()).setMessage("" + getActivity().getString(R.string.punchout_text)).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Sends punchStatus "0" with datetime, which was refreshed
                                        // at this tap, as punchDate.
                                        hitApiForPunchOut(stringLatitude, stringLongitude);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            } else {
                                SparklerToast.showToast(getActivity(), "Please check your gps settings");
                            }

                        } else {
                            SparklerUtils.displayLocationSettingsRequest(getActivity());

                        }
                    }
                }
            }

        } else if (id == 2) {
            // Each screen tile below follows this pattern: allowed only while punched in, and only
            // with GPS on at the moment of the tap.
            if (EzoAuditPrefrences.getInstance(getActivity()).getPUNCH().equals("1")) {

                final GpsTrackerNew gpsTracker = new GpsTrackerNew(getActivity());
                if (gpsTracker.isGPSEnabled) {
                    fragmentTransaction.replace(R.id.frame_layout, new DailyActivityFragment());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    SparklerUtils.displayLocationSettingsRequest(getActivity());


                }
            } else {
                showAlert(getActivity().getString(R.string.notpunch_msg));
            }
        } else if (id == 3) {
            if (EzoAuditPrefrences.getInstance(getActivity()).getPUNCH().equals("1")) {

                final GpsTrackerNew gpsTracker = new GpsTrackerNew(getActivity());
                if (gpsTracker.isGPSEnabled) {
                    fragmentTransaction.replace(R.id.frame_layout, new ActivityFirstFragment());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    SparklerUtils.displayLocationSettingsRequest(getActivity());

                }
            } else {
                showAlert(getActivity().getString(R.string.notpunch_msg));
            }

        } else if (id == 4) {
            if (EzoAuditPrefrences.getInstance(getActivity()).getPUNCH().equals("1")) {

                final GpsTrackerNew gpsTracker = new GpsTrackerNew(getActivity());
                if (gpsTracker.isGPSEnabled) {
                    // Sets the target's static frompage to 0 before the new instance is created,
                    // as the collection and complaint tiles do for their own classes.
                    NewOrderFragment.frompage = 0;
                    fragmentTransaction.replace(R.id.frame_layout, new NewOrderFragment());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    SparklerUtils.displayLocationSettingsRequest(getActivity());

                }
            } else {
                showAlert(getActivity().getString(R.string.notpunch_msg));
            }

        } else if (id == 5) {
            if (EzoAuditPrefrences.getInstance(getActivity()).getPUNCH().equals("1")) {
                final GpsTrackerNew gpsTracker = new GpsTrackerNew(getActivity());
                if (gpsTracker.isGPSEnabled) {
                    CollectionFragment.frompage = 0;
                    fragmentTransaction.replace(R.id.frame_layout, new CollectionFragment());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    SparklerUtils.displayLocationSettingsRequest(getActivity());

                }

            } else {
                showAlert(getActivity().getString(R.string.notpunch_msg));
            }


        } else if (id == 6) {
            if (EzoAuditPrefrences.getInstance(getActivity()).getPUNCH().equals("1")) {
                final GpsTrackerNew gpsTracker = new GpsTrackerNew(getActivity());
                if (gpsTracker.isGPSEnabled) {
                    ComplaintsFragment.frompage = 0;
                    fragmentTransaction.replace(R.id.frame_layout, new ComplaintsFragment());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    SparklerUtils.displayLocationSettingsRequest(getActivity());

                }
            } else {
                showAlert(getActivity().getString(R.string.notpunch_msg));
            }

        }

    }

    /**
     * Builds on the device values from DeviceInformation, adds user id, session token,
     * coordinates, punchStatus "1" and datetime as punchDate, and posts to BaseUrl plus "login"
     * with tag "attendance". The spinner started here is stopped in onResponse or onError. A
     * JSONException is only printed, and the request is still sent with whatever fields were
     * added.
     */
    private void hitApiForPunchIn(String latt, String longg) {
        customprogress.startProgress(getActivity());
        JSONObject object = DeviceInformation.getUniversalValues(getActivity());
        try {
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            object.put("option", "attendance");
            object.put("userId", userid);
            object.put("latitude", latt);
            object.put("longitude", longg);
            object.put("sessionToken", session);
            object.put("punchStatus", "1");
            object.put("punchDate", datetime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest request = new SparklerVolleyRequest(getActivity(), object, "attendance", SparklerApiUrl.BaseUrl + "login", this);
        request.execute();
    }

    /**
     * Same request as hitApiForPunchIn except punchStatus "0"; both share the "attendance" tag, so
     * one onResponse branch stores the server's punchStatus for either.
     */
    private void hitApiForPunchOut(String latt, String longg) {
        customprogress.startProgress(getActivity());
        JSONObject object = DeviceInformation.getUniversalValues(getActivity());
        try {
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            object.put("option", "attendance");
            object.put("userId", userid);
            object.put("latitude", latt);
            object.put("longitude", longg);
            object.put("sessionToken", session);
            object.put("punchStatus", "0");
            object.put("punchDate", datetime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest request = new SparklerVolleyRequest(getActivity(), object, "attendance", SparklerApiUrl.BaseUrl + "login", this);
        request.execute();
    }

    /**
     * Branches first on the reply's "status", then on the tag. "1" is success: attendance stores
     * the punch state, and each upload tag marks its rows and restarts the check. "0" and any
     * unknown value close the right progress indicator and show the server message; "2" also
     * clears preferences and local data and returns to login. A non-JSON reply or a missing key
     * lands in the catch.
     */
    @Override
    public void onResponse(String Tag, String response) {
        try {
            JSONObject jsonO = new JSONObject(response);
            if (jsonO.getString("status").equals("1")) {
                if (Tag.equals("logout")) {
                    // Preferences and the local database are wiped before LoginActivity starts
                    // with CLEAR_TOP, and the hosting activity is finished.
                    EzoAuditPrefrences.getInstance(getActivity()).clearPrefrence();
                    Database.removeAll(getActivity());
                    Intent inte = new Intent(getActivity(), LoginActivity.class);
                    inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(inte);
                    getActivity().finish();
                    showAlert("" + jsonO.getString("message"));
                } else if (Tag.equals("attendance")) {
                    customprogress.stopProgress();
                    // When apiVerOpt is "1" and checkVersion returns true, nothing else happens:
                    // the punch flag and date are not stored and no message is shown, so the tile
                    // keeps its old state.
                    boolean version = SparklerUtils.checkVersion(getActivity(), jsonO.getString("apiVer"), jsonO.getString("apiVerOpt"));
                    if (jsonO.getString("apiVerOpt").equals("1") && version) {

                    } else {
                        // A new adapter makes the grid redraw on a later layout pass, after this
                        // callback has stored the new flag, so tile 0 shows "Punched In" or "Punch
                        // In" from the server's punchStatus.
                        DashboardAdapter adapter = new DashboardAdapter(getActivity(), listDashboard);
                        gv_dashboard.setAdapter(adapter);
                        gv_dashboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                ClickDashBoardButton(Integer.parseInt(listDashboard.get(i).getId()), view);
                            }
                        });
                        // punchStatus becomes the flag that gates tiles 2 to 6, and punchDate is
                        // what the day comparisons in onCreateView and tile 1 read.
                        EzoAuditPrefrences.getInstance(getActivity()).setPUNCH(jsonO.getString("punchStatus"));
                        EzoAuditPrefrences.getInstance(getActivity()).setPunchDate(jsonO.getString("punchDate"));
                        EzoAuditPrefrences.getInstance(getActivity()).setRoutePlan(jsonO.getString("routePlan"));
                        showAlert("" + jsonO.getString("message"));
                    }
                } else if (Tag.equals("saveAudit")) {
                    // Each upload success follows the same three steps: the Database update call
                    // for that kind, progress set to 100, then a new check. The chain ends only
                    // when every count used by CheckDatabaseUpload is zero, so it depends on these
                    // update calls lowering those counts.
                    Database.updateTableNewVisit(getActivity());
                    progressDialog.setProgress(100);
                    HitApiSynchUnuploaded();
                } else if (Tag.equals("popReviewUpdate")) {
                    Database.updateTablePopReview(getActivity());
                    progressDialog.setProgress(100);
                    HitApiSynchUnuploaded();
                } else if (Tag.equals("saveOrderData")) {
                    Database.updateTableNewOrder(getActivity());
                    progressDialog.setProgress(100);
                    HitApiSynchUnuploaded();
                } else if (Tag.equals("storeComplaints")) {
                    Database.updateComplaint(getActivity());
                    progressDialog.setProgress(100);
                    HitApiSynchUnuploaded();
                } else if (Tag.equals("saveCollectionData")) {
                    Database.updateCollection(getActivity());
                    progressDialog.setProgress(100);
                    HitApiSynchUnuploaded();
                } else if (Tag.equals("saveCompetitorAnalysis")) {
                    Database.updateCompAnalysis(getActivity());
                    progressDialog.setProgress(100);
                    HitApiSynchUnuploaded();
                } else if (Tag.equals("saveActivityData")) {
                    Database.updateActivity(getActivity());
                    progressDialog.setProgress(100);
                    HitApiSynchUnuploaded();
                } else if (Tag.equals("updateCustomers")) {
                    Database.updateCustomer(getActivity());
                    progressDialog.setProgress(100);
                    HitApiSynchUnuploaded();
                }
            } else if (jsonO.getString("status").equals("0")) {
                // Attendance and logout run under customprogress, uploads under progressDialog, so
                // the tag decides which one to close.
                if (Tag.equals("logout") || Tag.equals("attendance")) {
                    customprogress.stopProgress();
                } else {
                    progressDialog.dismiss();
                }
                showAlert("" + jsonO.getString("message"));
            } else if (jsonO.getString("status").equals("2")) {
                // Status "2" shows the message as a toast, then clears all local state as a logout
                // does and returns to the login screen.
                SparklerToast.showToast(getActivity(), jsonO.getString("message"));
                if (Tag.equals("logout") || Tag.equals("attendance")) {
                    customprogress.stopProgress();
                } else {
                    progressDialog.dismiss();
                }
                EzoAuditPrefrences.getInstance(getActivity()).clearPrefrence();
                Database.removeAll(getActivity());
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            } else {
                if (Tag.equals("logout") || Tag.equals("attendance")) {
                    customprogress.stopProgress();
                } else {
                    progressDialog.dismiss();
                }
                showAlert("" + jsonO.getString("message"));
            }
        } catch (Exception e) {
            // Both indicators are stopped because the tag of the failing reply is not used here.
            customprogress.stopProgress();
            progressDialog.dismiss();
            SparklerUtils.opendialogSomethingWrong(getActivity());
        }
    }

    @Override
    public void onError(String Tag, VolleyError error) {
        // Upload failures recount stored rows to recolour the sync button; no Database update call
        // runs, so the same kind is picked first on the next sync.
        if (Tag.equals("logout") || Tag.equals("attendance")) {
            customprogress.stopProgress();
        } else {
            getCountUnuploadData();
            progressDialog.dismiss();
        }
        SparklerUtils.opendialogSomethingWrong(getActivity());
    }


    /**
     * Keeps the list passed in, not a copy; its size is the tile count, and each entry's name
     * labels its tile.
     */
    public class DashboardAdapter extends BaseAdapter {
        Context context;
        ArrayList<DashboardModel> list;
        private final LayoutInflater inflater;
        private String patientId;
        private int age;

        public DashboardAdapter(Context context, ArrayList<DashboardModel> list) {
            this.context = context;
            this.list = list;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is only the position; the tile's own id comes from the model through
            // listDashboard in the click handler.
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no view to recycle and keeps its three child views
            // in a ViewHolder tag, so recycled rows skip findViewById.
            if (v == null) {
                v = inflater.inflate(R.layout.dashboard_adapter, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
                holder.iv_icon = (TextView) v.findViewById(R.id.iv_icon);
                holder.ll_top = (LinearLayout) v.findViewById(R.id.ll_top);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // Positions 1 to 5 get fixed icons and colours; positions after 5 get no icon and the
            // layout's colour, also when the view is recycled.
            if (list != null) {
                // The model name is set first, and for position 0 it is then replaced by fixed
                // punch text.
                holder.tv_name.setText(list.get(position).getName());
                if (position == 0) {
                    // The punch flag is read at every draw, so this tile reflects the flag only
                    // when the grid redraws, which onResponse forces by setting a new adapter.
                    if (EzoAuditPrefrences.getInstance(getActivity()).getPUNCH().equals("1")) {
                        holder.tv_name.setText("Punched In");
                        holder.iv_icon.setBackground(context.getResources().getDrawable(R.drawable.mark_icon));
                    } else {
                        holder.tv_name.setText("Punch In");
                        holder.iv_icon.setBackground(context.getResources().getDrawable(R.drawable.punch_icon));
                    }
                    holder.ll_top.setBackground(context.getResources().getDrawable(R.drawable.circle_punchin));
                } else if (position == 1) {
                    holder.iv_icon.setBackground(context.getResources().getDrawable(R.drawable.visit_icon));
                    holder.ll_top.setBackground(context.getResources().getDrawable(R.drawable.circle_yellow));
                } else if (position == 2) {
                    holder.iv_icon.setBackground(context.getResources().getDrawable(R.drawable.activities_icon));
                    holder.ll_top.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
                } else if (position == 3) {
                    holder.iv_icon.setBackground(context.getResources().getDrawable(R.drawable.order));
                    holder.ll_top.setBackground(context.getResources().getDrawable(R.drawable.circle_greendark));
                } else if (position == 4) {
                    holder.iv_icon.setBackground(context.getResources().getDrawable(R.drawable.collection_icon));
                    holder.ll_top.setBackground(context.getResources().getDrawable(R.drawable.circle_red));
                } else if (position == 5) {
                    holder.iv_icon.setBackground(context.getResources().getDrawable(R.drawable.complaints));
                    holder.ll_top.setBackground(context.getResources().getDrawable(R.drawable.circle_blue));
                } else {
                    holder.iv_icon.setBackground(null);
                    holder.ll_top.setBackground(context.getResources().getDrawable(R.drawable.circle_blue));
                }
            }
            return v;
        }

        private class ViewHolder {
            LinearLayout ll_top;
            TextView iv_icon, tv_name;

        }
    }

    /**
     * Despite the name, nothing is resized or re-encoded. The whole file is read into memory and
     * returned as Base64 text; the file is closed after reading.
     */
    public String compressImage(String imgPath) {
        // A missing file returns null, and JSONObject.put with a null value removes the key, so
        // the request then lacks that image field. A read error part way through returns Base64 of
        // the bytes read so far.
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(imgPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

            return null;
        }
        byte[] buffer = new byte[8192];
        int bytesRead;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byte[] bytes = output.toByteArray();


        // Base64.DEFAULT inserts a line break every 76 output characters, so the text sent
        // contains newlines.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    void showAlert(String msg) {
        // Alert titled "Alert..." that Back or an outside tap cannot close, only OK; used for
        // server messages and the punch in reminder.
        new android.support.v7.app.AlertDialog.Builder(getActivity()).setMessage(msg).setTitle("Alert...").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Sends every row returned by Database.getVisits in one request under visitDetails, each with
     * its store photo read fully into memory as Base64, so the body grows with each stored visit.
     * memberType is fixed at "1"; the model's feedback goes out as remarks and its remarks as
     * meetingAgenda. Tag "saveAudit", endpoint Audit.
     */
    void UploadVisits() {
        progressDialog.setMessage("Uploading visit data, please wait...");
        JSONObject object = DeviceInformation.getUniversalValues(getActivity());
        try {
            ArrayList<NewVisitModel> visitList = Database.getVisits(getActivity());
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            object.put("option", "saveAudit");
            object.put("userId", userid);
            object.put("sessionToken", session);
            JSONArray arrayMain = new JSONArray();
            for (int i = 0; i < visitList.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("memberType", "1");
                obj.put("visitDate", visitList.get(i).getDateTime());
                obj.put("customerId", visitList.get(i).getCusId());
                obj.put("storeStatus", visitList.get(i).getStoreStatus());
                obj.put("storeImage", compressImage(visitList.get(i).getStoreImage()));
                obj.put("remarks", visitList.get(i).getFeedback());
                obj.put("meetingAgenda", visitList.get(i).getRemarks());
                obj.put("latitude", visitList.get(i).getLattitude());
                obj.put("longitude", visitList.get(i).getLongitude());
                arrayMain.put(obj);
            }
            object.put("visitDetails", arrayMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest request = new SparklerVolleyRequest(getActivity(), object, "saveAudit", SparklerApiUrl.BaseUrl + SparklerApiUrl.Audit, this);
        request.execute();

    }
    /**
     * Each review carries a sectionList built from Database.getPopDataList for that review's id,
     * with one Base64 image per section; all reviews go in one popReviews request tagged
     * "popReviewUpdate" to Audit.
     */
    void UploadPopReview() {
        progressDialog.setMessage("Uploading Pop Review data, please wait...");
        JSONObject object = DeviceInformation.getUniversalValues(getActivity());
        try {
            ArrayList<PopReviewModel> popList = Database.getPopReview(getActivity());
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            object.put("option", "popReviewUpdate");
            object.put("userId", userid);
            object.put("sessionToken", session);
            JSONArray arrayMain = new JSONArray();
            for (int i = 0; i < popList.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("visitDate", popList.get(i).getDateTime());
                obj.put("customerId", popList.get(i).getCustId());
                obj.put("latitude", popList.get(i).getLattitude());
                obj.put("longitude", popList.get(i).getLongitude());
                JSONArray arraySub = new JSONArray();
                ArrayList<PopReviewAdapterModel> listSub = Database.getPopDataList(getActivity(), popList.get(i).getId());
                for (int j = 0; j < listSub.size(); j++) {
                    JSONObject objsub = new JSONObject();
                    objsub.put("sectionId", listSub.get(j).getId());
                    objsub.put("sectionImage", compressImage(listSub.get(j).getImagePath()));
                    objsub.put("feedback", listSub.get(j).getFeedback());
                    arraySub.put(objsub);
                }
                obj.put("sectionList", arraySub);
                arrayMain.put(obj);
            }
            object.put("popReviews", arrayMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest request = new SparklerVolleyRequest(getActivity(), object, "popReviewUpdate", SparklerApiUrl.BaseUrl + SparklerApiUrl.Audit, this);
        request.execute();

    }

    /**
     * Sends all orders with their product lines from Database.getOrderProduct under orderDetails,
     * tagged "saveOrderData", to Orders.
     */
    void UploadOrderData() {
        progressDialog.setMessage("Uploading Order and stock data, please wait...");
        JSONObject object = DeviceInformation.getUniversalValues(getActivity());
        try {
            ArrayList<NewOrderModel> orderList = Database.getNewOrder(getActivity());
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            object.put("option", "saveOrderData");
            object.put("userId", userid);
            object.put("sessionToken", session);
            JSONArray arrayMain = new JSONArray();
            for (int i = 0; i < orderList.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("visitDate", orderList.get(i).getDateTime());
                obj.put("customerId", orderList.get(i).getCusId());
                obj.put("latitude", orderList.get(i).getLattitude());
                obj.put("longitude", orderList.get(i).getLongitude());
                obj.put("orderType", orderList.get(i).getOrderType());
                // Only orderType "1" carries orderImage; other types send no image key.
                if (orderList.get(i).getOrderType().equals("1")) {
                    obj.put("orderImage", compressImage(orderList.get(i).getImagePath()));
                }
                JSONArray arraySub = new JSONArray();
                ArrayList<NewOrderModel> listSub = Database.getOrderProduct(getActivity(), orderList.get(i).getId());
                for (int j = 0; j < listSub.size(); j++) {
                    JSONObject objsub = new JSONObject();
                    objsub.put("productId", listSub.get(j).getProductId());
                    objsub.put("productQty", listSub.get(j).getQty());
                    objsub.put("itemDescription", listSub.get(j).getDescription());
                    objsub.put("productPrice", listSub.get(j).getPrice());
                    // The line total is price times quantity, e.g. price "12.5" and quantity "4"
                    // give 50.0 and itemTotal "50.0". Quantity is parsed as int, so "2.5" throws
                    // NumberFormatException, which the JSONException handler below does not catch.
                    double total = Double.parseDouble(listSub.get(j).getPrice())*Integer.parseInt(listSub.get(j).getQty());
                    objsub.put("itemTotal", ""+total);
                    arraySub.put(objsub);
                }
                obj.put("orderItems", arraySub);
                arrayMain.put(obj);
            }
            object.put("orderDetails", arrayMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest request = new SparklerVolleyRequest(getActivity(), object, "saveOrderData", SparklerApiUrl.BaseUrl + SparklerApiUrl.Orders, this);
        request.execute();

    }

    /**
     * Complaints go to the Settings endpoint with tag "storeComplaints", all in one
     * complaintDetails array.
     */
    void UploadComplaintsData() {
        progressDialog.setMessage("Uploading Complaint's data, please wait...");
        JSONObject object = DeviceInformation.getUniversalValues(getActivity());
        try {
            ArrayList<ComplaintModel> complaintList = Database.getComplaintList(getActivity());
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            object.put("option", "storeComplaints");
            object.put("userId", userid);
            object.put("sessionToken", session);
            JSONArray arrayMain = new JSONArray();
            for (int i = 0; i < complaintList.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("visitDate", complaintList.get(i).getDate());
                obj.put("customerId", complaintList.get(i).getCustId());
                obj.put("productId", complaintList.get(i).getProductId());
                // The two image checks are independent: either path may be empty, and an empty
                // path sends no key for that image.
                if (!complaintList.get(i).getImagePath().equals("")) {
                    obj.put("complaintImage", compressImage(complaintList.get(i).getImagePath()));
                } if (!complaintList.get(i).getImageSecond().equals("")) {
                    obj.put("complaintImage2", compressImage(complaintList.get(i).getImageSecond()));
                }
                obj.put("complaintType", complaintList.get(i).getType());
                obj.put("remarks", complaintList.get(i).getDescription());
                obj.put("latitude", complaintList.get(i).getLattitude());
                obj.put("longitude", complaintList.get(i).getLongitude());
                arrayMain.put(obj);
            }
            object.put("complaintDetails", arrayMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest request = new SparklerVolleyRequest(getActivity(), object, "storeComplaints", SparklerApiUrl.BaseUrl + SparklerApiUrl.Settings, this);
        request.execute();

    }

    /**
     * Collections go to Orders with tag "saveCollectionData"; refNumber comes from the cheque
     * number and refDate from the payment date.
     */
    void UploadCollectionData() {
        progressDialog.setMessage("Uploading Collection data, please wait...");
        JSONObject object = DeviceInformation.getUniversalValues(getActivity());
        try {
            ArrayList<CollectionModel> collectionList = Database.getCollections(getActivity());
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            object.put("option", "saveCollectionData");
            object.put("userId", userid);
            object.put("sessionToken", session);
            JSONArray arrayMain = new JSONArray();
            for (int i = 0; i < collectionList.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("visitDate", collectionList.get(i).getDateTime());
                obj.put("customerId", collectionList.get(i).getCusId());
                obj.put("payMode", collectionList.get(i).getPaymentMode());
                obj.put("bankId", collectionList.get(i).getBankId());
                obj.put("bankName", collectionList.get(i).getBankName());
                obj.put("refNumber", collectionList.get(i).getChequeNumber());
                obj.put("refDate", collectionList.get(i).getPaymentDate());
                obj.put("amount", collectionList.get(i).getValue());
                obj.put("comments", collectionList.get(i).getComments());
                // payImage is always attempted; a missing file gives null and the key is dropped.
                obj.put("payImage", compressImage(collectionList.get(i).getDocImage()));
                obj.put("latitude", collectionList.get(i).getLattitude());
                obj.put("longitude", collectionList.get(i).getLongitude());
                arrayMain.put(obj);
            }
            object.put("collectionDetails", arrayMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest request = new SparklerVolleyRequest(getActivity(), object, "saveCollectionData", SparklerApiUrl.BaseUrl + SparklerApiUrl.Orders, this);
        request.execute();

    }
    /**
     * Each competitor entry sends two images, front from the brand image and back from the
     * document image; tag "saveCompetitorAnalysis" to Survey_Option.
     */
    void UploadCompAnalysisData() {
        progressDialog.setMessage("Uploading Comp.Products data, please wait...");
        JSONObject object = DeviceInformation.getUniversalValues(getActivity());
        try {
            ArrayList<CompAnalysisiModel> compAnalysisList = Database.getCompAnalysis(getActivity());
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            object.put("option", "saveCompetitorAnalysis");
            object.put("userId", userid);
            object.put("sessionToken", session);
            JSONArray arrayMain = new JSONArray();
            for (int i = 0; i < compAnalysisList.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("visitDate", compAnalysisList.get(i).getDateTime());
                obj.put("customerId", compAnalysisList.get(i).getCusId());
                obj.put("productName", compAnalysisList.get(i).getProductName());
                obj.put("companyName", compAnalysisList.get(i).getCompanyName());
                obj.put("brandName", compAnalysisList.get(i).getBrandName());
                obj.put("remarks", compAnalysisList.get(i).getDescription());
                obj.put("frontImage", compressImage(compAnalysisList.get(i).getBrandImage()));
                obj.put("backImage", compressImage(compAnalysisList.get(i).getDocImage()));
                obj.put("caMrp", compAnalysisList.get(i).getMrp());
                obj.put("caDp", compAnalysisList.get(i).getDealerPrice());
                obj.put("caSchemes", compAnalysisList.get(i).getScheme());
                obj.put("latitude", compAnalysisList.get(i).getLattitude());
                obj.put("longitude", compAnalysisList.get(i).getLongitude());
                arrayMain.put(obj);
            }
            object.put("caDetails", arrayMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest request = new SparklerVolleyRequest(getActivity(), object, "saveCompetitorAnalysis", SparklerApiUrl.BaseUrl + SparklerApiUrl.Survey_Option, this);
        request.execute();

    }
    /**
     * Sends every activity with its farmers to Events, tagged "saveActivityData". Taluka and
     * village names are looked up in the local database by id for each farmer entry.
     */
    void UploadActivityData() {
        progressDialog.setMessage("Uploading Activity data, please wait...");
        JSONObject object = DeviceInformation.getUniversalValues(getActivity());
        try {
            ArrayList<ActivityModel> activityList = Database.getActivityList(getActivity());
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            object.put("option", "saveActivityData");
            object.put("userId", userid);
            object.put("sessionToken", session);
            JSONArray arrayMain = new JSONArray();
            for (int i = 0; i < activityList.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("id", activityList.get(i).getId());
                obj.put("visitDate", activityList.get(i).getDateTime());
                obj.put("customerId", activityList.get(i).getBeniDealer());
                obj.put("selectedVillage", activityList.get(i).getSelectedVill());
                obj.put("productId", activityList.get(i).getProduct());
                obj.put("actTypeId", activityList.get(i).getActivityType());
                obj.put("cropId", activityList.get(i).getCropType());
                obj.put("acres", activityList.get(i).getAcreage());
                obj.put("cropStage", activityList.get(i).getCropStage());
                obj.put("isProductUsed", activityList.get(i).getProductUsedType());
                obj.put("usedProductDesc", activityList.get(i).getProductUsedFeedback());
                obj.put("expFieldDay", activityList.get(i).getExpFieldDay());
                obj.put("methodOfApply", activityList.get(i).getMethodOfApply());
                obj.put("noFa", activityList.get(i).getNoOfFa());
                obj.put("latitude", activityList.get(i).getLattitude());
                obj.put("longitude", activityList.get(i).getLongitude());
                obj.put("farmerImage", compressImage(activityList.get(i).getImagePath()));
                ArrayList<ActivityModel> farmerList = Database.getActivityFarmer(getActivity(), activityList.get(i).getId(), activityList.get(i).getActivityType());
                JSONArray arrayFarmer = new JSONArray();
                // For activity types other than "35" and "36" the activity's own farmer fields
                // form the first farmerDetails entry, with "," appended to the name and no email;
                // the farmers from Database.getActivityFarmer follow in both cases.
                if (!activityList.get(i).getActivityType().equals("35") && !activityList.get(i).getActivityType().equals("36")) {
                    JSONObject objFarmermain = new JSONObject();
                    objFarmermain.put("farmerName", activityList.get(i).getFarName() + ",");
                    objFarmermain.put("farmerMobile", activityList.get(i).getMobile());
                    objFarmermain.put("districtId", activityList.get(i).getDistrict());
                    objFarmermain.put("talukaName", Database.gettaluka(getActivity(), activityList.get(i).getTaluka()));
                    objFarmermain.put("talukaId", activityList.get(i).getTaluka());
                    objFarmermain.put("villageName", Database.getvillage(getActivity(), activityList.get(i).getVillage()));
                    objFarmermain.put("villageId", activityList.get(i).getVillage());
                    objFarmermain.put("address", activityList.get(i).getAddress());
                    objFarmermain.put("pincode", activityList.get(i).getPincode());
                    objFarmermain.put("cropId", activityList.get(i).getCropType());
                    objFarmermain.put("acres", activityList.get(i).getAcreage());
                    arrayFarmer.put(objFarmermain);
                }
                for (int j = 0; j < farmerList.size(); j++) {
                    JSONObject objFarmer = new JSONObject();
                    objFarmer.put("farmerName", farmerList.get(j).getFarName());
                    objFarmer.put("farmerMobile", farmerList.get(j).getMobile());
                    objFarmer.put("districtId", farmerList.get(j).getDistrict());
                    objFarmer.put("talukaName", Database.gettaluka(getActivity(), farmerList.get(j).getTaluka()));
                    objFarmer.put("talukaId", farmerList.get(j).getTaluka());
                    objFarmer.put("villageName", Database.getvillage(getActivity(), farmerList.get(j).getVillage()));
                    objFarmer.put("villageId", farmerList.get(j).getVillage());
                    objFarmer.put("address", farmerList.get(j).getAddress());
                    objFarmer.put("pincode", farmerList.get(j).getPincode());
                    objFarmer.put("email", farmerList.get(j).getEmail());
                    objFarmer.put("cropId", farmerList.get(j).getCropType());
                    objFarmer.put("acres", farmerList.get(j).getAcreage());
                    arrayFarmer.put(objFarmer);
                }
                obj.put("farmerDetails", arrayFarmer);
                arrayMain.put(obj);
            }
            object.put("actDetails", arrayMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest request = new SparklerVolleyRequest(getActivity(), object, "saveActivityData", SparklerApiUrl.BaseUrl + SparklerApiUrl.Events, this);
        request.execute();

    }

    /**
     * Customer edits go to BaseUrl plus "login" with tag "updateCustomers"; both district and city
     * are filled from getCity.
     */
    void UploadCustomerUpdate() {
        progressDialog.setMessage("Uploading Customer update data, please wait...");
        JSONObject object = DeviceInformation.getUniversalValues(getActivity());
        try {
            ArrayList<RetailerListModel> customerList = Database.getUpdateCustomer(getActivity());
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            object.put("option", "updateCustomers");
            object.put("userId", userid);
            object.put("sessionToken", session);
            JSONArray arrayMain = new JSONArray();
            for (int i = 0; i < customerList.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("customerId", customerList.get(i).getId());
                obj.put("firstName", customerList.get(i).getFirstName());
                obj.put("lastName", customerList.get(i).getLastName());
                obj.put("businessName", customerList.get(i).getBusinessName());
                obj.put("customerPhone", customerList.get(i).getMobile());
                obj.put("customerEmail", customerList.get(i).getEmail());
                obj.put("cropId", customerList.get(i).getCropId());
                obj.put("acresId", customerList.get(i).getAcerId());
                obj.put("customerAddress", customerList.get(i).getAddress());
                obj.put("village", customerList.get(i).getVillage());
                obj.put("villageId", customerList.get(i).getVillageId());
                obj.put("tehsil", customerList.get(i).getTehsil());
                obj.put("tehsilId", customerList.get(i).getTahsilId());
                obj.put("pinCode", customerList.get(i).getPinCode());
                obj.put("district", customerList.get(i).getCity());
                obj.put("districtId", customerList.get(i).getCityId());
                obj.put("city", customerList.get(i).getCity());
                arrayMain.put(obj);
            }
            object.put("customerDetails", arrayMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest request = new SparklerVolleyRequest(getActivity(), object, "updateCustomers", SparklerApiUrl.BaseUrl + "login", this);
        request.execute();

    }

    /*----------------------------------------------Check uploaded or not--------------------------------------------------*/

    private void HitApiSynchUnuploaded() {
        // Starts the background check only with network; offline, the dialog opened by the button
        // is closed again and the no-internet dialog shown. The "tst" argument is not read by
        // doInBackground.
        if (NetworkConnectivity.isNetworkEnabled(getActivity())) {
            CheckDatabaseUpload check = new CheckDatabaseUpload();
            check.execute("tst");
        } else {
            progressDialog.dismiss();
            SparklerUtils.opendialogNoInternet(getActivity());
        }
    }



    /*------------------------------------Progress dialog animation-----------------------------*/

    public void ShowProgressDialog() {
        // Progress is simulated, not measured. It advances by 1 every 300 ms and stops at 97, so
        // it reaches 97 after about 97 × 0.3 s = 29.1 s. A successful response then sets it to
        // 100. status is reset to 0 on every call; the thread of the previous call stops, and so
        // does a thread once the dialog is closed.
        status = 0;
        // Taking a new run number here is what stops the older thread, because its captured run no
        // longer equals progressRun.
        final int run = ++progressRun;
        new Thread(new Runnable() {
            public void run() {
                // The cap of 97 keeps the bar from showing completion before the server answers;
                // the isShowing check ends the thread after a dismiss.
                while (status < 97 && run == progressRun && progressDialog.isShowing()) {
                    status += 1;
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The value shown is status at the moment the posted runnable runs on the main
                    // thread, which may already be ahead of the value when it was posted.
                    handler.post(new Runnable() {
                        public void run() {
                            progressDialog.setProgress(status);
                        }
                    });
                }
            }
        }).start();

    }

    /*---------------------------------------Blink sync button while data is pending-------------------*/


    private void getCountUnuploadData() {
        // Runs the counts off the main thread and updates the sync button when done; called at
        // view creation, at the end of a full sync and after an upload error.
        CheckToDatabase check = new CheckToDatabase();
        check.execute("hi");
    }








    /**
     * Stops at the first kind with a count above zero; since only 1 or 0 is recorded, the order of
     * checks does not change the result.
     */
    public class CheckToDatabase extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {

        }

        protected String doInBackground(String... params) {
            if (Database.getVisitCount(getContext(), "0") > 0) {
                found = 1;
            } else if (Database.getOrderCount(getContext(), "0") > 0) {
                found = 1;
            } else if (Database.getPopReviewCount(getContext(), "0") > 0) {
                found = 1;
            } else if (Database.getComplaintCount(getContext(), "0") > 0) {
                found = 1;
            } else if (Database.getCollectionCount(getContext(), "0") > 0) {
                found = 1;
            } else if (Database.getCompAnalysisCount(getContext(), "0") > 0) {
                found = 1;
            } else if (Database.getActivityCount(getContext(), "0") > 0) {
                found = 1;
            } else if (Database.getUpdateCustomerCount(getContext()) > 0) {
                found = 1;
            } else {
                found = 0;
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);


        }

        /**
         * Runs on the main thread after the counts, so it may touch the button directly.
         */
        protected void onPostExecute(String result) {
            if (found == 1) {
                // With stored rows the button blinks with one tint; with none the blink is cleared
                // and the other tint set.
                fb_btn.startAnimation(animation);
                fb_btn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F44135")));
            } else {
                fb_btn.clearAnimation();
                fb_btn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#33691E")));
            }
        }
    }

    /**
     * Picks one record kind per run in a fixed order (visits, pop reviews, orders, complaints,
     * collections, competitor analysis, activities, customer updates) and starts its upload; each
     * successful reply runs it again, so kinds are sent one after another, earliest in the order
     * first.
     */
    public class CheckDatabaseUpload extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {

        }

        protected String doInBackground(String... params) {
            if (Database.getVisitCount(getActivity(), "0") > 0) {
                unuploaded = 1;
            } else if (Database.getPopReviewCount(getActivity(), "0") > 0) {
                unuploaded = 2;
            } else if (Database.getOrderCount(getActivity(), "0") > 0) {
                unuploaded = 3;
            } else if (Database.getComplaintCount(getContext(), "0") > 0) {
                unuploaded = 4;
            } else if (Database.getCollectionCount(getContext(), "0") > 0) {
                unuploaded = 5;
            } else if (Database.getCompAnalysisCount(getContext(), "0") > 0) {
                unuploaded = 6;
            } else if (Database.getActivityCount(getContext(), "0") > 0) {
                unuploaded = 7;
            } else if (Database.getUpdateCustomerCount(getContext()) > 0) {
                unuploaded = 8;
            } else {
                unuploaded = 0;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);


        }


        /**
         * Codes 1 to 8 each restart the simulated progress and start one upload; code 0 ends the
         * chain.
         */
        protected void onPostExecute(String result) {
            if (unuploaded == 1) {
                ShowProgressDialog();
                UploadVisits();
            } else if (unuploaded == 2) {
                ShowProgressDialog();
                UploadPopReview();
            } else if (unuploaded == 3) {
                ShowProgressDialog();
                UploadOrderData();
            } else if (unuploaded == 4) {
                ShowProgressDialog();
                UploadComplaintsData();
            } else if (unuploaded == 5) {
                ShowProgressDialog();
                UploadCollectionData();
            } else if (unuploaded == 6) {
                ShowProgressDialog();
                UploadCompAnalysisData();
            } else if (unuploaded == 7) {
                ShowProgressDialog();
                UploadActivityData();
            } else if (unuploaded == 8) {
                ShowProgressDialog();
                UploadCustomerUpdate();
            } else if(unuploaded == 0) {
                // Finishing the chain closes the dialog, recolours the button, shows the
                // all-uploaded message and sends an explicit broadcast to UploadCompleteReceiver
                // carrying the same text as "data".
                progressDialog.dismiss();
                getCountUnuploadData();
                showAlert(getActivity().getString(R.string.allupload));
                getActivity().sendBroadcast(new Intent(getActivity(), UploadCompleteReceiver.class).putExtra("data", getActivity().getString(R.string.allupload)));
            }
        }
    }

}
