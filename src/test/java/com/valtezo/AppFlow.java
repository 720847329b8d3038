package com.valtezo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.valtezo.constants.SparklerApiUrl;
import com.valtezo.stub.CompanyServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the app the way a user does, against the server stand-in on 127.0.0.1.
 */
public class AppFlow {
    public final CompanyServer server;
    public final Context app = RuntimeEnvironment.getApplication();

    public AppFlow() throws Exception {
        // FileProvider keeps the roots of the first test's storage dir in a static cache.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // Picasso keeps the first test's instance, whose dispatcher thread ends with that test.
        java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        server = CompanyServer.start(0);
        SparklerApiUrl.BaseUrl = server.baseUrl();
        shadowOf((android.app.Application) app).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.CAMERA, android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setFix(22.96, 76.05);
    }

    /** The GPS fix that GpsTrackerNew reads; 0,0 with the provider on is "no fix". */
    public void setFix(double lat, double lon) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, lat == 0 && lon == 0 ? null : l);
    }

    /** Runs the main looper (Volley answers, AsyncTasks) until the condition holds. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Logs in through LoginActivity and returns the Dashboard it opens. */
    public DashboardActivity login(String user, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
        login.findViewById(R.id.tv_signin).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertTrue(next[0].getComponent().getClassName().endsWith("DashboardActivity"));
        return start(DashboardActivity.class, next[0]);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The fragment now shown in the dashboard's frame. */
    public static Fragment shown(DashboardActivity dashboard) {
        ShadowLooper.idleMainLooper();
        Fragment f = dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        assertNotNull(f);
        return f;
    }

    /** How many fragments the dashboard's frame holds. */
    public static int inFrame(DashboardActivity dashboard) {
        ShadowLooper.idleMainLooper();
        int n = 0;
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            n += f.getId() == R.id.frame_layout && f.isAdded() ? 1 : 0;
        }
        return n;
    }

    public static android.app.Dialog lastDialog() {
        ShadowLooper.idleMainLooper();
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /**
     * Answers the camera as the device would: writes a small JPEG at the intent's EXTRA_OUTPUT and
     * returns RESULT_OK to whoever started it.
     */
    public static void answerCamera(Activity activity) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no camera request", asked);
        android.net.Uri out = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.io.File file = "file".equals(out.getScheme()) ? new java.io.File(out.getPath())
                : new java.io.File(android.os.Environment.getExternalStorageDirectory(), out.getPath().substring(out.getPath().indexOf('/', 1) + 1));
        file.getParentFile().mkdirs();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(android.graphics.Color.BLUE);
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(file)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
    }

    /** A server that answers every request with an HTML page, as a proxy does when the company server is down. */
    public static com.sun.net.httpserver.HttpServer htmlServer() throws Exception {
        com.sun.net.httpserver.HttpServer http = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes("UTF-8");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        http.start();
        return http;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
