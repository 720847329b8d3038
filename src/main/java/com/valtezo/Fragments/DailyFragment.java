/*
 * Shows today's daily report as a list and picks its data source from the stored user type. When
 * the type is "1", onCreateView posts a report request through SparklerVolleyRequest, and
 * onResponse parses the returned entries. Otherwise it seeds eight named rows, and
 * FetchFromDatabase fills them from the local database off the UI thread. Both paths end in
 * setAdapter, which shows one of the two list views or the no-data label. The progress dialog
 * starts before each load and stops in onResponse, onError or onPostExecute, and whichever path
 * finishes replaces the shared list field.
 */
package com.valtezo.Fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valtezo.DashboardActivity;
import com.valtezo.LoginActivity;
import com.valtezo.R;
import com.valtezo.adapter.DailyReportAdapter;
import com.valtezo.constants.SparklerApiUrl;
import com.valtezo.database.Database;
import com.valtezo.listner.VolleyListener;
import com.valtezo.model.DailyReportModel;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.utils.CustomProgressDialog;
import com.valtezo.utils.DeviceInformation;
import com.valtezo.utils.MortarApplication;
import com.valtezo.utils.NetworkConnectivity;
import com.valtezo.utils.SparklerToast;
import com.valtezo.utils.SparklerUtils;
import com.valtezo.vollyservice.SparklerVolleyRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyFragment extends Fragment implements VolleyListener {
    /**
     * listviewReport is used only when userType is "1" and listviewReport1 otherwise. Both start
     * hidden, so only setAdapter makes one visible.
     */
    private ListView listviewReport, listviewReport1;
    private List<DailyReportModel> list;
    /**
     * dte is set once in onCreateView to today's date. It is reused as the request's date field
     * and as the key for the database query.
     */
    private String userType, dte = "";
    private TextView nodata, date;
    private LinearLayout top, top2;
    private CustomProgressDialog customProgressDialog;
    private Tracker mTracker;
    private HorizontalScrollView hscroll;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so it takes no layout params from the
        // container.
        View view = inflater.inflate(R.layout.dailyreport_fragment, null);
        MortarApplication application = (MortarApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        listviewReport = (ListView) view.findViewById(R.id.listviewReport);
        listviewReport1 = (ListView) view.findViewById(R.id.listviewReport1);
        nodata = (TextView) view.findViewById(R.id.nodata);
        date = (TextView) view.findViewById(R.id.date);
        top = (LinearLayout) view.findViewById(R.id.top);
        top2 = (LinearLayout) view.findViewById(R.id.top2);


        // Each screen in this file sets the shared DashboardActivity header and icons when its
        // view is created.
        DashboardActivity.tv_Home.setText(Database.getScreenName(getActivity(),"screenList","12"));
        DashboardActivity.iv_sync.setVisibility(View.VISIBLE);
        DashboardActivity.iv_logo2.setVisibility(View.VISIBLE);

        DashboardActivity.iv_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sync icon relaunches DashboardActivity rather than reloading this list in
                // place.
                Intent intent=new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);
            }
        });

        listviewReport.setVisibility(View.GONE);
        listviewReport1.setVisibility(View.GONE);
        customProgressDialog = new CustomProgressDialog();
        // Locale.US keeps the yyyy-MM-dd text the same whatever the device language is.
        dte = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        date.setText(dte);
        list = new ArrayList<>();
        // userType is read once here and reused by setAdapter to choose the list view and to
        // configure the adapter.
        userType = EzoAuditPrefrences.getInstance(getActivity()).getUserType();
        if (userType.equals("1")) {
            nodata.setVisibility(View.GONE);
            top.setVisibility(View.GONE);
            // With no connection, only the no-internet dialog appears. Because nodata and top are
            // hidden and both lists are gone, the screen stays empty.
            if (NetworkConnectivity.isNetworkEnabled(getActivity()))
                hitApiForgetFaList();
            else {
                SparklerUtils.opendialogNoInternet(getActivity());
            }

        } else {
            nodata.setVisibility(View.GONE);
            top.setVisibility(View.VISIBLE);
            // Seeds eight rows with ids "1" to "8". Row i takes its title from screen ids 1, 4, 8,
            // 2, 3, 6, 5, 7 in that order, so row 2 is labelled from screen id "4". The other
            // fields are left for FetchFromDatabase.
            for (int i = 1; i <= 8; i++) {
                DailyReportModel mode = new DailyReportModel();
                mode.setId(i + "");
                mode.setSelected(false);
                if (i == 1) {
                    mode.setName(Database.getScreenName(getActivity(),"screenList","1"));
                } else if (i == 2) {
                    mode.setName(Database.getScreenName(getActivity(),"screenList","4"));
                } else if (i == 3) {
                    mode.setName(Database.getScreenName(getActivity(),"screenList","8"));
                } else if (i == 4) {
                    mode.setName(Database.getScreenName(getActivity(),"screenList","2"));
                } else if (i == 5) {
                    mode.setName(Database.getScreenName(getActivity(),"screenList","3"));
                } else if (i == 6) {
                    mode.setName(Database.getScreenName(getActivity(),"screenList","6"));
                } else if (i == 7) {
                    mode.setName(Database.getScreenName(getActivity(),"screenList","5"));
                } else if (i == 8) {
                    mode.setName(Database.getScreenName(getActivity(),"screenList","7"));
                }
                list.add(mode);
            }
            // The list must be fully seeded before this starts, because doInBackground passes it
            // to the database query. The empty-string argument is never read.
            new FetchFromDatabase().execute("");
        }
        return view;
    }

    /**
     * Builds a new DailyReportAdapter over the current list on each call, so it must run after
     * list has been replaced. An empty list, such as a response with an empty faDetails array,
     * hides both list views and shows nodata instead.
     */
    private void setAdapter() {
        if (list.size() != 0) {
            nodata.setVisibility(View.GONE);
            DailyReportAdapter adapter = new DailyReportAdapter(getActivity(), list, userType);
            if (userType.equals("1")) {
                listviewReport.setVisibility(View.VISIBLE);
                listviewReport.setAdapter(adapter);
            } else {
                listviewReport1.setAdapter(adapter);
                listviewReport1.setVisibility(View.VISIBLE);
            }
        } else {
            listviewReport.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
            listviewReport1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends an analytics screen view every time the fragment resumes, not only when it is
        // created.
        mTracker.setTitle("Daily Report");
        mTracker.setPage("Daily Report");
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        DashboardActivity.activeFragment = 0;
    }


    private void hitApiForgetFaList() {
        // The request body starts from the shared device values and adds the option, user id,
        // session token, date and work state. A JSONException is only printed, so the request
        // still goes out with whatever fields were added before the failure.
        JSONObject jsonObject = DeviceInformation.getUniversalValues(getActivity());
        try {
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            jsonObject.put("option", SparklerApiUrl.Get_Reports);
            jsonObject.put("userId", userid);
            jsonObject.put("sessionToken", session);
            jsonObject.put("date", dte);
            jsonObject.put("stateId", EzoAuditPrefrences.getInstance(getActivity()).getWORK_STATE());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Started here and stopped by whichever of onResponse or onError the request calls back.
        customProgressDialog.startProgress(getActivity());
        SparklerVolleyRequest sparklerVolleyRequest = new SparklerVolleyRequest(getActivity(), jsonObject, SparklerApiUrl.Get_Reports, SparklerApiUrl.BaseUrl + "login", DailyFragment.this);
        sparklerVolleyRequest.execute();

    }

    @Override
    public void onResponse(String Tag, String response) {
        // Stopped before parsing, so the dialog closes even if the parse below throws. Tag is not
        // checked, so any reply sent to this listener is handled as the report reply.
        customProgressDialog.stopProgress();
        try {
            final JSONObject jsonO = new JSONObject(response);
            // Status "1" swaps in a new list with one DailyReportModel per faDetails entry,
            // holding both its values and its labels. It then shows that list.
            if (jsonO.getString("status").equals("1")) {
                list = new ArrayList<>();
                JSONArray jsonArray = jsonO.getJSONArray("faDetails");
                for (int i = 0; i < jsonArray.length(); i++) {
                    DailyReportModel model = new DailyReportModel();
                    JSONObject object = jsonArray.getJSONObject(i);
                    // getString throws when a key is missing. One incomplete entry abandons the
                    // whole parse before setAdapter, leaving the earlier rows on screen, and the
                    // user is told.
                    model.setId(object.getString("id"));
                    model.setName(object.getString("name"));
                    model.setVisit(object.getString("visit"));
                    model.setCollection(object.getString("collection"));
                    model.setActivities(object.getString("activities"));
                    model.setOrder(object.getString("order"));
                    model.setStock(object.getString("stock"));
                    model.setComAnalysis(object.getString("compAnalysis"));
                    model.setPop(object.getString("popReview"));
                    model.setComplaint(object.getString("complaints"));
                    model.setLblvisit(object.getString("lblVisit"));
                    model.setLblcollection(object.getString("lblCollection"));
                    model.setLblactivities(object.getString("lblActivities"));
                    model.setLblorder(object.getString("lblOrder"));
                    model.setLblstock(object.getString("lblStock"));
                    model.setLblcomAnalysis(object.getString("lblCompAnalysis"));
                    model.setLblpop(object.getString("lblPopReview"));
                    model.setLblcomplaint(object.getString("lblComplaints"));

                    list.add(model);
                }
                setAdapter();
            }
            else if(jsonO.getString("status").equals("2")){
                // Status "2" wipes the stored preferences and the local database and shows the
                // server message. It then opens LoginActivity and finishes the host activity.
                EzoAuditPrefrences.getInstance(getActivity()).clearPrefrence();
                Database.removeAll(getActivity());
                SparklerToast.showToast(getActivity(),jsonO.getString("message"));
                Intent intent=new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }

            else {
                // Any other status shows the server's message in an alert and leaves the current
                // list as it is.
                showAlert(jsonO.getString("message"));
            }
        } catch (Exception e) {
            SparklerUtils.opendialogSomethingWrong(getActivity());
        }
    }

    @Override
    public void onError(String Tag, VolleyError error) {
        // A network failure stops the progress and shows the generic dialog. The displayed list is
        // not cleared.
        customProgressDialog.stopProgress();
        SparklerUtils.opendialogSomethingWrong(getActivity());
    }
    /**
     * The alert is not cancelable, so it closes only through its Ok button.
     */
    void showAlert(String msg) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity()).setMessage(msg).setTitle("Alert...")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }
    /**
     * onPreExecute and onPostExecute run on the UI thread and wrap the database read in the
     * progress dialog. Only doInBackground runs on a worker thread.
     */
    public class FetchFromDatabase extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            customProgressDialog.startProgress(getActivity());
        }

        @Override
        protected String doInBackground(String... strings) {
            // Replaces the shared list with what the database returns for dte and the seeded rows.
            // The null return value is ignored by onPostExecute.
            list = Database.getListOfTodaysData(getActivity(), dte, list);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // setAdapter runs before stopProgress, so the dialog stays up until the list or the
            // nodata label is shown.
            setAdapter();
            customProgressDialog.stopProgress();
        }
    }
}
