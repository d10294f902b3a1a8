/*
 * Holds one cached place as plain fields, with a getter and setter for each. Coordinates, corner
 * points and times are stored as given, in the formats and units the class comment names; any
 * parsing or comparison is left to callers.
 */
package com.talvitro.locsay.data;

/**
 * One place cached for the account ownerid. poi_x is the longitude and poi_y the latitude; points
 * holds the four corners of a square as "x,y" pairs joined by ':'. tmpfollow is the time in seconds
 * the place was last looked at.
 */
public class Place {

    private Long id;
    private int place_id;
    /**
     * The field is named ownerid without an underscore, so its accessors are getOwnerid and
     * setOwnerid, unlike the owner_id accessors in the other classes of this package.
     */
    private String ownerid;
    private String square_id;
    private String name;
    private String type;
    private String icon;
    private String wiki;
    /**
     * bulletin_id, bulletin_content and bulletin_count are set one by one, and the count is not
     * derived from the content; the knowledge fields below work the same way.
     */
    private int bulletin_id;
    private String bulletin_content;
    private int bulletin_count;
    private int knowledge_id;
    private String knowledge_content;
    private int knowledge_count;
    /**
     * followed defaults to false and is independent of tmpfollow; setting one does not touch the
     * other.
     */
    private boolean followed;
    private int hot;
    /**
     * initial is a plain String, and no length or format is enforced here.
     */
    private String initial;
    /**
     * poi_x and poi_y default to 0.0, so a place whose position was never set reads as (0.0, 0.0)
     * rather than as missing.
     */
    private double poi_x;
    private double poi_y;
    /**
     * points is null until set. For "0,0:1,0:1,1:0,1", split(":") gives four "x,y" strings, and
     * split(",") on each gives the corners (0,0), (1,0), (1,1) and (0,1).
     */
    private String points;
    private String nearby_name;
    /**
     * tmpfollow is in seconds, so it must be compared with System.currentTimeMillis() / 1000. For
     * example, with tmpfollow 100 and a current time of 160000 ms, which is 160 s, the place was
     * last looked at 60 seconds earlier.
     */
    private long tmpfollow;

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

    public String getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(String ownerid) {
        this.ownerid = ownerid;
    }

    public String getSquare_id() {
        return square_id;
    }

    public void setSquare_id(String square_id) {
        this.square_id = square_id;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getWiki() {
        return wiki;
    }

    public void setWiki(String wiki) {
        this.wiki = wiki;
    }

    public int getBulletin_id() {
        return bulletin_id;
    }

    public void setBulletin_id(int bulletin_id) {
        this.bulletin_id = bulletin_id;
    }

    public String getBulletin_content() {
        return bulletin_content;
    }

    public void setBulletin_content(String bulletin_content) {
        this.bulletin_content = bulletin_content;
    }

    public int getBulletin_count() {
        return bulletin_count;
    }

    public void setBulletin_count(int bulletin_count) {
        this.bulletin_count = bulletin_count;
    }

    public int getKnowledge_id() {
        return knowledge_id;
    }

    public void setKnowledge_id(int knowledge_id) {
        this.knowledge_id = knowledge_id;
    }

    public String getKnowledge_content() {
        return knowledge_content;
    }

    public void setKnowledge_content(String knowledge_content) {
        this.knowledge_content = knowledge_content;
    }

    public int getKnowledge_count() {
        return knowledge_count;
    }

    public void setKnowledge_count(int knowledge_count) {
        this.knowledge_count = knowledge_count;
    }

    public boolean getFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public double getPoi_x() {
        return poi_x;
    }

    public void setPoi_x(double poi_x) {
        this.poi_x = poi_x;
    }

    public double getPoi_y() {
        return poi_y;
    }

    public void setPoi_y(double poi_y) {
        this.poi_y = poi_y;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getNearby_name() {
        return nearby_name;
    }

    public void setNearby_name(String nearby_name) {
        this.nearby_name = nearby_name;
    }

    public long getTmpfollow() {
        return tmpfollow;
    }

    public void setTmpfollow(long tmpfollow) {
        this.tmpfollow = tmpfollow;
    }
}
