/*
 * Exercises the screens used during a store visit under Robolectric. Each test logs in, punches in
 * through tile 1 and waits for PUNCH to read "1", then reaches forms through the home grid (tile)
 * or the hub's list (hub). Forms are filled with helpers that behave like input on a device: pick
 * types into an autocomplete and waits for its filter, and select and settle run the main looper
 * briefly so listeners fire. Results are checked in the Database, in the JSON bodies the app
 * posted to flow.server, and in dialog messages. MediaScan answers the media scan the camera flow
 * makes on older targets.
 */
package com.valtezo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.valtezo.Fragments.DailyActivityFragment;
import com.valtezo.Fragments.DashboardFragment1;
import com.valtezo.Fragments.EventFragment;
import com.valtezo.Fragments.MyProfile;
import com.valtezo.Fragments.NewCustomerFragment;
import com.valtezo.Fragments.POPReviewFragment;
import com.valtezo.Fragments.StockUpdateFragment;
import com.valtezo.Fragments.SurveyListFragment;
import com.valtezo.Fragments.UploadedFilesFragment;
import com.valtezo.database.Database;
import com.valtezo.model.DashboardModel;
import com.valtezo.model.NewOrderModel;
import com.valtezo.model.NewVisitModel;
import com.valtezo.model.PopReviewAdapterModel;
import com.valtezo.model.PopReviewModel;
import com.valtezo.model.RetailerListModel;
import com.valtezo.prefrences.EzoAuditPrefrences;
import com.valtezo.utils.SparklerUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10, J13, J14, J15, J20, J21, J27: the in-visit screens, opened from the home grid and the daily activity hub. */
@RunWith(RobolectricTestRunner.class)
public class VisitScreensTest {
    /**
     * Holds the server and application for one test; tearDown stops the server through this field.
     */
    private AppFlow flow;
    /**
     * Reassigned in newCustomerIsCreatedStoredAndOffered, when the app restarts the dashboard with
     * a new intent.
     */
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        // A spinner pick notifies once, from layout, as on a device (not also from setSelection).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The property is set before AppFlow builds any activity, so every spinner in the test
        // runs with it.
        flow = new AppFlow();
        dashboard = flow.login("field1", "field123");
        // Tile 1 punches in. Its confirmation dialog is answered, and the wait holds until the
        // punch is recorded, so every test begins punched in.
        tile(1);
        button(AppFlow.lastDialog(), DialogInterface.BUTTON_POSITIVE);
        AppFlow.waitFor(() -> EzoAuditPrefrences.getInstance(flow.app).getPUNCH().equals("1"));
    }

    /**
     * Clears the property, so test classes that run later get Robolectric's default spinner
     * behaviour.
     */
    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        flow.server.stop();
    }

    @Test
    public void newOrderFromHomeTileSavesLinesAndPhoto() throws Exception {
        // Tile 4 opens the order form straight from the home grid.
        tile(4);
        View v = AppFlow.shown(dashboard).getView();
        pick(v, R.id.auto_textRetailer, "gupta", 0);
        pick(v, R.id.auto_product, "Growmax 500", 0);
        // Two taps on plus before add; the assertions below expect this first product saved with
        // quantity 2.
        v.findViewById(R.id.plus).performClick();
        v.findViewById(R.id.plus).performClick();
        v.findViewById(R.id.add).performClick();
        line(v, "Rootplus", "3");
        line(v, "Cropguard", "1");
        assertEquals("\u20B9 3071.50", text(v, R.id.tv_value));
        ListView lines = (ListView) v.findViewById(R.id.list_product);
        // Tapping the price of the third row takes that line off: the total drops from 3071.50 to
        // 2761.50, so that line was worth 310.00, and only two products are saved.
        lines.getAdapter().getView(2, null, lines).findViewById(R.id.tv_price).performClick();
        assertEquals("\u20B9 2761.50", text(v, R.id.tv_value));
        // The order needs a photo before it can be placed; answerCamera delivers it to the
        // dashboard.
        v.findViewById(R.id.iv_order).performClick();
        AppFlow.answerCamera(dashboard);
        v.findViewById(R.id.placeorder).performClick();
        assertEquals("Order saved successfully", message());

        List<NewOrderModel> orders = Database.getNewOrder(flow.app);
        assertEquals(1, orders.size());
        // An order placed from this form has type "1"; stock updates below use type "2" in the
        // same table.
        assertEquals("1", orders.get(0).getOrderType());
        assertEquals("101", orders.get(0).getCusId());
        assertTrue(new File(orders.get(0).getImagePath()).exists());
        List<NewOrderModel> items = Database.getOrderProduct(flow.app, orders.get(0).getId());
        assertEquals(2, items.size());
        // Products keep the order they were added in: 201 with quantity 2, then 203 with quantity
        // 3.
        assertEquals("201 2", items.get(0).getProductId() + " " + items.get(0).getQty());
        assertEquals("203 3", items.get(1).getProductId() + " " + items.get(1).getQty());
    }

    @Test
    public void orderFormNamesWhatIsMissing() throws Exception {
        // Hub button 2 opens the same order form from the hub rather than from tile 4.
        hub(2);
        View v = AppFlow.shown(dashboard).getView();
        // The checks run in a fixed order (customer, then at least one product, then image), and
        // each tap reports only the first one that fails.
        v.findViewById(R.id.placeorder).performClick();
        assertEquals("Please select customer", message());
        pick(v, R.id.auto_textRetailer, "P103", 0);
        v.findViewById(R.id.placeorder).performClick();
        assertEquals("Please add minimum one product for book order", message());
        line(v, "Growmax 1", "1");
        v.findViewById(R.id.placeorder).performClick();
        assertEquals("Please capture image", message());
        // None of the failed attempts may leave an order row behind.
        assertEquals(0, Database.getNewOrder(flow.app).size());

        // Without a fix the photo alert keeps the form; the camera's answer reaches a recreated screen.
        flow.setFix(0, 0);
        // With the location set to 0, 0, tapping the photo shows an alert, and the next assertion
        // expects no camera activity after its positive button.
        v.findViewById(R.id.iv_order).performClick();
        button(AppFlow.lastDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(null, shadowOf(dashboard).getNextStartedActivity());
        flow.setFix(22.96, 76.05);
        v.findViewById(R.id.iv_order).performClick();
        // Recreates the activity while the camera is open, so the camera result has to reach the
        // new instance rather than the one held in dashboard.
        dashboard.recreate();
        settle();
        // tv_Home is static, so its context leads to the DashboardActivity that set it last.
        // Unwrapping ContextWrapper layers until a DashboardActivity turns up finds the recreated
        // instance.
        android.content.Context c = DashboardActivity.tv_Home.getContext();
        while (!(c instanceof DashboardActivity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        AppFlow.answerCamera((DashboardActivity) c);
        // Exactly one file starting with "newImage" shows that the recreated screen saved the
        // camera answer once.
        assertEquals(1, new File(android.os.Environment.getExternalStorageDirectory(), "Android/data/mortar").list((d, n) -> n.startsWith("newImage")).length);
    }

    @Test
    public void stockUpdateSavesOrderTypeTwoWithDescriptions() throws Exception {
        Fragment f = hub(3);
        assertTrue(f instanceof StockUpdateFragment);
        View v = f.getView();
        // The customer is picked first, since the product line is added for the picked customer.
        pick(v, R.id.auto_textRetailer, "jain", 0);
        line(v, "Leafshine", "4");
        ListView lines = (ListView) v.findViewById(R.id.list_product);
        ((EditText) lines.getAdapter().getView(0, null, lines).findViewById(R.id.et_description)).setText("near expiry");
        ((EditText) v.findViewById(R.id.auto_textRetailer)).setText("Gupta");
        v.findViewById(R.id.placeorder).performClick();
        assertEquals("Please select customer name", message());
        pick(v, R.id.auto_textRetailer, "jain", 0);
        v.findViewById(R.id.placeorder).performClick();
        // Only the word "saved" is checked here, not the full message.
        assertTrue(message().contains("saved"));

        List<NewOrderModel> orders = Database.getNewOrder(flow.app);
        assertEquals(1, orders.size());
        assertEquals("2", orders.get(0).getOrderType());
        assertEquals("103", orders.get(0).getCusId());
        NewOrderModel item = Database.getOrderProduct(flow.app, orders.get(0).getId()).get(0);
        // Each saved product carries its own description next to its id and quantity.
        assertEquals("205 4 near expiry", item.getProductId() + " " + item.getQty() + " " + item.getDescription());

        // Ok puts the hub back as the root screen; Back from the hub leaves Home alone in the frame.
        button(AppFlow.lastDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppFlow.shown(dashboard) instanceof DailyActivityFragment);
        dashboard.onBackPressed();
        // inFrame counts the fragments held in the frame; 1 means Home is the only one left.
        assertEquals(1, AppFlow.inFrame(dashboard));
        assertTrue(AppFlow.shown(dashboard) instanceof DashboardFragment1);
    }

    @Test
    public void drawerScreenOverAPushedTileBacksToHomeAlone() throws Exception {
        tile(4);
        ((ListView) dashboard.findViewById(R.id.lv_nav_drawer)).performItemClick(null, 1, 1);
        settle();
        assertTrue(AppFlow.shown(dashboard) instanceof MyProfile);
        dashboard.onBackPressed();
        // Back removes both the drawer screen and the pushed tile, leaving Home as the only
        // fragment in the frame.
        assertEquals(1, AppFlow.inFrame(dashboard));
        assertTrue(AppFlow.shown(dashboard) instanceof DashboardFragment1);
    }

    @Test
    public void popReviewSavesPhotoAndFeedbackPerTypeAndCustomerEdit() throws Exception {
        Fragment f = hub(5);
        assertTrue(f instanceof POPReviewFragment);
        View v = f.getView();
        pick(v, R.id.auto_textRetailer, "ramesh", 0);

        // The update button opens an edit dialog; each tap opens a new one, so it is fetched again
        // with lastDialog.
        v.findViewById(R.id.update).performClick();
        Dialog edit = AppFlow.lastDialog();
        ((EditText) edit.findViewById(R.id.et_fname)).setText("Ramesh Kumar");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("9425000199");
        edit.findViewById(R.id.tv_update).performClick();
        assertEquals("Update saved successfully", message());
        // One update row for customer 102, holding the new name and phone while keeping the
        // village it already had.
        List<RetailerListModel> changed = Database.getUpdateCustomer(flow.app);
        assertEquals(1, changed.size());
        assertEquals("102 Ramesh Kumar 9425000199 Bhaurasa", changed.get(0).getId() + " " + changed.get(0).getFirstName()
                + " " + changed.get(0).getMobile() + " " + changed.get(0).getVillage());
        // A new taluka drops the old village; a new district drops both.
        v.findViewById(R.id.update).performClick();
        // The taluka box lives in the dialog's window, so the search starts from the dialog's
        // decor view, not the fragment.
        pick(AppFlow.lastDialog().getWindow().getDecorView(), R.id.et_tahsil, "Bag", 0);
        AppFlow.lastDialog().findViewById(R.id.tv_update).performClick();
        // Still one row after each later edit: getUpdateCustomer is expected to return a single
        // entry for this customer.
        changed = Database.getUpdateCustomer(flow.app);
        assertEquals("Bagli|", changed.get(0).getTehsil() + "|" + changed.get(0).getVillage());
        v.findViewById(R.id.update).performClick();
        edit = AppFlow.lastDialog();
        // District position 2 saves "Ujjain" as the city and leaves the taluka and village empty.
        select((Spinner) edit.findViewById(R.id.sp_destrict), 2);
        edit.findViewById(R.id.tv_update).performClick();
        changed = Database.getUpdateCustomer(flow.app);
        assertEquals("Ujjain||", changed.get(0).getCity() + "|" + changed.get(0).getTehsil() + "|" + changed.get(0).getVillage());

        Spinner types = (Spinner) v.findViewById(R.id.sp_selectType);
        // Position 1 is chosen twice. The test expects two rows, and later two sections with ids 1
        // and 2.
        select(types, 1);
        select(types, 1);
        LinearLayout rows = (LinearLayout) v.findViewById(R.id.ll_main);
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < 2; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.etStripText)).setText("feedback " + i);
        }
        // Saving with feedback but no images is refused, and the message names the first row's
        // type.
        v.findViewById(R.id.tv_save).performClick();
        assertEquals("Please select image for Poster", message());
        // One camera answer per row; each row's image view starts its own capture.
        for (int i = 0; i < 2; i++) {
            rows.getChildAt(i).findViewById(R.id.iv_status).performClick();
            AppFlow.answerCamera(dashboard);
        }
        v.findViewById(R.id.tv_save).performClick();
        assertEquals("Pop Review saved successfully", message());

        List<PopReviewModel> reviews = Database.getPopReview(flow.app);
        assertEquals(1, reviews.size());
        assertEquals("102", reviews.get(0).getCustId());
        // The saved sections, in row order, each carry their type id, name, feedback and an
        // existing image file.
        List<PopReviewAdapterModel> sections = Database.getPopDataList(flow.app, reviews.get(0).getId());
        assertEquals(2, sections.size());
        assertEquals("1 Poster feedback 0", sections.get(0).getId() + " " + sections.get(0).getName() + " " + sections.get(0).getFeedback());
        assertEquals("2 Banner feedback 1", sections.get(1).getId() + " " + sections.get(1).getName() + " " + sections.get(1).getFeedback());
        for (PopReviewAdapterModel s : sections) assertTrue(new File(s.getImagePath()).exists());
    }

    @Test
    public void newCustomerIsCreatedStoredAndOffered() throws Exception {
        // Hub button 15 opens the new customer form.
        Fragment f = hub(15);
        assertTrue(f instanceof NewCustomerFragment);
        View v = f.getView();
        select((Spinner) v.findViewById(R.id.sp_destrict), 1);
        select((Spinner) v.findViewById(R.id.sp_crop), 1);
        ((RadioButton) v.findViewById(R.id.cb_dealer)).setChecked(true);
        ((RadioButton) v.findViewById(R.id.cb_farmer)).setChecked(true);
        ((EditText) v.findViewById(R.id.et_fname)).setText("Hari");
        ((EditText) v.findViewById(R.id.et_lname)).setText("Malviya");
        ((EditText) v.findViewById(R.id.et_phone)).setText("9425000777");
        select((Spinner) v.findViewById(R.id.sp_destrict), 1);
        // The shown district name follows the spinner choice.
        assertEquals("Dewas", text(v, R.id.tv_destrict));
        pick(v, R.id.et_tahsil, "Bag", 0);
        pick(v, R.id.et_vill, "Punja", 0);
        ((EditText) v.findViewById(R.id.et_pincode)).setText("455227");
        select((Spinner) v.findViewById(R.id.sp_crop), 1);
        select((Spinner) v.findViewById(R.id.sp_area), 1);
        // With the location at 0, 0, submit only shows the please-wait text and sends nothing; the
        // next assertion checks that exactly one create request reaches the server.
        flow.setFix(0, 0);
        v.findViewById(R.id.tv_submit).performClick();
        assertEquals(flow.app.getString(R.string.please_wait), message());
        flow.setFix(22.96, 76.05);
        v.findViewById(R.id.tv_submit).performClick();
        // The new customer is stored locally once the server answers; the wait ends when the store
        // list holds four entries.
        AppFlow.waitFor(() -> Database.getAllStore(flow.app, "").size() == 4);
        assertEquals(1, flow.server.stored("createCustomer").size());
        JSONObject sent = flow.server.stored("createCustomer").get(0);
        // The posted JSON carries ids taken from the selections and picks, not the names shown on
        // screen.
        assertEquals("1 Hari 322 32 3 1 1", sent.getString("memberType") + " " + sent.getString("firstName") + " "
                + sent.getString("villageId") + " " + sent.getString("tehsilId") + " " + sent.getString("districtId")
                + " " + sent.getString("cropType") + " " + sent.getString("totalArea"));
        assertEquals("Customer created successfully", message());

        RetailerListModel stored = null;
        // Scans every stored customer, keeping the last one whose first name matches.
        for (RetailerListModel r : Database.getAllStore(flow.app, "")) {
            if ("Hari".equals(r.getFirstName())) stored = r;
        }
        assertNotNull(stored);
        assertEquals("Punjapura", stored.getVillage());
        // The positive button starts a new DashboardActivity; the test builds it from that intent
        // and makes it the current dashboard.
        button(AppFlow.lastDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        dashboard = AppFlow.start(DashboardActivity.class, next);
        tile(4);
        View order = AppFlow.shown(dashboard).getView();
        pick(order, R.id.auto_textRetailer, "hari", 0);
        // Picking the new customer puts its partner id followed by "-" in the box, so the order
        // form offers the customer just created.
        assertEquals(stored.getPartnerId() + "-", text(order, R.id.auto_textRetailer));
    }

    @Test
    public void eventDetailTakesPhotoShowsItFullAndSendsFeedback() throws Exception {
        // Hub button 16 opens the events list; it reuses the lv_survey list id.
        Fragment f = hub(16);
        assertTrue(f instanceof EventFragment);
        ListView events = (ListView) f.getView().findViewById(R.id.lv_survey);
        // The list is filled from a server reply, so the adapter stays null until it arrives.
        AppFlow.waitFor(() -> events.getAdapter() != null);
        assertEquals(2, events.getAdapter().getCount());
        // The click goes to the row view from getView, since the row itself opens the detail, not
        // the list's item click.
        events.getAdapter().getView(0, null, events).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SurveyDetailActivity.class.getName(), open.getComponent().getClassName());
        SurveyDetailActivity detail = AppFlow.start(SurveyDetailActivity.class, open);
        assertEquals("Kharif dealer meet", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        // Upload checks the feedback first and the picture second, each in its own dialog.
        detail.findViewById(R.id.tv_upload).performClick();
        assertEquals("Please provide your feedback", message());
        ((EditText) detail.findViewById(R.id.etfeedback)).setText("Good turnout");
        detail.findViewById(R.id.tv_upload).performClick();
        assertEquals("Please take a picture of event", message());

        // Registers MediaScan under the "media" authority before the camera is started, so the
        // media scan made on the way to the camera gets an answer.
        org.robolectric.Robolectric.setupContentProvider(MediaScan.class, "media");
        detail.findViewById(R.id.tv_selectfile).performClick();
        AppFlow.answerCamera(detail);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_images).getVisibility());
        // Tapping the first thumbnail opens FullViewActivity, which must show a drawable for the
        // captured file.
        detail.findViewById(R.id.image_one).performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        FullViewActivity fullView = AppFlow.start(FullViewActivity.class, full);
        assertNotNull(((ImageView) fullView.findViewById(R.id.iv_full)).getDrawable());

        detail.findViewById(R.id.tv_upload).performClick();
        // The feedback is posted to the server, then a thank-you dialog follows once the reply is
        // handled.
        AppFlow.waitFor(() -> flow.server.stored("saveEventResult").size() == 1);
        JSONObject sent = flow.server.stored("saveEventResult").get(0);
        assertEquals("301 Good turnout", sent.getString("eventId") + " " + sent.getString("eventFeedback"));
        AppFlow.waitFor(() -> message().equals("Thank you for your feedback"));
    }

    @Test
    public void surveyFormBuildsEveryQuestionTypeAndSendsAnswers() throws Exception {
        // Hub button 17 opens the survey list; its first row opens DynamicPageActivity.
        Fragment f = hub(17);
        assertTrue(f instanceof SurveyListFragment);
        ListView surveys = (ListView) f.getView().findViewById(R.id.lv_survey);
        AppFlow.waitFor(() -> surveys.getAdapter() != null);
        surveys.getAdapter().getView(0, null, surveys).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        DynamicPageActivity page = AppFlow.start(DynamicPageActivity.class, open);
        // The welcome text is looked up from the activity's content root.
        assertEquals("Please answer a few questions about this season.", text(page.findViewById(android.R.id.content), R.id.tv_welcome));
        page.findViewById(R.id.tv_start).performClick();
        ViewGroup form = (ViewGroup) page.findViewById(R.id.llmain);
        // The questions are built after a server reply; the single spinner shows the form is
        // complete.
        AppFlow.waitFor(() -> all(form, Spinner.class).size() == 1);

        List<EditText> boxes = all(form, EditText.class);
        assertEquals(4, boxes.size()); // the second survey's q8 last
        boxes.get(0).setText("Gupta Agro Centre");
        boxes.get(1).setText("40");
        boxes.get(2).setText("Faster delivery");
        // Typing and then clearing the last box checks that an emptied box is sent as "" for q8.
        boxes.get(3).setText("None");
        boxes.get(3).setText("");
        List<RadioButton> radios = all(form, RadioButton.class);
        assertEquals(2, radios.size());
        radios.get(0).setChecked(true);
        List<CheckBox> checks = all(form, CheckBox.class);
        assertEquals(3, checks.size());
        checks.get(0).setChecked(true);
        checks.get(2).setChecked(true);
        List<Spinner> selects = all(form, Spinner.class);
        assertEquals(1, selects.size());
        // Spinner position 2 is sent as "Wednesday" for q6.
        select(selects.get(0), 2);
        List<ImageView> calendar = all(form, ImageView.class);
        assertEquals(1, calendar.size());
        calendar.get(0).performClick();
        DatePickerDialog picker = (DatePickerDialog) AppFlow.lastDialog();
        // Months count from 0, so (2024, 2, 5) is the 5th of March, sent as "05-03-2024" with day
        // first.
        picker.updateDate(2024, 2, 5);
        button(picker, DialogInterface.BUTTON_POSITIVE);
        List<Button> buttons = all(form, Button.class);
        // all() returns views in layout order, so the last Button is the form's Submit.
        assertEquals("Submit", buttons.get(buttons.size() - 1).getText().toString());
        buttons.get(buttons.size() - 1).performClick();

        AppFlow.waitFor(() -> flow.server.stored("saveSurveyResult").size() == 1);
        JSONArray answers = flow.server.stored("saveSurveyResult").get(0).getJSONArray("answers");
        Map<String, String> got = new HashMap<>();
        // Answers arrive as an array of questId and questAnswer pairs, folded into a map for
        // lookups by id.
        for (int i = 0; i < answers.length(); i++) {
            got.put(answers.getJSONObject(i).getString("questId"), answers.getJSONObject(i).getString("questAnswer"));
        }
        assertEquals(8, got.size());
        assertEquals("", got.get("q8"));
        assertEquals("Gupta Agro Centre", got.get("q1"));
        assertEquals("40", got.get("q2"));
        assertEquals("Faster delivery", got.get("q3"));
        assertEquals("Yes", got.get("q4"));
        // The checked boxes, the first and third, are joined into one answer; the unchecked middle
        // label must be absent.
        assertTrue(got.get("q5").contains("Wheat") && got.get("q5").contains("Cotton") && !got.get("q5").contains("Soybean"));
        assertEquals("Wednesday", got.get("q6"));
        assertEquals("05-03-2024", got.get("q7"));
        AppFlow.waitFor(() -> message().equals("Thanks for sharing yor feedback!"));
    }

    @Test
    public void auditListShowsTodaysVisitsOrTheEmptyMessage() throws Exception {
        View v = hub(18).getView();
        assertTrue(AppFlow.shown(dashboard) instanceof UploadedFilesFragment);
        // With no visits today only the empty message shows and the list is gone.
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_empty_list).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.listView).getVisibility());

        for (String store : new String[]{"101", "103"}) {
            NewVisitModel visit = new NewVisitModel();
            // Each visit gets the customer id as its own id and today's date and time, so it
            // counts as one of today's visits.
            visit.setId(store);
            visit.setDateTime(SparklerUtils.getDateTime());
            visit.setCusId(store);
            Database.insertNewVisit(flow.app, visit);
        }
        // Back to the hub and reopen, because the list is only read when the screen is built.
        dashboard.onBackPressed();
        v = hub(18).getView();
        assertEquals(View.GONE, v.findViewById(R.id.tv_empty_list).getVisibility());
        ListView rows = (ListView) v.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, rows.getVisibility());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            // Each row shows the customer's name in text1 and a place in text2, in the order the
            // visits were inserted.
            shown.add(text(row, android.R.id.text1) + ", " + text(row, android.R.id.text2));
        }
        assertEquals("[Gupta Agro Centre, Dewas, Jain Krishi Kendra, Dewas]", shown.toString());
    }

    /**
     * Stand-in for the device's media provider. For an app targeting below 30, Android passes a file:// camera
     * output through MediaStore.scanFile before the camera starts; the scan answers with a uri of the same file.
     */
    public static class MediaScan extends android.content.ContentProvider {
        /**
         * Returns the path passed in arg as a file Uri under EXTRA_STREAM, so the scan points back
         * at the same file.
         */
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new File(arg)));
            return out;
        }

        // @formatter:off
        @Override public boolean onCreate() { return true; }
        /**
         * The remaining provider methods do nothing, since only call() is used.
         */
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri u) { return null; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
        // @formatter:on
    }

    // --- how a user gets there -------------------------------------------------------------

    /** Taps the home tile with this dashboardButton id. */
    private void tile(int id) {
        // Only works while the home fragment is shown, since the grid is looked up on the current
        // fragment.
        AdapterView<?> grid = (AdapterView<?>) AppFlow.shown(dashboard).getView().findViewById(R.id.gv_dashboard);
        tap(grid, id);
    }

    /** Opens the hub from home tile 2 and taps its button with this screenList id. */
    private Fragment hub(int id) {
        if (!(AppFlow.shown(dashboard) instanceof com.valtezo.Fragments.DailyActivityFragment)) tile(2);
        tap((AdapterView<?>) AppFlow.shown(dashboard).getView().findViewById(R.id.lv_daily), id);
        return AppFlow.shown(dashboard);
    }

    /**
     * Matches the row by DashboardModel id and clicks it with no row view, then settles so the new
     * fragment is shown. It throws an AssertionError when no row has this id.
     */
    private static void tap(AdapterView<?> list, int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((DashboardModel) list.getAdapter().getItem(i)).getId().equals(String.valueOf(id))) {
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no button " + id);
    }

    /** Types into an autocomplete and taps the suggestion at this index. */
    private static void pick(View root, int boxId, String typed, int index) throws Exception {
        AutoCompleteTextView box = (AutoCompleteTextView) root.findViewById(boxId);
        box.requestFocus();
        box.setText(typed);
        // Filtering runs off the main thread, so this waits until the adapter holds more than
        // index items.
        AppFlow.waitFor(() -> box.getAdapter().getCount() > index);
        // performCompletion only uses the list selection while the drop-down is showing, so it has
        // to be opened first.
        box.showDropDown();
        settle();
        box.setListSelection(index);
        // Replaces the text with the chosen item and calls the box's item-click listener, as a tap
        // on the suggestion does.
        box.performCompletion();
        settle();
    }

    /** Picks a product, types the quantity and adds the line. */
    private static void line(View v, String product, String qty) throws Exception {
        // Picks the first suggestion for the typed product, so the product name has to match
        // exactly one intended item first.
        pick(v, R.id.auto_product, product, 0);
        ((EditText) v.findViewById(R.id.et_qty)).setText(qty);
        v.findViewById(R.id.add).performClick();
    }

    /**
     * Settles before and after the selection: with real spinner selection, listeners are told
     * during layout rather than inside setSelection.
     */
    private static void select(Spinner spinner, int position) {
        settle();
        spinner.setSelection(position);
        settle();
    }

    private static void settle() {
        // Runs main-looper tasks due within the next 50 ms of simulated time; taps, picks and
        // dialog buttons all rely on it.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /**
     * DatePickerDialog is a platform AlertDialog while app dialogs use the support class, so both
     * kinds are handled.
     */
    private static void button(Dialog dialog, int which) {
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        settle();
    }

    /** The message of the dialog shown last. */
    private static String message() {
        TextView message = (TextView) AppFlow.lastDialog().getWindow().getDecorView().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Collects matching views depth-first in layout order. It does not descend into list views, so
     * adapter rows are never counted.
     */
    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup && !(root instanceof AbsListView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }
}
