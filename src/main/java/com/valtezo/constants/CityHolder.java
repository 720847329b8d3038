/*
 * Keeps one process-wide list of CityModel entries behind a lazily created instance. getInstance
 * is synchronized, so concurrent first calls still create only one.
 */
package com.valtezo.constants;

import com.valtezo.model.CityModel;

import java.util.ArrayList;

public class CityHolder {

    private static CityHolder cityHolder;
    private ArrayList<CityModel> alCity;

    private CityHolder() {
        alCity = new ArrayList<CityModel>();
    }

    public static synchronized CityHolder getInstance() {
        if (cityHolder == null) {
            cityHolder = new CityHolder();
        }
        return cityHolder;
    }

    public ArrayList<CityModel> getAlCity() {
        return alCity;
    }

    /**
     * Appends instead of replacing, so adding the same city twice stores it twice.
     */
    public void setAlCity(CityModel cm) {
        this.alCity.add(cm);
    }
}
