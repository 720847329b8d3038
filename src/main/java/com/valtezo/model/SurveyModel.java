/*
 * Holds one survey's display strings, set and read through plain getters and setters with no
 * checks; every field is null until set.
 */
package com.valtezo.model;

/**
 * One survey offered to the user, with its welcome text and expiry date.
 */
public class SurveyModel {

    private String name;
    private String location;
    /**
     * expireon is kept as given text; nothing here parses it or compares it with today, so any
     * expiry check falls to the caller.
     */
    private String expireon;
    private String welcome;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getExpireon() {
        return expireon;
    }

    public void setExpireon(String expireon) {
        this.expireon = expireon;
    }

    public String getWelcome() {
        return welcome;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }
}
