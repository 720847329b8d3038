package com.valtezo.model;

/**
 * One route plan entry: the date (dd-MM-...) and a comma-separated list of locations.
 */
public class RouteModel {

    private String date;
    private String location;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
