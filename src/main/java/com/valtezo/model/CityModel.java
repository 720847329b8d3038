package com.valtezo.model;

import org.json.JSONObject;

/**
 * One district / taluka / village row of City_Table. Fields start as "" and parseJson leaves a
 * missing key as "".
 */
public class CityModel {

    private String distId = "";
    private String distName = "";
    private String talukaId = "";
    private String talukaName = "";
    private String villageId = "";
    private String villageName = "";

    /**
     * Fills the fields from one element of the getCityList "results" array, whose keys are the
     * City_Table column names.
     */
    public void parseJson(JSONObject object) {
        distId = object.optString("distId", "");
        distName = object.optString("district", "");
        talukaId = object.optString("talukaId", "");
        talukaName = object.optString("taluka", "");
        villageId = object.optString("villageId", "");
        villageName = object.optString("village", "");
    }

    public String getDistId() {
        return distId;
    }

    public String getDistName() {
        return distName;
    }

    public String getTalukaId() {
        return talukaId;
    }

    public void setTalukaId(String talukaId) {
        this.talukaId = talukaId;
    }

    public String getTalukaName() {
        return talukaName;
    }

    public void setTalukaName(String talukaName) {
        this.talukaName = talukaName;
    }

    public String getVillageId() {
        return villageId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }
}
