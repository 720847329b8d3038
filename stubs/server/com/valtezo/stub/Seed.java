/*
 * Stand-in for the company server, used by the tests and the start command (not part of the app).
 * This class reads the seed data file stubs/server/seed.json and answers look-ups on it.
 */
package com.valtezo.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The seed data: users, places, retailers, lists. Retailers are kept here and change at run time. */
class Seed {
    static final String FILE = "stubs/server/seed.json";
    static final String[] RETAILER_KEYS = {"id", "partnerId", "email", "mobile", "userType", "firstName",
            "lastName", "businessName", "address", "tehsil", "tehsilId", "village", "villageId", "pinCode",
            "cityId", "city", "cropId", "acerId", "state"};

    final JSONObject root;
    /** Retailer rows in the keys the app reads, by id, in id order of creation. */
    final Map<String, JSONObject> retailers = new LinkedHashMap<>();

    Seed() throws IOException, JSONException {
        root = new JSONObject(new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.UTF_8));
        JSONArray list = root.getJSONArray("retailers");
        for (int i = 0; i < list.length(); i++) {
            JSONObject seed = list.getJSONObject(i);
            JSONObject row = retailerRow(seed.getString("villageId"));
            for (String key : RETAILER_KEYS) {
                if (seed.has(key)) row.put(key, seed.getString(key));
            }
            retailers.put(row.getString("id"), row);
        }
    }

    String apiVer() {
        return root.optString("apiVer");
    }

    String apiVerOpt() {
        return root.optString("apiVerOpt");
    }

    static JSONObject find(JSONArray array, String key, String value) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null && value != null && value.equalsIgnoreCase(o.optString(key))) return o;
        }
        return null;
    }

    JSONObject user(String key, String value) {
        return find(root.optJSONArray("users"), key, value);
    }

    List<JSONObject> users() {
        List<JSONObject> out = new ArrayList<>();
        JSONArray users = root.optJSONArray("users");
        for (int i = 0; i < users.length(); i++) out.add(users.optJSONObject(i));
        return out;
    }

    String stateName(String stateId) {
        JSONObject state = find(root.optJSONArray("states"), "id", stateId);
        return state == null ? "" : state.optString("name");
    }

    JSONObject district(String id) {
        return find(root.optJSONArray("districts"), "id", id);
    }

    /** Districts of a state, in seed order. */
    List<JSONObject> districts(String stateId) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = root.optJSONArray("districts");
        for (int i = 0; i < all.length(); i++) {
            JSONObject d = all.optJSONObject(i);
            if (d.optString("stateId").equals(stateId)) out.add(d);
        }
        return out;
    }

    /** One row per village of the state: distId, district, talukaId, taluka, villageId, village. */
    JSONArray cityRows(String stateId) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject d : districts(stateId)) {
            JSONArray talukas = d.getJSONArray("talukas");
            for (int t = 0; t < talukas.length(); t++) {
                JSONObject taluka = talukas.getJSONObject(t);
                JSONArray villages = taluka.getJSONArray("villages");
                for (int v = 0; v < villages.length(); v++) {
                    JSONObject village = villages.getJSONObject(v);
                    rows.put(new JSONObject().put("distId", d.getString("id")).put("district", d.getString("name"))
                            .put("talukaId", taluka.getString("id")).put("taluka", taluka.getString("name"))
                            .put("villageId", village.getString("id")).put("village", village.getString("name")));
                }
            }
        }
        return rows;
    }

    /** The place row (any state) of a village id, or null. */
    JSONObject place(String villageId) throws JSONException {
        JSONArray states = root.getJSONArray("states");
        for (int s = 0; s < states.length(); s++) {
            JSONObject row = find(cityRows(states.getJSONObject(s).getString("id")), "villageId", villageId);
            if (row != null) return row.put("state", stateName(states.getJSONObject(s).getString("id")));
        }
        return null;
    }

    /** A retailer row with every key empty except the place keys, filled from the village. */
    JSONObject retailerRow(String villageId) throws JSONException {
        JSONObject row = new JSONObject();
        for (String key : RETAILER_KEYS) row.put(key, "");
        JSONObject place = place(villageId);
        if (place != null) {
            row.put("villageId", villageId).put("village", place.getString("village"))
                    .put("tehsilId", place.getString("talukaId")).put("tehsil", place.getString("taluka"))
                    .put("cityId", place.getString("distId")).put("city", place.getString("district"))
                    .put("state", place.getString("state"));
        }
        return row;
    }

    int nextRetailerId() {
        int max = 0;
        for (String id : retailers.keySet()) max = Math.max(max, Integer.parseInt(id));
        return max + 1;
    }

    JSONArray list(String name) {
        return root.optJSONObject("dropDownLists").optJSONArray(name);
    }

    String screenName(String id) {
        JSONObject screen = find(list("screenList"), "id", id);
        return screen == null ? "" : screen.optString("name");
    }

    /** {"detail":[{"id","name"}]} for the given ids, names from the given {id,name} list. */
    static String buttons(JSONArray ids, JSONArray names) throws JSONException {
        JSONArray detail = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject named = find(names, "id", ids.getString(i));
            detail.put(new JSONObject().put("id", ids.getString(i)).put("name", named == null ? "" : named.getString("name")));
        }
        return new JSONObject().put("detail", detail).toString();
    }

    JSONObject product(String id) {
        return find(root.optJSONArray("products"), "productId", id);
    }

    JSONObject event(String id) {
        return find(root.optJSONArray("events"), "eventId", id);
    }

    static String day(LocalDate date, String pattern) {
        return date.format(DateTimeFormatter.ofPattern(pattern));
    }

    /** The events with "startTime"/"endTime" as "yyyy-MM-dd HH:mm", dated "inDays" from today. */
    JSONArray events() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray events = root.getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            JSONObject e = events.getJSONObject(i);
            String date = day(LocalDate.now().plusDays(e.getInt("inDays")), "yyyy-MM-dd");
            out.put(new JSONObject().put("eventId", e.getString("eventId")).put("eventName", e.getString("eventName"))
                    .put("eventLocation", e.getString("eventLocation")).put("description", e.getString("description"))
                    .put("startTime", date + " " + e.getString("startTime")).put("endTime", date + " " + e.getString("endTime"))
                    .put("imgUrl", e.getString("imgUrl")));
        }
        return out;
    }

    /** The surveys with their questions and "expireOn" ("dd-MM-yyyy") counted from today. */
    JSONArray surveys() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray surveys = root.getJSONArray("surveys");
        for (int i = 0; i < surveys.length(); i++) {
            JSONObject s = surveys.getJSONObject(i);
            out.put(new JSONObject().put("surveyName", s.getString("surveyName"))
                    .put("surveyLocation", s.getString("surveyLocation"))
                    .put("expireOn", day(LocalDate.now().plusDays(s.getInt("expiresInDays")), "dd-MM-yyyy"))
                    .put("surveyWelcomeText", s.getString("surveyWelcomeText"))
                    .put("surveyData", s.getJSONArray("surveyData")));
        }
        return out;
    }

    boolean isQuestion(String name) throws JSONException {
        JSONArray surveys = root.getJSONArray("surveys");
        for (int i = 0; i < surveys.length(); i++) {
            if (find(surveys.getJSONObject(i).getJSONArray("surveyData"), "name", name) != null) return true;
        }
        return false;
    }

    /** The notifications with "date" ("yyyy-MM-dd") "daysAgo" days before today. */
    JSONArray notifications() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = root.getJSONArray("notifications");
        for (int i = 0; i < all.length(); i++) {
            JSONObject n = all.getJSONObject(i);
            out.put(new JSONObject().put("title", n.getString("title")).put("message", n.getString("message"))
                    .put("date", day(LocalDate.now().minusDays(n.getInt("daysAgo")), "yyyy-MM-dd")));
        }
        return out;
    }

    /**
     * The JSON text RoutePlanFragment parses: {"routeList":[{"date":"dd-MM-yyyy","location":"A,B"}]},
     * the user's planned villages in this month (monthOffset 0) and the next (1).
     */
    String routePlan(String userId) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray plans = root.getJSONArray("routePlans");
        for (int i = 0; i < plans.length(); i++) {
            JSONObject plan = plans.getJSONObject(i);
            if (!plan.getString("userId").equals(userId)) continue;
            LocalDate month = LocalDate.now().withDayOfMonth(1).plusMonths(plan.getInt("monthOffset"));
            LocalDate date = month.withDayOfMonth(Math.min(plan.getInt("day"), month.lengthOfMonth()));
            StringBuilder location = new StringBuilder();
            JSONArray villages = plan.getJSONArray("villageIds");
            for (int v = 0; v < villages.length(); v++) {
                JSONObject place = place(villages.getString(v));
                if (place == null) continue;
                if (location.length() > 0) location.append(',');
                location.append(place.getString("village"));
            }
            list.put(new JSONObject().put("date", day(date, "dd-MM-yyyy")).put("location", location.toString()));
        }
        return new JSONObject().put("routeList", list).toString();
    }
}
