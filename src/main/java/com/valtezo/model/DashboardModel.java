package com.valtezo.model;

/**
 * One dashboard button: the id that picks its screen and the name it shows.
 */
public class DashboardModel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
