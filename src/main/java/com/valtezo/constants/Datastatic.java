/*
 * Shared static values: preference key names, a counter, two byte status codes and a list.
 */
package com.valtezo.constants;

import java.util.ArrayList;

public class Datastatic {

    public static final String CANON_PREF = "CanonPref";

    //common
    public static String USERID = "userId";
    public static String SESSIONTOKEN = "sessionToken";
    public static String EMAIL = "email";
    public static String ISLOGIN = "isLogin";
    public static String USERNAME = "userName";
    public static int intCounter = 0;

    public static final byte ADD_FILE_UPLOADING_FAILED = 0;
    public static final byte ADD_FILE_UPLOADING_SUCCESSFULL = 1;

    /**
     * Starts null and must be assigned before any code reads it.
     */
    public static ArrayList<String> arrayList;

}
