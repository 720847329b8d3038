/*
 * Robolectric tests for the daily report, the route plan calendar and the demo form, driven
 * through AppFlow. The daily report test seeds visits, orders and activities with stamp, uploads
 * part of them, and compares the rep's local rows and the supervisor's server rows. The route plan
 * test punches in so that preferences hold a plan, then checks the month spinner, the position of
 * each calendar cell, reuse of recycled cells and the day dialog. Small static helpers read
 * adapter rows and their texts; ViewTexts and recyclerTexts flatten the texts of views and
 * RecyclerView items into bracketed strings for the asserts.
 */
package com.valtezo;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valtezo.Fragments.DailyFragment;
import com.valtezo.Fragments.RoutePlanFragment;
import com.valtezo.database.Database;
import com.valtezo.model.ActivityModel;
import com.valtezo.model.NewOrderModel;
import com.valtezo.model.NewVisitModel;
import com.valtezo.prefrences.EzoAuditPrefrences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18 daily report, J19 route plan, J26 demo form. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * Rebuilt by setUp for each test; tearDown stops its server.
     */
    private AppFlow flow;

    @Before
    public void setUp() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void tearDown() {
        flow.server.stop();
    }

    /**
     * Clicks a drawer row by position with a null view and returns whatever fragment the dashboard
     * then shows.
     */
    private static Fragment openDrawer(DashboardActivity dashboard, int position) {
        ((ListView) dashboard.findViewById(R.id.lv_nav_drawer)).performItemClick(null, position, position);
        return AppFlow.shown(dashboard);
    }

    /** The row view the list's adapter draws at position i. */
    private static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if it is not
     * found.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The long literal keeps daysBack * 86400000L in long arithmetic; stamp(1) is exactly 24 hours
     * before now, formatted in the default zone.
     */
    private static String stamp(int daysBack) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - daysBack * 86400000L));
    }

    /**
     * Seeds a pending visit for customer 101 with only the fields the report needs.
     */
    private void visit(String id, String dateTime) {
        NewVisitModel v = new NewVisitModel();
        v.setId(id);
        v.setDateTime(dateTime);
        v.setCusId("101");
        v.setStoreStatus("1");
        v.setStoreImage("/nonexistent.jpg");
        Database.insertNewVisit(flow.app, v);
    }

    /** Service name, uploaded, remaining, total of each local row, e.g. "Store Visit 2 1 3". */
    private static String localRows(ListView list) {
        // One line per adapter position, each ending in a newline, so the whole list compares as a
        // single string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View r = row(list, i);
            sb.append(text(r, R.id.service)).append(' ').append(text(r, R.id.upload)).append(' ')
                    .append(text(r, R.id.remain)).append(' ').append(text(r, R.id.total)).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void dailyReportCountsTodaysWorkLocallyForRepAndFromServerForSupervisor() throws Exception {
        final DashboardActivity rep = flow.login("field1", "field123");
        visit("1", stamp(0));
        visit("2", stamp(0));
        visit("3", stamp(1));
        // The sync button is found in the shown home fragment's view.
        AppFlow.shown(rep).getView().findViewById(R.id.fb_btn).performClick();
        // The chain is over when the upload-complete notification is up.
        android.app.NotificationManager nm = (android.app.NotificationManager) flow.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        AppFlow.waitFor(() -> shadowOf(nm).getNotification(12308) != null);
        // All three visits upload, including yesterday's one.
        assertEquals(3, flow.server.stored("saveAudit").size());
        assertEquals(0, Database.getVisitCount(flow.app, "0"));
        // Pending today: one visit, an order, a stock update, an activity with one farmer row.
        visit("4", stamp(0));
        for (String type : new String[]{"1", "2"}) {
            NewOrderModel order = new NewOrderModel();
            order.setId("5" + type);
            order.setDateTime(stamp(0));
            order.setCusId("101");
            Database.insertNewOrder(flow.app, order, type);
        }
        // Both activity rows share the id 60, yet the report shows one pending activity.
        for (String type : new String[]{"Activity", "Farmer"}) {
            ActivityModel act = new ActivityModel();
            act.setId("60");
            act.setType(type);
            act.setActivityType("31");
            act.setDateTime(stamp(0));
            Database.insertActivity(flow.app, act);
        }

        DailyFragment report = (DailyFragment) openDrawer(rep, 3);
        final ListView local = (ListView) report.getView().findViewById(R.id.listviewReport1);
        AppFlow.waitFor(() -> local.getVisibility() == View.VISIBLE && local.getAdapter() != null);
        assertEquals(View.VISIBLE, report.getView().findViewById(R.id.top).getVisibility());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(report.getView(), R.id.date));
        // "Store Visit 2 1 3" means two uploaded today, one pending, three in total; yesterday's
        // upload does not count. Order type "1" feeds New Order and type "2" feeds Stock Update.
        assertEquals("Store Visit 2 1 3\nCollection 0 0 0\nActivities 0 1 1\nNew Order 0 1 1\n"
                + "Stock Update 0 1 1\nCompetitor Analysis 0 0 0\nPOP Review 0 0 0\nComplaints 0 0 0\n", localRows(local));

        // The supervisor sees per rep of the state what the server stored for today.
        final DashboardActivity boss = flow.login("super1", "super123");
        report = (DailyFragment) openDrawer(boss, 3);
        final ListView server = (ListView) report.getView().findViewById(R.id.listviewReport);
        AppFlow.waitFor(() -> server.getVisibility() == View.VISIBLE && server.getAdapter() != null);
        assertEquals(View.GONE, report.getView().findViewById(R.id.top).getVisibility());
        // Two reps are listed: the first has today's two uploaded visits and no order, since the
        // pending order never reached the server, and the second has none.
        assertEquals(2, server.getAdapter().getCount());
        View r = row(server, 0);
        assertEquals("Rahul Verma", text(r, R.id.name));
        assertEquals("2", text(r, R.id.visit));
        assertEquals("Store Visit", text(r, R.id.lbl_visit));
        assertEquals("0", text(r, R.id.order));
        assertEquals("Stock Update", text(r, R.id.lbl_stock));
        // Each server row hides its own top view.
        assertEquals(View.GONE, r.findViewById(R.id.top).getVisibility());
        assertEquals("Anita Sharma", text(row(server, 1), R.id.name));
        assertEquals("0", text(row(server, 1), R.id.visit));

        // An ended session sends the supervisor back to login with the preferences cleared.
        EzoAuditPrefrences.getInstance(flow.app).setSESSION_TOKEN("ended");
        openDrawer(boss, 3);
        final Intent[] next = new Intent[1];
        // The session end is noticed only when the report is opened again; the test polls for the
        // started activity.
        AppFlow.waitFor(() -> (next[0] = shadowOf(boss).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(EzoAuditPrefrences.getInstance(flow.app).IS_LOGIN());
    }

    @Test
    public void routePlanShowsThePlanFromThePunchByMonthAndDay() throws Exception {
        DashboardActivity dashboard = flow.login("field1", "field123");
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DATE, 1);
        // The count of blank cells before day 1 in a week that starts on Sunday, since
        // Calendar.SUNDAY is 1. If the 1st is a Wednesday (4), lead is 3 and day 5 sits at
        // position 7.
        int lead = first.get(Calendar.DAY_OF_WEEK) - 1;

        // Before any punch there is no plan: a day opens nothing.
        RoutePlanFragment plan = (RoutePlanFragment) openDrawer(dashboard, 2);
        GridView grid = (GridView) plan.getView().findViewById(R.id.grid);
        Dialog before = AppFlow.lastDialog();
        // Without a route plan, tapping day 5 opens nothing: the latest dialog is still the same
        // object.
        grid.performItemClick(null, lead + 4, lead + 4);
        assertTrue(AppFlow.lastDialog() == before);

        // Punch in through the home tile 1; the reply carries the route plan.
        openDrawer(dashboard, 0);
        GridView tiles = (GridView) AppFlow.shown(dashboard).getView().findViewById(R.id.gv_dashboard);
        // Punching in via home tile 0 stores the route plan from the reply in preferences.
        tiles.performItemClick(row(tiles, 0), 0, 0);
        ((AlertDialog) AppFlow.lastDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.waitFor(() -> EzoAuditPrefrences.getInstance(flow.app).getPUNCH().equals("1"));
        assertTrue(new JSONObject(EzoAuditPrefrences.getInstance(flow.app).getRoutePlan()).getJSONArray("routeList").length() > 0);

        plan = (RoutePlanFragment) openDrawer(dashboard, 2);
        grid = (GridView) plan.getView().findViewById(R.id.grid);
        Spinner months = (Spinner) plan.getView().findViewById(R.id.sp_month);
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DATE, 1);
        next.add(Calendar.MONTH, 1);
        String thisMonth = new SimpleDateFormat("MMMM yyyy", java.util.Locale.ENGLISH).format(first.getTime());
        String nextMonth = new SimpleDateFormat("MMMM yyyy", java.util.Locale.ENGLISH).format(next.getTime());
        // The spinner offers only this month and the next, labelled "MMMM yyyy" in English.
        assertEquals(2, months.getAdapter().getCount());
        assertEquals(thisMonth, months.getAdapter().getItem(0));
        assertEquals(nextMonth, months.getAdapter().getItem(1));
        assertEquals(thisMonth, text(plan.getView(), R.id.tv_month));
        // One cell per blank lead day plus one per day of the month: with lead 3 and 31 days, 34
        // cells.
        assertEquals(lead + first.getActualMaximum(Calendar.DAY_OF_MONTH), grid.getAdapter().getCount());

        // Day 5 plans two villages: the cell shows the first and "+1 More"; a tap lists both.
        View cell = row(grid, lead + 4);
        // Day 5 plans two villages, so the cell shows the first one plus "+1 More".
        assertEquals("5", text(cell, R.id.tv_date));
        ViewTexts labels = new ViewTexts(cell.findViewById(R.id.ll_layoutsub));
        assertEquals("[Pipalrawan, +1 More]", labels.toString());
        // Each week's row starts below the labels of the week above.
        for (int i = 0; i + 7 < grid.getChildCount(); i++) {
            assertTrue(grid.getChildAt(i).getBottom() <= grid.getChildAt(i + 7).getTop());
        }
        // Day 6 has no plan, so its label container holds no texts.
        assertEquals("[]", new ViewTexts(row(grid, lead + 5).findViewById(R.id.ll_layoutsub)).toString());
        // A reused cell shows what a new one shows: no routes left on a blank day, no circle off today.
        View used = row(grid, lead + 4);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View fresh = row(grid, i);
            used = grid.getAdapter().getView(i, used, grid);
            assertEquals(new ViewTexts(fresh).toString(), new ViewTexts(used).toString());
            assertEquals(fresh.findViewById(R.id.tv_date).getBackground() == null, used.findViewById(R.id.tv_date).getBackground() == null);
        }
        // Tapping day 5 opens a dialog titled with the zero-padded day and the month, listing
        // every planned village for that day.
        grid.performItemClick(cell, lead + 4, lead + 4);
        Dialog day = AppFlow.lastDialog();
        assertTrue(day.isShowing());
        assertEquals("05 " + thisMonth, text(day.getWindow().getDecorView(), R.id.date));
        RecyclerView villages = (RecyclerView) day.findViewById(R.id.grid_vill);
        assertEquals("[Pipalrawan, Bhaurasa]", recyclerTexts(villages));
        day.dismiss();

        // The next month shows its own plan.
        months.setSelection(1);
        AppFlow.idle();
        assertEquals(nextMonth, text(plan.getView(), R.id.tv_month));
        int leadNext = next.get(Calendar.DAY_OF_WEEK) - 1;
        assertEquals(leadNext + next.getActualMaximum(Calendar.DAY_OF_MONTH), grid.getAdapter().getCount());
        grid.performItemClick(row(grid, leadNext + 2), leadNext + 2, leadNext + 2);
        day = AppFlow.lastDialog();
        assertEquals("03 " + nextMonth, text(day.getWindow().getDecorView(), R.id.date));
        assertEquals("[Punjapura, Pipalrawan]", recyclerTexts((RecyclerView) day.findViewById(R.id.grid_vill)));
    }

    /** The texts of the TextViews under a view, in order. */
    private static class ViewTexts {
        /**
         * Texts in depth-first order; a TextView is taken whole and not searched further, and any
         * other non-group view adds nothing.
         */
        private final List<String> texts = new java.util.ArrayList<>();

        ViewTexts(View v) {
            collect(v);
        }

        private void collect(View v) {
            if (v instanceof TextView) {
                texts.add(((TextView) v).getText().toString());
            } else if (v instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i));
            }
        }

        @Override
        public String toString() {
            return texts.toString();
        }
    }

    @SuppressWarnings("unchecked")
    private static String recyclerTexts(RecyclerView rv) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(new ViewTexts(holder.itemView).toString().replaceAll("^\\[|\\]$", ""));
        }
        return out.toString();
    }

    @Test
    public void demoFormTogglesFieldsByCategoryAndOpensOrderScreen() {
        // The demo form starts directly, without logging in.
        DemoActivity demo = AppFlow.start(DemoActivity.class, new Intent(flow.app, DemoActivity.class));
        Spinner category = (Spinner) demo.findViewById(R.id.spinner_cat);
        int[] customerFields = {R.id.ll_area, R.id.et_vill, R.id.et_tahsil, R.id.et_dist, R.id.et_state};
        int[] partnerFields = {R.id.et_orderno, R.id.et_agenda};
        // Category 0 hides both field groups, 1 shows only the customer fields, and 2 and 3 show
        // only the partner fields.
        for (int position = 0; position < 4; position++) {
            category.setSelection(position);
            AppFlow.idle();
            for (int id : customerFields) {
                assertEquals("category " + position, position == 1 ? View.VISIBLE : View.GONE, demo.findViewById(id).getVisibility());
            }
            for (int id : partnerFields) {
                assertEquals("category " + position, position >= 2 ? View.VISIBLE : View.GONE, demo.findViewById(id).getVisibility());
            }
        }
        // The area spinner has five entries and the crop spinner four.
        assertEquals(5, ((Spinner) demo.findViewById(R.id.sp_area)).getAdapter().getCount());
        assertEquals(4, ((Spinner) demo.findViewById(R.id.sp_crop)).getAdapter().getCount());

        // Save opens NewOrderActivity; the captured intent starts it, and its product list must be
        // a ListView.
        demo.findViewById(R.id.tv_save).performClick();
        Intent next = shadowOf(demo).getNextStartedActivity();
        assertEquals(NewOrderActivity.class.getName(), next.getComponent().getClassName());
        NewOrderActivity order = AppFlow.start(NewOrderActivity.class, next);
        assertTrue(order.findViewById(R.id.list_product) instanceof ListView);
    }
}
