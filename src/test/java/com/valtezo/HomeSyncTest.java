/*
 * Robolectric tests that drive the logged-in dashboard through AppFlow, whose app, server and wait
 * helpers every test uses. Each test logs in, puts pending rows straight into Database or sets
 * EzoAuditPrefrences values, then taps home tiles, the sync button, drawer items, Settings or
 * sends a boot broadcast. It then checks three things: what the server stored under each option,
 * what Database still counts as pending, and what the preferences hold. The private helpers turn
 * grid and drawer taps, dialog messages and the status notification into one-line calls. setUp
 * gives every test a fresh AppFlow, and tearDown stops its server and restores the default time
 * zone that the punch test changes.
 */
package com.valtezo;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtezo.Fragments.DailyActivityFragment;
import com.valtezo.Fragments.DashboardFragment1;
import com.valtezo.Fragments.SettingFragment;
import com.valtezo.database.Database;
import com.valtezo.model.ActivityModel;
import com.valtezo.model.CollectionModel;
import com.valtezo.model.CompAnalysisiModel;
import com.valtezo.model.ComplaintModel;
import com.valtezo.model.CustomerModel;
import com.valtezo.model.NewOrderModel;
import com.valtezo.model.NewVisitModel;
import com.valtezo.model.PopReviewAdapterModel;
import com.valtezo.model.PopReviewModel;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.vollyservice.UploadServiceInBackground;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 punch and home tiles, J7 sync from the home button, J17 Settings; the upload-complete notification. */
@RunWith(RobolectricTestRunner.class)
public class HomeSyncTest {
    /**
     * Rebuilt for each test by setUp; supplies the application context and the server whose stored
     * records the asserts read.
     */
    private AppFlow flow;
    private EzoAuditPrefrences prefs;

    @Before
    public void setUp() throws Exception {
        flow = new AppFlow();
        // The tests both read and write these values, and the app acts on what the tests write,
        // such as a stale punch date or an ended session token.
        prefs = EzoAuditPrefrences.getInstance(flow.app);
    }

    @After
    public void tearDown() {
        // Passing null restores the JVM's starting default zone, so the GMT shifts in the punch
        // test do not carry into later tests.
        java.util.TimeZone.setDefault(null);
        flow.server.stop();
    }

    @Test
    public void punchInOpensTilesThenPunchOutAndDailyReset() throws Exception {
        // Home is built late on one day and the punch comes on the next.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT-12:00"));
        // The login runs under GMT-12 and the zone later jumps to GMT+14, 26 hours ahead, so the
        // punch falls on a later local date than the build of home; the punchDate check then
        // proves the date comes from punch time.
        DashboardActivity dashboard = flow.login("field1", "field123");
        DashboardFragment1 home = (DashboardFragment1) AppFlow.shown(dashboard);
        // Six tiles, with position 0 the punch tile.
        assertEquals(6, grid(home).getAdapter().getCount());
        // Before any punch, each of tiles 1 to 5 answers with the not-punched dialog instead of
        // opening its screen; each dialog is dismissed before the next tap.
        for (int tile = 1; tile <= 5; tile++) {
            tap(home, tile);
            assertEquals(flow.app.getString(R.string.notpunch_msg), message(AppFlow.lastDialog()));
            AppFlow.lastDialog().dismiss();
        }
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT+14:00"));
        // The punch-in prompt is confirmed with its positive button; the reply arrives
        // asynchronously, so the test waits until PUNCH turns "1".
        confirm(home, 0, R.string.punchin_text);
        AppFlow.waitFor(() -> prefs.getPUNCH().equals("1"));
        assertEquals("Punched in successfully", message(AppFlow.lastDialog()));
        // The first attendance record must carry today's date in the GMT+14 zone, since
        // LocalDate.now() also uses the default zone.
        JSONObject punch = flow.server.stored("attendance").get(0);
        assertEquals(java.time.LocalDate.now().toString(), punch.getString("punchDate").substring(0, 10));
        assertEquals("22.96", punch.getString("latitude"));
        // The preferences keep exactly the punchDate string sent to the server; the daily-reset
        // step below depends on this stored date.
        assertEquals(punch.getString("punchDate"), prefs.getPunchDate());
        // The punch reply's route plan is saved to preferences, and the route plan screen in
        // ReportsTest reads it from there.
        assertTrue(new JSONObject(prefs.getRoutePlan()).getJSONArray("routeList").length() > 0);
        assertEquals("Punched In", label(home, 0));
        // Once punched, tile 1 opens DailyActivityFragment instead of the not-punched dialog.
        tap(home, 1);
        assertTrue(AppFlow.shown(dashboard) instanceof DailyActivityFragment);

        // Reopening home from drawer item 0 gives a fresh fragment, whose tile 0 now asks to punch
        // out.
        home = drawer(dashboard, 0, DashboardFragment1.class);
        confirm(home, 0, R.string.punchout_text);
        AppFlow.waitFor(() -> prefs.getPUNCH().equals("0"));
        // The punch-out is the second attendance record, with punchStatus "0".
        assertEquals("0", flow.server.stored("attendance").get(1).getString("punchStatus"));

        // A punched flag paired with a punch date from a past day is reset when home is rebuilt,
        // and the tile label returns to "Punch In".
        prefs.setPUNCH("1");
        prefs.setPunchDate("2000-01-01 09:00:00");
        home = drawer(dashboard, 0, DashboardFragment1.class);
        assertEquals("0", prefs.getPUNCH());
        assertEquals("Punch In", label(home, 0));
        // The flag is set back to "1" on the already-built home, yet the tap still shows the
        // punch-in prompt rather than the punch-out one.
        prefs.setPUNCH("1");
        tap(home, 0);
        assertEquals(flow.app.getString(R.string.punchin_text), message(AppFlow.lastDialog()));
    }

    @Test
    public void punchRefusedWithoutFixAndOfflineShowsNoInternet() throws Exception {
        DashboardActivity dashboard = flow.login("field1", "field123");
        DashboardFragment1 home = (DashboardFragment1) AppFlow.shown(dashboard);
        // A 0,0 fix is refused: a toast asks to check GPS, and the punch-in prompt is not shown.
        flow.setFix(0, 0);
        tap(home, 0);
        assertEquals("Please check your gps settings", ShadowToast.getTextOfLatestToast());
        assertFalse(flow.app.getString(R.string.punchin_text).equals(message(AppFlow.lastDialog())));

        // With no active network, the zero fix is still in effect, yet the network dialog appears,
        // so the network check comes before the location check.
        ConnectivityManager cm = (ConnectivityManager) flow.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(home, 0);
        assertEquals(flow.app.getString(R.string.network_not_available), message(AppFlow.lastDialog()));
        AppFlow.lastDialog().dismiss();
        insertVisit("101", photo("v.jpg"));
        // fb_btn is a static field of DashboardFragment1, so it is clicked without finding the
        // view; idle lets the posted work show its dialog.
        DashboardFragment1.fb_btn.performClick();
        AppFlow.idle();
        assertEquals(flow.app.getString(R.string.network_not_available), message(AppFlow.lastDialog()));
        // Offline, nothing moves: the visit stays pending, no attendance is stored and the punch
        // flag stays "0".
        assertEquals(1, Database.getVisitCount(flow.app, "0"));
        assertTrue(flow.server.stored("attendance").isEmpty());
        assertEquals("0", prefs.getPUNCH());
    }

    @Test
    public void homeSyncUploadsAllEightKinds() throws Exception {
        DashboardActivity dashboard = flow.login("field1", "field123");
        String photo = photo("p.jpg");
        // One timestamp from the app's own formatter serves every seeded row, so all of them carry
        // the app's date format.
        String now = com.valtezo.utils.SparklerUtils.getDateTime();
        insertVisit("101", photo);

        // A POP review is a header row plus section rows linked to it by the id "P1".
        PopReviewModel pop = new PopReviewModel();
        pop.setId("P1"); pop.setDateTime(now); pop.setCustId("102"); pop.setLattitude("22.96"); pop.setLongitude("76.05");
        Database.insertPopReview(flow.app, pop);
        PopReviewAdapterModel section = new PopReviewAdapterModel();
        section.setId("1"); section.setName("Banner"); section.setFeedback("Faded"); section.setImagePath(photo);
        ArrayList<PopReviewAdapterModel> sections = new ArrayList<>();
        sections.add(section);
        Database.insertPopDdData(flow.app, sections, "P1");

        // Line items are stored under "O1" before the order header; the type "1" marks a new
        // order, while ReportsTest uses "2" for a stock update.
        NewOrderModel order = new NewOrderModel();
        order.setId("O1"); order.setDateTime(now); order.setCusId("102"); order.setLattitude("22.96"); order.setLongitude("76.05"); order.setImagePath(photo);
        ArrayList<NewOrderModel> items = new ArrayList<>();
        items.add(item("201", "2", "450.00"));
        items.add(item("202", "3", "12.5"));
        Database.insertOrderProduct(flow.app, items, "O1");
        Database.insertNewOrder(flow.app, order, "1");

        ComplaintModel complaint = new ComplaintModel();
        complaint.setId("C1"); complaint.setDate(now); complaint.setCustId("103"); complaint.setProductId("201"); complaint.setType("1");
        complaint.setDescription("Leaking"); complaint.setImagePath(photo); complaint.setImageSecond(""); complaint.setLattitude("22.96"); complaint.setLongitude("76.05");
        Database.insertComplaint(flow.app, complaint);

        CollectionModel collection = new CollectionModel();
        collection.setId("K1"); collection.setDateTime(now); collection.setCusId("101"); collection.setPaymentMode("1"); collection.setBankId("2");
        collection.setBankName("SBI"); collection.setChequeNumber("123456"); collection.setPaymentDate("2024-05-01"); collection.setValue("5000");
        collection.setComments("Part"); collection.setDocImage(photo); collection.setLattitude("22.96"); collection.setLongitude("76.05");
        Database.insertCollection(flow.app, collection);

        CompAnalysisiModel ca = new CompAnalysisiModel();
        ca.setId("A1"); ca.setDateTime(now); ca.setCusId("101"); ca.setProductName("Zinc"); ca.setCompanyName("Other Co"); ca.setBrandName("ZX");
        ca.setDescription("Cheaper"); ca.setBrandImage(photo); ca.setDocImage(photo); ca.setMrp("300"); ca.setDealerPrice("250"); ca.setScheme("None");
        ca.setLattitude("22.96"); ca.setLongitude("76.05");
        Database.insertCompAnalysis(flow.app, ca);

        // Both activity rows share the id ACT1 from the helper, with types "Activity" and
        // "Farmer"; they upload as a single saveActivityData record.
        Database.insertActivity(flow.app, activity("Activity", "Ramesh", photo, now));
        Database.insertActivity(flow.app, activity("Farmer", "Suresh", photo, now));

        CustomerModel customer = new CustomerModel();
        customer.setId("101"); customer.setFirstName("Mohan"); customer.setLastName("Gupta"); customer.setBusinessName("Gupta Traders");
        customer.setMobile("9425000199"); customer.setVillageId("311"); customer.setCityId("3");
        // The changed customer is the eighth kind and is counted by getUpdateCustomerCount.
        Database.addSingleStore(flow.app, customer);

        // Home is rebuilt so it sees the new rows; the wait for the sync button's animation makes
        // sure home has reacted to them before the click.
        DashboardFragment1 home = drawer(dashboard, 0, DashboardFragment1.class);
        AppFlow.waitFor(() -> DashboardFragment1.fb_btn.getAnimation() != null);
        DashboardFragment1.fb_btn.performClick();
        String done = flow.app.getString(R.string.allupload);
        // The all-uploaded dialog marks the end of the upload chain, so the asserts below run
        // after every kind was sent.
        AppFlow.waitFor(() -> done.equals(message(AppFlow.lastDialog())));

        // Every pending count queried with "0" must add up to zero across the eight kinds.
        assertEquals(0, Database.getVisitCount(flow.app, "0") + Database.getPopReviewCount(flow.app, "0") + Database.getOrderCount(flow.app, "0")
                + Database.getComplaintCount(flow.app, "0") + Database.getCollectionCount(flow.app, "0") + Database.getCompAnalysisCount(flow.app, "0")
                + Database.getActivityCount(flow.app, "0") + Database.getUpdateCustomerCount(flow.app));
        assertEquals(1, Database.getOrderCount(flow.app, "1"));
        AppFlow.waitFor(() -> DashboardFragment1.fb_btn.getAnimation() == null);
        // getString throws when a key is absent, so these asserts check that each record carries
        // its image field.
        assertNotNull(only("saveAudit").getString("storeImage"));
        assertNotNull(only("popReviewUpdate").getJSONArray("sectionList").getJSONObject(0).getString("sectionImage"));
        JSONObject sent = only("saveOrderData");
        assertNotNull(sent.getString("orderImage"));
        // itemTotal is quantity times price: 2 × 450.00 = 900.0 and 3 × 12.5 = 37.5, sent as
        // double strings.
        assertEquals("900.0", sent.getJSONArray("orderItems").getJSONObject(0).getString("itemTotal"));
        assertEquals("37.5", sent.getJSONArray("orderItems").getJSONObject(1).getString("itemTotal"));
        assertNotNull(only("storeComplaints").getString("complaintImage"));
        assertEquals("5000", only("saveCollectionData").getString("amount"));
        assertNotNull(only("saveCompetitorAnalysis").getString("backImage"));
        JSONObject act = only("saveActivityData");
        assertNotNull(act.getString("farmerImage"));
        // The farmer entries of both activity rows arrive in one array, in the order the rows were
        // inserted.
        JSONArray farmers = act.getJSONArray("farmerDetails");
        assertEquals(2, farmers.length());
        assertEquals("Ramesh,", farmers.getJSONObject(0).getString("farmerName"));
        // talukaName carries a place name for the taluka id 31, not the id itself.
        assertEquals("Sonkatch", farmers.getJSONObject(0).getString("talukaName"));
        assertEquals("Suresh", farmers.getJSONObject(1).getString("farmerName"));
        assertEquals("Gupta Traders", only("updateCustomers").getString("businessName"));
        // The notification repeats the all-uploaded text once the chain finishes.
        assertEquals(done, notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void refusedUploadStaysPendingAndEndedSessionLogsOut() throws Exception {
        DashboardActivity dashboard = flow.login("field1", "field123");
        // This order names product 999 and uses type "2"; the server rejects it.
        NewOrderModel order = new NewOrderModel();
        order.setId("O9"); order.setDateTime(com.valtezo.utils.SparklerUtils.getDateTime()); order.setCusId("102");
        order.setLattitude("22.96"); order.setLongitude("76.05");
        ArrayList<NewOrderModel> items = new ArrayList<>();
        items.add(item("999", "1", "10"));
        Database.insertOrderProduct(flow.app, items, "O9");
        Database.insertNewOrder(flow.app, order, "2");
        DashboardFragment1.fb_btn.performClick();
        // The server's rejection text is shown in the dialog, while the order stays pending and
        // nothing is stored under saveOrderData.
        AppFlow.waitFor(() -> message(AppFlow.lastDialog()).contains("Unknown product 999"));
        assertEquals(1, Database.getOrderCount(flow.app, "0"));
        assertTrue(flow.server.stored("saveOrderData").isEmpty());

        AppFlow.lastDialog().dismiss();
        // With an ended token the next sync logs out: LoginActivity starts, the dashboard
        // finishes, the login flag clears and the pending order is gone.
        prefs.setSESSION_TOKEN("ended");
        DashboardFragment1.fb_btn.performClick();
        // A one-element array lets the lambda hand back the intent it polled for.
        Intent[] next = new Intent[1];
        AppFlow.waitFor(() -> (next[0] = shadowOf(dashboard).getNextStartedActivity()) != null);
        assertTrue(next[0].getComponent().getClassName().endsWith("LoginActivity"));
        assertTrue(dashboard.isFinishing());
        assertFalse(prefs.IS_LOGIN());
        assertEquals(0, Database.getOrderCount(flow.app, "0"));
    }

    @Test
    public void settingsSyncsAndDownloadsLists() throws Exception {
        DashboardActivity dashboard = flow.login("field1", "field123");
        // After login the store list holds three customers.
        assertEquals(3, Database.getAllStore(flow.app, "").size());
        SettingFragment settings = drawer(dashboard, 4, SettingFragment.class);
        insertVisit("104", photo("v.jpg"));
        // The Settings sync button uploads like the home button, ending in the same all-uploaded
        // dialog.
        settings.getView().findViewById(R.id.tv_Sync).performClick();
        AppFlow.waitFor(() -> flow.app.getString(R.string.allupload).equals(message(AppFlow.lastDialog())));
        assertEquals(0, Database.getVisitCount(flow.app, "0"));
        assertEquals("104", only("saveAudit").getString("customerId"));
        AppFlow.lastDialog().dismiss();

        // The products are removed first, so the five counted below must come from the list
        // download triggered by tv_Upload.
        Database.removeProduct(flow.app);
        settings.getView().findViewById(R.id.tv_Upload).performClick();
        Intent[] started = new Intent[1];
        AppFlow.waitFor(() -> (started[0] = shadowOf(dashboard.getApplication()).getNextStartedService()) != null);
        assertEquals(UploadServiceInBackground.class.getName(), started[0].getComponent().getClassName());
        assertEquals(5, Database.getProductList(flow.app).size());
        assertFalse(Database.getDDData(flow.app, "bankList").isEmpty());
        // Robolectric does not run a started IntentService by itself, so the test builds it from
        // the captured intent and runs its handler.
        Robolectric.buildIntentService(UploadServiceInBackground.class, started[0]).create().handleIntent();
        AppFlow.waitFor(() -> notification() != null
                && "Your Data list has been updated!".equals(String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT))));
        // The service's update grows the store list from three to seven and records "107" as the
        // last customer id.
        assertEquals(7, Database.getAllStore(flow.app, "").size());
        assertEquals("107", prefs.getLastCustId());
        // A list refused for an ended session ends the update with the failure notice.
        prefs.setSESSION_TOKEN("ended");
        // The same intent is run again with the ended token; a refused list makes the run end with
        // the failure notification.
        Robolectric.buildIntentService(UploadServiceInBackground.class, started[0]).create().handleIntent();
        AppFlow.waitFor(() -> "Updation failed, Please try again!".equals(String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT))));
    }

    /**
     * Builds a visit with the id "V" plus the customer id, so visits for different customers never
     * share an id.
     */
    private void insertVisit(String customer, String photo) {
        NewVisitModel visit = new NewVisitModel();
        visit.setId("V" + customer); visit.setDateTime(com.valtezo.utils.SparklerUtils.getDateTime()); visit.setCusId(customer);
        visit.setStoreStatus("1"); visit.setStoreImage(photo); visit.setFeedback("Good"); visit.setRemarks("Stock");
        visit.setLattitude("22.96"); visit.setLongitude("76.05");
        Database.insertNewVisit(flow.app, visit);
    }

    /**
     * Builds an order line whose id is the product id and whose quantity and price are strings;
     * the server multiplies them into itemTotal.
     */
    private static NewOrderModel item(String product, String qty, String price) {
        NewOrderModel item = new NewOrderModel();
        item.setId(product); item.setProductName("P" + product); item.setQty(qty); item.setPrice(price); item.setDescription("");
        return item;
    }

    /**
     * Builds an activity row with the fixed id ACT1, so two calls in one test give rows that
     * upload as one record.
     */
    private static ActivityModel activity(String type, String farmer, String photo, String now) {
        ActivityModel a = new ActivityModel();
        a.setId("ACT1"); a.setType(type); a.setActivityType("20"); a.setDateTime(now); a.setBeniDealer("103"); a.setSelectedVill("311");
        a.setProduct("201"); a.setFarName(farmer); a.setMobile("9000000001"); a.setDistrict("3"); a.setTaluka("31"); a.setVillage("311");
        a.setPincode("455118"); a.setEmail(""); a.setAddress("Farm"); a.setCropType("1"); a.setAcreage("2"); a.setCropStage("Sowing");
        a.setDoases("1"); a.setProductUsedType("1"); a.setMethodOfApply("1"); a.setExpFieldDay("No"); a.setProductUsedFeedback("Good");
        a.setNoOfFa("12"); a.setImagePath(photo); a.setLattitude("22.96"); a.setLongitude("76.05");
        return a;
    }

    /**
     * Writes a fixed seven-byte file under the app's files directory and returns its path, which
     * the seeded rows use as their image.
     */
    private String photo(String name) throws Exception {
        File f = new File(flow.app.getFilesDir(), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        return f.getPath();
    }

    /**
     * Fails, naming the option, unless the server stored exactly one record under it, then returns
     * that record.
     */
    private JSONObject only(String option) {
        List<JSONObject> records = flow.server.stored(option);
        assertEquals(option, 1, records.size());
        return records.get(0);
    }

    /**
     * Returns whatever the shadow manager holds under id 12308, or null when nothing was posted,
     * which is why the settings test checks for null first.
     */
    private Notification notification() {
        NotificationManager nm = (NotificationManager) flow.app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(12308);
    }

    private static GridView grid(Fragment home) {
        return (GridView) home.getView().findViewById(R.id.gv_dashboard);
    }

    /**
     * performItemClick needs an item view, so a fresh one is built from the adapter; idle then
     * runs the work the click posted.
     */
    private static void tap(Fragment home, int position) {
        GridView grid = grid(home);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        AppFlow.idle();
    }

    /**
     * Reads tv_name from a freshly built item view, so it reflects the adapter's current state.
     */
    private static String label(Fragment home, int position) {
        GridView grid = grid(home);
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Taps the tile, checks that the dialog shows the given string resource, then presses its
     * positive button.
     */
    private void confirm(Fragment home, int position, int text) {
        tap(home, position);
        Dialog d = AppFlow.lastDialog();
        assertEquals(flow.app.getString(text), message(d));
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns an empty string when there is no dialog or no message view, so asserts compare text
     * instead of failing on null.
     */
    private static String message(Dialog d) {
        View v = d == null ? null : d.findViewById(android.R.id.message);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /**
     * Clicks a drawer row, asserts that the shown fragment has the expected type and returns it
     * cast to that type.
     */
    private static <T extends Fragment> T drawer(DashboardActivity dashboard, int item, Class<T> type) {
        ListView list = (ListView) dashboard.findViewById(R.id.lv_nav_drawer);
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        Fragment f = AppFlow.shown(dashboard);
        assertTrue(type.isInstance(f));
        return type.cast(f);
    }

    @Test
    public void bootStartsListUpdateOnlyForLoggedInRep() throws Exception {
        // Before login, the boot broadcast starts EzoService, and running it starts no further
        // service; after login, the same path starts UploadServiceInBackground.
        android.app.Application app = (android.app.Application) flow.app;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppFlow.idle();
        Intent ezo = shadowOf(app).getNextStartedService();
        assertEquals(com.valtezo.vollyservice.EzoService.class.getName(), ezo.getComponent().getClassName());
        Robolectric.buildService(com.valtezo.vollyservice.EzoService.class, ezo).create().startCommand(0, 1);
        // A null here means EzoService started nothing while no rep was logged in.
        assertEquals(null, shadowOf(app).getNextStartedService());

        flow.login("field1", "field123");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppFlow.idle();
        // startCommand runs the service's start with flags 0 and start id 1.
        Robolectric.buildService(com.valtezo.vollyservice.EzoService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertEquals(UploadServiceInBackground.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
