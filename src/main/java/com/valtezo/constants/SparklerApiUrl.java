/*
 * Holds the base address and path names. BaseUrl and most of the path names are not final, so any
 * code can reassign them at run time.
 */
package com.valtezo.constants;

public class SparklerApiUrl {
    public static String BaseUrl = "https://api-v1.sales-app.example/";

    public static final String Login_Option = "login";
    public static String Settings = "settings";
    public static String Audit = "audit";
    public static String Survey_Option = "survey";
    public static String Events = "events";
    public static String Orders = "orders";
    public static String Create_Customer = "createCustomer";
    public static String Contact_us = "contactUs";
    public static String Get_Reports = "getReports";
    public static String Get_Route = "getRoutes";

    /**
     * Evaluates to 60000. As a final constant it is inlined where used.
     */
    public static final int API_TIMEOUT = 60 * 1000;
}
