/*
 * Runs a settings screen that moves data in two directions. The download chain, started by
 * tv_Upload, requests drop-down lists and then products; each reply starts the next request from
 * onResponse. SaveToDatabase then replaces the saved copies and starts a background upload
 * service. The sync chain, started by tv_Sync, uses CheckDatabaseUpload to pick the first category
 * with rows counted as pending and sends it as one JSON request; a status "1" reply calls that
 * category's Database update and asks CheckDatabaseUpload again until nothing is left.
 * CheckToDatabase recolors the sync button after each finish or failure, while ShowProgressDialog
 * fills the shared bar from a worker thread as a request is out.
 */
package com.valtezo.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valtezo.ChangePasswordActivity;
import com.valtezo.DashboardActivity;
import com.valtezo.LoginActivity;
import com.valtezo.R;
import com.valtezo.constants.CityHolder;
import com.valtezo.constants.SparklerApiUrl;
import com.valtezo.constants.StateHolder;
import com.valtezo.database.Database;
import com.valtezo.database.DatabaseHandler;
import com.valtezo.listner.VolleyListener;
import com.valtezo.model.ActivityModel;
import com.valtezo.model.CityModel;
import com.valtezo.model.CollectionModel;
import com.valtezo.model.CompAnalysisiModel;
import com.valtezo.model.ComplaintModel;
import com.valtezo.model.CustomerModel;
import com.valtezo.model.Dropdownmodel;
import com.valtezo.model.NewOrderModel;
import com.valtezo.model.NewVisitModel;
import com.valtezo.model.PopReviewAdapterModel;
import com.valtezo.model.PopReviewModel;
import com.valtezo.model.RetailerListModel;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.utils.CustomProgressDialog;
import com.valtezo.utils.DeviceInformation;
import com.valtezo.utils.MortarApplication;
import com.valtezo.utils.NetworkConnectivity;
import com.valtezo.utils.SparklerToast;
import com.valtezo.utils.SparklerUtils;
import com.valtezo.utils.UploadCompleteReceiver;
import com.valtezo.vollyservice.SparklerVolleyRequest;
import com.valtezo.vollyservice.UploadServiceInBackground;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends Fragment implements VolleyListener, View.OnClickListener {
    /**
     * Spinner for the download requests; onResponse and onError stop it only for the four tags
     * getRetailerList, getCityList, getddList and getProducts.
     */
    private CustomProgressDialog customProgressDialog;
    /**
     * Wired to onClick in onCreateView; tv_Sync also shows the pending state through its
     * background and blinking.
     */
    private Button tv_Sync, tv_Upload, tv_password, tv_contact;
    private List<NewVisitModel> DbList;


    /**
     * Horizontal bar for the upload chain, shared by every category step. It is shown once per
     * tv_Sync click and dismissed only when the chain ends, fails, finds no network or meets
     * status "0" or "2".
     */
    private ProgressDialog progressDialog;
    private String auditId;
    /**
     * found is 1 while any table has pending rows, else 0. unuploaded holds the next category to
     * send: 1 to 8 in CheckDatabaseUpload's order, or 0 when nothing is left. status is the fake
     * progress value shared with the ShowProgressDialog thread, and progressRun the number of the
     * thread now running; an older thread stops when a newer one starts.
     */
    private int found = 0, unuploaded = 0;
    private volatile int status = 0, progressRun = 0;
    /**
     * Blink applied to tv_Sync while CheckToDatabase finds pending rows; with REVERSE and INFINITE
     * it fades out and back in once a second.
     */
    private AlphaAnimation animation;
    /**
     * Created on the main thread in onCreateView, so runnables posted by ShowProgressDialog's
     * worker run there and can touch the dialog.
     */
    private Handler handler;

    private static String TAG = "Tag";
    /**
     * Built anew by the getddList branch of onResponse on each reply and read later by
     * SaveToDatabase.
     */
    private ArrayList<Dropdownmodel> listMainDDList;
    /**
     * Filled by the getProducts branch and handed to SaveToDatabase, which runs right after.
     */
    private ArrayList<NewOrderModel> listProduct;
    private String msg;
    private SharedPreferences sharedpreferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout_ attributes are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.setting_fragment, null);
        tv_Sync = (Button) view.findViewById(R.id.tv_Sync);
        tv_Upload = (Button) view.findViewById(R.id.tv_Upload);
        tv_contact = (Button) view.findViewById(R.id.tv_contact);
        tv_password = (Button) view.findViewById(R.id.tv_password);
        customProgressDialog = new CustomProgressDialog();
        // Shows the sync and second logo icons on the hosting DashboardActivity; these are static
        // fields, so the activity must have set them before this view is created.
        DashboardActivity.iv_sync.setVisibility(View.VISIBLE);
        DashboardActivity.iv_logo2.setVisibility(View.VISIBLE);

        // Tapping the dashboard sync icon starts DashboardActivity with a plain intent and no
        // flags; it starts no upload.
        DashboardActivity.iv_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);
            }
        });

        // One shared blink instance for tv_Sync; CheckToDatabase starts or clears it on each
        // recount.
        animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        animation.setDuration(500); // duration - half a second
        animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        animation.setRepeatMode(Animation.REVERSE);

        // All four buttons route to onClick below, which switches on the view id.
        tv_Upload.setOnClickListener(this);
        tv_Sync.setOnClickListener(this);
        tv_password.setOnClickListener(this);
        tv_contact.setOnClickListener(this);
        // The title comes from the saved screenList drop-down entry with id "11", which the
        // getddList branch collects and SaveToDatabase stores.
        DashboardActivity.tv_Home.setText(Database.getScreenName(getActivity(), "screenList", "11"));


        // Built once per view. setCancelable(false) keeps back presses from closing it while a
        // category is out, and max 100 matches the value onResponse sets on success.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("Uploading...");
        progressDialog.setMessage("Uploading collected data, please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);

        handler = new Handler();

        // Recounts pending rows each time the view is created, so tv_Sync starts out red and
        // blinking or green.
        getCountUnuploadData();

        return view;
    }

    /**
     * Starts a new CheckToDatabase on each call. It is called again after every failure and when
     * the upload chain ends, so the button state follows the database. The argument string is not
     * read.
     */
    private void getCountUnuploadData() {
        new CheckToDatabase().execute("hi");
    }

    /**
     * First step of a longer chain: its getRetailerList reply refills StateHolder and calls
     * hitApiForgetCity, whose reply calls hitApiForGetDDList. A JSONException only prints, and the
     * request still goes out with the fields put so far.
     */
    private void hitApiForGetStore() {
        customProgressDialog.startProgress(getActivity());
        JSONObject jsonObject = DeviceInformation.getUniversalValues(getActivity());
        {
            try {
                jsonObject.put("option", "getRetailerList");
                jsonObject.put("cityId", EzoAuditPrefrences.getInstance(getActivity()).getCITYId());
                jsonObject.put("userId", EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID());
                jsonObject.put("sessionToken", EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN());
                jsonObject.put("stateId", EzoAuditPrefrences.getInstance(getActivity()).getWORK_STATE());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            SparklerVolleyRequest volleyRequest = new SparklerVolleyRequest(getActivity(), jsonObject, "getRetailerList", SparklerApiUrl.BaseUrl + "login", this);
            volleyRequest.execute();
        }

    }

    /**
     * Calls startProgress again, then sends the city request; its getCityList reply refills
     * CityHolder and moves on to hitApiForGetDDList.
     */
    void hitApiForgetCity() {
        customProgressDialog.startProgress(getActivity());

        JSONObject jsonObject = DeviceInformation.getUniversalValues(getActivity());
        {
            try {
                String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
                String sessiontoken = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
                jsonObject.put("option", "getCityList");
                jsonObject.put("userId", userid);
                jsonObject.put("sessionToken", sessiontoken);
                jsonObject.put("stateId", EzoAuditPrefrences.getInstance(getActivity()).getWORK_STATE());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            SparklerVolleyRequest volleyRequest = new SparklerVolleyRequest(getActivity(), jsonObject, "getCityList", SparklerApiUrl.BaseUrl + "login", this);
            volleyRequest.execute();
        }

    }

    /**
     * Entry point of tv_Upload. It is tagged getddList while its option is getDropDownList, so
     * onResponse matches on the tag and not the option. The reply branch calls hitApiForGetProduct
     * without calling stopProgress.
     */
    private void hitApiForGetDDList() {
        customProgressDialog.startProgress(getActivity());
        JSONObject jsonObject = DeviceInformation.getUniversalValues(getActivity());
        {
            try {
                String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
                String sessiontoken = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
                jsonObject.put("option", "getDropDownList");
                jsonObject.put("userId", userid);
                jsonObject.put("sessionToken", sessiontoken);
                jsonObject.put("cityId", EzoAuditPrefrences.getInstance(getActivity()).getCITYId());
                jsonObject.put("stateId", EzoAuditPrefrences.getInstance(getActivity()).getWORK_STATE());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            SparklerVolleyRequest volleyRequest = new SparklerVolleyRequest(getActivity(), jsonObject, "getddList", SparklerApiUrl.BaseUrl + "login", this);
            volleyRequest.execute();
        }

    }

    /**
     * Calls no startProgress and sends no city or state. It runs only as the step after the
     * drop-down reply, and its getProducts reply hands both lists to SaveToDatabase.
     */
    private void hitApiForGetProduct() {
        JSONObject jsonObject = DeviceInformation.getUniversalValues(getActivity());
        {
            try {
                String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
                String sessiontoken = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
                jsonObject.put("option", "getProducts");
                jsonObject.put("sessionToken", sessiontoken);
                jsonObject.put("userId", userid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SparklerVolleyRequest volleyRequest = new SparklerVolleyRequest(getActivity(), jsonObject, "getProducts", SparklerApiUrl.BaseUrl + SparklerApiUrl.Orders, this);
            // Products go to the Orders endpoint, while the store, city and drop-down requests use
            // the login path.
            volleyRequest.execute();
        }

    }

    /**
     * Upload step 1. Every upload method follows one pattern: set the bar message, read all rows
     * of its category from Database, put them in one array, and send a request whose tag equals
     * its option so onResponse can update that category. It runs on the main thread, because
     * CheckDatabaseUpload calls it from onPostExecute, so each image is read and encoded there.
     */
    void UploadVisits() {
        progressDialog.setMessage("Uploading visit data, please wait...");
        JSONObject jsonObject = DeviceInformation.getUniversalValues(getActivity());
        try {
            ArrayList<NewVisitModel> visitList = Database.getVisits(getActivity());
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String sessiontoken = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            jsonObject.put("option", "saveAudit");
            jsonObject.put("userId", userid);
            jsonObject.put("sessionToken", sessiontoken);
            JSONArray arrayMain = new JSONArray();
            JSONObject objmain;
            // A JSONException in any row skips the remaining rows, and visitDetails is then never
            // put, yet the request below is still sent.
            for (int i = 0; i < visitList.size(); i++) {
                objmain = new JSONObject();
                objmain.put("memberType", "1");
                objmain.put("visitDate", visitList.get(i).getDateTime());
                objmain.put("customerId", visitList.get(i).getCusId());
                objmain.put("storeStatus", visitList.get(i).getStoreStatus());
                // compressImage returns null for a missing file, and org.json's put with a null
                // value removes the key, so such a visit is sent without storeImage.
                objmain.put("storeImage", compressImage(visitList.get(i).getStoreImage()));
                objmain.put("remarks", visitList.get(i).getFeedback());
                objmain.put("meetingAgenda", visitList.get(i).getRemarks());
                objmain.put("latitude", visitList.get(i).getLattitude());
                objmain.put("longitude", visitList.get(i).getLongitude());
                arrayMain.put(objmain);
            }
            jsonObject.put("visitDetails", arrayMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent to the Audit endpoint, as are pop reviews; the reply arrives in onResponse under
        // saveAudit.
        SparklerVolleyRequest volleyRequest = new SparklerVolleyRequest(getActivity(), jsonObject, "saveAudit", SparklerApiUrl.BaseUrl + SparklerApiUrl.Audit, this);
        volleyRequest.execute();
    }

    /**
     * Upload step 2. Each review becomes one object whose sectionList holds the rows
     * Database.getPopDataList returns for that review's id, each row with a section id, an image
     * and feedback.
     */
    void UploadPopReview() {
        progressDialog.setMessage("Uploading Pop Review data, please wait...");
        JSONObject jsonObject = DeviceInformation.getUniversalValues(getActivity());
        try {
            ArrayList<PopReviewModel> popList = Database.getPopReview(getActivity());
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String sessiontoken = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            jsonObject.put("option", "popReviewUpdate");
            jsonObject.put("userId", userid);
            jsonObject.put("sessionToken", sessiontoken);
            JSONArray arrayMain = new JSONArray();
            JSONObject objmain;
            for (int i = 0; i < popList.size(); i++) {
                objmain = new JSONObject();
                objmain.put("visitDate", popList.get(i).getDateTime());
                objmain.put("customerId", popList.get(i).getCustId());
                objmain.put("latitude", popList.get(i).getLattitude());
                objmain.put("longitude", popList.get(i).getLongitude());

                JSONArray arraySub = new JSONArray();
                JSONObject objsub;
                // Sub-rows are read per review, so n reviews cost n extra database reads on the
                // main thread.
                ArrayList<PopReviewAdapterModel> listSub = Database.getPopDataList(getActivity(), popList.get(i).getId());
                for (int j = 0; j < listSub.size(); j++) {
                    objsub = new JSONObject();
                    objsub.put("sectionId", listSub.get(j).getId());
                    objsub.put("sectionImage", compressImage(listSub.get(j).getImagePath()));
                    objsub.put("feedback", listSub.get(j).getFeedback());
                    arraySub.put(objsub);
                }
                objmain.put("sectionList", arraySub);
                arrayMain.put(objmain);
            }
            jsonObject.put("popReviews", arrayMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest volleyRequest = new SparklerVolleyRequest(getActivity(), jsonObject, "popReviewUpdate", SparklerApiUrl.BaseUrl + SparklerApiUrl.Audit, this);
        volleyRequest.execute();
    }

    /**
     * Upload step 3: order and stock rows, each with its product lines read by order id.
     */
    void UploadOrderData() {
        progressDialog.setMessage("Uploading Order and stock data, please wait...");
        JSONObject jsonObject = DeviceInformation.getUniversalValues(getActivity());
        try {
            ArrayList<NewOrderModel> orderList = Database.getNewOrder(getActivity());
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String sessiontoken = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            jsonObject.put("option", "saveOrderData");
            jsonObject.put("userId", userid);
            jsonObject.put("sessionToken", sessiontoken);
            JSONArray arrayMain = new JSONArray();
            JSONObject objmain;
            for (int i = 0; i < orderList.size(); i++) {
                objmain = new JSONObject();
                objmain.put("visitDate", orderList.get(i).getDateTime());
                objmain.put("customerId", orderList.get(i).getCusId());
                objmain.put("latitude", orderList.get(i).getLattitude());
                objmain.put("longitude", orderList.get(i).getLongitude());
                objmain.put("orderType", orderList.get(i).getOrderType());
                // orderImage is sent only when orderType is "1"; other order types carry no image
                // key. getOrderType must not return null here.
                if (orderList.get(i).getOrderType().equals("1")) {
                    objmain.put("orderImage", compressImage(orderList.get(i).getImagePath()));
                }

                JSONArray arraySub = new JSONArray();
                JSONObject objsub;
                ArrayList<NewOrderModel> listSub = Database.getOrderProduct(getActivity(), orderList.get(i).getId());
                for (int j = 0; j < listSub.size(); j++) {
                    objsub = new JSONObject();
                    objsub.put("productId", listSub.get(j).getProductId());
                    objsub.put("productQty", listSub.get(j).getQty());
                    objsub.put("itemDescription", listSub.get(j).getDescription());
                    objsub.put("productPrice", listSub.get(j).getPrice());
                    // itemTotal is computed, not stored: price "12.5" with qty "4" gives 12.5 * 4
                    // = 50.0, sent as "50.0". Qty must parse as an int and price as a double; a
                    // qty such as "2.5" throws NumberFormatException, which the JSONException
                    // catch does not take.
                    double total = Double.parseDouble(listSub.get(j).getPrice()) * Integer.parseInt(listSub.get(j).getQty());
                    objsub.put("itemTotal", "" + total);
                    arraySub.put(objsub);
                }
                objmain.put("orderItems", arraySub);
                arrayMain.put(objmain);
            }
            jsonObject.put("orderDetails", arrayMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest volleyRequest = new SparklerVolleyRequest(getActivity(), jsonObject, "saveOrderData", SparklerApiUrl.BaseUrl + SparklerApiUrl.Orders, this);
        volleyRequest.execute();
    }

    /**
     * Upload step 4; complaints go to the Settings endpoint.
     */
    void UploadComplaintsData() {
        progressDialog.setMessage("Uploading Complaint's data, please wait...");
        JSONObject jsonObject = DeviceInformation.getUniversalValues(getActivity());
        try {
            ArrayList<ComplaintModel> complaintList = Database.getComplaintList(getActivity());
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String sessiontoken = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            jsonObject.put("option", "storeComplaints");
            jsonObject.put("userId", userid);
            jsonObject.put("sessionToken", sessiontoken);
            JSONArray arrayMain = new JSONArray();
            JSONObject objmain;
            for (int i = 0; i < complaintList.size(); i++) {
                objmain = new JSONObject();
                objmain.put("visitDate", complaintList.get(i).getDate());
                objmain.put("customerId", complaintList.get(i).getCustId());
                objmain.put("productId", complaintList.get(i).getProductId());
                // Both images are optional. An empty path leaves complaintImage or complaintImage2
                // out, and a path to a missing file also leaves the key out, because compressImage
                // then returns null.
                if (!complaintList.get(i).getImagePath().equals("")) {
                    objmain.put("complaintImage", compressImage(complaintList.get(i).getImagePath()));
                }
                if (!complaintList.get(i).getImageSecond().equals("")) {
                    objmain.put("complaintImage2", compressImage(complaintList.get(i).getImageSecond()));
                }
                objmain.put("complaintType", complaintList.get(i).getType());
                objmain.put("remarks", complaintList.get(i).getDescription());
                objmain.put("latitude", complaintList.get(i).getLattitude());
                objmain.put("longitude", complaintList.get(i).getLongitude());
                arrayMain.put(objmain);
            }
            jsonObject.put("complaintDetails", arrayMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest volleyRequest = new SparklerVolleyRequest(getActivity(), jsonObject, "storeComplaints", SparklerApiUrl.BaseUrl + SparklerApiUrl.Settings, this);
        volleyRequest.execute();
    }

    /**
     * Upload step 5: each payment row goes with its mode, bank fields, reference number and date,
     * amount, comments and a document image.
     */
    void UploadCollectionData() {
        progressDialog.setMessage("Uploading Collection data, please wait...");
        JSONObject jsonObject = DeviceInformation.getUniversalValues(getActivity());
        try {
            ArrayList<CollectionModel> collectionList = Database.getCollections(getActivity());
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String sessiontoken = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            jsonObject.put("option", "saveCollectionData");
            jsonObject.put("userId", userid);
            jsonObject.put("sessionToken", sessiontoken);
            JSONArray arrayMain = new JSONArray();
            JSONObject objmain;
            for (int i = 0; i < collectionList.size(); i++) {
                objmain = new JSONObject();
                objmain.put("visitDate", collectionList.get(i).getDateTime());
                objmain.put("customerId", collectionList.get(i).getCusId());
                objmain.put("payMode", collectionList.get(i).getPaymentMode());
                objmain.put("bankId", collectionList.get(i).getBankId());
                objmain.put("bankName", collectionList.get(i).getBankName());
                objmain.put("refNumber", collectionList.get(i).getChequeNumber());
                objmain.put("refDate", collectionList.get(i).getPaymentDate());
                objmain.put("amount", collectionList.get(i).getValue());
                objmain.put("comments", collectionList.get(i).getComments());
                objmain.put("payImage", compressImage(collectionList.get(i).getDocImage()));
                objmain.put("latitude", collectionList.get(i).getLattitude());
                objmain.put("longitude", collectionList.get(i).getLongitude());
                arrayMain.put(objmain);
            }
            jsonObject.put("collectionDetails", arrayMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest volleyRequest = new SparklerVolleyRequest(getActivity(), jsonObject, "saveCollectionData", SparklerApiUrl.BaseUrl + SparklerApiUrl.Orders, this);
        volleyRequest.execute();
    }

    /**
     * Upload step 6: competitor product rows go with prices and schemes; the brand image is sent
     * as frontImage and the doc image as backImage.
     */
    void UploadCompAnalysisData() {
        progressDialog.setMessage("Uploading Comp.Products data, please wait...");
        JSONObject jsonObject = DeviceInformation.getUniversalValues(getActivity());
        try {
            ArrayList<CompAnalysisiModel> compAnalysisList = Database.getCompAnalysis(getActivity());
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String sessiontoken = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            jsonObject.put("option", "saveCompetitorAnalysis");
            jsonObject.put("userId", userid);
            jsonObject.put("sessionToken", sessiontoken);
            JSONArray arrayMain = new JSONArray();
            JSONObject objmain;
            for (int i = 0; i < compAnalysisList.size(); i++) {
                objmain = new JSONObject();
                objmain.put("visitDate", compAnalysisList.get(i).getDateTime());
                objmain.put("customerId", compAnalysisList.get(i).getCusId());
                objmain.put("productName", compAnalysisList.get(i).getProductName());
                objmain.put("companyName", compAnalysisList.get(i).getCompanyName());
                objmain.put("brandName", compAnalysisList.get(i).getBrandName());
                objmain.put("remarks", compAnalysisList.get(i).getDescription());
                objmain.put("frontImage", compressImage(compAnalysisList.get(i).getBrandImage()));
                objmain.put("backImage", compressImage(compAnalysisList.get(i).getDocImage()));
                objmain.put("caMrp", compAnalysisList.get(i).getMrp());
                objmain.put("caDp", compAnalysisList.get(i).getDealerPrice());
                objmain.put("caSchemes", compAnalysisList.get(i).getScheme());
                objmain.put("latitude", compAnalysisList.get(i).getLattitude());
                objmain.put("longitude", compAnalysisList.get(i).getLongitude());
                arrayMain.put(objmain);
            }
            jsonObject.put("caDetails", arrayMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest volleyRequest = new SparklerVolleyRequest(getActivity(), jsonObject, "saveCompetitorAnalysis", SparklerApiUrl.BaseUrl + SparklerApiUrl.Survey_Option, this);
        volleyRequest.execute();
    }

    /**
     * Upload step 7. Each activity row carries a farmerDetails array. Unless its type is "35" or
     * "36", the array starts with an entry built from the row itself, followed by the rows
     * Database.getActivityFarmer returns for its id and type.
     */
    void UploadActivityData() {
        progressDialog.setMessage("Uploading Activity data, please wait...");
        JSONObject jsonObject = DeviceInformation.getUniversalValues(getActivity());
        try {
            ArrayList<ActivityModel> activityList = Database.getActivityList(getActivity());
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String sessiontoken = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            jsonObject.put("option", "saveActivityData");
            jsonObject.put("userId", userid);
            jsonObject.put("sessionToken", sessiontoken);
            JSONArray arrayMain = new JSONArray();
            JSONObject objmain;
            for (int i = 0; i < activityList.size(); i++) {
                objmain = new JSONObject();
                objmain.put("id", activityList.get(i).getId());
                objmain.put("visitDate", activityList.get(i).getDateTime());
                objmain.put("customerId", activityList.get(i).getBeniDealer());
                objmain.put("selectedVillage", activityList.get(i).getSelectedVill());
                objmain.put("productId", activityList.get(i).getProduct());
                objmain.put("actTypeId", activityList.get(i).getActivityType());
                objmain.put("cropId", activityList.get(i).getCropType());
                objmain.put("acres", activityList.get(i).getAcreage());
                objmain.put("cropStage", activityList.get(i).getCropStage());
                objmain.put("isProductUsed", activityList.get(i).getProductUsedType());
                objmain.put("usedProductDesc", activityList.get(i).getProductUsedFeedback());
                objmain.put("expFieldDay", activityList.get(i).getExpFieldDay());
                objmain.put("methodOfApply", activityList.get(i).getMethodOfApply());
                objmain.put("noFa", activityList.get(i).getNoOfFa());
                objmain.put("latitude", activityList.get(i).getLattitude());
                objmain.put("longitude", activityList.get(i).getLongitude());
                objmain.put("farmerImage", compressImage(activityList.get(i).getImagePath()));

                // Read before the type check, so extra farmers are added for every type, including
                // "35" and "36".
                ArrayList<ActivityModel> farmerList = Database.getActivityFarmer(getActivity(), activityList.get(i).getId(), activityList.get(i).getActivityType());
                JSONArray arrayFarmer = new JSONArray();
                // For other types the activity row's own farmer comes first. Its name gets a
                // trailing comma, so "Name" is sent as "Name,", and this entry has no email key,
                // unlike the extra farmers below.
                if (!activityList.get(i).getActivityType().equals("35") && !activityList.get(i).getActivityType().equals("36")) {
                    JSONObject objFarmermain = new JSONObject();
                    objFarmermain.put("farmerName", (activityList.get(i).getFarName() + ","));
                    objFarmermain.put("farmerMobile", activityList.get(i).getMobile());
                    objFarmermain.put("districtId", activityList.get(i).getDistrict());
                    // Taluka and village names are looked up by id in the local database, two
                    // reads for each farmer entry.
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
                JSONObject objFarmer;
                for (int j = 0; j < farmerList.size(); j++) {
                    objFarmer = new JSONObject();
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
                objmain.put("farmerDetails", arrayFarmer);
                arrayMain.put(objmain);
            }
            jsonObject.put("actDetails", arrayMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest volleyRequest = new SparklerVolleyRequest(getActivity(), jsonObject, "saveActivityData", SparklerApiUrl.BaseUrl + SparklerApiUrl.Events, this);
        volleyRequest.execute();
    }

    /**
     * Upload step 8, the last category: customer edits go to the login path with ids and names for
     * village, tehsil and district. getUpdateCustomerCount takes no "0" argument, unlike the other
     * counts.
     */
    void UploadCustomerUpdate() {
        progressDialog.setMessage("Uploading Customer update data, please wait...");
        JSONObject jsonObject = DeviceInformation.getUniversalValues(getActivity());
        try {
            ArrayList<RetailerListModel> customerList = Database.getUpdateCustomer(getActivity());
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String sessiontoken = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            jsonObject.put("option", "updateCustomers");
            jsonObject.put("userId", userid);
            jsonObject.put("sessionToken", sessiontoken);
            JSONArray arrayMain = new JSONArray();
            JSONObject objmain;
            for (int i = 0; i < customerList.size(); i++) {
                objmain = new JSONObject();
                objmain.put("customerId", customerList.get(i).getId());
                objmain.put("firstName", customerList.get(i).getFirstName());
                objmain.put("lastName", customerList.get(i).getLastName());
                objmain.put("businessName", customerList.get(i).getBusinessName());
                objmain.put("customerPhone", customerList.get(i).getMobile());
                objmain.put("customerEmail", customerList.get(i).getEmail());
                objmain.put("cropId", customerList.get(i).getCropId());
                objmain.put("acresId", customerList.get(i).getAcerId());
                objmain.put("customerAddress", customerList.get(i).getAddress());
                objmain.put("village", customerList.get(i).getVillage());
                objmain.put("villageId", customerList.get(i).getVillageId());
                objmain.put("tehsil", customerList.get(i).getTehsil());
                objmain.put("tehsilId", customerList.get(i).getTahsilId());
                objmain.put("pinCode", customerList.get(i).getPinCode());
                objmain.put("district", customerList.get(i).getCity());
                objmain.put("districtId", customerList.get(i).getCityId());
                arrayMain.put(objmain);
            }
            jsonObject.put("customerDetails", arrayMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparklerVolleyRequest volleyRequest = new SparklerVolleyRequest(getActivity(), jsonObject, "updateCustomers", SparklerApiUrl.BaseUrl + "login", this);
        volleyRequest.execute();
    }

    /**
     * Single callback for every request on this screen, told apart by Tag. Status "1" moves the
     * right chain on, "2" ends the session, and "0" stops with the server message. Any exception,
     * such as a missing key or a non-JSON reply, lands in the catch, which recounts and closes the
     * dialog of the chain that sent the request.
     */
    @Override
    public void onResponse(String Tag, String response) {
        try {
            JSONObject jsonO = new JSONObject(response);
            if (jsonO.getString("status").equals("1")) {
                new DatabaseHandler(getActivity());
                // Replaces StateHolder's whole list with CustomerModel entries parsed from
                // results, then asks for cities.
                if (Tag.equals("getRetailerList")) {
                    StateHolder.getInstance().getAlState().clear();
                    JSONArray jsonAcustomer = jsonO.getJSONArray("results");
                    for (int i = 0; i < jsonAcustomer.length(); i++) {
                        JSONObject jsonOcustomer = jsonAcustomer.getJSONObject(i);
                        CustomerModel cm = new CustomerModel();
                        cm.parseJson(jsonOcustomer);
                        StateHolder.getInstance().setAlState(cm);

                    }
                    hitApiForgetCity();
                } else if (Tag.equals("getCityList")) {
                    CityHolder.getInstance().getAlCity().clear();
                    // optJSONArray returns null when results is missing, so length() then throws
                    // NullPointerException; the outer catch stops the spinner and the chain ends
                    // there.
                    JSONArray jsonAcity = jsonO.optJSONArray("results");
                    for (int i = 0; i < jsonAcity.length(); i++) {
                        JSONObject jsonOcity = jsonAcity.getJSONObject(i);
                        CityModel cm = new CityModel();
                        cm.parseJson(jsonOcity);
                        CityHolder.getInstance().setAlCity(cm);
                    }
                    hitApiForGetDDList();
                } else if (Tag.equals("getddList")) {
                    listMainDDList = new ArrayList<>();
                    JSONObject objmain = jsonO.getJSONObject("results");
                    JSONArray arrapopddlist = objmain.getJSONArray("popDDList");
                    for (int i = 0; i < arrapopddlist.length(); i++) {
                        JSONObject json = arrapopddlist.getJSONObject(i);
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("popDDList");
                        listMainDDList.add(model);
                    }
                    JSONArray arrayactivityDDList = objmain.getJSONArray("activityDDList");
                    for (int i = 0; i < arrayactivityDDList.length(); i++) {
                        JSONObject json = arrayactivityDDList.getJSONObject(i);
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("activityDDList");
                        listMainDDList.add(model);
                    }
                    JSONArray arrayacreaseList = objmain.getJSONArray("acreaseList");
                    for (int i = 0; i < arrayacreaseList.length(); i++) {
                        JSONObject json = arrayacreaseList.getJSONObject(i);
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("acreaseList");
                        listMainDDList.add(model);
                    }
                    JSONArray arraystoreStatus = objmain.getJSONArray("storeStatus");
                    for (int i = 0; i < arraystoreStatus.length(); i++) {
                        JSONObject json = arraystoreStatus.getJSONObject(i);
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("storeStatus");
                        listMainDDList.add(model);
                    }
                    JSONArray arraypaymentMode = objmain.getJSONArray("paymentMode");
                    for (int i = 0; i < arraypaymentMode.length(); i++) {
                        JSONObject json = arraypaymentMode.getJSONObject(i);
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("paymentMode");
                        listMainDDList.add(model);
                    }
                    JSONArray arraycropList = objmain.getJSONArray("cropList");
                    for (int i = 0; i < arraycropList.length(); i++) {
                        JSONObject json = arraycropList.getJSONObject(i);
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("cropList");
                        listMainDDList.add(model);
                    }
                    JSONArray arraycities = objmain.getJSONArray("cities");
                    for (int i = 0; i < arraycities.length(); i++) {
                        JSONObject json = arraycities.getJSONObject(i);
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("cities");
                        listMainDDList.add(model);
                    }
                    JSONArray complaintList = objmain.getJSONArray("complaintList");
                    for (int i = 0; i < complaintList.length(); i++) {
                        JSONObject json = complaintList.getJSONObject(i);
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("complaintList");
                        listMainDDList.add(model);
                    }
                    JSONArray bankList = objmain.getJSONArray("bankList");
                    for (int i = 0; i < bankList.length(); i++) {
                        JSONObject json = bankList.getJSONObject(i);
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("bankList");
                        listMainDDList.add(model);
                    }
                    JSONArray methodList = objmain.getJSONArray("methodApplyList");
                    for (int i = 0; i < methodList.length(); i++) {
                        JSONObject json = methodList.getJSONObject(i);
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("methodApplyList");
                        listMainDDList.add(model);
                    }

                    JSONArray contactList = objmain.getJSONArray("contactOptList");
                    for (int i = 0; i < contactList.length(); i++) {
                        JSONObject json = contactList.getJSONObject(i);
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("contactOptList");
                        listMainDDList.add(model);
                    }

                    JSONArray faList = objmain.getJSONArray("faList");
                    for (int i = 0; i < faList.length(); i++) {
                        JSONObject json = faList.getJSONObject(i);
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("faList");
                        listMainDDList.add(model);
                    }

                    // screenList entries supply screen titles, such as the one onCreateView reads
                    // with id "11".
                    JSONArray screenList = objmain.getJSONArray("screenList");
                    for (int i = 0; i < screenList.length(); i++) {
                        JSONObject json = screenList.getJSONObject(i);
                        Dropdownmodel model = new Dropdownmodel();
                        model.setId(json.getString("id"));
                        model.setName(json.getString("name"));
                        model.setType("screenList");
                        listMainDDList.add(model);
                    }

                    // No stopProgress here; the products step follows directly.
                    hitApiForGetProduct();
                } else if (Tag.equals("getProducts")) {
                    listProduct = new ArrayList<>();

                    JSONArray jsonArraymain = jsonO.getJSONArray("results");
                    for (int i = 0; i < jsonArraymain.length(); i++) {
                        NewOrderModel model = new NewOrderModel();
                        JSONObject jsonObject = jsonArraymain.getJSONObject(i);
                        model.setProductId(jsonObject.getString("productId"));
                        model.setProductName(jsonObject.getString("productName"));
                        model.setPrice(jsonObject.getString("price"));
                        model.setPackUnit(jsonObject.getString("packUnit"));
                        model.setIsInactive(jsonObject.getString("isInactive"));
                        listProduct.add(model);
                    }
                    msg = jsonO.getString("message");
                    // Saving and the service start happen in SaveToDatabase, once listMainDDList
                    // and listProduct are both set.
                    new SaveToDatabase().execute("hiui");

                } else if (Tag.equals("saveAudit")) {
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
            } else if (jsonO.getString("status").equals("2")) {
                if (Tag.equals("getRetailerList") || Tag.equals("getCityList") || Tag.equals("getProducts") || Tag.equals("getddList")) {
                    customProgressDialog.stopProgress();
                } else {
                    progressDialog.dismiss();
                }
                EzoAuditPrefrences.getInstance(getActivity()).clearPrefrence();
                Database.removeAll(getActivity());
                SparklerToast.showToast(getActivity(), jsonO.getString("message"));
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            } else if (jsonO.getString("status").equals("0")) {
                if (Tag.equals("getRetailerList") || Tag.equals("getCityList") || Tag.equals("getProducts") || Tag.equals("getddList")) {
                    customProgressDialog.stopProgress();
                } else {
                    progressDialog.dismiss();
                }
                getCountUnuploadData();
                showAlert(jsonO.getString("message"));
            }
        } catch (Exception e) {
            // The recount runs first, then the sending chain's dialog is closed: the spinner for
            // the four download tags, the bar for all others.
            getCountUnuploadData();
            if (Tag.equals("getRetailerList") || Tag.equals("getCityList") || Tag.equals("getProducts") || Tag.equals("getddList")) {
                customProgressDialog.stopProgress();
            } else {
                progressDialog.dismiss();
            }
            e.printStackTrace();
        }

    }

    /**
     * Network or server error from Volley gets the same cleanup as the catch above, then a generic
     * error dialog. No category is updated, so its rows go out again on the next sync.
     */
    @Override
    public void onError(String Tag, VolleyError error) {
        getCountUnuploadData();
        if (Tag.equals("getRetailerList") || Tag.equals("getCityList") || Tag.equals("getProducts") || Tag.equals("getddList")) {
            customProgressDialog.stopProgress();
        } else {
            progressDialog.dismiss();
        }

        SparklerUtils.opendialogSomethingWrong(getActivity());
    }

    /**
     * A transaction is begun on every click but committed only in the two fragment cases.
     */
    @Override
    public void onClick(View view) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (view.getId()) {
            // The bar is shown before the network check; HitApiSynchUnuploaded dismisses it again
            // when there is no connection.
            case R.id.tv_Sync:
                progressDialog.show();
                HitApiSynchUnuploaded();
                break;
            // The download chain starts at the drop-down list, so the retailer and city steps are
            // not run from here.
            case R.id.tv_Upload:
                if (NetworkConnectivity.isNetworkEnabled(getActivity())) {
                    hitApiForGetDDList();
                } else {
                    SparklerUtils.opendialogNoInternet(getActivity());
                }
                break;
            // frompage is a static field of ContactUsFragment set before the fragment is made; the
            // back stack entry lets back return to this screen.
            case R.id.tv_contact:
                ContactUsFragment.frompage = 1;
                Fragment fragment = new ContactUsFragment();
                fragmentTransaction.replace(R.id.frame_layout, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            case R.id.tv_password:
                Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
                startActivity(intent);
                break;
            // Sets ContactUsFragment.frompage as well, then shows DailyFragment in the same frame.
            case R.id.tv_today:
                ContactUsFragment.frompage = 1;
                Fragment fragment2 = new DailyFragment();
                fragmentTransaction.replace(R.id.frame_layout, fragment2);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
        }
    }

    /**
     * Gate for each step of the upload chain, called on the first click and after each successful
     * reply. CheckDatabaseUpload does not read the "tst" argument.
     */
    private void HitApiSynchUnuploaded() {
        if (NetworkConnectivity.isNetworkEnabled(getActivity())) {
            new CheckDatabaseUpload().execute("tst");
        } else {
            progressDialog.dismiss();
            SparklerUtils.opendialogNoInternet(getActivity());
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports a screen view titled Setting to the app's analytics tracker each time the
        // fragment resumes.
        MortarApplication application = (MortarApplication) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setTitle("Setting");
        mTracker.setPage("Setting");
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Tells the host which fragment is active by setting its static activeFragment to 0.
        DashboardActivity.activeFragment = 0;
    }


    /**
     * Reads the whole file as raw bytes and returns them Base64 encoded. No resizing or
     * re-encoding is done. A missing file returns null. A read error returns the bytes read up to
     * that point. The file is closed after reading.
     */
    public String compressImage(String imgPath) {
        InputStream fis;
        try {
            fis = new FileInputStream(imgPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // Copies in 8 KB chunks until read returns -1. A 20480-byte file is copied as 8192, 8192
        // and 4096 bytes when each read fills the buffer.
        byte[] buf = new byte[1024 * 8];
        int n;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            while ((n = fis.read(buf)) != -1) {
                baos.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byte[] bytes = baos.toByteArray();
        // Base64.DEFAULT adds line breaks to the output, and every 3 input bytes become 4
        // characters, so a 3 MB image grows to about 4 MB of text in the request.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }


    /**
     * A non-cancelable alert that only Ok closes, used for server "0" messages and the
     * all-uploaded notice.
     */
    void showAlert(String msg) {
        new AlertDialog.Builder(getActivity()).setMessage(msg).setTitle("Alert...").setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }


    /**
     * Replaces the saved drop-down and product lists with those from the last download replies,
     * then starts UploadServiceInBackground.
     */
    public class SaveToDatabase extends AsyncTask<String, Void, String> {
        // Taken while the screen is attached; the save and the service start still run when the
        // user leaves the screen before they end.
        private final Context context = getActivity().getApplicationContext();

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work, while the screen is still
            // attached.
            customProgressDialog.startProgress(getActivity());
        }

        @Override
        protected String doInBackground(String... params) {
            // Each list is removed before it is inserted, so the saved set is exactly the latest
            // reply. The two pairs run one after the other on the background thread.
            Database.removeDDList(context);
            Database.insertDDData(context, listMainDDList);
            Database.removeProduct(context);
            Database.insertProduct(context, listProduct);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            customProgressDialog.stopProgress();
            // The service is started with the application context, so the start does not need the
            // fragment's activity.
            Intent fileUploadIntent = new Intent(context, UploadServiceInBackground.class);
            context.startService(fileUploadIntent);
        }
    }

    /**
     * Recounts rows counted with "0" in all eight categories and paints tv_Sync red and blinking
     * if any exist, green otherwise.
     */
    public class CheckToDatabase extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // The || chain stops at the first count above 0, so when visits are pending no other
            // table is read.
            if (Database.getVisitCount(getContext(), "0") > 0 || Database.getOrderCount(getContext(), "0") > 0 || Database.getPopReviewCount(getContext(), "0") > 0 || Database.getComplaintCount(getContext(), "0") > 0 || Database.getCollectionCount(getContext(), "0") > 0 || Database.getCompAnalysisCount(getContext(), "0") > 0 || Database.getActivityCount(getContext(), "0") > 0 || Database.getUpdateCustomerCount(getContext()) > 0) {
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
            // found is written in doInBackground and read here; AsyncTask makes values set in
            // doInBackground visible in onPostExecute.
            if (found == 1) {
                tv_Sync.startAnimation(animation);
                // getActivity() must still be attached when this runs; the red drawable marks
                // pending data.
                tv_Sync.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_red_cut));
            } else {
                // clearAnimation stops the blink started in the branch above.
                tv_Sync.clearAnimation();
                tv_Sync.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_green_cut));
            }
        }
    }

    /**
     * Picks the next category for the upload chain and starts it; a new instance runs for each
     * step.
     */
    public class CheckDatabaseUpload extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Checks run in a fixed order, and the first category with rows wins: visits, pop
            // reviews, orders, complaints, collections, competitor analysis, activities, then
            // customer updates. With no visits but 2 orders and 1 complaint, unuploaded becomes 3,
            // and becomes 4 once the orders are updated.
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

        @Override
        protected void onPostExecute(String result) {
            // Each case starts a fresh bar thread, then builds and sends that category's request.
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
                progressDialog.dismiss();
                getCountUnuploadData();
                showAlert(getActivity().getString(R.string.allupload));
                getActivity().sendBroadcast(new Intent(getActivity(), UploadCompleteReceiver.class).putExtra("data", getActivity().getString(R.string.allupload)));
            }
        }
    }

    /**
     * Called once per category step. It resets status to 0 and takes a new run number, so a thread
     * left from the last step sees run != progressRun and exits after its current sleep.
     */
    public void ShowProgressDialog() {
        status = 0;
        // Only the main thread increments progressRun, and workers only read it; volatile makes
        // the new value visible to them.
        final int run = ++progressRun;
        new Thread(new Runnable() {
            public void run() {
                // The loop stops at 97: 97 steps of 300 ms is about 29.1 seconds, after which the
                // bar waits at 97 until the reply arrives. It also stops once a later upload step
                // has started its own thread, or the dialog is closed.
                while (status < 97 && run == progressRun && progressDialog.isShowing()) {

                    // One step per 300 ms, so the bar reaches 50 after about 15 seconds.
                    status += 1;

                    try {

                        Thread.sleep(300);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The dialog is updated through handler on the main thread; the posted
                    // runnable reads status when it runs, not when it was posted.
                    handler.post(new Runnable() {
                        public void run() {

                            progressDialog.setProgress(status);
                        }
                    });
                }

            }
        }).start();
    }
}
