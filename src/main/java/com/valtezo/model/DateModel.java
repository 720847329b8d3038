package com.valtezo.model;

import java.util.ArrayList;

/**
 * One cell of the route plan calendar. date is the day of month ("" for a blank cell), day is
 * the day of week (Sunday is "1"), currentDate is "1" for today. list holds that day's routes
 * and stays null for blank cells.
 */
public class DateModel {

    private String date;
    private String month;
    private String year;
    private String day;
    private String leave;
    private String reasion;
    private String applyStatus;
    private String currentDate;
    private ArrayList<RouteModel> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public void setReasion(String reasion) {
        this.reasion = reasion;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public ArrayList<RouteModel> getList() {
        return list;
    }

    public void setList(ArrayList<RouteModel> list) {
        this.list = list;
    }
}
