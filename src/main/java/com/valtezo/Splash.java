/*
 * Shows a full-screen splash screen and then sends the user to the login screen or the dashboard.
 * From Android M on, it first asks for a fixed set of runtime permissions; below M it goes
 * straight to a 2000 ms delayed routing step. A logged-in user who is online has the stored
 * session checked by a "checkSession" request, and onResponse or onError picks what happens next.
 * The preferences singleton supplies the login flag, user id and session token. canProceed carries
 * the permission scan result to the decision that follows it.
 */
package com.valtezo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.valtezo.constants.SparklerApiUrl;
import com.valtezo.database.Database;
import com.valtezo.listner.VolleyListener;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.utils.DeviceInformation;
import com.valtezo.utils.NetworkConnectivity;
import com.valtezo.utils.SparklerToast;
import com.valtezo.utils.SparklerUtils;
import com.valtezo.vollyservice.SparklerVolleyRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity implements VolleyListener {

    private SharedPreferences sharedpreferences;
    private ImageView image;
    private Animation animation;
    /**
     * Written only by the permission scan. It is read only in the same call, and only when
     * grantResults is non-empty, so a value left from an earlier result never decides anything.
     */
    private boolean canProceed;

    /**
     * on create override method
     *
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Below API 23, permissions are granted at install, so there is nothing to request at
        // runtime. From API 23 on, routing waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startNextActivity(2000);
        } else {
            checkAndRequestPermissions();
        }
    }


    /**
     * delayTimer is in milliseconds. The login flag is read once, before the delay, so a change
     * made during the wait is not seen. The Handler is tied to the calling thread's Looper, here
     * the main thread.
     */
    protected void startNextActivity(int delayTimer) {
        final boolean isLoggedIn = EzoAuditPrefrences.getInstance(Splash.this).IS_LOGIN();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isLoggedIn) {
                    // When offline, a logged-in user goes to the dashboard without the server
                    // checking the session.
                    if (NetworkConnectivity.isNetworkEnabled(Splash.this)) {
                        hitApiForSession();
                    } else {
                        startActivity(new Intent(Splash.this, DashboardActivity.class));
                        finish();
                    }
                } else if (!isLoggedIn) {
                    startActivity(new Intent(Splash.this, LoginActivity.class));
                    finish();
                }
            }
        }, delayTimer);
    }

    /**
     * Starts from the DeviceInformation values and adds the option, session token and user id. A
     * JSONException is only logged, and the request still goes out with whatever keys were added.
     * This activity is the listener, so the reply arrives in onResponse or onError.
     */
    private void hitApiForSession() {
        JSONObject jsonObject = DeviceInformation.getUniversalValues(Splash.this);
        try {
            String userid = EzoAuditPrefrences.getInstance(Splash.this).getUSER_ID();
            String session = EzoAuditPrefrences.getInstance(Splash.this).getSESSION_TOKEN();
            jsonObject.put("option", "checkSession");
            jsonObject.put("sessionToken", session);
            jsonObject.put("userId", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SparklerVolleyRequest request = new SparklerVolleyRequest(Splash.this, jsonObject, "checkSession", SparklerApiUrl.BaseUrl + "login", Splash.this);
        request.execute();
    }

    /**
     * Status "1" means the session is valid. Status "2" ends it. Any other status starts no
     * activity; a reply that does not parse is told as a failed request is.
     */
    @Override
    public void onResponse(String Tag, String response) {
        try {
            JSONObject jsonO = new JSONObject(response);
            if (jsonO.getString("status").equals("1")) {
                startActivity(new Intent(Splash.this, DashboardActivity.class));
                finish();
            } else if (jsonO.getString("status").equals("2")) {
                // Clears the stored preferences and the local database before showing the server's
                // message. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                // LoginActivity in the task.
                EzoAuditPrefrences.getInstance(Splash.this).clearPrefrence();
                Database.removeAll(Splash.this);
                SparklerToast.showToast(Splash.this, jsonO.getString("message"));
                Intent intent = new Intent(Splash.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

        } catch (Exception e) {
            SparklerUtils.opendialogSomethingWrong(this);
        }
    }

    /**
     * Any request failure shows only the generic dialog; the splash starts no other activity.
     */
    @Override
    public void onError(String Tag, VolleyError error) {
        SparklerUtils.opendialogSomethingWrong(this);
    }

    /**
     *  check app permission
     */
    public void checkAndRequestPermissions() {

        // Nine permissions are requested under code 100, which onRequestPermissionsResult checks.
        // INTERNET and ACCESS_NETWORK_STATE are normal permissions that the platform grants at
        // install.
        String[] permissions = {android.Manifest.permission.INTERNET, android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CALL_PHONE, android.Manifest.permission.PROCESS_OUTGOING_CALLS
        };
        ActivityCompat.requestPermissions(this, permissions, 100);

    }


    /**
     * check permissions
     *
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission must be granted, but for one refused for good or that the device cannot
        // grant (no rationale to show), which a new request would only refuse again. The first other
        // denial sets canProceed to false and stops the scan. An empty grantResults array also leads to a
        // new request instead of moving on.
        if (requestCode == 100) {
            try {
                for (int i = 0; i < grantResults.length; i++) {
                    //if any of the permission denied open request permission alert
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED
                            || !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        canProceed = true;
                    } else {
                        canProceed = false;
                        break;
                    }
                }
                // Example: results [GRANTED, DENIED with a rationale] set canProceed to false at
                // index 1, so the permissions are requested again. Results [DENIED with no
                // rationale] leave it true, and the splash moves on after 2000 ms.
                if (grantResults.length > 0 && canProceed) {
                    startNextActivity(2000);
                } else {
                    // The request keeps repeating until each permission is either granted or
                    // refused for good.
                    checkAndRequestPermissions();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
