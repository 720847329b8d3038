/*
 * Collects action-name strings in one class as public static final constants. Being compile-time
 * constants, they are copied into every class that reads them, so changing a value needs those
 * classes rebuilt.
 */
package com.valtezo.constants;

public class ApiTagConstants {
    public static final String LOGIN_OPTIONS = "login";
    public static final String Frogot = "forgotPwd";
    public static final String SaveSurveyResult = "saveSurveyResult";
    public static final String CHANGE_PASS = "changePassword";
    public static final String Attendance = "attendance";
    public static final String Save_Audit = "saveAudit";
    public static final String Logout = "logout";
    public static final String CheckSession = "checkSession";
    public static final String Events = "getEvents";
    public static final String GetProducts = "getProducts";
    public static final String SaveOrderData = "saveOrderData";
    /**
     * Holds the same string as SaveOrderData, so both names yield "saveOrderData". Editing one
     * without the other would make them differ.
     */
    public static final String ORDER_DATA = "saveOrderData";
    public static final String SaveEventResult = "saveEventResult";
    public static final String Upload_media = "uploadAuditMedia";
    /**
     * Shares the value "saveAuditQuestions" with Save_Audit_qus further down.
     */
    public static final String Upload_Audit = "saveAuditQuestions";
    public static final String POPREVIEW = "popReviewUpdate";
    public static final String Resend_Verify = "resendVerificationCode";
    public static final String Verify_Otp = "verifyMobileOtp";
    public static final String Survey = "getSurvey";
    public static final String NEWCUSTOMER_OPTIONS = "newCustomer";
    public static final String Update_Customer = "updateCustomers";
    public static final String Update_UserProfile = "updateUserProfile";
    public static final String STORE_COMPLAINTS = "storeComplaints";
    public static final String Qusmedia_upload = "questionMediaUpload";
    public static final String Save_competitor_analysis = "saveCompetitorAnalysis";
    public static final String Save_collection_data = "saveCollectionData";
    public static final String Save_Activity_Data = "saveActivityData";
    /**
     * Same value as Upload_Audit. Either constant produces the same string.
     */
    public static final String Save_Audit_qus = "saveAuditQuestions";
    public static final String Get_DropDown = "getDropDownList";
    public static final String Get_DDList = "getddList";
    public static final String Get_Stores = "getRetailerList";
    public static final String Get_City = "getCityList";
    public static final String Get_Notification = "getNotifications";

}
