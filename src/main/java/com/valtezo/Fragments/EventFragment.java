/*
 * Fetches the event list from the server when the view is created and shows it in a ListView.
 * onCreateView sets the dashboard header and calls hitApiForGetEvents, which builds the request
 * and starts the progress dialog. onResponse parses the results array into EventModel items and
 * binds an EventAdapter. Either callback then stops the progress dialog.
 */
package com.valtezo.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.valtezo.DashboardActivity;
import com.valtezo.R;
import com.valtezo.adapter.EventAdapter;
import com.valtezo.constants.SparklerApiUrl;
import com.valtezo.listner.VolleyListener;
import com.valtezo.model.EventModel;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.utils.CustomProgressDialog;
import com.valtezo.utils.DeviceInformation;
import com.valtezo.utils.SparklerUtils;
import com.valtezo.vollyservice.SparklerVolleyRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventFragment extends Fragment implements VolleyListener {

    private ListView lv_survey;
    private CustomProgressDialog customProgressDialog;
    private ArrayList<EventModel> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.surveylist_fragment, null);
        DashboardActivity.tv_Home.setText(getString(R.string.my_profile));
        DashboardActivity.iv_sync.setVisibility(View.VISIBLE);
        DashboardActivity.iv_logo2.setVisibility(View.VISIBLE);
        lv_survey=(ListView) view.findViewById(R.id.lv_survey);
        customProgressDialog=new CustomProgressDialog();

        // This replaces the header text set a few lines above, so "Events" is the text that shows.
        DashboardActivity.tv_Home.setText("Events");
        DashboardActivity.iv_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sync icon relaunches DashboardActivity rather than refetching the events
                // here.
                Intent intent=new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);
            }
        });
        hitApiForGetEvents();
        return view;
    }

    private void hitApiForGetEvents() {
        JSONObject jsonObject = DeviceInformation.getUniversalValues(getActivity());
        try {
            String userid = EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            // The body is the shared device values plus the option, session and user id. The same
            // "getEvents" string is also passed as the tag that onResponse checks.
            jsonObject.put("option", "getEvents");
            jsonObject.put("sessionToken", session);
            jsonObject.put("userId", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        customProgressDialog.startProgress(getActivity());
        SparklerVolleyRequest sparklerVolleyRequest = new SparklerVolleyRequest(getActivity(), jsonObject,"getEvents", SparklerApiUrl.BaseUrl + SparklerApiUrl.Events, EventFragment.this);
        sparklerVolleyRequest.execute();
    }

    @Override
    public void onResponse(String Tag, String response) {
        Log.e("response>> ",""+response);
        // Only the getEvents tag is parsed. Any other tag goes straight to stopping the progress.
        if(Tag.equals("getEvents")) {

            try {
                JSONObject jsonO = new JSONObject(response);
                 JSONArray jsonArraymain = jsonO.getJSONArray("results");
                // A new list is built for each response, so the results replace earlier events
                // rather than adding to them.
                list=new ArrayList<>();

                for (int j = 0; j < jsonArraymain.length(); j++) {
                    EventModel model=new EventModel();
                    JSONObject jsonObject1=jsonArraymain.getJSONObject(j);
                    // getString throws on a missing key. One incomplete event aborts the parse, so
                    // no adapter is set, the previous list stays and the user is told.
                    model.setId(jsonObject1.getString("eventId"));
                    model.setName(jsonObject1.getString("eventName"));
                    model.setLocation(jsonObject1.getString("eventLocation"));
                    model.setDescription(jsonObject1.getString("description"));
                    model.setStartTime(jsonObject1.getString("startTime"));
                    model.setEndTime(jsonObject1.getString("endTime"));
                    model.setImage(jsonObject1.getString("imgUrl"));
                    list.add(model);
                }
                // A new adapter is set after every successful parse. An empty results array gives
                // an empty list view with no separate message.
                EventAdapter adapter=new EventAdapter(getActivity(),list);
                lv_survey.setAdapter(adapter);
            } catch (Exception e) {
                SparklerUtils.opendialogSomethingWrong(getActivity());
            }
        }
        // Runs after the parse for every tag, including when an exception was caught.
        customProgressDialog.stopProgress();

    }

    @Override
    public void onError(String Tag, VolleyError error) {
        // An error only hides the progress dialog. No message is shown, and the list keeps
        // whatever it held.
        customProgressDialog.stopProgress();

    }

}
