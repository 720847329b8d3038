/*
 * Runs the signed-in main screen: a toolbar, a navigation drawer whose seven rows swap fragments
 * into frame_layout, and a logout flow that first sends locally stored field data to the server.
 * Logout needs a network and a non-zero latitude, taken from the GPS tracker or else from the last
 * fused location. After the user confirms, CheckToDatabase runs eight pending-data counts, and if
 * any is positive the horizontal progress dialog opens and the upload chain starts. The chain
 * loops across threads: CheckDatabaseUpload picks the first category with rows, one Upload method
 * posts it through SparklerVolleyRequest under a tag, and onResponse calls the matching Database
 * update and then HitApiSynchUnuploaded, until nothing is left and hitApiLogout is sent. The
 * AsyncTasks pass their results through the fields found and unuploaded, and the timer thread
 * shares status and progressRun with the UI thread.
 */
package com.valtezo;

import android.annotation.TargetApi;
import android.support.v4.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.valtezo.Fragments.ContactUsFragment;
import com.valtezo.Fragments.DailyFragment;
import com.valtezo.Fragments.DashboardFragment1;
import com.valtezo.Fragments.MyProfile;
import com.valtezo.Fragments.NotificationFragments;
import com.valtezo.Fragments.RoutePlanFragment;
import com.valtezo.Fragments.SettingFragment;
import com.valtezo.adapter.NavDrawerAdapter;
import com.valtezo.constants.SparklerApiUrl;
import com.valtezo.database.Database;
import com.valtezo.listner.VolleyListener;
import com.valtezo.model.ActivityModel;
import com.valtezo.model.CollectionModel;
import com.valtezo.model.CompAnalysisiModel;
import com.valtezo.model.ComplaintModel;
import com.valtezo.model.NavDrawerModel;
import com.valtezo.model.NewOrderModel;
import com.valtezo.model.NewVisitModel;
import com.valtezo.model.PopReviewAdapterModel;
import com.valtezo.model.PopReviewModel;
import com.valtezo.model.RetailerListModel;
import com.valtezo.model.TrackingModel;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.utils.BackStackManagment;
import com.valtezo.utils.CustomProgressDialog;
import com.valtezo.utils.DeviceInformation;
import com.valtezo.utils.GpsTrackerNew;
import com.valtezo.utils.NetworkConnectivity;
import com.valtezo.utils.SparklerToast;
import com.valtezo.utils.SparklerUtils;
import com.valtezo.utils.UploadCompleteReceiver;
import com.valtezo.vollyservice.SparklerVolleyRequest;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request in this class is built with this activity as its VolleyListener plus a tag string,
 * and onResponse and onError branch on that tag, so a new request needs its own tag and a matching
 * branch in onResponse.
 */
@SuppressWarnings("ALL")
public class DashboardActivity extends AppCompatActivity implements VolleyListener {
    /**
     * True while the drawer is open. The drawer toggle callbacks set and clear it, and
     * onBackPressed also clears it and uses it to decide whether back closes the drawer or
     * navigates.
     */
    public static boolean flagIsSliderOpen = false;
    /**
     * Passed to BackStackManagment.initFragment whenever back is pressed with an empty back stack.
     */
    public static int activeFragment = 0;
    /**
     * Static toolbar views, assigned again in initView each time an instance is created.
     */
    public static ImageView iv_logo2, iv_sync;
    public static TextView tv_Home;
    private DashboardActivity context;
    /**
     * Results of the two AsyncTasks: found is 1 when any pending count is positive, and unuploaded
     * is the code 1 to 8 of the first category to upload, or 0. Each value is written in
     * doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the main
     * thread.
     */
    private int found = 0, unuploaded = 0;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private ListView lvNavDrawer;
    private ArrayList<NavDrawerModel> alNavItem;
    private NavDrawerAdapter adapterNavDrawer;
    private LinearLayout llNavSlider;
    private ArrayList<TrackingModel> listTrack;
    /**
     * Horizontal dialog shown during the upload chain. The logout request itself uses
     * customprogress instead, and onResponse and onError choose which of the two to stop from the
     * tag.
     */
    private ProgressDialog progressDialog;
    /**
     * Created on the main thread in initView, so runnables posted to it from the progress thread
     * run on the UI thread.
     */
    private Handler handler;
    /**
     * The fake progress and the number of the progress thread now running; an older thread stops
     * when a newer one starts.
     */
    private volatile int status = 0, progressRun = 0;
    /**
     * Set by the first back press at the root and cleared 700 ms later by a posted runnable.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private CustomProgressDialog customprogress;
    /**
     * Last location from the fused provider, filled in asynchronously by fetchingLocationOnline.
     * It stays null until a non-null location arrives and is never cleared afterwards.
     */
    private Location myLocation;
    /**
     * Coordinates chosen when logout is tapped and sent later by hitApiLogout, possibly only after
     * the whole upload chain has finished.
     */
    private String stringLongitude, stringLatitude;
    private ImageView ivLogo, iv_notify, image_drawer;
    private RelativeLayout rl_drawer;
    private TextView name, email, namee;
    private SharedPreferences sharedpreferences;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Keeps the soft keyboard closed when the screen first appears, even if a text field takes
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context = this;
        // Walks the view tree once at creation, so views added to frame_layout later, such as
        // fragment views, do not get the keyboard-hiding listener from this call.
        setupUI(findViewById(R.id.frame_layout));
        sharedpreferences = getApplicationContext().getSharedPreferences("CanonPref", Context.MODE_PRIVATE);
        initView();
        // initData uses the toolbar, drawer and list views found by initView, so these two calls
        // must stay in this order.
        initData(savedInstanceState);
        customprogress = new CustomProgressDialog();
    }

    /**
     * Attaches a keyboard-hiding touch listener to this view and, recursively, to every descendant
     * that is not an EditText. Tapping outside a text field therefore closes the keyboard, while
     * taps on an EditText can still open it.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeypad(view);
                    // Returning false leaves the touch unconsumed, so clicks, scrolling and child
                    // handling still work after the keyboard is hidden.
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Hides the keyboard using the window token of the given view. Any exception is swallowed, so
     * a failure leaves the keyboard as it is.
     */
    public void hideSoftKeypad(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        try {

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {

        }

    }

    /**
     * Finds the toolbar and drawer views, fills the drawer header from stored profile values, and
     * builds the upload progress dialog and the handler that the logout flow uses later.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        lvNavDrawer = (ListView) findViewById(R.id.lv_nav_drawer);
        llNavSlider = (LinearLayout) findViewById(R.id.ll_nav_slider);
        tv_Home = (TextView) toolbar.findViewById(R.id.iv_logo);
        iv_logo2 = (ImageView) toolbar.findViewById(R.id.iv_logo2);
        iv_sync = (ImageView) toolbar.findViewById(R.id.iv_sync);
        iv_notify = (ImageView) toolbar.findViewById(R.id.iv_notify);
        image_drawer = (ImageView) findViewById(R.id.image_drawer);
        rl_drawer = findViewById(R.id.rl_drawer);
        // An image is loaded only when its stored path is non-empty. The path is appended to the
        // stored server URL, so it must be relative to that URL.
        if (!EzoAuditPrefrences.getInstance(this).getPROFILE_PIC().equals("")) {
            Picasso.with(this).load(EzoAuditPrefrences.getInstance(this).getSERVER_URL() + EzoAuditPrefrences.getInstance(this).getPROFILE_PIC()).into(image_drawer);
        }
        name = (TextView) findViewById(R.id.name);
        name.setText(EzoAuditPrefrences.getInstance(this).getUSER_NAME());
        namee = findViewById(R.id.namee);
        namee.setText(EzoAuditPrefrences.getInstance(this).getFIRST_NAME() + " " + EzoAuditPrefrences.getInstance(this).getLAST_NAME());
        namee.setClickable(false);
        // Tapping the drawer header closes the drawer.
        rl_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
            }
        });

        // The bar is determinate with a range of 0 to 100. This matches ShowProgressDialog, which
        // climbs to 97, and onResponse, which sets 100 after each successful upload. The dialog is
        // not cancelable, so the user cannot dismiss it while the chain runs.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("Uploading...");
        progressDialog.setMessage("Uploading  collected data, please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        handler = new Handler();
        if (!EzoAuditPrefrences.getInstance(this).getAppLogo().equals("")) {
            Picasso.with(this).load(EzoAuditPrefrences.getInstance(this).getSERVER_URL() + EzoAuditPrefrences.getInstance(this).getAppLogo()).into(iv_logo2);
        }

        // The notification icon replaces the current fragment directly, without going through the
        // drawer.
        iv_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparklerUtils.replaceFragment(DashboardActivity.this,
                        new NotificationFragments(), R.id.frame_layout);
            }
        });
    }

    /**
     * Sets up the action bar, builds the drawer list, links the drawer to the toolbar, shows the
     * first fragment and handles drawer item taps.
     */
    private void initData(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.hamburger_24);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");

        // The order of these seven items must match the position cases in the click listener
        // below: 0 DashboardFragment1, 1 MyProfile, 2 RoutePlanFragment, 3 DailyFragment, 4
        // SettingFragment, 5 ContactUsFragment, 6 logout. Titles other than Route Plan and logout
        // come from Database.getScreenName by screen id.
        alNavItem = new ArrayList<>();
        alNavItem.add(new NavDrawerModel(Database.getScreenName(this, "screenList", "9"), getResources().getDrawable(R.drawable.home)));
        alNavItem.add(new NavDrawerModel(Database.getScreenName(this, "screenList", "10"), getResources().getDrawable(R.drawable.myprofile)));
        alNavItem.add(new NavDrawerModel("Route Plan", getResources().getDrawable(R.drawable.route)));
        alNavItem.add(new NavDrawerModel(Database.getScreenName(this, "screenList", "12"), getResources().getDrawable(R.drawable.report)));
        alNavItem.add(new NavDrawerModel(Database.getScreenName(this, "screenList", "11"), getResources().getDrawable(R.drawable.setting)));
        alNavItem.add(new NavDrawerModel(Database.getScreenName(this, "screenList", "13"), getResources().getDrawable(R.drawable.contact)));
        alNavItem.add(new NavDrawerModel(getResources().getString(R.string.logout), getResources().getDrawable(R.drawable.logout)));
        adapterNavDrawer = new NavDrawerAdapter(this, alNavItem);
        lvNavDrawer.setAdapter(adapterNavDrawer);

        // The open and close callbacks keep flagIsSliderOpen in step with the drawer, which
        // onBackPressed relies on. Opening the drawer also hides the keyboard.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                flagIsSliderOpen = true;
                hideSoftKeypad(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                flagIsSliderOpen = false;
            }
        };
        drawerLayout.setDrawerListener(actionBarDrawerToggle);


        // Brings the hamburger icon in line with the drawer's current state after the toggle is
        // attached.
        actionBarDrawerToggle.syncState();

        drawerLayout.setDrawerListener(actionBarDrawerToggle);

        // The first fragment is added only on a fresh start. After recreation the fragment manager
        // restores the fragment that was showing, and adding another here would replace it.
        if (savedInstanceState == null) {
            SparklerUtils.replaceFragment(this, new DashboardFragment1(), R.id.frame_layout);
        }
        lvNavDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stays null for logout and for any unlisted position, so no fragment is replaced
                // in those cases.
                Fragment fragment = null;

                switch (position) {
                    case 0:
                        drawerLayout.closeDrawers();
                        fragment = new DashboardFragment1();
                        break;
                    case 1:
                        fragment = new MyProfile();
                        drawerLayout.closeDrawers();
                        break;
                    case 2:
                        fragment = new RoutePlanFragment();
                        drawerLayout.closeDrawers();
                        break;
                    case 3:
                        fragment = new DailyFragment();
                        drawerLayout.closeDrawers();
                        break;
                    case 4:
                        fragment = new SettingFragment();
                        drawerLayout.closeDrawers();
                        break;
                    case 5:
                        // Set before the fragment is created, so ContactUsFragment reads 0 when it
                        // is opened from the drawer.
                        ContactUsFragment.frompage = 0;
                        fragment = new ContactUsFragment();
                        drawerLayout.closeDrawers();
                        break;
                    case 6:
                        drawerLayout.closeDrawers();
                        // Logout needs a network because it sends the logout request and, before
                        // that, any pending data.
                        if (NetworkConnectivity.isNetworkEnabled(DashboardActivity.this)) {

                            // Starts an asynchronous last-location lookup whose result lands in
                            // myLocation later. The fallback below may therefore still see the
                            // value stored during onResume, or null.
                            fetchingLocationOnline();

                            GpsTrackerNew gpsTracker = new GpsTrackerNew(DashboardActivity.this);

                            // With GPS off, the user gets the location settings request instead of
                            // the logout dialog.
                            if (gpsTracker.isGPSEnabled) {

                                stringLatitude = String.valueOf(gpsTracker.getLatitude());
                                stringLongitude = String.valueOf(gpsTracker.getLongitude());

                                // A GPS latitude of exactly 0 counts as no fix, and the stored
                                // fused location replaces both coordinates when one exists.
                                // Example: GPS gives 0.0 and myLocation has latitude 19.07, so
                                // 19.07 and its longitude are used.
                                if (gpsTracker.getLatitude() == 0 && myLocation != null) {
                                    stringLatitude = String.valueOf(myLocation.getLatitude());
                                    stringLongitude = String.valueOf(myLocation.getLongitude());

                                }
                                // String.valueOf(0.0) is "0.0", so this check catches the case
                                // where neither source gave a latitude. Only the latitude is
                                // checked.
                                if (!stringLatitude.equals("0.0")) {
                                    new AlertDialog.Builder(DashboardActivity.this)
                                            .setMessage(getString(R.string.logout_text))
                                            .setCancelable(false)
                                            .setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, int id) {
                                                    // Confirming starts the pending-data check on a
                                                    // background thread. The logout request is sent only
                                                    // after that check, and after any uploads it
                                                    // triggers.
                                                    getCountUnuploadData();
                                                    dialog.dismiss();

                                                }
                                            })
                                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int i) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                } else {
                                    // Reached when both sources gave latitude 0; logout is not
                                    // offered.
                                    SparklerToast.showToast(DashboardActivity.this, "Please check your gps settings");
                                }
                            } else {
                                SparklerUtils.displayLocationSettingsRequest(DashboardActivity.this);
                            }


                        } else {
                            // Offline, logout is refused and the no-internet dialog is shown.
                            SparklerUtils.opendialogNoInternet(DashboardActivity.this);
                        }

                }

                // Cases 0 to 5 set a fragment; position 6 and any other position leave it null.
                if (fragment != null) {
                    SparklerUtils.replaceFragment(DashboardActivity.this, fragment, R.id.frame_layout);
                }
            }
        });
    }

    /**
     * Refreshes the cached location each time the screen comes back while online, so logout has a
     * recent fallback position.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NetworkConnectivity.isNetworkEnabled(this)) {
            fetchingLocationOnline();
        }
    }

    /**
     * Asks the fused provider for its last known location and stores it in myLocation on success.
     * A null location keeps the old value, and a failure is only printed.
     */
    private void fetchingLocationOnline() {
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Without fine-location permission, a permission request with code 100 is shown. The
        // lookup below still runs straight away rather than waiting for the user's answer.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 100);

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

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBackPressed() {

        // With the drawer closed, a first press at the root (no back-stack entries) shows the
        // active tab's screen and sets the exit flag. A second press within 700 ms finishes the
        // whole task. Otherwise the top back-stack entry is popped. With the drawer open, back
        // only closes it.
        if (flagIsSliderOpen == false) {

            FragmentManager mgr = getSupportFragmentManager();

            if (mgr.getBackStackEntryCount() == 0) {
                // Runs on every root press, including the second one just before the task is
                // finished.
                new BackStackManagment(this).initFragment(activeFragment);
                if (doubleBackToExitPressedOnce) {
                    // finishAffinity closes this activity and every activity below it in the same
                    // task.
                    ActivityCompat.finishAffinity(this);
                } else {
                    this.doubleBackToExitPressedOnce = true;

                }

                // Each root press posts its own reset. Example: presses at 0 ms and 500 ms exit.
                // Presses at 0 ms and 800 ms do not, because the reset ran at 700 ms and the
                // second press only sets the flag again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 700);
            } else {
                // With entries on the back stack, back pops one fragment and never exits.
                mgr.popBackStack();
            }

        } else {
            // Cleared here as well as in onDrawerClosed, so a back press right after this one is
            // treated as drawer-closed even before the close animation ends.
            flagIsSliderOpen = false;
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Sends the logout request with the chosen coordinates, the user id and the session token. The
     * spinner started here is stopped by onResponse or onError under the logout tag.
     */
    void hitApiLogout(String latitude, String longitude) {
        customprogress.startProgress(this);
        // DeviceInformation supplies the fields common to every request, and each request method
        // adds its own option and payload to that object.
        JSONObject object = DeviceInformation.getUniversalValues(this);
        try {
            String userid = EzoAuditPrefrences.getInstance(this).getUSER_ID();
            object.put("option", "logout");
            object.put("userId", userid);
            object.put("latitude", latitude);
            object.put("longitude", longitude);
            object.put("sessionToken", EzoAuditPrefrences.getInstance(this).getSESSION_TOKEN());

        } catch (JSONException e) {
            // If a put fails, the request is still sent with whatever fields were added before the
            // failure.
            e.printStackTrace();
        }
        SparklerVolleyRequest request = new SparklerVolleyRequest(this, object, "logout", SparklerApiUrl.BaseUrl + "login", this);
        request.execute();
    }

    /**
     * Sends every row from Database.getVisits in one saveAudit request, each row with its store
     * image read from disk as Base64. It is called from CheckDatabaseUpload when visits are the
     * first pending category.
     */
    void UploadVisits() {
        // Changes the text of the dialog that is already showing; each upload method sets its own
        // message.
        progressDialog.setMessage("Uploading visit data, please wait...");
        JSONObject object = DeviceInformation.getUniversalValues(context);
        try {
            ArrayList<NewVisitModel> visitList = Database.getVisits(context);
            String userid = EzoAuditPrefrences.getInstance(context).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(context).getSESSION_TOKEN();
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
                // compressImage returns null for a file it cannot open, and JSONObject.put with a
                // null value removes the key. A missing image file therefore leaves storeImage out
                // instead of failing the request.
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
        // The saveAudit tag routes the reply to the visits branch of onResponse.
        SparklerVolleyRequest request = new SparklerVolleyRequest(context, object, "saveAudit", SparklerApiUrl.BaseUrl + SparklerApiUrl.Audit, this);
        request.execute();
    }

    /**
     * Sends each pop review with a nested sectionList of its sections, loaded per review by its
     * id. Each section carries its own Base64 image and feedback.
     */
    void UploadPopReview() {
        progressDialog.setMessage("Uploading Pop Review data, please wait...");
        JSONObject object = DeviceInformation.getUniversalValues(context);
        try {
            ArrayList<PopReviewModel> popList = Database.getPopReview(context);
            String userid = EzoAuditPrefrences.getInstance(context).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(context).getSESSION_TOKEN();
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
                // Runs one database query per review, using the review id to fetch its sections.
                ArrayList<PopReviewAdapterModel> listSub = Database.getPopDataList(context, popList.get(i).getId());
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
        // Uses the same endpoint as visits; only the option field and the tag differ.
        SparklerVolleyRequest request = new SparklerVolleyRequest(context, object, "popReviewUpdate", SparklerApiUrl.BaseUrl + SparklerApiUrl.Audit, this);
        request.execute();
    }

    /**
     * Sends each order with its product lines. The image is attached only for order type "1", and
     * each line carries a total computed on the device.
     */
    void UploadOrderData() {
        progressDialog.setMessage("Uploading Order and stock data, please wait...");
        JSONObject object = DeviceInformation.getUniversalValues(context);
        try {
            ArrayList<NewOrderModel> orderList = Database.getNewOrder(context);
            String userid = EzoAuditPrefrences.getInstance(context).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(context).getSESSION_TOKEN();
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

                // Only order type "1" reads an image file; orders of other types are sent without
                // orderImage.
                if (orderList.get(i).getOrderType().equals("1"))
                    obj.put("orderImage", compressImage(orderList.get(i).getImagePath()));

                JSONArray arraySub = new JSONArray();
                ArrayList<NewOrderModel> listSub = Database.getOrderProduct(context, orderList.get(i).getId());
                for (int j = 0; j < listSub.size(); j++) {
                    JSONObject objsub = new JSONObject();
                    objsub.put("productId", listSub.get(j).getProductId());
                    objsub.put("productQty", listSub.get(j).getQty());
                    objsub.put("itemDescription", listSub.get(j).getDescription());
                    objsub.put("productPrice", listSub.get(j).getPrice());
                    // Price is parsed as a decimal and quantity as an integer. Example: price
                    // "12.5" and qty "3" give 37.5, sent as the string "37.5". A whole result such
                    // as 2.0 times 5 is sent as "10.0".
                    double total = (Double.parseDouble(listSub.get(j).getPrice())) * (Integer.parseInt(listSub.get(j).getQty()));
                    objsub.put("itemTotal", "" + total);
                    arraySub.put(objsub);
                }
                obj.put("orderItems", arraySub);
                arrayMain.put(obj);
            }
            object.put("orderDetails", arrayMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest request = new SparklerVolleyRequest(context, object, "saveOrderData", SparklerApiUrl.BaseUrl + SparklerApiUrl.Orders, this);
        request.execute();
    }

    /**
     * Sends complaints with up to two images. An empty path skips that image key, and a non-empty
     * path that cannot be opened also ends up without the key through the null put.
     */
    void UploadComplaintsData() {
        progressDialog.setMessage("Uploading Complaint's data, please wait...");
        JSONObject object = DeviceInformation.getUniversalValues(context);
        try {
            ArrayList<ComplaintModel> complaintList = Database.getComplaintList(context);
            String userid = EzoAuditPrefrences.getInstance(context).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(context).getSESSION_TOKEN();
            object.put("option", "storeComplaints");
            object.put("userId", userid);
            object.put("sessionToken", session);
            JSONArray arrayMain = new JSONArray();
            for (int i = 0; i < complaintList.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("visitDate", complaintList.get(i).getDate());
                obj.put("customerId", complaintList.get(i).getCustId());
                obj.put("productId", complaintList.get(i).getProductId());
                if (!complaintList.get(i).getImagePath().equals(""))
                    obj.put("complaintImage", compressImage(complaintList.get(i).getImagePath()));
                if (!complaintList.get(i).getImageSecond().equals(""))
                    obj.put("complaintImage2", compressImage(complaintList.get(i).getImageSecond()));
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

        // Complaints go to the Settings endpoint under the storeComplaints tag.
        SparklerVolleyRequest request = new SparklerVolleyRequest(context, object, "storeComplaints", SparklerApiUrl.BaseUrl + SparklerApiUrl.Settings, this);
        request.execute();
    }

    /**
     * Sends payment collections, each with its document image as Base64 and its bank, reference
     * and amount fields as stored.
     */
    void UploadCollectionData() {
        progressDialog.setMessage("Uploading Collection data, please wait...");
        JSONObject object = DeviceInformation.getUniversalValues(context);
        try {
            ArrayList<CollectionModel> collectionList = Database.getCollections(context);
            String userid = EzoAuditPrefrences.getInstance(context).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(context).getSESSION_TOKEN();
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
                // refNumber comes from the cheque number and refDate from the payment date.
                obj.put("refNumber", collectionList.get(i).getChequeNumber());
                obj.put("refDate", collectionList.get(i).getPaymentDate());
                obj.put("amount", collectionList.get(i).getValue());
                obj.put("comments", collectionList.get(i).getComments());
                // An unreadable document image leaves payImage out of the entry, through the null
                // put.
                obj.put("payImage", compressImage(collectionList.get(i).getDocImage()));
                obj.put("latitude", collectionList.get(i).getLattitude());
                obj.put("longitude", collectionList.get(i).getLongitude());
                arrayMain.put(obj);
            }
            object.put("collectionDetails", arrayMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SparklerVolleyRequest request = new SparklerVolleyRequest(context, object, "saveCollectionData", SparklerApiUrl.BaseUrl + SparklerApiUrl.Orders, this);
        request.execute();
    }

    /**
     * Sends competitor product records, each with two images and its price and scheme fields.
     */
    void UploadCompAnalysisData() {
        progressDialog.setMessage("Uploading Comp.Products data, please wait...");
        JSONObject object = DeviceInformation.getUniversalValues(context);
        try {
            ArrayList<CompAnalysisiModel> compAnalysisList = Database.getCompAnalysis(context);
            String userid = EzoAuditPrefrences.getInstance(context).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(context).getSESSION_TOKEN();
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
                // frontImage comes from getBrandImage and backImage from getDocImage.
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

        SparklerVolleyRequest request = new SparklerVolleyRequest(context, object, "saveCompetitorAnalysis", SparklerApiUrl.BaseUrl + SparklerApiUrl.Survey_Option, this);
        request.execute();
    }

    /**
     * Sends each activity with a farmerDetails array built from the activity's own farmer fields
     * plus the extra farmer rows linked to it.
     */
    void UploadActivityData() {
        progressDialog.setMessage("Uploading Activity data, please wait...");
        JSONObject object = DeviceInformation.getUniversalValues(context);
        try {
            ArrayList<ActivityModel> activityList = Database.getActivityList(context);
            String userid = EzoAuditPrefrences.getInstance(context).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(context).getSESSION_TOKEN();
            object.put("option", "saveActivityData");
            object.put("userId", userid);
            object.put("sessionToken", session);
            JSONArray arrayMain = new JSONArray();
            for (int i = 0; i < activityList.size(); i++) {
                JSONObject obj = new JSONObject();
                // Unlike the other uploads, activities also send their local id.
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

                // Farmer rows are looked up by both activity id and activity type.
                ArrayList<ActivityModel> farmerList = Database.getActivityFarmer(context, activityList.get(i).getId(), activityList.get(i).getActivityType());

                JSONArray arrayFarmer = new JSONArray();

                // For activity types other than "35" and "36", the activity's own farmer is added
                // as the first farmerDetails entry, ahead of the linked rows. For those two types
                // only the linked rows are sent.
                if(!(activityList.get(i).getActivityType().equals("35") || activityList.get(i).getActivityType().equals("36"))) {
                    JSONObject objFarmermain = new JSONObject();
                    // The main farmer's name is sent with a comma appended, and unlike the linked
                    // rows this entry has no email field.
                    objFarmermain.put("farmerName", activityList.get(i).getFarName() + ",");
                    objFarmermain.put("farmerMobile", activityList.get(i).getMobile());
                    objFarmermain.put("districtId", activityList.get(i).getDistrict());
                    // Taluka and village names are looked up from their ids and sent alongside the
                    // ids.
                    objFarmermain.put("talukaName", Database.gettaluka(context,activityList.get(i).getTaluka()));
                    objFarmermain.put("talukaId", activityList.get(i).getTaluka());
                    objFarmermain.put("villageName", Database.getvillage(context,activityList.get(i).getVillage()));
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
                    objFarmer.put("talukaName", Database.gettaluka(context,farmerList.get(j).getTaluka()));
                    objFarmer.put("talukaId", farmerList.get(j).getTaluka());
                    objFarmer.put("villageName", Database.getvillage(context,farmerList.get(j).getVillage()));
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

        SparklerVolleyRequest request = new SparklerVolleyRequest(context, object, "saveActivityData", SparklerApiUrl.BaseUrl + SparklerApiUrl.Events, this);
        request.execute();
    }

    /**
     * Sends the records from Database.getUpdateCustomer in one updateCustomers request to the
     * login endpoint.
     */
    void UploadCustomerUpdate() {
        progressDialog.setMessage("Uploading Customer update data, please wait...");
        JSONObject object = DeviceInformation.getUniversalValues(context);
        try {
            ArrayList<RetailerListModel> customerList = Database.getUpdateCustomer(context);
            String userid = EzoAuditPrefrences.getInstance(context).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(context).getSESSION_TOKEN();
            object.put("option", "updateCustomers");
            object.put("userId", userid);
            object.put("sessionToken", session);
            JSONArray arrayMain = new JSONArray();
            for (int i = 0; i < customerList.size(); i++) {
                JSONObject obj = new JSONObject();
                // customerId is the record's own id.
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
                // Both district and city are filled from getCity.
                obj.put("district", customerList.get(i).getCity());
                obj.put("districtId", customerList.get(i).getCityId());
                obj.put("city", customerList.get(i).getCity());
                arrayMain.put(obj);
            }
            object.put("customerDetails", arrayMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SparklerVolleyRequest request = new SparklerVolleyRequest(context, object, "updateCustomers", SparklerApiUrl.BaseUrl + "login", this);
        request.execute();
    }

    /**
     * Handles every tagged reply. Status "1" runs the tag's success step. Status "2" stops the
     * progress view, clears preferences and the database, shows the server message as a toast and
     * opens LoginActivity. Any other status stops the progress view and shows the server message
     * in an alert.
     */
    public void onResponse(String Tag, String response) {
        try {
            JSONObject jsonO = new JSONObject(response);
            if (jsonO.getString("status").equals("1")) {
                // A successful logout clears stored data and the external folder, then opens
                // LoginActivity and finishes this activity.
                if (Tag.equals("logout")) {
                    customprogress.stopProgress();
                    EzoAuditPrefrences.getInstance(this).clearPrefrence();
                    Database.removeAll(this);
                    deletefolder();
                    Intent intent = new Intent(this, LoginActivity.class);
                    // CLEAR_TOP brings an existing LoginActivity in this task to the top and
                    // closes the activities above it; finish ends this one in any case.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (Tag.equals("saveAudit")) {
                    // Each upload success calls its matching Database update, sets the bar to 100
                    // and checks for the next pending category. The chain moves on only if the
                    // update removes these rows from the counts in CheckDatabaseUpload; otherwise
                    // the same category is chosen again.
                    Database.updateTableNewVisit(context);
                    progressDialog.setProgress(100);
                    // Starts the next round of the loop. HitApiSynchUnuploaded runs
                    // CheckDatabaseUpload, which starts a new timer for the next category.
                    HitApiSynchUnuploaded();

                } else if (Tag.equals("popReviewUpdate")) {
                    Database.updateTablePopReview(context);
                    progressDialog.setProgress(100);
                    HitApiSynchUnuploaded();
                } else if (Tag.equals("saveOrderData")) {
                    Database.updateTableNewOrder(context);
                    progressDialog.setProgress(100);
                    HitApiSynchUnuploaded();
                } else if (Tag.equals("storeComplaints")) {
                    Database.updateComplaint(context);
                    progressDialog.setProgress(100);
                    HitApiSynchUnuploaded();
                } else if (Tag.equals("saveCollectionData")) {
                    Database.updateCollection(context);
                    progressDialog.setProgress(100);
                    HitApiSynchUnuploaded();
                } else if (Tag.equals("saveCompetitorAnalysis")) {
                    Database.updateCompAnalysis(context);
                    progressDialog.setProgress(100);
                    HitApiSynchUnuploaded();
                } else if (Tag.equals("saveActivityData")) {
                    Database.updateActivity(context);
                    progressDialog.setProgress(100);
                    HitApiSynchUnuploaded();
                } else if (Tag.equals("updateCustomers")) {
                    Database.updateCustomer(context);
                    progressDialog.setProgress(100);
                    HitApiSynchUnuploaded();
                }

            } else if (jsonO.getString("status").equals("2")) {

                if (Tag.equals("logout")) {
                    customprogress.stopProgress();
                } else {
                    progressDialog.dismiss();
                }

                // Unlike a successful logout, this path does not delete the external folder and
                // starts LoginActivity without CLEAR_TOP.
                EzoAuditPrefrences.getInstance(this).clearPrefrence();
                Database.removeAll(this);
                SparklerToast.showToast(context, jsonO.getString("message"));
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                if (Tag.equals("logout")) {
                    customprogress.stopProgress();
                } else {
                    progressDialog.dismiss();
                }
                // Dismissing the dialog before the alert ends the upload chain. No Database update
                // runs here, and logout is not sent.
                showAlert(jsonO.getString("message"));
            }
        } catch (Exception e) {
            // A reply that does not parse, or lacks a key, is a failed request.
            onError(Tag, null);
        }
    }

    /**
     * Stops whichever progress view the tag uses and shows a generic error dialog. error may be
     * null when this is reached from the parse failure in onResponse. For an upload tag the chain
     * stops and logout is not sent.
     */
    public void onError(String Tag, VolleyError error) {
        if (Tag.equals("logout")) {
            customprogress.stopProgress();
        } else {
            progressDialog.dismiss();
        }
        SparklerUtils.opendialogSomethingWrong(this);
    }

    /**
     * Shows a modal message with a single Ok button that only dismisses it.
     */
    void showAlert(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setTitle("Alert...")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                            }
                        }).show();
    }


    /**
     * Runs CheckToDatabase so the database counts happen off the main thread.
     */
    private void getCountUnuploadData() {
        new CheckToDatabase().execute("hi");
    }


    /**
     * One step of the upload loop, reached from CheckToDatabase and from each upload success.
     * Offline, the chain stops: the dialog closes, the no-internet dialog appears, and logout is
     * not sent.
     */
    private void HitApiSynchUnuploaded() {

        if (NetworkConnectivity.isNetworkEnabled(context)) {
            new CheckDatabaseUpload().execute("tst");
        } else {
            progressDialog.dismiss();
            SparklerUtils.opendialogNoInternet(context);
        }
    }

    /**
     * Progress follows a timer, not bytes sent. 97 steps of 300 ms take about 29 s to reach 97,
     * and the bar stays there until onResponse sets 100. Each call ends the previous timer and resets
     * status to 0; a timer also ends once the dialog is closed. Updates are
     * posted through handler, which was created on the main thread in initView, because the dialog
     * may only be touched on the UI thread.
     */
    public void ShowProgressDialog() {
        // Reset for each category, so the bar restarts from 0 for every upload.
        status = 0;
        // Called only from onPostExecute on the main thread, so the increment does not race. The
        // new number makes any older loop's run differ from progressRun, which stops that loop.
        final int run = ++progressRun;
        new Thread(new Runnable() {
            public void run() {
                // Example: if the upload replies after 9 s, the bar shows about 30 before
                // onResponse sets 100, and the next category restarts at 0.
                while (status < 97 && run == progressRun && progressDialog.isShowing()) {
                    status += 1;
                    try {

                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Update the progress bar
                    handler.post(new Runnable() {

                        public void run() {
                            progressDialog.setProgress(status);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Reads the whole file at imgPath in 8 KB chunks and returns its bytes as Base64 text with
     * Android's default flags, which insert line breaks. The image is not resized or re-encoded.
     * Returns null if the file cannot be opened; a read error part way through returns the bytes
     * read so far.
     */
    public String compressImage(String imgPath) {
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
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] bytes = output.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Deletes the folder Android/data/mortar on external storage, with all its contents, after a
     * successful logout. Any exception is logged and ignored.
     */
    private void deletefolder() {
        try {
            File folder = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "Android" + File.separator
                    + "data" + File.separator + "mortar");
            deleteDir(folder);
        } catch (Exception e) {
            Log.e("noo", e.getMessage());
        }
    }

    /**
     * Deletes a file or a directory tree depth-first, removing children before their parent
     * because File.delete fails on a non-empty directory. It returns false at the first entry that
     * cannot be deleted and leaves the rest in place. A plain file is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Chooses the next category to upload. doInBackground runs the counts off the main thread in a
     * fixed priority order and stores the first match in unuploaded. onPostExecute, on the main
     * thread, starts the timer and the matching upload, or ends the chain and sends logout when
     * nothing is left.
     */
    public class CheckDatabaseUpload extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // The order is visits, pop reviews, orders, complaints, collections, competitor
            // analysis, activities, then customer updates, and only the first category with rows
            // is uploaded in a round. Example: with 2 orders and 1 complaint pending, orders go
            // first as code 3 and complaints follow in the next round.
            if (Database.getVisitCount(context, "0") > 0) {
                unuploaded = 1;
            } else if (Database.getPopReviewCount(context, "0") > 0) {
                unuploaded = 2;
            } else if (Database.getOrderCount(context, "0") > 0) {
                unuploaded = 3;
            } else if (Database.getComplaintCount(context, "0") > 0) {
                unuploaded = 4;
            } else if (Database.getCollectionCount(context, "0") > 0) {
                unuploaded = 5;
            } else if (Database.getCompAnalysisCount(context, "0") > 0) {
                unuploaded = 6;
            } else if (Database.getActivityCount(context, "0") > 0) {
                unuploaded = 7;
            } else if (Database.getUpdateCustomerCount(context) > 0) {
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

        @Override
        protected void onPostExecute(String result) {

            // Each code starts a fresh timer before its request is built, so the bar climbs while
            // the JSON is assembled and sent.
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
            } else if (unuploaded == 0) {
                // With nothing left, the dialog closes and logout is sent with the coordinates
                // kept from the tap. A completion alert is shown, and UploadCompleteReceiver gets
                // a broadcast carrying the same text under "data".
                progressDialog.dismiss();
                hitApiLogout(stringLatitude, stringLongitude);
                showAlert(context.getString(R.string.allupload));
                sendBroadcast(new Intent(context, UploadCompleteReceiver.class).putExtra("data", context.getString(R.string.allupload)));
            }
        }
    }

    /**
     * Decides whether logout must upload first. It runs the same eight counts as
     * CheckDatabaseUpload but only needs to know whether any is positive, so the || chain stops at
     * the first positive one.
     */
    public class CheckToDatabase extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            if (Database.getVisitCount(context, "0") > 0 || Database.getOrderCount(context, "0") > 0 || Database.getPopReviewCount(context, "0") > 0 || Database.getComplaintCount(context, "0") > 0
                    || Database.getCollectionCount(context, "0") > 0 || Database.getCompAnalysisCount(context, "0") > 0
                    || Database.getActivityCount(context, "0") > 0 || Database.getUpdateCustomerCount(context) > 0) {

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

        @Override
        protected void onPostExecute(String result) {

            // The dialog must be showing before the chain starts, because each timer loop stops as
            // soon as the dialog is not showing.
            if (found == 1) {
                progressDialog.show();
                HitApiSynchUnuploaded();
            } else {
                // Nothing is pending, so logout is sent straight away without the upload dialog.
                hitApiLogout(stringLatitude, stringLongitude);
            }
        }
    }
}
