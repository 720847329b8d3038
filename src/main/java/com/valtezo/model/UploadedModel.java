/*
 * Mutable pair of city and store names, both Strings that stay null until their setters run.
 */
package com.valtezo.model;

public class UploadedModel {
    private String strCity,strStore;

    public String getStrCity() {
        return strCity;
    }

    public void setStrCity(String strCity) {
        this.strCity = strCity;
    }

    public String getStrStore() {
        return strStore;
    }

    public void setStrStore(String strStore) {
        this.strStore = strStore;
    }
}
