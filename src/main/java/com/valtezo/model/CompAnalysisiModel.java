/*
 * Plain String holder for one competitor entry recorded against a customer. Every field has a
 * getter and a setter that store values as given, with no validation or conversion. Prices, image
 * fields and coordinates are all text, so comparisons or arithmetic need parsing outside this
 * class.
 */
package com.valtezo.model;

/**
 * One competitor product noted at a customer (compAnalysis table). Fields start null.
 */
public class CompAnalysisiModel {

    private String id;
    private String dateTime;
    private String cusId;
    private String productName;
    private String companyName;
    private String brandName;
    /**
     * brandImage and docImage are separate image strings, set independently. Setting one leaves
     * the other null.
     */
    private String brandImage;
    private String description;
    /**
     * mrp and dealerPrice are both text, and nothing here checks how they relate or whether they
     * parse as numbers.
     */
    private String mrp;
    private String dealerPrice;
    /**
     * Free text stored unchanged. Null means it was never set.
     */
    private String scheme;
    private String docImage;
    /**
     * Coordinates stay strings with no range check here.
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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandImage() {
        return brandImage;
    }

    public void setBrandImage(String brandImage) {
        this.brandImage = brandImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getDealerPrice() {
        return dealerPrice;
    }

    public void setDealerPrice(String dealerPrice) {
        this.dealerPrice = dealerPrice;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getDocImage() {
        return docImage;
    }

    public void setDocImage(String docImage) {
        this.docImage = docImage;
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
