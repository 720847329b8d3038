/*
 * Signs a user in, then downloads reference data and stores it in the local database before
 * opening the dashboard. On creation it clears the stored preferences, the local database and a
 * folder in external storage. A sign-in click checks both fields and the network, picks
 * coordinates from the GPS tracker or the last fused location, and sends the login request.
 * Replies arrive in onResponse by tag and form a fixed chain: login, getCityList, getRetailerList,
 * getddList, getProducts. Each successful reply sends the next request. The last reply starts
 * SaveToDatabase, which writes everything in the background and then opens DashboardActivity.
 */
package com.valtezo;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.valtezo.constants.CityHolder;
import com.valtezo.constants.SparklerApiUrl;
import com.valtezo.constants.StateHolder;
import com.valtezo.database.Database;
import com.valtezo.database.DatabaseHandler;
import com.valtezo.listner.VolleyListener;
import com.valtezo.model.CityModel;
import com.valtezo.model.CustomerModel;
import com.valtezo.model.Dropdownmodel;
import com.valtezo.model.NewOrderModel;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.utils.CustomProgressDialog;
import com.valtezo.utils.DeviceInformation;
import com.valtezo.utils.GpsTrackerNew;
import com.valtezo.utils.NetworkConnectivity;
import com.valtezo.utils.SparklerUtils;
import com.valtezo.vollyservice.SparklerVolleyRequest;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the VolleyListener for every request it sends, so all replies come back
 * through onResponse and onError with the tag given when the request was built.
 */
public class LoginActivity extends AppCompatActivity implements VolleyListener {
    private EditText et_userName,et_pass;
    /**
     * Coordinates are kept as strings because they are sent that way in the login request and are
     * compared with "0.0" to detect a missing fix.
     */
    private String stringLatitude , stringLongitude;
    private CustomProgressDialog customProgressDialog;
    private SharedPreferences sharedpreferences;
    /**
     * Last location from the fused provider. fetchingLocationOnline fills it asynchronously, and
     * it stays null until a fix arrives, so a click right after launch may not see it.
     */
    private Location myLocation;
    /**
     * Every dropdown entry from the getddList reply, across all categories, each tagged with the
     * name of its source array. It is replaced on each reply and written to the database by
     * SaveToDatabase.
     */
    private ArrayList<Dropdownmodel> listMainDDList;
    /**
     * Comma-joined city ids from the login reply, each followed by a comma: ids 4 and 9 give
     * "4,9,". This string is sent as cityId in the retailer and dropdown requests.
     */
    String cityId = "";
    private DatabaseHandler handler;
    /**
     * Products parsed from the getProducts reply; SaveToDatabase writes them to the database.
     */
    private ArrayList<NewOrderModel> listProduct;
    private TextView tv_signin,forgot,catabatictext;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        et_userName = (EditText) findViewById(R.id.et_username);
        et_pass = (EditText) findViewById(R.id.et_pass);
        tv_signin = (TextView) findViewById(R.id.tv_signin);
        forgot = (TextView) findViewById(R.id.forgot);
        catabatictext = (TextView) findViewById(R.id.catabatictext);
        customProgressDialog = new CustomProgressDialog();
        // Sign-in runs its checks in order: fields, network, GPS enabled, then a non-zero
        // latitude. The first failed check shows a dialog or settings prompt instead of sending
        // the login request.
        tv_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isValid = checkValidation();
                if (isValid) {
                    if (NetworkConnectivity.isNetworkEnabled(LoginActivity.this)) {
                        // Asks for a fresh last-known location. The result reaches myLocation only
                        // later, so it can help the fallback below only on a later click.
                        fetchingLocationOnline();
                        GpsTrackerNew gpsTracker = new GpsTrackerNew(LoginActivity.this);
                        if (gpsTracker.isGPSEnabled) {
                            // Uses the tracker's coordinates first; they are replaced only when
                            // its latitude is exactly 0.
                            stringLatitude = String.valueOf(gpsTracker.getLatitude());
                            stringLongitude = String.valueOf(gpsTracker.getLongitude());
                            // A latitude of exactly 0 is treated as no GPS fix. In that case the
                            // fused location, if one has arrived, replaces both coordinates
                            // together.
                            if (gpsTracker.getLatitude() == 0) {
                                if (myLocation != null) {
                                    stringLatitude = String.valueOf(myLocation.getLatitude());
                                    stringLongitude = String.valueOf(myLocation.getLongitude());

                                }
                            }
                            // String.valueOf(0.0) yields "0.0", so this catches the case where
                            // neither the tracker nor the fused provider gave a latitude.
                            if (!stringLatitude.equals("0.0")) {
                                hitApiLogin();
                            } else {
                                showAlert("Please check your location settings");
                            }
                        } else {
                            // GPS is off, so the user is asked to turn on location and no request
                            // is sent.
                            SparklerUtils.displayLocationSettingsRequest(LoginActivity.this);
                        }
                    } else {
                        // No network: a dialog is shown and nothing is sent.
                        SparklerUtils.opendialogNoInternet(LoginActivity.this);
                    }
                }
            }
        });

        // Prompts for location settings as soon as the screen opens with GPS off, so the user can
        // fix it before pressing sign in.
        GpsTrackerNew gpsTracker = new GpsTrackerNew(LoginActivity.this);
        if (!gpsTracker.isGPSEnabled) {
            SparklerUtils.displayLocationSettingsRequest(LoginActivity.this);
        }
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this,ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });
        catabatictext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the page in whichever app handles ACTION_VIEW. Any exception, such as
                // having no app that can open it, is swallowed, and the click then does nothing.
                try {
                    String url = "http://www.contact-site.example/contactus.html";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }catch (Exception e){

                }
            }
        });
        // Runs on every creation of this screen. Returning here therefore discards the stored
        // session, the database contents and the folder before the new login fills them again.
        EzoAuditPrefrences.getInstance(LoginActivity.this).clearPrefrence();
        Database.removeAll(this);
        deletefolder();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes myLocation each time the screen returns, for example after the location
        // settings prompt, but only when a network is available.
        if (NetworkConnectivity.isNetworkEnabled(LoginActivity.this)) {
            fetchingLocationOnline();
        }
    }


    /**
     * Asks the fused provider for its cached last location. The call returns at once, and the
     * listener stores the result later. Nothing is requested unless fine or coarse location
     * permission is granted, and failures are only printed.
     */
    private void fetchingLocationOnline() {
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(LoginActivity.this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // Got last known location. In some rare situations this can be null.
                            if (location != null) {
                                // Only non-null results are stored, so an earlier fix survives a
                                // null reply.
                                myLocation = location;
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Checks the user name first and the password second. It shows one alert, for the first empty
     * field, and returns false. Whitespace-only input counts as filled.
     */
    private boolean checkValidation() {
        if (et_userName.getText().toString().equals("")) {
            showAlert("Please enter user name");
            return false;
        } else if (et_pass.getText().toString().equals("")) {
            showAlert("Please enter password");
            return false;
        }
        return true;
    }

    /**
     * Adds the action, credentials and coordinates to the common device fields from
     * DeviceInformation, shows the progress dialog and sends the request tagged "login". The
     * dialog stays up through the whole chain. It is stopped only on an error or failure status,
     * or when SaveToDatabase finishes.
     */
    private void hitApiLogin() {
        JSONObject object = DeviceInformation.getUniversalValues(this);
        try {
            object.put("option","login");
            object.put("userName",et_userName.getText().toString());
            object.put("password",et_pass.getText().toString());
            object.put("latitude",stringLatitude);
            object.put("longitude",stringLongitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        customProgressDialog.startProgress(this);
        SparklerVolleyRequest request = new SparklerVolleyRequest(this,object,"login", SparklerApiUrl.BaseUrl+"login",this);
        request.execute();
    }

    /**
     * Second step of the chain. It requests the cities of the work state saved from the login
     * reply, using the user id and session token stored just before. It posts to the same login
     * endpoint, and only the option value differs.
     */
    void hitApiForgetCity(){
        JSONObject object = DeviceInformation.getUniversalValues(this);
        try {
            String userid = EzoAuditPrefrences.getInstance(this).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(this).getSESSION_TOKEN();
            object.put("option","getCityList");
            object.put("userId", userid);
            object.put("sessionToken", session);
            object.put("stateId", EzoAuditPrefrences.getInstance(this).getWORK_STATE());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest request = new SparklerVolleyRequest(this,object,"getCityList", SparklerApiUrl.BaseUrl+"login",this);
        request.execute();
    }
    /**
     * Third step. It requests retailers for the joined cityId string and the work state, always
     * starting from lastId "0", so the first page is requested each time.
     */
    private void hitApiForGetStore(){
        JSONObject object = DeviceInformation.getUniversalValues(this);
        try {
            String userid = EzoAuditPrefrences.getInstance(this).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(this).getSESSION_TOKEN();
            object.put("option","getRetailerList");
            object.put("userId", userid);
            object.put("sessionToken", session);
            object.put("lastId","0");
            object.put("cityId",cityId);
            object.put("stateId", EzoAuditPrefrences.getInstance(this).getWORK_STATE());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest request = new SparklerVolleyRequest(this,object,"getRetailerList", SparklerApiUrl.BaseUrl+"login",this);
        request.execute();
    }
    /**
     * Fourth step. It requests every dropdown list with the same user, session, city and state
     * values. The tag "getddList" differs from the option value, and onResponse matches on the
     * tag.
     */
    private void hitApiForGetDDList(){
        JSONObject object = DeviceInformation.getUniversalValues(this);
        try {
            String userid = EzoAuditPrefrences.getInstance(this).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(this).getSESSION_TOKEN();
            object.put("option","getDropDownList");
            object.put("userId", userid);
            object.put("sessionToken", session);
            object.put("cityId",cityId);
            object.put("stateId", EzoAuditPrefrences.getInstance(this).getWORK_STATE());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest request = new SparklerVolleyRequest(this,object,"getddList", SparklerApiUrl.BaseUrl+"login",this);
        request.execute();
    }
    /**
     * Last request. It fetches the product list from the Orders endpoint instead of the login one,
     * sending only the session and user id besides the device fields.
     */
    private void hitApiForGetProduct(){
        JSONObject jsonObject = DeviceInformation.getUniversalValues(this);
        try {
            String userid=   EzoAuditPrefrences.getInstance(this).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(this).getSESSION_TOKEN();
            jsonObject.put("option", "getProducts");
            jsonObject.put("sessionToken", session);
            jsonObject.put("userId", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SparklerVolleyRequest  req= new SparklerVolleyRequest(this, jsonObject,"getProducts", SparklerApiUrl.BaseUrl+SparklerApiUrl.Orders, this);
        req.execute();
    }
    /**
     * Dispatches each reply by the tag it was sent with. Status "1" parses the data and sends the
     * next request. Any other status stops the dialog and shows the server message. Any JSON
     * error, including a missing key, ends the chain with a generic error dialog.
     */
    @Override
    public void onResponse(String Tag, String response) {
        try {
            JSONObject jsonO = new JSONObject(response);
            if(jsonO.getString("status").equals("1")){
                if(Tag.equals("login")){
                    JSONObject jsonOUser = jsonO.getJSONObject("results");

                    // Every login field is read with getString, so a missing key throws and is
                    // handled by the catch at the end of this method.
                    EzoAuditPrefrences.getInstance(this).setDailyActivity(jsonOUser.getString("dailyActivityButton"));
                    EzoAuditPrefrences.getInstance(this).setDashboardButton(jsonOUser.getString("dashboardButton"));
                    EzoAuditPrefrences.getInstance(this).setEMAIL(jsonOUser.getString("email"));
                    EzoAuditPrefrences.getInstance(this).setUSER_ID(jsonOUser.getString("userId"));
                    EzoAuditPrefrences.getInstance(this).setUserType(jsonOUser.getString("userType"));
                    EzoAuditPrefrences.getInstance(this).setAppLogo(jsonOUser.getString("appLogo"));
                    EzoAuditPrefrences.getInstance(this).setSESSION_TOKEN(jsonOUser.getString("sessionToken"));
                    EzoAuditPrefrences.getInstance(this).setUSER_NAME(jsonOUser.getString("userName"));
                    EzoAuditPrefrences.getInstance(this).setFIRST_NAME(jsonOUser.getString("firstName"));
                    EzoAuditPrefrences.getInstance(this).setLAST_NAME(jsonOUser.getString("lastName"));
                    EzoAuditPrefrences.getInstance(this).setPROFILE_PIC(jsonOUser.getString("profilePic"));
                    EzoAuditPrefrences.getInstance(this).setWORK_STATE(jsonOUser.getString("workState"));
                    EzoAuditPrefrences.getInstance(this).setSTART_DATE(jsonOUser.getString("startDate"));
                    EzoAuditPrefrences.getInstance(this).setCOMPANY_NUMBER(jsonOUser.getString("contactNo"));
                    EzoAuditPrefrences.getInstance(this).setMOBILE(jsonOUser.getString("mobile"));
                    EzoAuditPrefrences.getInstance(this).setSTATE(jsonOUser.getString("stateName"));
                    // serverUrl is read from the top level of the reply, not from results.
                    EzoAuditPrefrences.getInstance(this).setSERVER_URL(jsonO.getString("serverUrl"));
                    EzoAuditPrefrences.getInstance(this).setPUNCH(jsonOUser.getString("punchStatus"));
                    EzoAuditPrefrences.getInstance(this).setPunchDate(jsonOUser.getString("punchDate"));
                    // Builds the names and ids as comma-terminated strings. An empty cities array
                    // leaves both strings empty, and the later requests then send an empty cityId.
                    String cityNames="";
                    cityId = "";
                    JSONArray array = jsonOUser.getJSONArray("cities");
                    for (int i =0 ; i < array.length(); i++)
                    {
                        JSONObject cityObject = array.getJSONObject(i);
                        cityNames =cityNames+cityObject.getString("name")+ ",";
                        cityId = cityId + cityObject.getString("id")+ ",";
                    }
                    EzoAuditPrefrences.getInstance(this).setCITY(cityNames);
                    EzoAuditPrefrences.getInstance(this).setCITYId(cityId);
                    // Starts the next step, which needs the user id, session token and work state
                    // stored above.
                    hitApiForgetCity();
                 }else  if(Tag.equals("getCityList")){
                    // Clears the shared city holder before refilling it, so repeated logins do not
                    // append duplicates.
                    CityHolder.getInstance().getAlCity().clear();
                    JSONArray jsonAcity=jsonO.optJSONArray("results");
                    for (int i =0; i<jsonAcity.length();i++) {
                        JSONObject jsonOcity = jsonAcity.getJSONObject(i);
                        CityModel cm = new CityModel();
                        cm.parseJson(jsonOcity);
                        CityHolder.getInstance().setAlCity(cm);
                    }
                    // Cities are parsed, so the retailer step follows.
                    hitApiForGetStore();
                }
                else  if(Tag.equals("getRetailerList")){
                    // Keeps the lastId returned by the server; the request itself always starts
                    // from "0".
                    EzoAuditPrefrences.getInstance(this).setLastCustId(jsonO.getString("lastId"));
                    // Retailers are kept in StateHolder, which is cleared before the new entries
                    // are added.
                    StateHolder.getInstance().getAlState().clear();
                    JSONArray jsonAretailer=jsonO.getJSONArray("results");
                    for (int i =0; i<jsonAretailer.length();i++) {
                        JSONObject jsonOretailer = jsonAretailer.getJSONObject(i);
                        CustomerModel cm= new CustomerModel();
                     cm.parseJson(jsonOretailer);
                        StateHolder.getInstance().setAlState(cm);
                    }
                    hitApiForGetDDList();
                }
                else if(Tag.equals("getddList")){
                    // A fresh list per reply. The thirteen arrays below are flattened into it, and
                    // each entry's type is set to its array key so readers can filter by category.
                    // Every array is required: a missing one throws and stops the chain before
                    // products are requested.
                    listMainDDList=new ArrayList<>();
                    JSONObject objmain = jsonO.getJSONObject("results");
                    JSONArray arrapopddlist = objmain.getJSONArray("popDDList");
                    for(int i =0; i<arrapopddlist.length();i++){
                        JSONObject json = arrapopddlist.getJSONObject(i) ;
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("popDDList");
                        listMainDDList.add(model);
                    }
                    JSONArray arrayactivityDDList = objmain.getJSONArray("activityDDList");
                    for(int i =0; i<arrayactivityDDList.length();i++){
                        JSONObject json = arrayactivityDDList.getJSONObject(i) ;
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("activityDDList");
                        listMainDDList.add(model);
                    }
                    JSONArray  arrayacreaseList= objmain.getJSONArray("acreaseList");
                    for(int i =0; i< arrayacreaseList.length();i++){
                        JSONObject json = arrayacreaseList.getJSONObject(i) ;
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("acreaseList");
                        listMainDDList.add(model);
                    }
                    JSONArray  arraystoreStatus= objmain.getJSONArray("storeStatus");
                    for(int i =0; i< arraystoreStatus.length();i++){
                        JSONObject json = arraystoreStatus.getJSONObject(i) ;
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("storeStatus");
                        listMainDDList.add(model);
                    }
                    JSONArray  arraypaymentMode= objmain.getJSONArray("paymentMode");
                    for(int i =0; i<  arraypaymentMode.length();i++){
                        JSONObject json = arraypaymentMode.getJSONObject(i) ;
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("paymentMode");
                        listMainDDList.add(model);
                    }
                    JSONArray  arraycropList= objmain.getJSONArray("cropList");
                    for(int i =0; i<  arraycropList.length();i++){
                        JSONObject json = arraycropList.getJSONObject(i) ;
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("cropList");
                        listMainDDList.add(model);
                    }
                    JSONArray arraycities = objmain.getJSONArray("cities");
                    for(int i =0; i< arraycities.length();i++){
                        JSONObject json = arraycities.getJSONObject(i) ;
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("cities");
                        listMainDDList.add(model);
                    }
                    JSONArray complaintList= objmain.getJSONArray("complaintList");
                    for(int i =0; i< complaintList.length();i++){
                        JSONObject json = complaintList.getJSONObject(i) ;
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("complaintList");
                        listMainDDList.add(model);
                    }
                    JSONArray bankList= objmain.getJSONArray("bankList");
                    for(int i =0; i<bankList.length();i++){
                        JSONObject json =bankList.getJSONObject(i) ;
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("bankList");
                        listMainDDList.add(model);
                    }
                    JSONArray methodList= objmain.getJSONArray("methodApplyList");
                    for(int i =0; i<methodList.length();i++){
                        JSONObject json =methodList.getJSONObject(i) ;
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("methodApplyList");
                        listMainDDList.add(model);
                    }
                    JSONArray contactList= objmain.getJSONArray("contactOptList");
                    for(int i =0; i<contactList.length();i++){
                        JSONObject json =contactList.getJSONObject(i) ;
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("contactOptList");
                        listMainDDList.add(model);
                    }
                    JSONArray faList= objmain.getJSONArray("faList");
                    for(int i =0; i<faList.length();i++){
                        JSONObject json =faList.getJSONObject(i) ;
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("faList");
                        listMainDDList.add(model);
                    }
                    JSONArray screenList= objmain.getJSONArray("screenList");
                    for(int i =0; i<screenList.length();i++){
                        JSONObject json =screenList.getJSONObject(i) ;
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("screenList");
                        listMainDDList.add(model);
                    }
                    // All dropdowns are collected, so the product step follows.
                    hitApiForGetProduct();
                }
                else  if(Tag.equals("getProducts")){
                    // Each product must have all five fields. Values are stored as strings exactly
                    // as received.
                    listProduct = new ArrayList<>();
                    JSONArray jsonArraymain = jsonO.getJSONArray("results");
                    for(int j =0;  j<jsonArraymain.length(); j++){
                        NewOrderModel model = new NewOrderModel();
                        JSONObject jsonObject1 = jsonArraymain.getJSONObject(j);
                        model.setProductId(jsonObject1.getString("productId"));
                        model.setProductName(jsonObject1.getString("productName"));
                        model.setPrice(jsonObject1.getString("price"));
                        model.setPackUnit(jsonObject1.getString("packUnit"));
                        model.setIsInactive(jsonObject1.getString("isInactive"));
                        listProduct.add(model);
                    }
                    // Moves the database writes off the main thread. The string argument is not
                    // read by doInBackground.
                    new LoginActivity.SaveToDatabase().execute("hiui");
                }



            }else if(jsonO.getString("status").equals("0")){
                // A status of "0" and any other non-"1" status are handled the same way: stop the
                // dialog and show the server's message.
                customProgressDialog.stopProgress();
                showAlert(jsonO.getString("message"));
            }else{
                customProgressDialog.stopProgress();
                showAlert(jsonO.getString("message"));
            }
        } catch (Exception e) {
            customProgressDialog.stopProgress();
            e.printStackTrace();
            SparklerUtils.opendialogSomethingWrong(this);
        }
    }

    @Override
    public void onError(String Tag, VolleyError error) {
        // A network failure ends the chain at whatever step it reached. Values already stored in
        // preferences and the shared holders stay as they are.
        customProgressDialog.stopProgress();
        SparklerUtils.opendialogSomethingWrong(this);
    }
    /**
     * Shows a non-cancellable dialog that closes only through its Ok button, so the user must
     * acknowledge each message.
     */
    void showAlert(String msg) {
        // Show Alert
        new AlertDialog.Builder(this).setMessage(msg)
                .setTitle("Alert...").setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
    /**
     * Deletes a fixed folder under the Android/data directory of external storage. Exceptions are
     * logged instead of thrown, so onCreate continues.
     */
    private void deletefolder(){

        try {
            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Android"
                    + File.separator + "data" + File.separator + "mortar");
                 deleteDir(folder);
        }catch (Exception e){
            Log.e("noo",e.getMessage());
        }
    }

    /**
     * Deletes depth-first, removing the children before their parent, because File.delete removes
     * only empty directories. It stops at the first entry that cannot be deleted and returns
     * false, leaving the rest in place. For a path that does not exist, delete returns false.
     */
    public boolean deleteDir(File dir) {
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
     * Writes cities, retailers, dropdown entries and products to the database, in that order, on a
     * background thread. Afterwards it marks the user as logged in and opens the dashboard.
     */
    public class SaveToDatabase extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Shows the progress dialog on the main thread for the duration of the writes.
            customProgressDialog.startProgress(LoginActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
           // Reads the shared holders and the lists filled by onResponse. The chain runs this task
           // only after the products reply, when all four sources are filled.
           Database.addCity(LoginActivity.this, CityHolder.getInstance().getAlCity());
            Database.addStore(LoginActivity.this, StateHolder.getInstance().getAlState());
            Database.insertDDData(LoginActivity.this, listMainDDList);
            Database.insertProduct(LoginActivity.this, listProduct);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after all four writes, closing the dialog that has been up
            // since the login request.
            customProgressDialog.stopProgress();
            // The logged-in flag is set only after every write has completed, so an interrupted
            // chain leaves it unset.
            EzoAuditPrefrences.getInstance(LoginActivity.this).setIS_LOGIN(true);
            Intent intent = new Intent(LoginActivity.this, DashboardActivity.class);
            intent.putExtra("login",1);
            startActivity(intent);
        }
    }
}
