package com.valtezo.model;

/**
 * One drop-down entry (dropdownTable): id, name and the list type it belongs to, plus a check
 * flag for selection.
 */
public class Dropdownmodel {

    private String id;
    private String name;
    private String type;

    private boolean check;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
