/*
 * Describes a choosable place by id, name and type, plus a choose flag, with a getter and a setter
 * for every field.
 */
package com.talvitro.locsay.apidata;

/**
 * One place offered for choosing when a bulletin is forwarded.
 */
public class ChoosePlace {

    private int place_id;
    private String name;
    private String type;
    /**
     * Starts false, so a new instance is unchosen until setChoose(true) is called.
     */
    private boolean choose;

    public int getPlace_id() {
        return place_id;
    }

    public void setPlace_id(int place_id) {
        this.place_id = place_id;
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

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
