/*
 * Plain String holder for one complaint. Each field has a getter and a setter that store values
 * exactly as given, with no checks. The two photo fields are filled through separate setters, so a
 * complaint with one photo leaves imageSecond null.
 */
package com.valtezo.model;

/**
 * One complaint about a product, with up to two photo paths (complaintTable). Fields start null.
 */
public class ComplaintModel {

    private String id;
    private String date;
    private String custId;
    private String productId;
    /**
     * Any string is accepted, with no fixed set of complaint types enforced here.
     */
    private String type;
    private String description;
    /**
     * Holds path text only. The file is neither read nor checked here.
     */
    private String imagePath;
    private String imageSecond;
    /**
     * Coordinates are text with no range check here, and they stay null until set.
     */
    private String lattitude;
    private String longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageSecond() {
        return imageSecond;
    }

    public void setImageSecond(String imageSecond) {
        this.imageSecond = imageSecond;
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
