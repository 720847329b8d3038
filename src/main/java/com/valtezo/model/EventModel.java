/*
 * Carries one event's details as plain strings through getters and setters, with every field
 * starting null until set. Because the whole object is serialized when passed in an Intent extra,
 * each field set before sending travels with it.
 */
package com.valtezo.model;

import java.io.Serializable;

/**
 * One event from the server; Serializable so it can be passed to SurveyDetailActivity as the
 * "model" extra. image is the image file name.
 */
public class EventModel implements Serializable {

    private String id;
    private String name;
    private String location;
    private String description;
    /**
     * startTime and endTime are kept as text exactly as set; nothing here parses them or checks
     * that one comes before the other.
     */
    private String startTime;
    private String endTime;
    private String image;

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
