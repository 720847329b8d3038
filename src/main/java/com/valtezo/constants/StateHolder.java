/*
 * Keeps one shared list of CustomerModel entries behind a lazily created instance whose
 * getInstance is synchronized.
 */
package com.valtezo.constants;

import com.valtezo.model.CustomerModel;

import java.util.ArrayList;

public class StateHolder {

    private static StateHolder stateHolder;
    private ArrayList<CustomerModel> alState;

    private StateHolder() {
        alState = new ArrayList<CustomerModel>();
    }

    public static synchronized StateHolder getInstance() {
        if (stateHolder == null) {
            stateHolder = new StateHolder();
        }
        return stateHolder;
    }

    public ArrayList<CustomerModel> getAlState() {
        return alState;
    }

    /**
     * Each call appends one entry, and nothing here ever clears the list.
     */
    public void setAlState(CustomerModel sm) {
        this.alState.add(sm);
    }
}
