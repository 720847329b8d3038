/*
 * Draws a month calendar grid of the route plan stored in preferences, for either the current
 * month or the next one chosen in a spinner. setAllotedVillageList parses the stored routeList
 * into listall. setmonth then rebuilds dateList from the shared Calendar field c, attaching to
 * each day the villages whose route date matches. Callers must first move c to day 1 of the month
 * to show. Tapping a day that has villages opens showVillageDialog with those villages in a
 * two-column grid. listall must be filled before the first setmonth call, and setmonth moves c day
 * by day.
 */
package com.valtezo.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valtezo.DashboardActivity;
import com.valtezo.R;
import com.valtezo.adapter.DateGridAdapter;
import com.valtezo.adapter.VillRecyclerAdapter;
import com.valtezo.model.DateModel;
import com.valtezo.model.RouteModel;
import com.valtezo.prefrences.EzoAuditPrefrences;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoutePlanFragment extends Fragment {
    private TextView tv_month;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_routeplan, null);
        listview = (GridView) view.findViewById(R.id.grid);
        tv_month = (TextView) view.findViewById(R.id.tv_month);
        sp_month = (Spinner) view.findViewById(R.id.sp_month);
        // currentDate and currentMonth record today before c is moved to day 1. setmonth compares
        // each cell against them to flag today.
        c = Calendar.getInstance();
        int monthid = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        currentDate=c.get(Calendar.DATE);
        currentMonth=monthid;
        c.set(Calendar.DATE, 1);
        DashboardActivity.tv_Home.setText("Route Plan");
        DashboardActivity.iv_sync.setVisibility(View.VISIBLE);
        DashboardActivity.iv_logo2.setVisibility(View.VISIBLE);
        DashboardActivity.iv_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);
            }
        });
        // listall starts empty, so setmonth still works if the stored plan cannot be parsed.
        listall = new ArrayList<>();
        // Must run before setmonth below, because each day's villages come from listall.
        setAllotedVillageList();
        Resources res=getResources();
        // monthIds is indexed by Calendar's zero-based month, so monthid 0 picks R.string.january.
        String months=res.getString(monthIds[monthid]);
        // December rolls over to January of the following year
        String monthsNext=res.getString(monthIds[(monthid+1) % 12]);
        int yearNext = monthid == 11 ? year + 1 : year;
        // The spinner offers exactly two entries, this month and next month. Its position is what
        // onItemSelected uses to pick the month.
        final String [] monthArray={months+" "+year,monthsNext+" "+yearNext};
        tv_month.setText(months + " " + year);
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(getActivity(), R.layout.dropdown_layout, monthArray);
        sp_month.setAdapter(monthAdapter);
        // A new Calendar moved to day 1 gives the weekday the month starts on and the month's
        // length. For example, a 30-day month starting on a Wednesday gives dayOfWeek 4 and
        // numDays 30.
        c = Calendar.getInstance();
        c.set(Calendar.DATE, 1);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        int numDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        setmonth(dayOfWeek, numDays);
        sp_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                tv_month.setText(""+monthArray[i]);
                selectedMonth=i;
                if(i==0)
                {
                    // Position 0 rebuilds the current month from a new Calendar, the same way
                    // onCreateView does.
                    c = Calendar.getInstance();
                    int monthid = c.get(Calendar.MONTH);
                    int year = c.get(Calendar.YEAR);
                    c.set(Calendar.DATE, 1);
                    int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
                    int numDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    setmonth(dayOfWeek, numDays);
                }
                else
                {
                    c = Calendar.getInstance();
                    int monthid = c.get(Calendar.MONTH);
                    int year = c.get(Calendar.YEAR);
                    // The lenient Calendar turns month 12 (from December) into January of the next
                    // year. DATE is set to 1 before any field is read, so a long current month
                    // cannot spill past the following month.
                    c.set(Calendar.MONTH, monthid+1);
                    c.set(Calendar.DATE, 1);
                    int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
                    int numDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    setmonth(dayOfWeek, numDays);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return view;
    }

    /**
     * Rebuilds dateList from scratch: dayOfWeek minus one blank cells, then one cell per day.
     * Calendar counts Sunday as 1, so a month starting on a Sunday gets no blanks and one starting
     * on a Wednesday gets three.
     */
    private void setmonth(int dayOfWeek, int numDays) {
        dateList = new ArrayList<>();
        // Blank cells before the first day of the month
        for (int j = 1; j < dayOfWeek; j++) {
            DateModel dateModel = new DateModel();
            // Blank cells have an empty date, which the click listener checks to ignore them.
            dateModel.setDate("");
            dateModel.setDay("");
            dateModel.setLeave("0");
            dateModel.setReasion("");
            dateModel.setApplyStatus("");
            dateModel.setCurrentDate("0");
            dateList.add(dateModel);
        }
        for (int i = 1; i <= numDays; i++) {
            // Moves the shared c through every day, so afterwards c sits on the month's last day.
            // Month and year come from whatever the caller set on c beforehand.
            c.set(Calendar.DATE, i);
            DateModel dateModel = new DateModel();
            int da = c.get(Calendar.DATE);
            // Day and month are zero-padded to two digits because they are compared as strings
            // with the route dates. Day 7 becomes "07".
            String ddd=da+"";
            if(ddd.length()==1)
                ddd="0"+ddd;
            dateModel.setDate(ddd);
            int dayOfWeeks = c.get(Calendar.DAY_OF_WEEK);
            int mo = c.get(Calendar.MONTH) + 1;
            String mmm=mo+"";
            if(mmm.length()==1)
                mmm="0"+mmm;
            dateModel.setMonth(mmm);
            // Today is flagged only when both month and day match. The year is not compared.
            if (mo==currentMonth+1 && da==currentDate) {
                dateModel.setCurrentDate("1");
            } else {
                dateModel.setCurrentDate("0");
            }
            dateModel.setYear(c.get(Calendar.YEAR) + "");
            dateModel.setDay(dayOfWeeks + "");
            dateModel.setReasion("");
            dateModel.setApplyStatus("");
            // Each day gets a new list, so each DateModel holds its own villages.
            list = new ArrayList<>();
            for (int k = 0; k < listall.size(); k++) {
                // Route dates are split on '-', and only the first two fields are compared, as day
                // then month. An entry whose day is "7" would therefore never match the cell "07".
                // The location is split on commas into one RouteModel per village, and the break
                // means the first matching entry wins.
                String[] dates = listall.get(k).getDate().split("-");
                String[] vills = listall.get(k).getLocation().split(",");
                if (dateModel.getDate().equals(dates[0]) && dateModel.getMonth().equals(dates[1])) {
                    for (int j = 0; j < vills.length; j++) {
                        RouteModel model = new RouteModel();
                        model.setDate(dateModel.getDate());
                        model.setLocation(vills[j]);
                        list.add(model);
                    }
                    break;
                }
            }
            dateModel.setList(list);
            dateList.add(dateModel);
        }
        // Rebinds the grid so the newly built dateList is shown.
        setAdapter();

        // The listener is attached again on every rebuild. Taps on blank cells or on days with no
        // villages do nothing.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!dateList.get(i).getDate().equals("")) {
                    if (dateList.get(i).getList().size() > 0) {
                        showVillageDialog(i, dateList.get(i).getList());
                    }
                }
            }
        });
    }

    private void setAdapter() {
        DateGridAdapter adapter = new DateGridAdapter(getActivity(), dateList);
        listview.setAdapter(adapter);
    }

    /**
     * Reads the routeList array from the stored route-plan JSON into listall. Any exception is
     * swallowed, so a missing or malformed plan leaves listall empty, or holding the entries
     * parsed before the failure.
     */
    private void setAllotedVillageList() {
        try {
            JSONObject jsonO = new JSONObject(EzoAuditPrefrences.getInstance(getActivity()).getRoutePlan());
            listall=new ArrayList<>();
            JSONArray jsonArray = jsonO.getJSONArray("routeList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                RouteModel model=new RouteModel();
                model.setDate(object.getString("date"));
                model.setLocation(object.getString("location"));
                listall.add(model);
            }
        } catch (Exception e) {

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Sets the shared DashboardActivity.activeFragment to 0 on every resume, as the daily
        // report screen does.
        DashboardActivity.activeFragment = 0;
    }
    private GridView listview;
    private Spinner sp_month;
    private ArrayList<DateModel> dateList;
    /**
     * c is shared by onCreateView, the spinner listener and setmonth. Each caller replaces it with
     * a new Calendar before setmonth changes its day.
     */
    private Calendar c;
    private ArrayList<RouteModel> list, listall;
    /**
     * currentMonth is zero-based like Calendar.MONTH, which is why setmonth adds 1 before
     * comparing. currentDate is today's day of the month.
     */
    private int currentMonth, currentDate,selectedMonth;
    private Dialog dialogDate;
    private int monthIds[] = {R.string.january, R.string.february, R.string.march, R.string.april, R.string.may, R.string.june, R.string.july, R.string.august, R.string.september, R.string.october, R.string.november, R.string.december};

    /**
     * Opens a full-width dialog titled with the tapped day followed by the month label in
     * tv_month. It lists that day's villages in a two-column grid and closes when the user touches
     * outside it.
     */
    private void showVillageDialog(int position, ArrayList<RouteModel> list) {
        dialogDate = new Dialog(getActivity());
        dialogDate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDate.setCancelable(false);
        dialogDate.setContentView(R.layout.dialog_village);
        TextView date = (TextView) dialogDate.findViewById(R.id.date);
        Window window = dialogDate.getWindow();
        dialogDate.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        date.setText(dateList.get(position).getDate()+" "+tv_month.getText().toString());
        RecyclerView grid = (RecyclerView) dialogDate.findViewById(R.id.grid_vill);
        VillRecyclerAdapter villageConfigAdapter = new VillRecyclerAdapter(list, getActivity());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        grid.setItemAnimator(new DefaultItemAnimator());
        grid.setAdapter(villageConfigAdapter);
        dialogDate.show();
    }


}
