/*
 * Fetches the user's notifications from the server each time the view is created and shows them in
 * a ListView. hitApiForGetNotifications builds the request from device fields plus the stored user
 * id and session token, starts a progress dialog and sends it. The reply arrives in onResponse or
 * onError, and each of them closes the dialog first. onResponse fills the list on status "1", logs
 * the user out on status "2", and otherwise shows the server's message. Like MyProfile, the
 * fragment also updates DashboardActivity's static toolbar and reports a screen view on resume.
 */
package com.valtezo.Fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valtezo.DashboardActivity;
import com.valtezo.LoginActivity;
import com.valtezo.R;
import com.valtezo.constants.ApiTagConstants;
import com.valtezo.constants.SparklerApiUrl;
import com.valtezo.database.Database;
import com.valtezo.listner.VolleyListener;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.utils.CustomProgressDialog;
import com.valtezo.utils.DeviceInformation;
import com.valtezo.utils.MortarApplication;
import com.valtezo.utils.SparklerToast;
import com.valtezo.utils.SparklerUtils;
import com.valtezo.vollyservice.SparklerVolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the notifications fetched from the server each time the view is created.
 */
public class NotificationFragments extends Fragment implements VolleyListener {

    /**
     * Kept as a field so that onResponse, which runs after the network reply, can attach the
     * adapter.
     */
    private ListView lv_notification;
    /**
     * Created before the request is sent. Both onResponse and onError call stopProgress on it.
     */
    private CustomProgressDialog customProgressDialog;
    private Tracker mTracker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_fragment, null);
        MortarApplication application = (MortarApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        DashboardActivity.tv_Home.setText(Database.getScreenName(getActivity(), "screenList", "14"));
        DashboardActivity.iv_sync.setVisibility(View.VISIBLE);
        DashboardActivity.iv_logo2.setVisibility(View.VISIBLE);
        DashboardActivity.iv_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);
            }
        });
        lv_notification = (ListView) view.findViewById(R.id.lv_notification);
        // The ListView shows tv_empty_list while it has no adapter or an empty one. So the empty
        // text shows until a status "1" reply with rows arrives, and it remains after an empty
        // results array or a failed reply.
        lv_notification.setEmptyView((TextView) view.findViewById(R.id.tv_empty_list));
        customProgressDialog = new CustomProgressDialog();
        // Called from onCreateView, so the list is fetched again whenever the view is recreated,
        // for example when this fragment returns from the back stack.
        hitApiForGetNotifications();
        return view;
    }

    private void hitApiForGetNotifications() {
        // If a put fails, the exception is only printed and the request is still sent with
        // whatever fields were already added.
        JSONObject jsonObject = DeviceInformation.getUniversalValues(getActivity());
        try {
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            jsonObject.put("option", ApiTagConstants.Get_Notification);
            jsonObject.put("userId", userid);
            jsonObject.put("sessionToken", session);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Started before sending. It is stopped in onResponse and onError.
        customProgressDialog.startProgress(getActivity());
        // Get_Notification goes out twice: as the "option" field in the body and as the tag handed
        // back to onResponse and onError. This class ignores the tag because it sends only this
        // one request.
        SparklerVolleyRequest sparklerVolleyRequest = new SparklerVolleyRequest(getActivity(), jsonObject, ApiTagConstants.Get_Notification, SparklerApiUrl.BaseUrl + SparklerApiUrl.Settings, NotificationFragments.this);
        sparklerVolleyRequest.execute();
    }

    @Override
    public void onResponse(String Tag, String response) {
        customProgressDialog.stopProgress();
        try {
            JSONObject jsonO = new JSONObject(response);
            // Status "1" shows the list, "2" ends the session and any other value shows the
            // server message.
            if (jsonO.getString("status").equals("1")) {
                ArrayList<HashMap<String, String>> list = new ArrayList<>();
                JSONArray jsonArray = jsonO.getJSONArray("results");
                // Each element must have title, message and date. A missing key throws
                // JSONException, which skips setAdapter, so the whole list is dropped and the
                // empty view remains.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    HashMap<String, String> row = new HashMap<>();
                    row.put("title", object.getString("title"));
                    row.put("message", object.getString("message"));
                    row.put("date", object.getString("date"));
                    list.add(row);
                }
                // The key and id arrays pair by index: title goes to tv_title, message to
                // tv_message and date to tv_date in each notification_row.
                SimpleAdapter adapter = new SimpleAdapter(getActivity(), list, R.layout.notification_row,
                        new String[]{"title", "message", "date"},
                        new int[]{R.id.tv_title, R.id.tv_message, R.id.tv_date});
                lv_notification.setAdapter(adapter);
            } else if (jsonO.getString("status").equals("2")) {
                // The session has ended: preferences and the local database are wiped and the
                // user is sent to login.
                SparklerToast.showToast(getActivity(), jsonO.getString("message"));
                // Preferences and the database are cleared before LoginActivity starts, so the
                // login screen finds no stored session or cached data.
                EzoAuditPrefrences.getInstance(getActivity()).clearPrefrence();
                Database.removeAll(getActivity());
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // CLEAR_TOP removes activities above an existing LoginActivity in the task.
                // Finishing the host removes the dashboard as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            } else {
                showAlert(jsonO.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String Tag, VolleyError error) {
        customProgressDialog.stopProgress();
        // Every Volley error, whatever its cause, gets the same generic dialog, and nothing
        // retries the request.
        SparklerUtils.opendialogSomethingWrong(getActivity());
    }

    /**
     * The dialog is not cancelable, so Back or a touch outside does not close it. Only Ok
     * dismisses it.
     */
    void showAlert(String msg) {
        new AlertDialog.Builder(getActivity()).setMessage(msg).setTitle("Alert...")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same screen-view report as MyProfile, recorded under "Notifications" on every
        // resume.
        mTracker.setTitle("Notifications");
        mTracker.setPage("Notifications");
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Both fragments set the host's static activeFragment to 0 when they resume.
        DashboardActivity.activeFragment = 0;
    }
}
