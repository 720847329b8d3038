/*
 * Shows one of three fragments in R.id.frame_layout, picked by a position index, and resets
 * Datastatic.intCounter to 0 before each swap.
 */
package com.valtezo.utils;

import android.content.Context;

import com.valtezo.DashboardActivity;
import com.valtezo.Fragments.DailyActivityFragment;
import com.valtezo.Fragments.DashboardFragment1;
import com.valtezo.Fragments.SettingFragment;
import com.valtezo.R;
import com.valtezo.constants.Datastatic;

public class BackStackManagment {

    private Context context;


    public BackStackManagment(Context context) {
        this.context = context;
    }

    /**
     * Positions 0, 1 and 2 show DashboardFragment1, DailyActivityFragment and SettingFragment. Any
     * other value changes neither the screen nor either static field. Only position 2 also sets
     * DashboardActivity.activeFragment to 0.
     */
    public void initFragment(int pos) {
        switch (pos) {
            case 0:
                Datastatic.intCounter = 0;
                SparklerUtils.replaceFragment(context, new DashboardFragment1(), R.id.frame_layout);
                break;
            case 1:
                Datastatic.intCounter = 0;
                SparklerUtils.replaceFragment(context, new DailyActivityFragment(), R.id.frame_layout);
                break;
            case 2:
                Datastatic.intCounter = 0;
                DashboardActivity.activeFragment = 0;
                SparklerUtils.replaceFragment(context, new SettingFragment(), R.id.frame_layout);
                break;

        }
    }

}
