/*
 * Loads the user's surveys from the server and lists them. onCreateView points the dashboard's
 * shared header at this screen, wires its sync icon and sends the request. The networking class
 * then calls back into onResponse or onError on this fragment, which it was given as the
 * VolleyListener. onResponse turns the "results" array into SurveyModel rows for a
 * SurveyListAdapter on the ListView. The progress dialog is started just before the request and
 * stopped in either callback.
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
import com.valtezo.adapter.SurveyListAdapter;
import com.valtezo.constants.SparklerApiUrl;
import com.valtezo.listner.VolleyListener;
import com.valtezo.model.SurveyModel;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.utils.CustomProgressDialog;
import com.valtezo.utils.DeviceInformation;
import com.valtezo.utils.SparklerUtils;
import com.valtezo.vollyservice.SparklerVolleyRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyListFragment extends Fragment implements VolleyListener
{
    private ListView lv_survey;
    private CustomProgressDialog customProgressDialog;
    /**
     * Rebuilt from scratch on each getSurvey response, and null until the first one parses.
     */
    private ArrayList<SurveyModel> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.surveylist_fragment, null);
        // The header text set here is overwritten with "Survey" a few lines down, so that is what
        // shows.
        DashboardActivity.tv_Home.setText(getString(R.string.my_profile));
        DashboardActivity.iv_sync.setVisibility(View.VISIBLE);
        DashboardActivity.iv_logo2.setVisibility(View.VISIBLE);
        lv_survey = (ListView) view.findViewById(R.id.lv_survey);
        customProgressDialog = new CustomProgressDialog();
        DashboardActivity.tv_Home.setText("Survey");
        // Tapping the shared sync icon while this fragment is shown starts DashboardActivity again
        // rather than refetching the surveys here.
        DashboardActivity.iv_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);
            }
        });

        // Runs on every onCreateView, so each time the view is rebuilt the surveys are fetched
        // again.
        hitApiForGetSurveyData();
        return view;
    }

    private void hitApiForGetSurveyData() {
        // Starts from the device values DeviceInformation supplies and adds the request fields to
        // that same object.
        JSONObject jsonObject = DeviceInformation.getUniversalValues(getActivity());
        String session = null;
        String userid=null;
        try
        {
            userid=EzoAuditPrefrences.getInstance(getActivity()).getUSER_ID();
            session=EzoAuditPrefrences.getInstance(getActivity()).getSESSION_TOKEN();
            jsonObject.put("option", "getSurvey");
            jsonObject.put("sessionToken",session);
            jsonObject.put("userId",userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        customProgressDialog.startProgress(getActivity());
        // The "getSurvey" tag is handed back in onResponse and onError, and onResponse only parses
        // when the tag matches.
        SparklerVolleyRequest request = new SparklerVolleyRequest(getActivity(), jsonObject, "getSurvey", SparklerApiUrl.BaseUrl + SparklerApiUrl.Survey_Option, this);
        request.execute();
    }
    @Override
    public void onResponse(String Tag, String response)
    {
        Log.e("response>> ", "" + response);
        if(Tag.equals("getSurvey"))
        {
            try
            {
                // Expects a "results" array whose entries each carry four string keys. A missing
                // key throws, the catch skips the adapter update and tells the user, and the
                // ListView keeps what it showed before.
                JSONArray jsonArraymain = new JSONObject(response).getJSONArray("results");
                list = new ArrayList<SurveyModel>();
                for (int j = 0; j < jsonArraymain.length(); j++)
                {
                    SurveyModel model = new SurveyModel();
                    JSONObject jsonObject1 = jsonArraymain.getJSONObject(j);
                    model.setName(jsonObject1.getString("surveyName"));
                    model.setLocation(jsonObject1.getString("surveyLocation"));
                    model.setExpireon(jsonObject1.getString("expireOn"));
                    model.setWelcome(jsonObject1.getString("surveyWelcomeText"));
                    list.add(model);
                }
                SurveyListAdapter adapter = new SurveyListAdapter(getActivity(),list);
                lv_survey.setAdapter(adapter);

            }
            catch (Exception e1){
                SparklerUtils.opendialogSomethingWrong(getActivity());
            }
        }

        // Stops the dialog for every tag, and after a parse failure too, because the catch block
        // does not return.
        customProgressDialog.stopProgress();

    }

    @Override
    public void onError(String Tag, VolleyError error) {
        customProgressDialog.stopProgress();
    }
}
