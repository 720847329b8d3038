/*
 * Plain String holder for one collection entry. Each field has a getter and a setter that store
 * values exactly as given, with no validation. The value, paymentDate, dateTime and coordinate
 * fields are all text, and the bank and cheque fields stay null when their setters are never
 * called.
 */
package com.valtezo.model;

/**
 * One payment collected from a customer (collectionTable). Fields start null.
 */
public class CollectionModel {

    private String id;
    private String dateTime;
    private String cusId;
    private String paymentMode;
    /**
     * bankId and bankName are independent fields. Setting one does not update the other, and
     * nothing here keeps them consistent.
     */
    private String bankId;
    private String bankName;
    private String chequeNumber;
    private String paymentDate;
    /**
     * Stored as text, so "1500" and "1,500" are both kept unchanged, with no parsing.
     */
    private String value;
    private String comments;
    /**
     * Holds text only. No image is loaded or checked by this class.
     */
    private String docImage;
    /**
     * Coordinates are strings with no range check here, and they stay null until set.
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

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getChequeNumber() {
        return chequeNumber;
    }

    public void setChequeNumber(String chequeNumber) {
        this.chequeNumber = chequeNumber;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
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
