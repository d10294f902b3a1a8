/*
 * Collects an instruction's place id, name, content and images through setters; there are no
 * getters, so the values are not read back through this class.
 */
package com.talvitro.locsay.apidata;

import java.util.ArrayList;

/**
 * Body of the create and edit instruction calls.
 */
public class InstructionReq {

    private int place_id;
    private String name;
    private String content;
    private ArrayList<String> images;

    public void setPlace_id(int place_id) {
        this.place_id = place_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show up in
     * the request.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
}
