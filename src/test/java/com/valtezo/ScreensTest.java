/*
 * Drives the logged-in app under Robolectric the way a user does, then checks what the Database,
 * the shown fragment, the last dialog or the next started intent holds. setUp gives each test its
 * own AppFlow and DashboardActivity, and tearDown stops that flow's server. Tests reach screens
 * only through the private helpers at the bottom: tile for home tiles, button for hub rows and
 * drawer for the side menu. tile punches in through tile 1 whenever the PUNCH preference is not
 * "1". ok and message read AppFlow.lastDialog, so each must come right after the tap that opens
 * the dialog it means.
 */
package com.valtezo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valtezo.Fragments.ActivityFirstFragment;
import com.valtezo.Fragments.CollectionFragment;
import com.valtezo.Fragments.CompetitorAnalysisFragment;
import com.valtezo.Fragments.ComplaintsFragment;
import com.valtezo.Fragments.ContactUsFragment;
import com.valtezo.Fragments.DailyActivityFragment;
import com.valtezo.Fragments.DashboardFragment1;
import com.valtezo.Fragments.MyProfile;
import com.valtezo.Fragments.NotificationFragments;
import com.valtezo.database.Database;
import com.valtezo.model.ActivityModel;
import com.valtezo.model.CollectionModel;
import com.valtezo.model.CompAnalysisiModel;
import com.valtezo.model.ComplaintModel;
import com.valtezo.model.DashboardModel;
import com.valtezo.model.NewVisitModel;
import com.valtezo.prefrences.EzoAuditPrefrences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hub, entry forms, profile, contact and notifications (J8, J9, J11, J12, J16, J22, J23, J24), reached the way a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Built fresh in setUp for each test, so no database rows or preferences carry over from an
     * earlier test through this object.
     */
    private AppFlow flow;
    /**
     * The activity returned by login; AppFlow.shown(dashboard) is how every test learns which
     * fragment is on screen now.
     */
    private DashboardActivity dashboard;

    /**
     * Logs in before every test, so each test starts on the home screen but not yet punched in.
     */
    @Before
    public void setUp() throws Exception {
        flow = new AppFlow();
        dashboard = flow.login("field1", "field123");
    }

    /**
     * Stops the server this test's AppFlow started, so the next test's AppFlow can start its own.
     */
    @After
    public void tearDown() {
        flow.server.stop();
    }

    @Test
    public void hubRecordsVisitAndOpensInVisitScreens() throws Exception {
        // Tile 2 is the daily activity hub. tile() punches in through tile 1 first, because the
        // grid is only tapped after PUNCH reads "1".
        Fragment hub = tile(2);
        assertTrue(hub instanceof DailyActivityFragment);
        // Position 0 of the retailer suggestions is the customer the later assertion expects as
        // cusId "101".
        pick(hub, R.id.auto_textRetailer, 0);
        ((Spinner) view(hub, R.id.sp_storeStatus)).setSelection(1);
        photo(hub, R.id.iv_store);
        ((EditText) view(hub, R.id.et_feedback)).setText("Stock low");
        ((EditText) view(hub, R.id.et_agenda)).setText("Kharif plan");
        // Save is only tapped after every required field is set; formsNameTheMissingField shows
        // what happens when store status is left out.
        view(hub, R.id.tv_save).performClick();
        NewVisitModel visit = Database.getVisits(flow.app).get(0);
        assertEquals("101", visit.getCusId());
        assertEquals("1", visit.getStoreStatus());
        assertEquals("Stock low", visit.getFeedback());
        assertEquals("Kharif plan", visit.getRemarks());
        // The expected latitude is the same 22.96 that VisitScreensTest passes to flow.setFix, so
        // the saved visit carries the location reading.
        assertEquals("22.96", visit.getLattitude());
        // A non-empty file shows the camera answer from photo() was written to the path the visit
        // stores.
        assertTrue(new java.io.File(visit.getStoreImage()).length() > 0);
        // Dismisses the save dialog. The next lines expect the hub to stay on screen afterwards,
        // not the home screen.
        ok();
        hub = AppFlow.shown(dashboard);
        assertTrue(hub instanceof DailyActivityFragment);

        assertTrue(button(hub, 4) instanceof CollectionFragment);
        // While a screen opened from the hub is shown, the static activeFragment is expected to
        // hold 1.
        assertEquals(1, DashboardActivity.activeFragment);
        // Back from a hub child returns to the hub, which is why button() can be called on the
        // fragment shown next.
        dashboard.onBackPressed();
        assertTrue(button(AppFlow.shown(dashboard), 8) instanceof ActivityFirstFragment);
    }

    @Test
    public void activityTileSavesActivityWithFarmers() throws Exception {
        Fragment f = tile(3);
        assertTrue(f instanceof ActivityFirstFragment);
        ((Spinner) view(f, R.id.sp_activity)).setSelection(1);
        pick(f, R.id.auto_textRetailer, 1);
        pick(f, R.id.auto_village, 0);
        pick(f, R.id.auto_product, 0);
        ((Spinner) view(f, R.id.sp_crop)).setSelection(2);
        ((Spinner) view(f, R.id.sp_acre)).setSelection(1);
        ((EditText) view(f, R.id.et_cropStage)).setText("Flowering");
        view(f, R.id.rb_yes).performClick();
        // DatePickerDialog months count from 0, so (2030, 4, 9) is the 9th of May and is stored as
        // "2030-05-09".
        date(f, R.id.tv_fieldDay, 2030, 4, 9);
        ((Spinner) view(f, R.id.sp_method)).setSelection(1);
        ((Spinner) view(f, R.id.sp_fa)).setSelection(1);
        photo(f, R.id.iv_farmer);
        ((Spinner) view(f, R.id.sp_district)).setSelection(1);
        // Lets the main-thread work queued by the district choice run before the tahsil and
        // village fields are picked from.
        AppFlow.idle();
        pick(f, R.id.et_tahsil, 0);
        pick(f, R.id.et_vill, 0);
        // Two farmers are added. The assertions expect the first on the activity row itself and
        // only the second in the farmer table.
        farmer(f, "Ramlal", "9000000001");
        farmer(f, "Shyam", "9000000002");
        view(f, R.id.tv_save).performClick();

        ActivityModel act = Database.getActivityList(flow.app).get(0);
        assertEquals("31", act.getActivityType());
        assertEquals("102", act.getBeniDealer());
        assertEquals("2", act.getCropType());
        assertEquals("1", act.getProductUsedType());
        assertEquals("2030-05-09", act.getExpFieldDay());
        assertEquals("Ramlal", act.getFarName());
        assertEquals("3", act.getDistrict());
        // Farmer rows are looked up by the activity's id together with its activity type "31",
        // which is the type saved above.
        List<ActivityModel> farmers = Database.getActivityFarmer(flow.app, act.getId(), "31");
        assertEquals(1, farmers.size());
        assertEquals("Shyam", farmers.get(0).getFarName());
        assertEquals("9000000002", farmers.get(0).getMobile());
    }

    @Test
    public void collectionTileSavesCollection() throws Exception {
        Fragment f = tile(5);
        assertTrue(f instanceof CollectionFragment);
        pick(f, R.id.auto_textRetailer, 2);
        ((Spinner) view(f, R.id.sp_paymode)).setSelection(2);
        ((Spinner) view(f, R.id.sp_bank)).setSelection(1);
        ((EditText) view(f, R.id.et_refnumber)).setText("CHQ778");
        // Month 0 is January, so the stored payment date is "2024-01-15".
        date(f, R.id.tv_paydate, 2024, 0, 15);
        ((EditText) view(f, R.id.et_amount)).setText("2500");
        photo(f, R.id.iv_document);
        view(f, R.id.tv_save).performClick();
        CollectionModel c = Database.getCollections(flow.app).get(0);
        assertEquals("103", c.getCusId());
        assertEquals("2", c.getPaymentMode());
        // The payment mode is stored as the selected code "2", while the bank is stored by its
        // display name.
        assertEquals("State Bank", c.getBankName());
        assertEquals("CHQ778", c.getChequeNumber());
        assertEquals("2024-01-15", c.getPaymentDate());
        assertEquals("2500", c.getValue());
        // Unlike the hub visit, a form opened from a home tile returns to the home fragment once
        // its save dialog is dismissed.
        ok();
        assertTrue(AppFlow.shown(dashboard) instanceof DashboardFragment1);
    }

    @Test
    public void complaintTileSavesComplaintWithOptionalSecondPhoto() throws Exception {
        Fragment f = tile(6);
        assertTrue(f instanceof ComplaintsFragment);
        pick(f, R.id.auto_textRetailer, 0);
        pick(f, R.id.auto_product, 2);
        ((Spinner) view(f, R.id.sp_complaint)).setSelection(1);
        ((EditText) view(f, R.id.et_description)).setText("Leaking bottles");
        // Only the first photo view is tapped, so the complaint is saved with no second image.
        photo(f, R.id.iv_first);
        view(f, R.id.tv_save).performClick();
        ComplaintModel c = Database.getComplaintList(flow.app).get(0);
        assertEquals("101", c.getCustId());
        assertEquals("203", c.getProductId());
        assertEquals("1", c.getType());
        assertEquals("Leaking bottles", c.getDescription());
        // The untaken second photo is expected to be stored as an empty string, not as null.
        assertEquals("", c.getImageSecond());
    }

    @Test
    public void hubButtonSavesCompetitorAnalysis() throws Exception {
        // Competitor analysis has no home tile and is reached through hub button 6.
        Fragment f = button(tile(2), 6);
        assertTrue(f instanceof CompetitorAnalysisFragment);
        pick(f, R.id.auto_textRetailer, 0);
        ((EditText) view(f, R.id.auto_product)).setText("Rival 500 ml");
        ((EditText) view(f, R.id.et_company)).setText("Rival Agro");
        ((EditText) view(f, R.id.et_brand)).setText("Rivax");
        ((EditText) view(f, R.id.et_mrp)).setText("430");
        ((EditText) view(f, R.id.et_dp)).setText("390");
        photo(f, R.id.iv_brand);
        photo(f, R.id.iv_document);
        view(f, R.id.tv_save).performClick();
        CompAnalysisiModel c = Database.getCompAnalysis(flow.app).get(0);
        assertEquals("101", c.getCusId());
        assertEquals("Rival 500 ml", c.getProductName());
        assertEquals("Rivax", c.getBrandName());
        assertEquals("390", c.getDealerPrice());
        // Each photo() call makes its own capture, so the brand and document images must have
        // different paths.
        assertFalse(c.getBrandImage().equals(c.getDocImage()));
        ok();
        // Saving this form returns to the hub, because it was opened from the hub.
        assertTrue(AppFlow.shown(dashboard) instanceof DailyActivityFragment);
    }

    /**
     * Each form reports the first missing field in a dialog, and after all these failed saves no
     * visit or collection row may exist.
     */
    @Test
    public void formsNameTheMissingField() throws Exception {
        Fragment hub = tile(2);
        pick(hub, R.id.auto_textRetailer, 0);
        // A retailer is picked but no store status is chosen, so store status is the first field
        // the hub's check reaches.
        view(hub, R.id.tv_save).performClick();
        assertEquals("Please select store status", message());
        ok();
        Fragment f = button(hub, 8);
        view(f, R.id.tv_save).performClick();
        assertEquals("Please select activity type", message());
        ok();
        // Adding a farmer with an empty name is refused before anything is added to the farmer
        // list.
        view(f, R.id.tv_addFarmer).performClick();
        assertEquals("Please enter farmer name", message());
        ok();
        // Each entry starts with the hub button id to open; the messages in missing line up with
        // the entries by index.
        int[][] forms = {{4, R.id.et_refnumber}, {7, R.id.et_description}, {6, R.id.et_mrp}};
        String[] missing = {"Please select payment mode", "Please select product name", "Please enter product name"};
        for (int i = 0; i < forms.length; i++) {
            // Back first, because each form in the loop is opened from the hub and the previous
            // form is still on screen.
            dashboard.onBackPressed();
            f = button(AppFlow.shown(dashboard), forms[i][0]);
            // Only the retailer is picked, so each form must name the field that comes next in its
            // own checks.
            pick(f, R.id.auto_textRetailer, 0);
            view(f, R.id.tv_save).performClick();
            assertEquals(missing[i], message());
            ok();
        }
        assertTrue(Database.getVisits(flow.app).isEmpty());
        assertTrue(Database.getCollections(flow.app).isEmpty());
    }

    @Test
    public void drawerProfileShowsStoredProfile() throws Exception {
        // Drawer position 1 opens the profile; drawer() clicks rows by position, not by id.
        Fragment f = drawer(1);
        assertTrue(f instanceof MyProfile);
        assertEquals("Rahul Verma", text(f, R.id.tv_name));
        assertEquals("field1", text(f, R.id.tv_username));
        assertEquals("rahul.verma@example.com", text(f, R.id.tv_email));
        assertEquals("9876500011", text(f, R.id.tv_mobile));
        assertEquals("Madhya Pradesh", text(f, R.id.tv_state));
        // The city field is expected to show several cities joined by a comma with no space.
        assertEquals("Dewas,Ujjain", text(f, R.id.tv_city));
        assertEquals("2019-04-01", text(f, R.id.tv_startdate));
    }

    @Test
    public void contactShowsCompanyNumberAndCallsIt() throws Exception {
        Fragment f = drawer(5);
        assertTrue(f instanceof ContactUsFragment);
        assertEquals("18001200300", text(f, R.id.tv_number));
        view(f, R.id.tv_call).performClick();
        // The call intent is captured through the activity shadow rather than actually started.
        Intent call = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is the shown one with the "tel:" scheme.
        assertEquals("tel:18001200300", call.getDataString());
        // Back from a drawer screen lands on the home fragment, not on a previous screen.
        dashboard.onBackPressed();
        assertTrue(AppFlow.shown(dashboard) instanceof DashboardFragment1);
    }

    @Test
    public void bellListsServerNotificationsAndEndedSessionGoesToLogin() throws Exception {
        dashboard.findViewById(R.id.iv_notify).performClick();
        Fragment f = AppFlow.shown(dashboard);
        assertTrue(f instanceof NotificationFragments);
        final ListView list = (ListView) view(f, R.id.lv_notification);
        // The notification list is filled after a server reply, so its adapter stays null until
        // the request finishes.
        AppFlow.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Each adapter item is a Map, and the title sits under the "title" key.
        assertEquals("New product", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("title"));

        // After the token is replaced, the next bell tap is expected to clear the login flag and
        // start LoginActivity.
        EzoAuditPrefrences.getInstance(flow.app).setSESSION_TOKEN("ended");
        dashboard.findViewById(R.id.iv_notify).performClick();
        AppFlow.waitFor(() -> !EzoAuditPrefrences.getInstance(flow.app).IS_LOGIN());
        assertTrue(shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
    }

    // --- the user's taps ---

    /** Punches in through home tile 1 once, then taps the home tile with this id. */
    private Fragment tile(int id) throws Exception {
        // PUNCH persists in preferences, so only the first call in a test punches in; later calls
        // go straight to the tile.
        if (!EzoAuditPrefrences.getInstance(flow.app).getPUNCH().equals("1")) {
            tap(homeGrid(), 1);
            // The first ok answers the punch-in prompt; the loop then waits for PUNCH to become
            // "1", and the second ok closes the dialog shown after that.
            ok();
            AppFlow.waitFor(() -> EzoAuditPrefrences.getInstance(flow.app).getPUNCH().equals("1"));
            ok();
        }
        tap(homeGrid(), id);
        return AppFlow.shown(dashboard);
    }

    /**
     * Only works while the home fragment is shown, since the grid is looked up on whichever
     * fragment is current.
     */
    private AdapterView<?> homeGrid() {
        return (AdapterView<?>) AppFlow.shown(dashboard).getView().findViewById(R.id.gv_dashboard);
    }

    /** Taps a hub button by its screenList id. */
    private Fragment button(Fragment hub, int id) {
        // The hub's buttons are the rows of lv_daily, matched by their DashboardModel id.
        tap((AdapterView<?>) view(hub, R.id.lv_daily), id);
        return AppFlow.shown(dashboard);
    }

    /**
     * Finds the row whose DashboardModel id equals id, so a reordered grid or list still reaches
     * the right screen. It throws an AssertionError when no row matches.
     */
    private static void tap(AdapterView<?> list, int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((DashboardModel) list.getAdapter().getItem(i)).getId().equals(String.valueOf(id))) {
                // Builds that row's view from the adapter and passes it with the click, for
                // listeners that read the clicked view.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no button " + id);
    }

    private Fragment drawer(int position) {
        ListView nav = (ListView) dashboard.findViewById(R.id.lv_nav_drawer);
        // Clicks the drawer row at this position, passing a freshly built row view from the
        // drawer's adapter.
        nav.performItemClick(nav.getAdapter().getView(position, null, nav), position, position);
        return AppFlow.shown(dashboard);
    }

    /** Taps the suggestion at this position, as after typing into the field. */
    private static void pick(Fragment f, int id, int position) {
        AutoCompleteTextView field = (AutoCompleteTextView) view(f, id);
        ListView suggestions = new ListView(field.getContext());
        suggestions.setAdapter(field.getAdapter());
        field.getOnItemClickListener().onItemClick(suggestions, null, position, position);
    }

    /**
     * Taps the view that starts the camera, then has AppFlow deliver the camera result to the
     * dashboard.
     */
    private void photo(Fragment f, int id) throws Exception {
        view(f, id).performClick();
        AppFlow.answerCamera(dashboard);
    }

    /**
     * Opens the date picker behind this view and sets the date with a zero-based month, then
     * confirms it as a user would with OK.
     */
    private static void date(Fragment f, int id, int year, int month, int day) {
        view(f, id).performClick();
        DatePickerDialog picker = (DatePickerDialog) AppFlow.lastDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Fills the name and mobile boxes and taps add, once per farmer.
     */
    private void farmer(Fragment f, String name, String mobile) {
        ((EditText) view(f, R.id.et_fname)).setText(name);
        ((EditText) view(f, R.id.et_mobile)).setText(mobile);
        view(f, R.id.tv_addFarmer).performClick();
    }

    /**
     * Reads the text of the standard message view in whatever dialog was shown last.
     */
    private static String message() {
        return ((TextView) AppFlow.lastDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Expects a support-library AlertDialog; idling afterwards lets the work queued by the button
     * run before the next assertion.
     */
    private static void ok() {
        Dialog d = AppFlow.lastDialog();
        ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
    }

    /**
     * Looks the id up in the fragment's own view, so the fragment must already have created its
     * view.
     */
    private static android.view.View view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) view(f, id)).getText().toString();
    }
}
