/*
 * Robolectric tests that drive the account screens by clicking views: login, splash routing,
 * forgotten password, password change, the dashboard drawer and logout. Each test gets a fresh
 * AppFlow, which starts a local company server and points the app's base URL at it; tearDown stops
 * that server. The private helpers turn each user step into a checkable value, mostly the message
 * of the next app alert. Later steps within a test rely on state left by earlier ones:
 * preferences, the local database and the records the server has stored.
 */
package com.valtezo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.valtezo.Fragments.ContactUsFragment;
import com.valtezo.Fragments.DailyFragment;
import com.valtezo.Fragments.DashboardFragment1;
import com.valtezo.Fragments.MyProfile;
import com.valtezo.Fragments.NotificationFragments;
import com.valtezo.Fragments.RoutePlanFragment;
import com.valtezo.Fragments.SettingFragment;
import com.valtezo.constants.SparklerApiUrl;
import com.valtezo.database.Database;
import com.valtezo.database.DatabaseHandler;
import com.valtezo.listner.VolleyListener;
import com.valtezo.model.NavDrawerModel;
import com.valtezo.model.NewVisitModel;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.utils.DeviceInformation;
import com.valtezo.utils.SparklerUtils;
import com.valtezo.vollyservice.SparklerVolleyRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private AppFlow flow;

    @Before
    public void setUp() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void tearDown() {
        flow.server.stop();
    }

    private EzoAuditPrefrences prefs() {
        return EzoAuditPrefrences.getInstance(flow.app);
    }

    @Test
    public void loginStoresListsAndOpensDashboard() throws Exception {
        // Login must reach the dashboard, and the store, product and store-status lists must
        // already be in the local database.
        DashboardActivity dashboard = flow.login("field1", "field123");
        EzoAuditPrefrences prefs = EzoAuditPrefrences.getInstance(flow.app);
        assertTrue(prefs.IS_LOGIN());
        assertFalse(Database.getAllStore(flow.app, "").isEmpty());
        assertFalse(Database.getProductList(flow.app).isEmpty());
        assertFalse(Database.getDDData(flow.app, "storeStatus").isEmpty());
        assertTrue(AppFlow.shown(dashboard) instanceof DashboardFragment1);
        // A raised database version drops every table and creates them again, empty.
        DatabaseHandler helper = new DatabaseHandler(flow.app);
        // The upgrade is called directly with the current version and the one above it, so the
        // upgrade path runs on the live database without changing DATABASE_VERSION.
        helper.onUpgrade(helper.getWritableDatabase(), DatabaseHandler.DATABASE_VERSION, DatabaseHandler.DATABASE_VERSION + 1);
        assertTrue(Database.getAllStore(flow.app, "").isEmpty());

        // The toolbar logo and the drawer picture come from the files the login reply names.
        loadedFromServer((ImageView) dashboard.findViewById(R.id.iv_logo2));
        loadedFromServer((ImageView) dashboard.findViewById(R.id.image_drawer));
    }

    /** Waits until Picasso has put the stand-in's 64 px picture into the view. */
    private static void loadedFromServer(ImageView view) throws Exception {
        // Each poll moves the main looper 100 ms, so Picasso's hand-off back to the main thread
        // can run; an empty view or another drawable fails the class-name check.
        AppFlow.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return view.getDrawable() != null && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        // The 64 px width ties the bitmap to the file the server sent.
        assertEquals(64, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Please enter user name", signIn(login, "", "field123"));
        assertEquals("Please enter password", signIn(login, "field1", ""));
        // Only the password is wrong here; after all three failures no login state is saved and no
        // screen is started.
        assertEquals("Invalid user name or password", signIn(login, "field1", "field999"));
        assertFalse(prefs().IS_LOGIN());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void splashRoutesByLoginAndSession() throws Exception {
        // Before any login the splash must lead to the login screen, here with the ninth requested
        // permission denied.
        assertEquals(LoginActivity.class.getName(), splash(8).getComponent().getClassName()); // outgoing calls refused for good
        flow.login("field1", "field123");
        assertEquals(DashboardActivity.class.getName(), splash().getComponent().getClassName());

        // A token other than the one the login stored makes the splash end the session: a toast,
        // cleared preferences and stores, and the login screen opened with CLEAR_TOP.
        prefs().setSESSION_TOKEN("ended");
        Intent next = splash();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("Your session has ended. Please log in again.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().IS_LOGIN());
        assertEquals("", prefs().getUSER_ID());
        assertTrue(Database.getAllStore(flow.app, "").isEmpty());
    }

    @Test
    public void forgotPasswordByEmail() throws Exception {
        ForgotPasswordActivity forgot = openForgot();
        forgot.findViewById(R.id.tv_reset).performClick();
        assertEquals("Please enter email or mobile number", alert());
        ((EditText) forgot.findViewById(R.id.et_email)).setText("rahul.verma@example.com");
        forgot.findViewById(R.id.tv_reset).performClick();
        // An email address takes the mail path, which finishes the screen once its alert is
        // confirmed.
        assertEquals("Password reset instructions have been sent to rahul.verma@example.com", alert());
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void forgotPasswordByMobileWithOtpSms() throws Exception {
        ForgotPasswordActivity forgot = openForgot();
        EditText otp = forgot.findViewById(R.id.et_otp);
        ((EditText) forgot.findViewById(R.id.et_email)).setText("9876500011");
        forgot.findViewById(R.id.tv_reset).performClick();
        assertEquals("An OTP has been sent to 9876500011", alert());
        assertFalse(forgot.findViewById(R.id.et_email).isShown());
        assertTrue(otp.isShown());

        otp.setText("000000");
        forgot.findViewById(R.id.tv_otp).performClick();
        assertEquals("Invalid OTP", alert());

        forgot.findViewById(R.id.tv_resend).performClick();
        assertEquals("A new OTP has been sent to 9876500011", alert());
        String code = flow.server.otpSentTo("9876500011");
        // The code reaches the screen only through the app's SMS receiver: a PDU carrying the text
        // is broadcast, and idling delivers it so the receiver can fill the OTP field.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu("Your OTP is " + code)});
        flow.app.sendBroadcast(sms);
        AppFlow.idle();
        assertEquals(code, otp.getText().toString());

        forgot.findViewById(R.id.tv_otp).performClick();
        assertEquals("Your mobile number is verified", alert());
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        DashboardActivity dashboard = flow.login("field1", "field123");
        // Drawer position 4 is Settings, whose password row starts the change-password screen.
        drawer(dashboard, 4);
        AppFlow.shown(dashboard).getView().findViewById(R.id.tv_password).performClick();
        ChangePasswordActivity change = AppFlow.start(ChangePasswordActivity.class, shadowOf(dashboard).getNextStartedActivity());
        // The checks run in this order: old password empty, old too short, new empty, confirm
        // empty, new and confirm differ; then a wrong old password, then success.
        assertEquals(flow.app.getString(R.string.fill_oldpass), changeTo(change, "", "", ""));
        assertEquals(flow.app.getString(R.string.pass_length), changeTo(change, "abc", "", ""));
        assertEquals(flow.app.getString(R.string.fill_newpass), changeTo(change, "field123", "", ""));
        assertEquals(flow.app.getString(R.string.fill_confirmpass), changeTo(change, "field123", "newpass1", ""));
        assertEquals(flow.app.getString(R.string.passnotmatch), changeTo(change, "field123", "newpass1", "newpass2"));
        assertEquals("Old password is incorrect", changeTo(change, "field999", "newpass1", "newpass1"));
        assertEquals("Password changed successfully", changeTo(change, "field123", "newpass1", "newpass1"));
        assertTrue(change.isFinishing());

        flow.login("field1", "newpass1");
        assertTrue(prefs().IS_LOGIN());
    }

    @Test
    public void dashboardDrawerBellAndBack() throws Exception {
        DashboardActivity dashboard = flow.login("field1", "field123");
        assertEquals("field1", ((TextView) dashboard.findViewById(R.id.name)).getText().toString());
        assertEquals("Rahul Verma", ((TextView) dashboard.findViewById(R.id.namee)).getText().toString());
        ListView items = dashboard.findViewById(R.id.lv_nav_drawer);
        // Seven drawer rows but six screens: Logout, the last row, has no fragment to check.
        String[] labels = {"Home", "My Profile", "Route Plan", "Daily Report", "Settings", "Contact Us", "Logout"};
        Class<?>[] screens = {DashboardFragment1.class, MyProfile.class, RoutePlanFragment.class, DailyFragment.class,
                SettingFragment.class, ContactUsFragment.class};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((NavDrawerModel) items.getAdapter().getItem(i)).navItem);
        }
        // Walking from Contact Us down to Home means each click replaces a different screen, so
        // Home is proven by a real switch rather than by the screen already shown after login.
        for (int i = screens.length - 1; i >= 0; i--) {
            drawer(dashboard, i);
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(AppFlow.shown(dashboard)));
        }
        dashboard.findViewById(R.id.iv_notify).performClick();
        settle();
        assertTrue(AppFlow.shown(dashboard) instanceof NotificationFragments);

        // Back from a screen pushed on the back stack (Settings -> Contact) returns to that one screen.
        drawer(dashboard, 4);
        // inFrame returning one after Back shows the popped screen is gone, not left in the frame
        // under Settings.
        AppFlow.shown(dashboard).getView().findViewById(R.id.tv_contact).performClick();
        assertTrue(AppFlow.shown(dashboard) instanceof ContactUsFragment);
        dashboard.onBackPressed();
        settle();
        assertEquals(1, AppFlow.inFrame(dashboard));
        assertTrue(AppFlow.shown(dashboard) instanceof SettingFragment);

        // Back from a drawer screen shows Home; a second press right after closes the app.
        drawer(dashboard, 1);
        dashboard.onBackPressed();
        assertTrue(AppFlow.shown(dashboard) instanceof DashboardFragment1);
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void logoutUploadsPendingThenEndsSession() throws Exception {
        DashboardActivity dashboard = flow.login("field1", "field123");
        String userId = prefs().getUSER_ID();
        String token = prefs().getSESSION_TOKEN();
        // A pending visit for the first stored store, which logout must upload before it clears
        // anything.
        NewVisitModel visit = new NewVisitModel();
        visit.setId("1");
        visit.setDateTime(SparklerUtils.getDateTime());
        visit.setCusId(Database.getAllStore(flow.app, "").get(0).getId());
        visit.setStoreStatus("1");
        visit.setStoreImage("");
        visit.setFeedback("Shop open");
        visit.setRemarks("Stock talk");
        visit.setLattitude("22.96");
        visit.setLongitude("76.05");
        Database.insertNewVisit(flow.app, visit);

        com.sun.net.httpserver.HttpServer html = AppFlow.htmlServer(); // a reply that is not JSON stops the chain
        // With the base URL on the HTML server, the upload reply cannot be parsed, so this first
        // logout must fail.
        SparklerApiUrl.BaseUrl = "http://127.0.0.1:" + html.getAddress().getPort() + "/";
        drawer(dashboard, 6);
        assertEquals(flow.app.getString(R.string.logout_text), alert());
        // The failure shows the generic error, leaves no wait dialog showing and keeps the user
        // logged in.
        assertEquals(flow.app.getString(R.string.something_wrong), alert());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
        assertTrue(prefs().IS_LOGIN());
        html.stop(0);
        SparklerApiUrl.BaseUrl = flow.server.baseUrl();

        drawer(dashboard, 6);
        assertEquals(flow.app.getString(R.string.logout_text), alert());
        Intent[] next = new Intent[1];
        // The login screen is started asynchronously, so the test polls for it.
        AppFlow.waitFor(() -> (next[0] = shadowOf(dashboard).getNextStartedActivity()) != null);

        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        // Exactly one visit reached the server, for the same customer, and every local trace of
        // the session is gone.
        assertEquals(1, flow.server.stored("saveAudit").size());
        assertEquals(visit.getCusId(), flow.server.stored("saveAudit").get(0).getString("customerId"));
        assertFalse(prefs().IS_LOGIN());
        assertEquals("", prefs().getSESSION_TOKEN());
        assertTrue(Database.getAllStore(flow.app, "").isEmpty());
        assertEquals(0, Database.getVisitCount(flow.app, "1"));

        JSONObject check = DeviceInformation.getUniversalValues(flow.app)
                .put("option", "checkSession").put("userId", userId).put("sessionToken", token);
        String[] reply = new String[1];
        int threads = Thread.activeCount();
        SparklerVolleyRequest request = new SparklerVolleyRequest(flow.app, check, "checkSession", SparklerApiUrl.BaseUrl + "login", new VolleyListener() {
            public void onResponse(String tag, String response) {
                reply[0] = response;
            }

            public void onError(String tag, VolleyError error) {
                reply[0] = "{\"status\":\"error\"}";
            }
        });
        // A request made before this one is sent keeps this one's address; no new queue threads start.
        new SparklerVolleyRequest(flow.app, check, "other", SparklerApiUrl.BaseUrl + "orders", null);
        request.execute();
        AppFlow.waitFor(() -> reply[0] != null);
        // The reply must carry status "2"; a Volley error would give "error" and fail here.
        assertEquals("2", new JSONObject(reply[0]).getString("status"));
        // A fresh Volley queue starts a cache dispatcher plus four network dispatchers by default,
        // so fewer than four new threads means no new queue was started.
        assertTrue(Thread.activeCount() < threads + 4);
    }

    /** Starts the launcher screen, answers its permission prompt "Allow" and returns the screen it opens. */
    private static Intent splash(int... denied) throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        int[] grants = new int[request.requestedPermissions.length]; // PERMISSION_GRANTED (0) but for those denied
        // Each listed index is set to PERMISSION_DENIED; splash(8) refuses only the ninth
        // requested permission.
        for (int i : denied) {
            grants[i] = android.content.pm.PackageManager.PERMISSION_DENIED;
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
        shadowOf(splash).clearNextStartedActivities(); // the permission prompt itself
        // The main looper clock is moved two seconds so any step the splash posts with a delay up
        // to that long can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent[] next = new Intent[1];
        // The next screen may depend on network replies, so it is polled for instead of read once.
        AppFlow.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String signIn(LoginActivity login, String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
        login.findViewById(R.id.tv_signin).performClick();
        return alert();
    }

    private static ForgotPasswordActivity openForgot() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot).performClick();
        return AppFlow.start(ForgotPasswordActivity.class, shadowOf(login).getNextStartedActivity());
    }

    private static String changeTo(ChangePasswordActivity change, String old, String password, String confirm) throws Exception {
        ((EditText) change.findViewById(R.id.et_oldpass)).setText(old);
        ((EditText) change.findViewById(R.id.newpass)).setText(password);
        ((EditText) change.findViewById(R.id.confirmpass)).setText(confirm);
        // Every call sets all three fields, so a value from an earlier call never carries into the
        // next check.
        change.findViewById(R.id.tv_Submitt).performClick();
        return alert();
    }

    private static void drawer(DashboardActivity dashboard, int position) throws Exception {
        ((ListView) dashboard.findViewById(R.id.lv_nav_drawer)).performItemClick(null, position, position);
        settle();
    }

    /** Waits as a user does until the screen has loaded: its wait dialog closed, its background checks done. */
    private static void settle() throws Exception {
        // AsyncTask's shared pool is a ThreadPoolExecutor, so its running and queued counts tell
        // whether background work is done.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] quiet = {0};
        // quiet counts consecutive polls with nothing running or queued and no wait dialog
        // showing, and any busy poll resets it to 0; needing more than 10 in a row, at least 11
        // polls about 20 ms apart, keeps a short gap between two tasks from passing as finished.
        AppFlow.waitFor(() -> (quiet[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing())
                ? quiet[0] + 1 : 0) > 10);
        AppFlow.idle();
    }

    /** Waits for the app's alert, presses its first button (Ok / Logout) and returns its message. */
    private static String alert() throws Exception {
        String[] message = new String[1];
        AppFlow.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The latest dialog stays the last one shown even after it is dismissed, so requiring
            // it to be showing keeps an answered alert from being read twice; wait dialogs fail
            // the type check.
            if (!(d instanceof android.support.v7.app.AlertDialog) || !d.isShowing()) {
                return false;
            }
            message[0] = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
            d.findViewById(android.R.id.button1).performClick();
            return true;
        });
        // Idling lets the click's effects, such as finishing the screen, run before the caller
        // checks them.
        AppFlow.idle();
        return message[0];
    }

    /** An SMS-DELIVER PDU (GSM 7-bit text) from +919800000000. */
    private static byte[] pdu(String text) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // The last byte of the header is text.length(), the number of 7-bit characters packed
        // below.
        byte[] head = {0x00, 0x04, 12, (byte) 0x91, 0x19, (byte) 0x89, 0, 0, 0, 0, 0x00, 0x00,
                0x52, 0x10, 0x21, 0x01, 0x00, 0x00, 0x00, (byte) text.length()};
        o.write(head, 0, head.length);
        // The packed size is 7 bits per character rounded up to whole bytes: 18 characters take
        // (126 + 7) / 8 = 16 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            // Character i starts at bit i*7: for i = 2 that is bit 14, so it is shifted left 6
            // into byte 1 and its upper bits go to byte 2.
            int bit = i * 7, c = text.charAt(i);
            packed[bit / 8] |= c << (bit % 8);
            // A spill is needed when fewer than 7 bits remain in the byte, that is when the offset
            // within it is above 1; the compound |= narrows to a byte, dropping bits shifted past
            // 8.
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= c >> (8 - bit % 8);
            }
        }
        o.write(packed, 0, packed.length);
        return o.toByteArray();
    }
}
