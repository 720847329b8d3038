/*
 * Wraps one private SharedPreferences file, USER_PREFS, with a typed getter and setter for each
 * stored value, such as the session token, user details, punch state and last location. Each
 * instance opens the file in its constructor and keeps one Editor. Every setter puts a single key
 * and calls apply(), so getters see the new value at once while the disk write happens in the
 * background. When a key is absent, getters return "0" for last latitude and longitude, false for
 * the login flag and an empty string for everything else.
 */
package com.valtezo.prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class EzoAuditPrefrences {

    /**
     * File name passed to getSharedPreferences; every instance opens this same file, so values
     * written through one instance are read back through any other.
     */
    private static final String USER_PREFS = "USER_PREFS";
    /**
     * Each string from here on is a stored key, not a value; renaming one leaves values already
     * saved under the old key unreachable.
     */
    private String USER_ID = "user_id_prefs";
    private String FIRST_NAME = "user_fname_prefs";
    private String LAST_NAME = "user_lname_prefs";
    private String DEVICE_ID = "device_id";
    private String EMAIL = "email";
    private String userType = "userType";
    private String PROFILE_PIC = "profilePic";
    private String SERVER_URL = "serverUrl";
    private String GENDER = "gender";
    private String SESSION_TOKEN = "user_session_prefs";
    private String USER_NAME = "userName";
    private String COMPANY_NUMBER = "companyNumber";
    private String WORK_STATE = "workState";
    private String MOBILE = "mobile";
    private String CITY = "city";
    private String punchDate = "punchDate";
    private String CITYID     = "cityid";
    private String appLogo = "appLogo";
    private String dashboardButton = "dashboardButton";
    private String dailyActivity = "dailyActivityButton";
    /**
     * Coordinates are stored as Strings, so callers convert them to numbers themselves.
     */
    private String lastLat = "lastLat";
    private String lastLong = "lastLong";
    private String routePlan = "routePlan";
    private String lastCustId = "lastId";

    private String PUNCH = "punch";
    private String STATE = "state";
    private String START_DATE = "startDate";
    private String IS_LOGIN = "login";
    private String FriendIdCheck = "fidchk";

    private SharedPreferences appSharedPrefs;
    /**
     * Created once and reused by every setter; because each put is followed by apply(), no edits
     * are left pending between calls.
     */
    private SharedPreferences.Editor prefsEditor;

    private static EzoAuditPrefrences object =null;

    /**
     * MODE_PRIVATE limits the file to this app. A new instance does not reset anything; it reopens
     * the existing stored values.
     */
    public EzoAuditPrefrences(Context mContext) {
        this.appSharedPrefs = mContext.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
    }

    public String getLastLat() {
        // The default is "0" rather than an empty string, so a caller that parses this as a number
        // gets 0 before any location has been saved.
        return appSharedPrefs.getString(this.lastLat, "0");
    }

    public void setLastLat(String lastLat) {
        // Passing null removes the key, after which getLastLat returns "0" again.
        prefsEditor.putString(this.lastLat, lastLat).apply();
    }

    public String getLastLong() {
        return appSharedPrefs.getString(this.lastLong, "0");
    }

    public void setLastLong(String lastLong) {
        prefsEditor.putString(this.lastLong, lastLong).apply();
    }

    public String getRoutePlan() {
        // An empty string means no route plan has been stored, or the file was cleared.
        return appSharedPrefs.getString(this.routePlan, "");
    }

    public void setRoutePlan(String routePlan) {
        prefsEditor.putString(this.routePlan, routePlan).apply();
    }

    public String getLastCustId() {
        return appSharedPrefs.getString(this.lastCustId, "");
    }

    public void setLastCustId(String lastCustId) {
        prefsEditor.putString(this.lastCustId, lastCustId).apply();
    }

    public String getDashboardButton() {
        return appSharedPrefs.getString(this.dashboardButton, "");
    }

    public void setDashboardButton(String dashboardButton) {
        prefsEditor.putString(this.dashboardButton, dashboardButton).apply();
    }

    public String getDailyActivity() {
        return appSharedPrefs.getString(this.dailyActivity, "");
    }

    public void setDailyActivity(String dailyActivity) {
        prefsEditor.putString(this.dailyActivity, dailyActivity).apply();
    }

    public String getPunchDate() {
        return appSharedPrefs.getString(this.punchDate, "");
    }

    public void setPunchDate(String punchDate) {
        prefsEditor.putString(this.punchDate, punchDate).apply();
    }

    public String getPUNCH() {
        return appSharedPrefs.getString(this.PUNCH, "");
    }

    public void setPUNCH(String PUNCH) {
        prefsEditor.putString(this.PUNCH, PUNCH).apply();
    }

    public String getSTATE() {
        return appSharedPrefs.getString(this.STATE, "");
    }

    public void setSTATE(String STATE) {
        prefsEditor.putString(this.STATE, STATE).apply();
    }

    public String getCITY() {
        return appSharedPrefs.getString(this.CITY, "");
    }

    public void setCITY(String CITY) {
        prefsEditor.putString(this.CITY, CITY).apply();
    }


    public String getCITYId() {
        // CITYID is a key separate from CITY, so the city name and its id are stored and updated
        // independently; setting one does not change the other.
        return appSharedPrefs.getString(this.CITYID, "");
    }

    public void setCITYId(String CITYId) {
        prefsEditor.putString(this.CITYID, CITYId).apply();
    }



    public String getMOBILE() {
        return appSharedPrefs.getString(this.MOBILE, "");
    }

    public void setMOBILE(String MOBILE) {
        prefsEditor.putString(this.MOBILE, MOBILE).apply();
    }

    public String getCOMPANY_NUMBER() {
        return appSharedPrefs.getString(this.COMPANY_NUMBER, "");
    }

    public void setCOMPANY_NUMBER(String COMPANY_NUMBER) {
        prefsEditor.putString(this.COMPANY_NUMBER, COMPANY_NUMBER).apply();
    }

    public String getSTART_DATE() {
        return appSharedPrefs.getString(this.START_DATE, "");
    }

    public void setSTART_DATE(String START_DATE) {
        prefsEditor.putString(this.START_DATE, START_DATE).apply();
    }




    public String getWORK_STATE() {
        return appSharedPrefs.getString(this.WORK_STATE, "");
    }

    public void setWORK_STATE(String WORK_STATE) {
        prefsEditor.putString(this.WORK_STATE, WORK_STATE).apply();
    }


    public String getUSER_NAME() {
        return appSharedPrefs.getString(this.USER_NAME, "");
    }

    public void setUSER_NAME(String USER_NAME) {
        prefsEditor.putString(this.USER_NAME, USER_NAME).apply();
    }

    /**
     * Returned as stored, with no format check, so callers that build requests from it must handle
     * an empty value.
     */
    public String getSERVER_URL() {
        return appSharedPrefs.getString(this.SERVER_URL, "");
    }

    public void setSERVER_URL(String SERVER_URL) {
        prefsEditor.putString(this.SERVER_URL, SERVER_URL).apply();
    }
    public String getGENDER() {
        return appSharedPrefs.getString(this.GENDER, "");
    }

    public void setGENDER(String GENDER) {
        prefsEditor.putString(this.GENDER, GENDER).apply();
    }


    public String getPROFILE_PIC() {
        return appSharedPrefs.getString(this.PROFILE_PIC, "");
    }

    public void setPROFILE_PIC(String PROFILE_PIC) {
        prefsEditor.putString(this.PROFILE_PIC, PROFILE_PIC).apply();
    }


    public String getAppLogo() {
        return appSharedPrefs.getString(this.appLogo, "");
    }

    public void setAppLogo(String appLogo) {
        prefsEditor.putString(this.appLogo, appLogo).apply();
    }

    public String getEMAIL() {
        return appSharedPrefs.getString(this.EMAIL, "");
    }

    public void setEMAIL(String EMAIL) {
        prefsEditor.putString(this.EMAIL, EMAIL).apply();
    }


    /**
     * Returns false when the flag was never set or after clearPrefrence, so a fresh install reads
     * as logged out.
     */
    public boolean IS_LOGIN() {
        return appSharedPrefs.getBoolean(this.IS_LOGIN, false);
    }

    public void setIS_LOGIN(boolean IS_LOGIN) {
        // apply() updates memory immediately, so a following IS_LOGIN() call in the same process
        // sees the new value even before the disk write finishes.
        prefsEditor.putBoolean(this.IS_LOGIN, IS_LOGIN).apply();
    }

    public String getFriendIdCheck() {
        return appSharedPrefs.getString(this.FriendIdCheck, "");
    }

    public  void setFriendIdCheck(String FriendIdCheck) {
        prefsEditor.putString(this.FriendIdCheck, FriendIdCheck).apply();
    }

    public static EzoAuditPrefrences getInstance(Context mContext){

        // Returns object when it is set and otherwise a new instance. Either way the result reads
        // and writes the shared USER_PREFS file, so callers see the same stored values.
        return object==null ? new EzoAuditPrefrences(mContext): object;
    }

    public void clearPrefrence() {
        // clear() drops every key in USER_PREFS, including the login flag and server URL, and
        // afterwards each getter returns its default. commit() writes synchronously on the calling
        // thread, so the file is already empty on disk when this returns.
        prefsEditor.clear().commit();

    }

    //getting id from preferences
    public String getUSER_ID() {
        // Returns an empty string, not null, when no id has been saved.
        return appSharedPrefs.getString(this.USER_ID, "");
    }

    //setting id to preferences
    public void setUSER_ID(String USER_ID) {
        prefsEditor.putString(this.USER_ID, USER_ID).apply();
    }


    public String getUserType() {
        return appSharedPrefs.getString(this.userType, "");
    }

    public void setUserType(String userType) {
        prefsEditor.putString(this.userType, userType).apply();
    }

    //getting first name from preferences
    public String getFIRST_NAME() {
        return appSharedPrefs.getString(this.FIRST_NAME, "");
    }

    //setting first name to preferences
    public void setFIRST_NAME(String FIRST_NAME) {
        prefsEditor.putString(this.FIRST_NAME, FIRST_NAME).apply();
    }

    //getting last name from preferences
    public String getLAST_NAME() {
        return appSharedPrefs.getString(this.LAST_NAME, "");
    }

    //setting last name to preferences
    public void setLAST_NAME(String LAST_NAME) {
        prefsEditor.putString(this.LAST_NAME, LAST_NAME).apply();
    }


    //getting device id from preferences
    public String getDEVICE_ID() {
        return appSharedPrefs.getString(this.DEVICE_ID, "");
    }

    //setting device id to preferences
    public void setDEVICE_ID(String DEVICE_ID) {
        prefsEditor.putString(this.DEVICE_ID, DEVICE_ID).apply();
    }

    //getting session token from preferences
    public String getSESSION_TOKEN() {
        // Returns an empty string, not null, when no token is stored, so callers can test
        // isEmpty() without a null check.
        return appSharedPrefs.getString(this.SESSION_TOKEN, "");
    }

    //setting session token to preferences
    public void setSESSION_TOKEN(String SESSION_TOKEN) {
        // Overwrites any earlier token under the same key; only the latest value is kept.
        prefsEditor.putString(this.SESSION_TOKEN, SESSION_TOKEN).apply();
    }
}
