/*
 * Mirrors CustomerModel field for field but has no parseJson and gives no field a starting value,
 * so every field starts null. A getter returns null for any field no setter has filled, unlike
 * CustomerModel, whose fields start as "".
 */
package com.valtezo.model;

/**
 * One customer row read back from Store_Table. The tehsil id accessors are spelled TahsilId here,
 * unlike CustomerModel's TehsilId. city and cityId hold the district.
 */
public class RetailerListModel {

    /**
     * Ids are text, so comparing two of them needs equals, not ==.
     */
    private String id;
    private String partnerId;
    private String email;
    private String mobile;
    private String userType;
    private String firstName;
    private String lastName;
    private String businessName;
    private String address;
    private String tehsil;
    /**
     * Copying from a CustomerModel pairs getTehsilId with setTahsilId; a call spelled the other
     * way will not compile.
     */
    private String tahsilId;
    private String village;
    private String villageId;
    private String pinCode;
    private String cityId;
    /**
     * city and cityId are set independently, so changing the district means setting both.
     */
    private String city;
    private String cropId;
    private String acerId;
    private String state;

    /**
     * Getters return the field with no null check, so joining an unset field into a string gives
     * the text "null".
     */
    public String getId() {
        return id;
    }

    /**
     * Setters store the value as given, including null or "", with no trimming or validation.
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

    public String getTahsilId() {
        return tahsilId;
    }

    public void setTahsilId(String tahsilId) {
        this.tahsilId = tahsilId;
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
     * state is plain text, independent of the district and tehsil fields.
     */
    public void setState(String state) {
        this.state = state;
    }
}
