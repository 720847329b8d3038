/*
 * Plain holder for one activity or farmer record. Every field is a String with a matching getter
 * and setter, and neither side validates or converts anything. Values such as noOfFa, acreage,
 * lattitude, longitude and dateTime are carried as text, so no parsing or range check happens in
 * this class.
 */
package com.valtezo.model;

/**
 * One row of Activity_Table: an activity (type "Activity") or one of its farmers (type "Farmer",
 * sharing the activity's id). District, taluka and village hold ids. Fields start null.
 */
public class ActivityModel {

    /**
     * Not unique on its own, because a Farmer row repeats its activity's id. Type is needed to
     * tell the rows apart.
     */
    private String id;
    private String product;
    private String beniDealer;
    private String activityType;
    private String selectedVill;
    private String farName;
    private String mobile;
    private String district;
    private String taluka;
    private String village;
    private String pincode;
    private String email;
    private String address;
    private String type;
    private String cropStage;
    private String doases;
    private String productUsedType;
    private String methodOfApply;
    private String expFieldDay;
    private String productUsedFeedback;
    /**
     * Kept as a string, and the setter accepts an empty value or null alike.
     */
    private String noOfFa;
    /**
     * Kept as whatever text the setter receives, with no date format enforced here.
     */
    private String dateTime;
    /**
     * Only the path text is held. This class never opens the file or checks that it exists.
     */
    private String imagePath;
    private String cropType;
    /**
     * Stored as text, so a value such as "2.5" stays exactly as given, with no rounding.
     */
    private String acreage;
    /**
     * Coordinates stay text, with no numeric parse or range check here. Both remain null until
     * set.
     */
    private String lattitude;
    private String longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getBeniDealer() {
        return beniDealer;
    }

    public void setBeniDealer(String beniDealer) {
        this.beniDealer = beniDealer;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getSelectedVill() {
        return selectedVill;
    }

    public void setSelectedVill(String selectedVill) {
        this.selectedVill = selectedVill;
    }

    public String getFarName() {
        return farName;
    }

    public void setFarName(String farName) {
        this.farName = farName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTaluka() {
        return taluka;
    }

    public void setTaluka(String taluka) {
        this.taluka = taluka;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    /**
     * Any string is accepted. Nothing here restricts type to "Activity" or "Farmer".
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getCropStage() {
        return cropStage;
    }

    public void setCropStage(String cropStage) {
        this.cropStage = cropStage;
    }

    public String getDoases() {
        return doases;
    }

    public void setDoases(String doases) {
        this.doases = doases;
    }

    public String getProductUsedType() {
        return productUsedType;
    }

    public void setProductUsedType(String productUsedType) {
        this.productUsedType = productUsedType;
    }

    public String getMethodOfApply() {
        return methodOfApply;
    }

    public void setMethodOfApply(String methodOfApply) {
        this.methodOfApply = methodOfApply;
    }

    public String getExpFieldDay() {
        return expFieldDay;
    }

    public void setExpFieldDay(String expFieldDay) {
        this.expFieldDay = expFieldDay;
    }

    public String getProductUsedFeedback() {
        return productUsedFeedback;
    }

    public void setProductUsedFeedback(String productUsedFeedback) {
        this.productUsedFeedback = productUsedFeedback;
    }

    public String getNoOfFa() {
        return noOfFa;
    }

    public void setNoOfFa(String noOfFa) {
        this.noOfFa = noOfFa;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getCropType() {
        return cropType;
    }

    public void setCropType(String cropType) {
        this.cropType = cropType;
    }

    public String getAcreage() {
        return acreage;
    }

    public void setAcreage(String acreage) {
        this.acreage = acreage;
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
