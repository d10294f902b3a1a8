/*
 * Field holder for one card, with a getter and setter for each field and no logic of its own.
 */
package com.talvitro.locsay.im.model;

/**
 * A card sent as a custom IM message, as JSON. type "0" place, "1" instruction, "2" bulletin,
 * "3" user; id is that object's id.
 */
public class CustomMessage {

    /**
     * Whose id this is depends on type, so the same number can name different objects.
     */
    private int id;
    /**
     * A digit kept as a string, so compare with equals, e.g. "2".equals(type) for a bulletin.
     */
    private String type;
    private String title;
    private String icon;
    private String place_name;
    private String placetype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPlace_name() {
        return place_name;
    }

    public void setPlace_name(String place_name) {
        this.place_name = place_name;
    }

    public String getPlacetype() {
        return placetype;
    }

    public void setPlacetype(String placetype) {
        this.placetype = placetype;
    }
}
