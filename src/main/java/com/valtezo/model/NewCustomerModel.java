/*
 * A plain holder of strings that callers fill through setters and read through getters, with no
 * parsing, checks or derived values. Each getter returns exactly what was last set, or null if
 * nothing was.
 */
package com.valtezo.model;

/**
 * One locally entered customer (customerTable). Fields start null.
 */
public class NewCustomerModel {

    private String id;
    /**
     * fname, lname and bname are separate fields; nothing here joins them into a display name, so
     * a caller that wants a full name builds it itself.
     */
    private String fname;
    private String lname;
    private String bname;
    private String email;
    private String mobile;
    private String pincode;
    private String status;
    /**
     * village, tahshil and district hold names only; unlike CustomerModel there are no id fields
     * beside them.
     */
    private String village;
    private String tahshil;
    private String district;
    /**
     * fieldArea and cropType are free text, not ids, so any unit or lookup is up to the caller.
     */
    private String fieldArea;
    private String cropType;
    /**
     * Coordinates are strings, so the caller formats the numbers when setting and parses them when
     * reading; nothing checks their range.
     */
    private String lattitude;
    private String longitude;
    /**
     * dateTime holds whatever text the caller writes; no format is enforced here.
     */
    private String dateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getBname() {
        return bname;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getStatus() {
        return status;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getTahshil() {
        return tahshil;
    }

    public void setTahshil(String tahshil) {
        this.tahshil = tahshil;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getFieldArea() {
        return fieldArea;
    }

    public void setFieldArea(String fieldArea) {
        this.fieldArea = fieldArea;
    }

    public String getCropType() {
        return cropType;
    }

    public void setCropType(String cropType) {
        this.cropType = cropType;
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

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
