/*
 * Holds the review header's strings through plain getters and setters, with no checks or derived
 * values; each getter returns what was last set, or null.
 */
package com.valtezo.model;

/**
 * The header of one POP review at a customer (popDDReviewTable). Fields start null.
 */
public class PopReviewModel {

    private String id;
    private String dateTime;
    /**
     * custId is spelled with a t here, unlike cusId in the order and visit models, and its getter
     * and setter follow that spelling.
     */
    private String custId;
    private String lattitude;
    private String longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getLattitude() {
        return lattitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
