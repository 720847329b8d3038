/*
 * A plain string holder read and written only through getters and setters. Which fields matter
 * depends on the role the caller gives the object, and nothing here enforces that split or checks
 * any value.
 */
package com.valtezo.model;

/**
 * Serves as an order header (newOredTable), an order line (orderProductTable) and a product
 * (productTable); each role fills only its own fields, the rest stay null.
 */
public class NewOrderModel {

    private String id;
    private String dateTime;
    /**
     * cusId holds a customer id as text, so it is compared with equals, not ==.
     */
    private String cusId;
    private String orderType;
    /**
     * imagePath is only a path string; the file it names is not opened or checked here.
     */
    private String imagePath;
    private String lattitude;
    private String longitude;
    private String productId;
    private String productName;
    /**
     * qty and price are strings, so any line total is computed by the caller after parsing, for
     * example qty "3" and price "12.5" give 37.5.
     */
    private String qty;
    private String price;
    private String description;
    private String packUnit;
    /**
     * isInactive is a String, not a boolean, so callers compare its text; it has no default and
     * stays null until set.
     */
    private String isInactive;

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

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPackUnit() {
        return packUnit;
    }

    public void setPackUnit(String packUnit) {
        this.packUnit = packUnit;
    }

    public String getIsInactive() {
        return isInactive;
    }

    public void setIsInactive(String isInactive) {
        this.isInactive = isInactive;
    }
}
