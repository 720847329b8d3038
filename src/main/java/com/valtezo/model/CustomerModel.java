/*
 * Holds one customer's profile as strings, filled from a server JSON object by parseJson or field
 * by field through the setters, then read back through the getters. parseJson assigns every field
 * on each call, so an object reused for a second record keeps nothing from the first. No field is
 * derived from another, and nothing here checks or converts a value beyond turning it into text.
 */
package com.valtezo.model;

import org.json.JSONObject;

/**
 * One customer (retailer or farmer) as written to Store_Table. city and cityId hold the
 * district. Fields start as "" and parseJson leaves a missing key as "", so no getter returns
 * null unless a setter was given null.
 */
public class CustomerModel {

    /**
     * Every field is a String even where it holds an id, so a numeric JSON value is kept as its
     * text.
     */
    private String id = "";
    private String partnerId = "";
    private String email = "";
    private String mobile = "";
    private String userType = "";
    private String firstName = "";
    private String lastName = "";
    private String businessName = "";
    private String address = "";
    private String tehsil = "";
    private String tehsilId = "";
    private String village = "";
    private String villageId = "";
    private String pinCode = "";
    private String cityId = "";
    private String city = "";
    private String cropId = "";
    private String acerId = "";
    private String state = "";

    /**
     * Fills the fields from one customer object of the getRetailerList "results" array or the
     * createCustomer "customerDetails" array.
     */
    public void parseJson(JSONObject object) {
        // optString turns a non-string value into its text, so {"id": 42} leaves id as "42", and
        // the "" fallback covers an absent key.
        id = object.optString("id", "");
        partnerId = object.optString("partnerId", "");
        email = object.optString("email", "");
        mobile = object.optString("mobile", "");
        userType = object.optString("userType", "");
        firstName = object.optString("firstName", "");
        lastName = object.optString("lastName", "");
        businessName = object.optString("businessName", "");
        address = object.optString("address", "");
        // Each name and its id are read from separate keys, so a JSON object with "tehsil" but no
        // "tehsilId" gives a name with an empty id.
        tehsil = object.optString("tehsil", "");
        tehsilId = object.optString("tehsilId", "");
        village = object.optString("village", "");
        villageId = object.optString("villageId", "");
        pinCode = object.optString("pinCode", "");
        cityId = object.optString("cityId", "");
        city = object.optString("city", "");
        cropId = object.optString("cropId", "");
        // The key is read exactly as "acerId"; a JSON key spelled any other way leaves this field
        // "".
        acerId = object.optString("acerId", "");
        state = object.optString("state", "");
    }

    /**
     * Getters return the stored reference unchanged, with no formatting or trimming.
     */
    public String getId() {
        return id;
    }

    /**
     * Setters store the value as given with no check; a later parseJson call overwrites whatever
     * they set.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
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

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTehsil() {
        return tehsil;
    }

    public void setTehsil(String tehsil) {
        this.tehsil = tehsil;
    }

    public String getTehsilId() {
        return tehsilId;
    }

    /**
     * tehsil and tehsilId are set independently, so a caller changing the tehsil must set both to
     * keep them matching.
     */
    public void setTehsilId(String tehsilId) {
        this.tehsilId = tehsilId;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getVillageId() {
        return villageId;
    }

    /**
     * village and villageId are likewise independent; setting one leaves the other as it was.
     */
    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getCityId() {
        return cityId;
    }

    /**
     * cityId and city are separate fields, so changing the district means calling both setCityId
     * and setCity.
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCropId() {
        return cropId;
    }

    public void setCropId(String cropId) {
        this.cropId = cropId;
    }

    public String getAcerId() {
        return acerId;
    }

    public void setAcerId(String acerId) {
        this.acerId = acerId;
    }

    public String getState() {
        return state;
    }

    /**
     * state is plain text like the rest; nothing here ties it to the district fields.
     */
    public void setState(String state) {
        this.state = state;
    }
}
