/*
 * Holds one visit's fields as plain strings set and read through getters and setters, with no
 * checks or derived values. Each getter returns exactly what was last set, or null.
 */
package com.valtezo.model;

/**
 * One store visit (newVisit_Table). Fields start null.
 */
public class NewVisitModel {

    private String id;
    private String dateTime;
    /**
     * cusId holds the visited customer's id as text.
     */
    private String cusId;
    private String storeStatus;
    /**
     * storeImage is only a string, such as a file path; the image itself is not loaded or checked
     * here.
     */
    private String storeImage;
    /**
     * feedback and remarks are separate free-text fields; neither is required or trimmed.
     */
    private String feedback;
    private String remarks;
    /**
     * Coordinates are kept as text, so callers parse them before any numeric use.
     */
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

    public String getCusId() {
        return cusId;
    }

    public void setCusId(String cusId) {
        this.cusId = cusId;
    }

    public String getStoreStatus() {
        return storeStatus;
    }

    public void setStoreStatus(String storeStatus) {
        this.storeStatus = storeStatus;
    }

    public String getStoreImage() {
        return storeImage;
    }

    public void setStoreImage(String storeImage) {
        this.storeImage = storeImage;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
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
