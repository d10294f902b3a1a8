/*
 * Holds the values of one outgoing request: a place id, two double coordinates, a text body, a
 * list of image strings and a list of integer place ids, each with a plain getter and setter and
 * no checks.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

public class BulletinReq {

    private int place_id;
    private double point_y;
    private double point_x;
    private String content;
    /**
     * Both lists stay null until set and are stored and returned by reference, not copied.
     */
    private List<String> images;
    private List<Integer> forward_places;

    public int getPlace_id() {
        return place_id;
    }

    public void setPlace_id(int place_id) {
        this.place_id = place_id;
    }

    public double getPoint_y() {
        return point_y;
    }

    public void setPoint_y(double point_y) {
        this.point_y = point_y;
    }

    public double getPoint_x() {
        return point_x;
    }

    public void setPoint_x(double point_x) {
        this.point_x = point_x;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<Integer> getForward_places() {
        return forward_places;
    }

    public void setForward_places(List<Integer> forward_places) {
        this.forward_places = forward_places;
    }
}
