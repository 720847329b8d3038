/*
 * Shows the company phone number saved in EzoAuditPrefrences and dials it with ACTION_CALL once
 * CALL_PHONE is granted, and requests the permission otherwise. onCreateView also sets the
 * dashboard header and gets the analytics tracker, which onResume uses to send a screen view.
 * onResume also maps the static frompage to DashboardActivity.activeFragment.
 */
package com.valtezo.Fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valtezo.DashboardActivity;
import com.valtezo.R;
import com.valtezo.database.Database;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.utils.MortarApplication;

/**
 * Shows the company number stored at login and calls it.
 */
public class ContactUsFragment extends Fragment {

    /**
     * Static and set by the opener: 0 from the drawer, 1 from Settings. onResume maps it to
     * DashboardActivity.activeFragment so Back returns Home (0) or to Settings (2).
     */
    public static int frompage;

    private TextView tv_number, tv_call;
    /**
     * The tracker is fetched in onCreateView and used in onResume, which the lifecycle runs later,
     * so it is set by then.
     */
    private Tracker mTracker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contactus_fragment, null);
        MortarApplication application = (MortarApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        // Screen id "13" in screenList supplies the header title.
        DashboardActivity.tv_Home.setText(Database.getScreenName(getActivity(), "screenList", "13"));
        DashboardActivity.iv_sync.setVisibility(View.VISIBLE);
        DashboardActivity.iv_logo2.setVisibility(View.VISIBLE);
        // The sync button here only starts DashboardActivity again.
        DashboardActivity.iv_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);
            }
        });

        tv_number = (TextView) view.findViewById(R.id.tv_number);
        tv_call = (TextView) view.findViewById(R.id.tv_call);
        // The number is read once when the view is built and captured by the click listener, so a
        // number changed later is shown only after the view is rebuilt.
        final String number = EzoAuditPrefrences.getInstance(getActivity()).getCOMPANY_NUMBER();
        tv_number.setText(number);

        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CALL_PHONE is asked for at start (Splash); when it was refused it is asked again
                // here and the user taps once more after allowing it.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 100; this fragment does not override the permission result, so
                    // granting the permission places no call by itself.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 100);
                } else {
                    // ACTION_CALL dials directly rather than opening the dialer, which is why
                    // CALL_PHONE is needed.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.setTitle("Contact Us");
        mTracker.setPage("Contact Us");
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Any nonzero frompage is treated as coming from Settings.
        if (frompage == 0) {
            DashboardActivity.activeFragment = 0;
        } else {
            DashboardActivity.activeFragment = 2;
        }
    }
}
