/*
 * Holds one nearby place as plain fields, with a getter and setter for each; nothing is checked or
 * derived.
 */
package com.talvitro.locsay.data;

/**
 * A place near another one; own_id is the id of the place it was last seen near.
 */
public class Nearby {

    private Long id;
    private int place_id;
    private String square_idx;
    private String type;
    private String name;
    private String icon;
    /**
     * hot is an int here, while People stores its hot as a String.
     */
    private int hot;
    /**
     * own_id is an int, so when it was never set it reads 0 rather than null; a caller cannot tell
     * that apart from a stored 0.
     */
    private int own_id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPlace_id() {
        return place_id;
    }

    public void setPlace_id(int place_id) {
        this.place_id = place_id;
    }

    public String getSquare_idx() {
        return square_idx;
    }

    public void setSquare_idx(String square_idx) {
        this.square_idx = square_idx;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getOwn_id() {
        return own_id;
    }

    public void setOwn_id(int own_id) {
        this.own_id = own_id;
    }
}
