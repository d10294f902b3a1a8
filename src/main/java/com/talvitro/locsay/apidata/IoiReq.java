/*
 * Collects a name, description, point and images for a new interest point, through setters only.
 */
package com.talvitro.locsay.apidata;

import java.util.ArrayList;

/**
 * Body of the new interest point call.
 */
public class IoiReq {

    private String name;
    private String desc;
    /**
     * point_x and point_y default to 0.0, so a request sent without setting them carries that
     * point rather than no point.
     */
    private double point_x;
    private double point_y;
    private ArrayList<String> images;

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPoint_x(double point_x) {
        this.point_x = point_x;
    }

    public void setPoint_y(double point_y) {
        this.point_y = point_y;
    }

    /**
     * Keeps the caller's list reference without copying, so later edits to that list reach the
     * request.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
}
