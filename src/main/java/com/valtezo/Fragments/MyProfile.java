/*
 * Fills the profile screen from values already held in EzoAuditPrefrences, with no network call,
 * each time the view is created. It first writes into DashboardActivity's static toolbar fields
 * (title, sync icon, logo), so it expects to be shown inside that activity. onCreateView also
 * fetches the Analytics tracker, and onResume uses it to report a screen view every time the
 * fragment resumes.
 */
package com.valtezo.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.valtezo.DashboardActivity;
import com.valtezo.R;
import com.valtezo.database.Database;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.utils.MortarApplication;

/**
 * Shows the profile stored at login. Nothing is fetched or edited here.
 */
public class MyProfile extends Fragment {

    /**
     * Assigned in onCreateView, which the fragment lifecycle runs before onResume, so it is set by
     * the time onResume reads it.
     */
    private Tracker mTracker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myprofile_fragment, null);
        MortarApplication application = (MortarApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        // The title text is looked up in the local screenList table by the key "10".
        // NotificationFragments rewrites the same static header with its own key.
        DashboardActivity.tv_Home.setText(Database.getScreenName(getActivity(), "screenList", "10"));
        DashboardActivity.iv_sync.setVisibility(View.VISIBLE);
        DashboardActivity.iv_logo2.setVisibility(View.VISIBLE);
        // Replaces whatever click listener the previous screen left on the shared sync icon. A tap
        // starts DashboardActivity again.
        DashboardActivity.iv_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);
            }
        });

        ImageView iv_profile = (ImageView) view.findViewById(R.id.iv_profile);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_username = (TextView) view.findViewById(R.id.tv_username);
        TextView tv_email = (TextView) view.findViewById(R.id.tv_email);
        TextView tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
        TextView tv_state = (TextView) view.findViewById(R.id.tv_state);
        TextView tv_city = (TextView) view.findViewById(R.id.tv_city);
        TextView tv_startdate = (TextView) view.findViewById(R.id.tv_startdate);

        EzoAuditPrefrences prefs = EzoAuditPrefrences.getInstance(getActivity());
        // Loads only when a path is stored; the URL is the server URL followed by that path, as
        // for the drawer header.
        if (!prefs.getPROFILE_PIC().equals("")) {
            Picasso.with(getActivity()).load(prefs.getSERVER_URL() + prefs.getPROFILE_PIC()).into(iv_profile);
        }
        tv_name.setText(prefs.getFIRST_NAME() + " " + prefs.getLAST_NAME());
        tv_username.setText(prefs.getUSER_NAME());
        tv_email.setText(prefs.getEMAIL());
        tv_mobile.setText(prefs.getMOBILE());
        tv_state.setText(prefs.getSTATE());
        // The login stores the city names comma-joined with a trailing comma ("A,B,").
        String city = prefs.getCITY();
        // Removes one trailing comma only: "A,B," becomes "A,B" and "A,," becomes "A,", while ""
        // and "A" pass through unchanged.
        if (city.endsWith(",")) {
            city = city.substring(0, city.length() - 1);
        }
        tv_city.setText(city);
        tv_startdate.setText(prefs.getSTART_DATE());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title and page are set before the hit is built, so the screen view is recorded as "My
        // Profile". It is sent on every resume, so coming back to this screen counts again.
        mTracker.setTitle("My Profile");
        mTracker.setPage("My Profile");
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        DashboardActivity.activeFragment = 0;
    }
}
