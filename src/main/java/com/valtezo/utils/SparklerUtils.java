package com.valtezo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valtezo.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers: the standard alerts, the location-settings prompt, the app version check,
 * keyboard hiding, fragment swapping and value formatting.
 */
public class SparklerUtils {

    /**
     * Tells the user there is no internet connection. A dialog needs an activity window, so for
     * any other context (UploadServiceInBackground passes itself) a toast is shown instead.
     */
    public static void opendialogNoInternet(Context context) {
        showMessage(context, context.getString(R.string.network_not_available));
    }

    /**
     * Tells the user the request failed; same dialog-or-toast rule as opendialogNoInternet.
     */
    public static void opendialogSomethingWrong(Context context) {
        showMessage(context, context.getString(R.string.something_wrong));
    }

    private static void showMessage(Context context, String message) {
        if (context instanceof Activity) {
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setTitle("Alert...")
                    .setCancelable(false)
                    .setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                    .show();
        } else {
            SparklerToast.showToast(context, message);
        }
    }

    /**
     * Asks the user to turn on location; Ok opens the system location settings.
     */
    public static void displayLocationSettingsRequest(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.location_off))
                .setTitle("Alert...")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    public static void hideSoftKeypad(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * Compares the server's app version (apiVer, a whole number) with this app's versionCode.
     * When the server's is newer an alert says so and true is returned. apiVerOpt "1" means the
     * update is required (the caller then stops); any other value means it is recommended.
     * Returns false when the app is up to date.
     */
    public static boolean checkVersion(Context context, String apiVer, String apiVerOpt) {
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        if (Integer.parseInt(apiVer) <= versionCode) {
            return false;
        }
        String message = apiVerOpt.equals("1")
                ? context.getString(R.string.update_required)
                : context.getString(R.string.update_available);
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle("Alert...")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                .show();
        return true;
    }

    /**
     * Shows fragment in containerId as a root-level screen: the back stack is emptied first, so no
     * pushed screen comes back over it. The context must be the hosting FragmentActivity.
     */
    public static void replaceFragment(Context context, Fragment fragment, int containerId) {
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction()
                .replace(containerId, fragment)
                .commit();
    }

    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss", the form SQLite's date functions read.
     */
    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * The value rounded half-up to 2 decimals, always with 2 decimals: 99.98, 37.50.
     */
    public static String getRoundOffValue(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
