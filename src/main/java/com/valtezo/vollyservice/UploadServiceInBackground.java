/*
 * Refreshes the stored city and retailer lists from the server in a chain of requests and reports
 * on it through one notification. onHandleIntent posts an indeterminate progress notification and
 * calls hitApiForGetCity. A good city response replaces the city table and calls
 * hitApiForGetStore, which fetches retailers page by page, each page resuming from the lastId
 * cursor saved in preferences, until a page comes back empty. Error responses, a status other than
 * "1" and parse exceptions end in updateUploadFailed, and the empty page ends in
 * updateUploadComplete. Both reuse the same notification ID and rely on mNotifyManager, which
 * onHandleIntent sets before any request is sent.
 */
package com.valtezo.vollyservice;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.android.volley.VolleyError;
import com.valtezo.R;
import com.valtezo.constants.CityHolder;
import com.valtezo.constants.SparklerApiUrl;
import com.valtezo.constants.StateHolder;
import com.valtezo.database.Database;
import com.valtezo.database.DatabaseHandler;
import com.valtezo.listner.VolleyListener;
import com.valtezo.model.CityModel;
import com.valtezo.model.CustomerModel;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.utils.DeviceInformation;
import com.valtezo.utils.NetworkConnectivity;
import com.valtezo.utils.SparklerUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} that downloads the city list and then the retailer list
 * page by page, showing the progress as a notification.
 */
public class UploadServiceInBackground extends IntentService {


    private static final String CLASS_NAME = "UploadServiceInBackground";
    /**
     * Set in onHandleIntent before the first request. updateUploadComplete and updateUploadFailed
     * call cancel on it, so they must not run before that.
     */
    private NotificationManager mNotifyManager;
    private android.support.v4.app.NotificationCompat.Builder mBuilder;

    //notification id
    private static final int NOTIFICATION_ID_UPLOAD = 12308;

    public UploadServiceInBackground() {
        super("UploadServiceInBackground");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new android.support.v4.app.NotificationCompat.Builder(this);
        mBuilder.setContentTitle("Mortar")
                .setContentText("Data List updating...")
                .setSmallIcon(getNotificationIcon());
        // Max 100, progress 0 and indeterminate true: the bar shows activity, not a percentage,
        // because the number of retailer pages is not known here.
        mBuilder.setProgress(100, 0, true);
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(getResources().getColor(R.color.colorAccent));
        }
        // With no network, the progress notification is never posted and no request is made. Only
        // the no-internet dialog is opened, with the service as its context.
        if (NetworkConnectivity.isNetworkEnabled(this)) {
            mNotifyManager.notify(NOTIFICATION_ID_UPLOAD, mBuilder.build());
            hitApiForGetCity();
        } else {
            SparklerUtils.opendialogNoInternet(this);
        }
    }


    /**
     * Requests one page of retailers for the stored city and state, starting after the stored
     * lastId. Each non-empty page is parsed, written to the database and its lastId saved, and
     * then this method is called again for the next page. That call comes from a Volley callback,
     * so the stack does not grow. A page with no results ends the chain with the success
     * notification. Example: pages of 50, 50 and 0 rows mean three requests, two database writes
     * and then updateUploadComplete.
     */
    private void hitApiForGetStore() {
        if (NetworkConnectivity.isNetworkEnabled(this)) {

            VolleyListener listener = new VolleyListener() {
                @Override
                public void onResponse(String Tag, String response) {
                    try {
                        JSONObject jsonO = new JSONObject(response);
                        // A status other than "1", or any exception while parsing, ends the chain
                        // with the failure notification.
                        if (jsonO.getString("status").equals("1")) {
                            new DatabaseHandler(UploadServiceInBackground.this);
                            // A status of "1" under any other tag does nothing, so the chain stops
                            // and neither the success nor the failure notification is posted.
                            if (Tag.equals("getRetailerList")) {

                                // The holder is cleared for each page, so Database.addStore gets
                                // only the current page's rows, not all the pages so far.
                                StateHolder.getInstance().getAlState().clear();

                                JSONArray jsonAstore = jsonO.getJSONArray("results");
                                for (int i = 0; i < jsonAstore.length(); i++) {
                                    JSONObject jsonOstore = jsonAstore.getJSONObject(i);
                                    CustomerModel cm = new CustomerModel();
                                    cm.parseJson(jsonOstore);
                                    StateHolder.getInstance().setAlState(cm);
                                }
                                // An empty page leaves the saved lastId unchanged, so a later run
                                // asks again from the same point.
                                if (jsonAstore.length() > 0) {

                                    Database.addStore(UploadServiceInBackground.this, StateHolder.getInstance().getAlState());
                                    // The cursor is saved only once the page is stored. The next
                                    // request, and any later run, continues from it.
                                    EzoAuditPrefrences.getInstance(UploadServiceInBackground.this).setLastCustId(jsonO.getString("lastId"));
                                    hitApiForGetStore();
                                } else {
                                    updateUploadComplete();
                                }
                            }
                        } else {
                            updateUploadFailed();
                        }
                    } catch (Exception e) {
                        updateUploadFailed();
                    }
                }

                @Override
                public void onError(String Tag, VolleyError error) {
                    updateUploadFailed();
                }
            };

            // The body is the common device fields plus the paging cursor and session values from
            // preferences. lastId is read fresh on each call, so it is the one saved by the
            // previous page.
            JSONObject object = DeviceInformation.getUniversalValues(UploadServiceInBackground.this);

            try {
                object.put("option", "getRetailerList");
                object.put("cityId", EzoAuditPrefrences.getInstance(UploadServiceInBackground.this).getCITYId());
                object.put("lastId", EzoAuditPrefrences.getInstance(UploadServiceInBackground.this).getLastCustId());
                object.put("userId", EzoAuditPrefrences.getInstance(UploadServiceInBackground.this).getUSER_ID());
                object.put("sessionToken", EzoAuditPrefrences.getInstance(UploadServiceInBackground.this).getSESSION_TOKEN());
                object.put("stateId", EzoAuditPrefrences.getInstance(UploadServiceInBackground.this).getWORK_STATE());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the parameter names are logged; the values include the session token.
            Log.e("@@@SignInparam", String.valueOf(object.names()));
            // Both lists are requested from the same "login" path. The two requests differ only in
            // the body's "option" and fields and in their tag.
            SparklerVolleyRequest request = new SparklerVolleyRequest(UploadServiceInBackground.this, object, "getRetailerList", SparklerApiUrl.BaseUrl + "login", listener);
            request.execute();
        } else {
            // If the network is lost between pages, the progress notification is replaced by the
            // failure one and the no-internet dialog is also opened.
            updateUploadFailed();
            SparklerUtils.opendialogNoInternet(this);
        }

    }

    /**
     * Fetches the city list once. On status "1" it replaces the stored cities and starts the
     * retailer paging.
     */
    private void hitApiForGetCity() {

        VolleyListener listener = new VolleyListener() {
            @Override
            public void onResponse(String Tag, String response) {
                try {
                    JSONObject jsonO = new JSONObject(response);
                    if (jsonO.getString("status").equals("1")) {
                        new DatabaseHandler(UploadServiceInBackground.this);
                        if (Tag.equals("getCityList")) {

                            // Clearing first keeps cities from an earlier run out of the list that
                            // is saved next.
                            CityHolder.getInstance().getAlCity().clear();
                            // optJSONArray returns null if "results" is missing. length() then
                            // throws, and the chain ends with the failure notification.
                            JSONArray jsonAcity = jsonO.optJSONArray("results");
                            for (int i = 0; i < jsonAcity.length(); i++) {
                                JSONObject jsonOcity = jsonAcity.getJSONObject(i);
                                CityModel cm = new CityModel();
                                cm.parseJson(jsonOcity);
                                CityHolder.getInstance().setAlCity(cm);
                            }
                            // The city table is emptied before the new list is inserted, so an
                            // empty "results" array leaves no cities stored and still goes on to
                            // the retailers.
                            Database.removeCity(UploadServiceInBackground.this);
                            Database.addCity(UploadServiceInBackground.this, CityHolder.getInstance().getAlCity());
                            hitApiForGetStore();

                        }

                    } else {
                        updateUploadFailed();
                    }
                } catch (Exception e) {
                    updateUploadFailed();
                }

            }

            @Override
            public void onError(String Tag, VolleyError error) {
                updateUploadFailed();
            }
        };

        // The city request carries no cityId or lastId, because only the retailers are paged.
        JSONObject object = DeviceInformation.getUniversalValues(UploadServiceInBackground.this);

        try {
            object.put("option", "getCityList");
            object.put("userId", EzoAuditPrefrences.getInstance(UploadServiceInBackground.this).getUSER_ID());
            object.put("sessionToken", EzoAuditPrefrences.getInstance(UploadServiceInBackground.this).getSESSION_TOKEN());
            object.put("stateId", EzoAuditPrefrences.getInstance(UploadServiceInBackground.this).getWORK_STATE());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the parameter names are logged; the values include the session token.
        Log.e("@@@SignInparam", String.valueOf(object.names()));
        SparklerVolleyRequest request = new SparklerVolleyRequest(UploadServiceInBackground.this, object, "getCityList", SparklerApiUrl.BaseUrl + "login", listener);
        request.execute();

    }


    /**
     * Returns R.drawable.download on every API level.
     */
    private static int getNotificationIcon() {
        boolean whiteIcon = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
        if (whiteIcon) {

        }
        return R.drawable.download;
    }

    /**
     * Cancels the progress notification and posts the success message under the same ID. It runs
     * only after an empty retailer page.
     */
    private void updateUploadComplete() {
        mNotifyManager.cancel(NOTIFICATION_ID_UPLOAD);
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new android.support.v4.app.NotificationCompat.Builder(this);
        mBuilder.setContentTitle("Mortar")
                .setContentText("Your Data list has been updated!")
                .setSmallIcon(getNotificationIcon());
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(getResources().getColor(R.color.colorAccent));
        }
        mNotifyManager.notify(NOTIFICATION_ID_UPLOAD, mBuilder.build());
    }
    /**
     * Works like updateUploadComplete but posts the failure text. mNotifyManager must already be
     * set by onHandleIntent, or cancel throws a NullPointerException.
     */
    private void updateUploadFailed() {
        mNotifyManager.cancel(NOTIFICATION_ID_UPLOAD);
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new android.support.v4.app.NotificationCompat.Builder(this);
        mBuilder.setContentTitle("Mortar")
                .setContentText("Updation failed, Please try again!")
                .setSmallIcon(getNotificationIcon());
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(getResources().getColor(R.color.colorAccent));
        }
        mNotifyManager.notify(NOTIFICATION_ID_UPLOAD, mBuilder.build());
    }
}
