/*
 * Holds one place as the server reply describes it: a bulletin and a knowledge entry (each by id
 * and text, with a count), follow state, position, the corners of its square and the places around
 * it. Apart from setFollowed, no code in the class assigns a field. Values therefore come from
 * whatever fills the fields directly, and any field the reply leaves out keeps its Java default:
 * 0, false or null.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

/**
 * One place as the server describes it. poi_x is the longitude and poi_y the latitude; points are the corners of a square.
 */
public class LocatedPlace {

    private int id;
    private String square_id;
    private String name;
    private String type;
    private String icon;
    private String wiki;
    private int bulletin_id;
    private String bulletin_content;
    private int bulletin_count;
    private int knowledge_id;
    private String knowledge_content;
    private int knowledge_count;
    private boolean followed;
    private int hot;
    private String initial;
    /**
     * A double here, while Point keeps its corner coordinates as strings, so code that compares
     * the position with the corners must parse the corners first.
     */
    private double poi_x;
    private double poi_y;
    /**
     * Null, not empty, when never filled; the same holds for nearby_places, so callers check
     * before iterating.
     */
    private List<Point> points;
    private String nearby_place_names;
    private List<NearbyPlacesBean> nearby_places;

    public int getId() {
        return id;
    }

    public String getSquare_id() {
        return square_id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getWiki() {
        return wiki;
    }

    public int getBulletin_id() {
        return bulletin_id;
    }

    public String getBulletin_content() {
        return bulletin_content;
    }

    public int getBulletin_count() {
        return bulletin_count;
    }

    public int getKnowledge_id() {
        return knowledge_id;
    }

    public String getKnowledge_content() {
        return knowledge_content;
    }

    public int getKnowledge_count() {
        return knowledge_count;
    }

    public boolean isFollowed() {
        return followed;
    }

    /**
     * The only setter, so follow state is the one value that can change after the object is
     * filled.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public int getHot() {
        return hot;
    }

    public String getInitial() {
        return initial;
    }

    public double getPoi_x() {
        return poi_x;
    }

    public double getPoi_y() {
        return poi_y;
    }

    public List<Point> getPoints() {
        return points;
    }

    public String getNearby_place_names() {
        return nearby_place_names;
    }

    public List<NearbyPlacesBean> getNearby_places() {
        return nearby_places;
    }

    /**
     * A place near this one.
     */
    public static class NearbyPlacesBean {

        private int place_id;
        /**
         * Spelled square_idx, unlike the outer class's square_id, so a mapping by field name fills
         * the two from different keys.
         */
        private String square_idx;
        private String type;
        private String name;
        private String icon;
        private int hot;

        public int getPlace_id() {
            return place_id;
        }

        public String getSquare_idx() {
            return square_idx;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getHot() {
            return hot;
        }
    }

    /**
     * One corner of a square.
     */
    public static class Point {

        /**
         * Kept as text, unlike poi_x and poi_y; parsing to a number is up to the caller.
         */
        private String x;
        private String y;

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }
    }
}
