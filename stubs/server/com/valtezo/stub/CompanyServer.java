/*
 * Stand-in for the company server, used by the tests and the start command (not part of the app).
 * The app posts a JSON body to BaseUrl + "login", "orders", "audit", "settings", "survey" or "events";
 * the body's "option" picks the action. Replies carry "status" ("1" done, "0" refused, "2" session
 * ended), "message" and the keys the app reads. Seed data: stubs/server/seed.json (see Seed). A GET
 * answers with a file under stubs/server/images: the placeholder logo and profile pictures.
 */
package com.valtezo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** Listens on 127.0.0.1; {@link #start(int)} with 0 takes a free port. */
public class CompanyServer {
    /** Retailers per getRetailerList page. */
    static final int PAGE = 3;
    /** The folder whose files GET answers with. */
    static final Path IMAGES = Paths.get("stubs/server/images");
    /** The URL suffix each option is posted to. */
    static final Map<String, String> PATHS = new HashMap<>();
    /** Upload options that carry an array of records: option -> array key. */
    static final Map<String, String> RECORDS = new LinkedHashMap<>();

    static {
        for (String o : new String[]{"login", "checkSession", "logout", "forgotPwd", "verifyMobileOtp",
                "resendVerificationCode", "changePassword", "getCityList", "getRetailerList", "getDropDownList",
                "attendance", "updateCustomers", "getReports"}) PATHS.put(o, "login");
        for (String o : new String[]{"getProducts", "saveOrderData", "saveCollectionData"}) PATHS.put(o, "orders");
        for (String o : new String[]{"saveAudit", "popReviewUpdate", "createCustomer"}) PATHS.put(o, "audit");
        for (String o : new String[]{"storeComplaints", "getNotifications"}) PATHS.put(o, "settings");
        for (String o : new String[]{"saveCompetitorAnalysis", "getSurvey", "saveSurveyResult"}) PATHS.put(o, "survey");
        for (String o : new String[]{"saveActivityData", "getEvents", "saveEventResult"}) PATHS.put(o, "events");
        RECORDS.put("saveAudit", "visitDetails");
        RECORDS.put("popReviewUpdate", "popReviews");
        RECORDS.put("saveOrderData", "orderDetails");
        RECORDS.put("storeComplaints", "complaintDetails");
        RECORDS.put("saveCollectionData", "collectionDetails");
        RECORDS.put("saveCompetitorAnalysis", "caDetails");
        RECORDS.put("saveActivityData", "actDetails");
        RECORDS.put("updateCustomers", "customerDetails");
        RECORDS.put("createCustomer", "customerDetails");
    }

    /** One stored upload record, with the user who sent it and its day ("yyyy-MM-dd"). */
    static class Stored {
        final String option, userId, day;
        final JSONObject record;

        Stored(String option, String userId, String day, JSONObject record) {
            this.option = option;
            this.userId = userId;
            this.day = day;
            this.record = record;
        }
    }

    private final HttpServer http;
    private final Seed seed;
    private final SecureRandom random = new SecureRandom();
    /** Open sessions: token -> userId. */
    private final Map<String, String> sessions = new HashMap<>();
    /** Last OTP sent per mobile number. */
    private final Map<String, String> otps = new HashMap<>();
    private final List<Stored> stored = new ArrayList<>();

    private CompanyServer(int port) throws IOException, JSONException {
        seed = new Seed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts the server on the port (0: a free one), with the seed data read from stubs/server/seed.json. */
    public static CompanyServer start(int port) throws IOException, JSONException {
        return new CompanyServer(port);
    }

    /** "http://127.0.0.1:PORT/", the value for SparklerApiUrl.BaseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The records stored for an upload option, in the order received: the elements of its array
     * (visitDetails, orderDetails, customerDetails, ...), for saveEventResult {eventId, eventImage,
     * eventFeedback}, for saveSurveyResult the parsed surveyData ({"answers":[...]}).
     */
    public synchronized List<JSONObject> stored(String option) {
        List<JSONObject> out = new ArrayList<>();
        for (Stored s : stored) {
            if (s.option.equals(option)) out.add(s.record);
        }
        return out;
    }

    /** The last OTP texted to a mobile number (the SMS the phone receives), or null. */
    public synchronized String otpSentTo(String mobile) {
        return otps.get(mobile);
    }

    private void exchange(HttpExchange ex) throws IOException {
        byte[] out;
        int code = 200;
        if ("POST".equals(ex.getRequestMethod())) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            String reply;
            synchronized (this) {
                reply = answer(ex.getRequestURI().getPath().substring(1), new String(body.toByteArray(), StandardCharsets.UTF_8));
            }
            out = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            // GET serves the files under stubs/server/images (the logo and profile pictures seed.json names).
            Path file = IMAGES.getParent().resolve(ex.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(IMAGES) && Files.isRegularFile(file)) {
                out = Files.readAllBytes(file);
                ex.getResponseHeaders().set("Content-Type", URLConnection.guessContentTypeFromName(file.toString()));
            } else {
                code = 404;
                out = new byte[0];
            }
        }
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JSONObject reply(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    private String answer(String path, String text) {
        try {
            JSONObject body;
            try {
                body = new JSONObject(text);
            } catch (JSONException e) {
                return reply("0", "The request is not valid JSON").toString();
            }
            String option = body.optString("option");
            if (!PATHS.containsKey(option)) return reply("0", "Unknown option " + option).toString();
            if (!PATHS.get(option).equals(path)) return reply("0", "Option " + option + " is not served at " + path).toString();
            switch (option) {
                case "login": return login(body).toString();
                case "forgotPwd": return forgotPwd(body).toString();
                case "verifyMobileOtp": return verifyMobileOtp(body).toString();
                case "resendVerificationCode": return resend(body).toString();
                default:
            }
            String userId = sessions.get(body.optString("sessionToken"));
            if (userId == null || !userId.equals(body.optString("userId"))) {
                return reply("2", "Your session has ended. Please log in again.").toString();
            }
            JSONObject user = seed.user("userId", userId);
            switch (option) {
                case "checkSession": return reply("1", "Session is active").toString();
                case "logout":
                    sessions.remove(body.optString("sessionToken"));
                    return reply("1", "Logged out successfully").toString();
                case "changePassword": return changePassword(user, body).toString();
                case "getCityList":
                    return reply("1", "City list").put("results", seed.cityRows(body.optString("stateId"))).toString();
                case "getRetailerList": return retailers(body).toString();
                case "getDropDownList": return dropDowns(body).toString();
                case "getProducts":
                    return reply("1", "Product list").put("results", seed.root.getJSONArray("products")).toString();
                case "attendance": return attendance(user, body).toString();
                case "getReports": return reports(body).toString();
                case "getEvents": return reply("1", "Event list").put("results", seed.events()).toString();
                case "getSurvey": return reply("1", "Survey list").put("results", seed.surveys()).toString();
                case "getNotifications":
                    return reply("1", "Notification list").put("results", seed.notifications()).toString();
                case "saveEventResult": return saveEventResult(userId, body).toString();
                case "saveSurveyResult": return saveSurveyResult(userId, body).toString();
                default: return upload(option, userId, body).toString();
            }
        } catch (JSONException | RuntimeException e) {
            return "{\"status\":\"0\",\"message\":" + JSONObject.quote("Server error: " + e) + "}";
        }
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private String otp() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    /** The "yyyy-MM-dd" day of a date text (yyyy-MM-dd... or dd-MM-yyyy...), else today. */
    private static String dayOf(String date) {
        if (date.matches("\\d{4}-\\d{2}-\\d{2}.*")) return date.substring(0, 10);
        if (date.matches("\\d{2}-\\d{2}-\\d{4}.*")) return date.substring(6, 10) + "-" + date.substring(3, 5) + "-" + date.substring(0, 2);
        return today();
    }

    /** The user's attendance record of today that was stored last, or null. */
    private Stored lastPunch(String userId) {
        Stored last = null;
        for (Stored s : stored) {
            if (s.option.equals("attendance") && s.userId.equals(userId) && s.day.equals(today())) last = s;
        }
        return last;
    }

    private JSONObject login(JSONObject body) throws JSONException {
        JSONObject user = seed.user("userName", body.optString("userName"));
        if (user == null || !user.getString("password").equals(body.optString("password"))) {
            return reply("0", "Invalid user name or password");
        }
        String token = token();
        String userId = user.getString("userId");
        sessions.put(token, userId);
        JSONArray cities = new JSONArray();
        JSONArray cityIds = user.getJSONArray("cities");
        for (int i = 0; i < cityIds.length(); i++) {
            JSONObject d = seed.district(cityIds.getString(i));
            cities.put(new JSONObject().put("id", d.getString("id")).put("name", d.getString("name")));
        }
        Stored punch = lastPunch(userId);
        JSONObject results = new JSONObject()
                .put("userId", userId).put("sessionToken", token)
                .put("userName", user.getString("userName")).put("userType", user.getString("userType"))
                .put("firstName", user.getString("firstName")).put("lastName", user.getString("lastName"))
                .put("email", user.getString("email")).put("mobile", user.getString("mobile"))
                .put("workState", user.getString("stateId")).put("stateName", seed.stateName(user.getString("stateId")))
                .put("cities", cities).put("startDate", user.getString("startDate"))
                .put("contactNo", user.getString("contactNo")).put("profilePic", user.getString("profilePic"))
                .put("appLogo", user.getString("appLogo"))
                .put("dashboardButton", Seed.buttons(user.getJSONArray("dashboardButton"), seed.root.getJSONArray("dashboardButtons")))
                .put("dailyActivityButton", Seed.buttons(user.getJSONArray("dailyActivityButton"), seed.list("screenList")))
                .put("punchStatus", punch == null ? "0" : punch.record.getString("punchStatus"))
                .put("punchDate", punch == null ? "" : punch.record.getString("punchDate"));
        return reply("1", "Login successful").put("results", results).put("serverUrl", baseUrl());
    }

    /** "email" holds an e-mail address or a mobile number; a number gets an OTP (pwdType "2"). */
    private JSONObject forgotPwd(JSONObject body) throws JSONException {
        String entry = body.optString("email").trim();
        if (entry.contains("@")) {
            if (seed.user("email", entry) == null) return reply("0", "No user is registered with this email");
            return reply("1", "Password reset instructions have been sent to " + entry).put("pwdType", "1");
        }
        if (seed.user("mobile", entry) == null) return reply("0", "No user is registered with this email or mobile number");
        String otp = otp();
        otps.put(entry, otp);
        return reply("1", "An OTP has been sent to " + entry).put("pwdType", "2");
    }

    private JSONObject verifyMobileOtp(JSONObject body) throws JSONException {
        String mobile = body.optString("mobileNumber").trim();
        String otp = otps.get(mobile);
        if (otp == null || !otp.equals(body.optString("otp"))) return reply("0", "Invalid OTP");
        otps.remove(mobile);
        return reply("1", "Your mobile number is verified");
    }

    private JSONObject resend(JSONObject body) throws JSONException {
        String mobile = body.optString("mobileNumber").trim();
        if (seed.user("mobile", mobile) == null) return reply("0", "No user is registered with this mobile number");
        String otp = otp();
        otps.put(mobile, otp);
        return reply("1", "A new OTP has been sent to " + mobile);
    }

    private JSONObject changePassword(JSONObject user, JSONObject body) throws JSONException {
        if (!user.getString("password").equals(body.optString("oldPassword"))) return reply("0", "Old password is incorrect");
        String password = body.optString("newPassword");
        if (password.isEmpty() || !password.equals(body.optString("cnfrmPassword"))) {
            return reply("0", "New and confirm password do not match");
        }
        user.put("password", password);
        return reply("1", "Password changed successfully").put("apiVer", seed.apiVer()).put("apiVerOpt", seed.apiVerOpt());
    }

    /** Retailers of the comma-joined "cityId" list with an id above "lastId", PAGE at a time. */
    private JSONObject retailers(JSONObject body) throws JSONException {
        Set<String> cities = new TreeSet<>();
        for (String id : body.optString("cityId").split(",")) {
            if (!id.trim().isEmpty()) cities.add(id.trim());
        }
        String lastId = body.optString("lastId");
        int after = lastId.matches("\\d+") ? Integer.parseInt(lastId) : 0;
        TreeSet<Integer> ids = new TreeSet<>();
        for (JSONObject r : seed.retailers.values()) {
            int id = Integer.parseInt(r.getString("id"));
            if (id > after && cities.contains(r.getString("cityId"))) ids.add(id);
        }
        JSONArray page = new JSONArray();
        for (Integer id : ids) {
            if (page.length() == PAGE) break;
            page.put(new JSONObject(seed.retailers.get(String.valueOf(id)).toString()));
            after = id;
        }
        return reply("1", "Retailer list").put("lastId", String.valueOf(after)).put("results", page);
    }

    /** The 13 lists; "cities" are the districts of the state. */
    private JSONObject dropDowns(JSONObject body) throws JSONException {
        JSONObject lists = new JSONObject(seed.root.getJSONObject("dropDownLists").toString());
        JSONArray cities = new JSONArray();
        for (JSONObject d : seed.districts(body.optString("stateId"))) {
            cities.put(new JSONObject().put("id", d.getString("id")).put("name", d.getString("name")));
        }
        lists.put("cities", cities);
        return reply("1", "Drop down lists").put("results", lists);
    }

    /** punchStatus "1" punches in, "0" out; stored per user and day. */
    private JSONObject attendance(JSONObject user, JSONObject body) throws JSONException {
        String userId = user.getString("userId");
        String status = body.optString("punchStatus");
        String punchDate = body.optString("punchDate");
        if (!status.equals("1") && !status.equals("0")) return reply("0", "punchStatus must be 1 or 0");
        if (punchDate.isEmpty()) return reply("0", "punchDate is missing");
        Stored last = lastPunch(userId);
        boolean in = last != null && last.record.getString("punchStatus").equals("1");
        if (status.equals("1") && in) return reply("0", "You have already punched in today");
        if (status.equals("0") && !in) return reply("0", "Please punch in first");
        JSONObject record = new JSONObject().put("punchStatus", status).put("punchDate", punchDate)
                .put("latitude", body.optString("latitude")).put("longitude", body.optString("longitude"));
        stored.add(new Stored("attendance", userId, dayOf(punchDate), record));
        return reply("1", status.equals("1") ? "Punched in successfully" : "Punched out successfully")
                .put("punchStatus", status).put("punchDate", punchDate)
                .put("routePlan", seed.routePlan(userId))
                .put("apiVer", seed.apiVer()).put("apiVerOpt", seed.apiVerOpt());
    }

    /** Per user of the state: the counts of what was stored for the date, labelled from screenList. */
    private JSONObject reports(JSONObject body) throws JSONException {
        String day = dayOf(body.optString("date"));
        JSONArray rows = new JSONArray();
        for (JSONObject u : seed.users()) {
            if (!u.getString("stateId").equals(body.optString("stateId"))) continue;
            Map<String, Integer> n = new HashMap<>();
            for (Stored s : stored) {
                if (!s.userId.equals(u.getString("userId")) || !s.day.equals(day)) continue;
                String kind = s.option.equals("saveOrderData") && s.record.optString("orderType").equals("2") ? "stock" : s.option;
                n.put(kind, n.containsKey(kind) ? n.get(kind) + 1 : 1);
            }
            JSONObject row = new JSONObject().put("id", u.getString("userId"))
                    .put("name", u.getString("firstName") + " " + u.getString("lastName"));
            String[][] kinds = {{"visit", "saveAudit", "1", "Visit"}, {"collection", "saveCollectionData", "4", "Collection"},
                    {"activities", "saveActivityData", "8", "Activities"}, {"order", "saveOrderData", "2", "Order"},
                    {"stock", "stock", "3", "Stock"}, {"compAnalysis", "saveCompetitorAnalysis", "6", "CompAnalysis"},
                    {"popReview", "popReviewUpdate", "5", "PopReview"}, {"complaints", "storeComplaints", "7", "Complaints"}};
            for (String[] k : kinds) {
                row.put(k[0], String.valueOf(n.containsKey(k[1]) ? n.get(k[1]) : 0));
                row.put("lbl" + k[3], seed.screenName(k[2]));
            }
            rows.put(row);
        }
        return reply("1", "Report").put("faDetails", rows);
    }

    private static String missing(JSONObject o, String... keys) {
        for (String key : keys) {
            if (o.optString(key).isEmpty()) return key;
        }
        return null;
    }

    /** Checks one record of an upload; returns the reason it is refused, or null. */
    private String check(String option, JSONObject r) throws JSONException {
        String gap;
        switch (option) {
            case "saveOrderData": gap = missing(r, "visitDate", "customerId", "orderType"); break;
            case "storeComplaints": gap = missing(r, "visitDate", "customerId", "complaintType"); break;
            case "saveCollectionData": gap = missing(r, "visitDate", "customerId", "payMode", "amount"); break;
            case "saveActivityData": gap = missing(r, "visitDate", "actTypeId"); break;
            case "updateCustomers": gap = missing(r, "customerId"); break;
            case "createCustomer":
                gap = missing(r, "memberType", "firstName", "mobileNumber", "districtId", "tehsilId", "villageId", "pinCode");
                break;
            default: gap = missing(r, "visitDate", "customerId");
        }
        if (gap != null) return gap + " is missing";
        if (option.equals("createCustomer")) {
            return seed.place(r.getString("villageId")) == null ? "Unknown village " + r.getString("villageId") : null;
        }
        String customer = r.optString("customerId");
        if (!customer.isEmpty() && !seed.retailers.containsKey(customer)) return "Unknown customer " + customer;
        if (option.equals("saveOrderData")) {
            JSONArray items = r.optJSONArray("orderItems");
            if (items == null || items.length() == 0) return "orderItems is missing";
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if ((gap = missing(item, "productId", "productQty")) != null) return "orderItems: " + gap + " is missing";
                if (seed.product(item.getString("productId")) == null) return "Unknown product " + item.getString("productId");
            }
        }
        if (option.equals("popReviewUpdate")) {
            JSONArray sections = r.optJSONArray("sectionList");
            if (sections == null || sections.length() == 0) return "sectionList is missing";
            for (int i = 0; i < sections.length(); i++) {
                if (missing(sections.getJSONObject(i), "sectionId") != null) return "sectionList: sectionId is missing";
            }
        }
        return null;
    }

    /** The array uploads: every record is checked first, then all are stored (and applied). */
    private JSONObject upload(String option, String userId, JSONObject body) throws JSONException {
        JSONArray records = body.optJSONArray(RECORDS.get(option));
        if (records == null || records.length() == 0) return reply("0", RECORDS.get(option) + " is missing");
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.optJSONObject(i);
            String refused = r == null ? "not an object" : check(option, r);
            if (refused != null) return reply("0", RECORDS.get(option) + "[" + i + "]: " + refused);
        }
        JSONArray created = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            stored.add(new Stored(option, userId, dayOf(r.optString("visitDate")), r));
            if (option.equals("updateCustomers")) updateRetailer(r);
            if (option.equals("createCustomer")) created.put(createRetailer(r));
        }
        if (option.equals("createCustomer")) {
            return reply("1", "Customer created successfully").put("customerDetails", created)
                    .put("apiVer", seed.apiVer()).put("apiVerOpt", seed.apiVerOpt());
        }
        return reply("1", "Data uploaded successfully");
    }

    /** updateCustomers keys -> retailer keys. */
    private void updateRetailer(JSONObject r) throws JSONException {
        JSONObject row = seed.retailers.get(r.getString("customerId"));
        String[][] keys = {{"firstName", "firstName"}, {"lastName", "lastName"}, {"businessName", "businessName"},
                {"customerPhone", "mobile"}, {"customerEmail", "email"}, {"cropId", "cropId"}, {"acresId", "acerId"},
                {"customerAddress", "address"}, {"village", "village"}, {"villageId", "villageId"}, {"tehsil", "tehsil"},
                {"tehsilId", "tehsilId"}, {"pinCode", "pinCode"}, {"district", "city"}, {"districtId", "cityId"}};
        for (String[] k : keys) {
            if (r.has(k[0])) row.put(k[1], r.getString(k[0]));
        }
    }

    /** A new retailer from createCustomer's keys, returned in the retailer keys. */
    private JSONObject createRetailer(JSONObject r) throws JSONException {
        String id = String.valueOf(seed.nextRetailerId());
        JSONObject row = seed.retailerRow(r.getString("villageId"));
        row.put("id", id).put("partnerId", "P" + id).put("userType", r.getString("memberType"))
                .put("firstName", r.getString("firstName")).put("lastName", r.optString("lastName"))
                .put("businessName", r.optString("bussinessName")).put("mobile", r.getString("mobileNumber"))
                .put("email", r.optString("email")).put("address", r.optString("address"))
                .put("pinCode", r.getString("pinCode")).put("cropId", r.optString("cropType"))
                .put("acerId", r.optString("totalArea"));
        seed.retailers.put(id, row);
        return new JSONObject(row.toString());
    }

    private JSONObject saveEventResult(String userId, JSONObject body) throws JSONException {
        String gap = missing(body, "eventId", "eventImage", "eventFeedback");
        if (gap != null) return reply("0", gap + " is missing");
        if (seed.event(body.getString("eventId")) == null) return reply("0", "Unknown event " + body.getString("eventId"));
        JSONObject record = new JSONObject().put("eventId", body.getString("eventId"))
                .put("eventImage", body.getString("eventImage")).put("eventFeedback", body.getString("eventFeedback"));
        stored.add(new Stored("saveEventResult", userId, today(), record));
        return reply("1", "Thank you for your feedback");
    }

    private JSONObject saveSurveyResult(String userId, JSONObject body) throws JSONException {
        JSONObject data;
        try {
            data = new JSONObject(body.optString("surveyData"));
        } catch (JSONException e) {
            return reply("0", "surveyData is missing");
        }
        JSONArray answers = data.optJSONArray("answers");
        if (answers == null || answers.length() == 0) return reply("0", "answers are missing");
        for (int i = 0; i < answers.length(); i++) {
            JSONObject a = answers.getJSONObject(i);
            if (!seed.isQuestion(a.optString("questId"))) return reply("0", "Unknown question " + a.optString("questId"));
        }
        stored.add(new Stored("saveSurveyResult", userId, today(), data));
        return reply("1", "Thanks for sharing your feedback");
    }
}
