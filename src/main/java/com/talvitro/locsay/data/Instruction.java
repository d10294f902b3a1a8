/*
 * Holds one instruction as plain fields, with a getter and setter for each. Two fields pack lists
 * into delimited strings, and the class neither splits nor joins them, so callers do both.
 * Counters are stored as given.
 */
package com.talvitro.locsay.data;

/**
 * One instruction, stored for owner_id. comments holds the ids of its comments joined by '#', newest
 * first; images holds its image URLs joined by ','.
 */
public class Instruction {

    private Long id;
    /**
     * instruction_id is an int that defaults to 0, separate from the boxed id, which is null until
     * set.
     */
    private int instruction_id;
    private String owner_id;
    private String name;
    private int place_id;
    private String place_name;
    private int place_level;
    private String place_type;
    /**
     * followed defaults to false for an instance whose value was never set.
     */
    private boolean followed;
    private int account_id;
    private String account_name;
    private String account_icon;
    private String content;
    private int refer_count;
    /**
     * comment_count is set on its own and is not computed from comments. For comments "7#5#2",
     * splitting on '#' gives three ids with 7 the newest, but comment_count keeps whatever value
     * it was last given.
     */
    private int comment_count;
    private long update_time;
    /**
     * String.split takes a regular expression, and '#' and ',' have no special meaning in one, so
     * split("#") and split(",") split literally. An empty string splits into one empty element,
     * not zero elements, and a null value throws NullPointerException.
     */
    private String comments;
    /**
     * For images "a.png,b.png", split(",") gives two entries in stored order.
     */
    private String images;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getInstruction_id() {
        return instruction_id;
    }

    public void setInstruction_id(int instruction_id) {
        this.instruction_id = instruction_id;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPlace_id() {
        return place_id;
    }

    public void setPlace_id(int place_id) {
        this.place_id = place_id;
    }

    public String getPlace_name() {
        return place_name;
    }

    public void setPlace_name(String place_name) {
        this.place_name = place_name;
    }

    public int getPlace_level() {
        return place_level;
    }

    public void setPlace_level(int place_level) {
        this.place_level = place_level;
    }

    public String getPlace_type() {
        return place_type;
    }

    public void setPlace_type(String place_type) {
        this.place_type = place_type;
    }

    public boolean getFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAccount_icon() {
        return account_icon;
    }

    public void setAccount_icon(String account_icon) {
        this.account_icon = account_icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRefer_count() {
        return refer_count;
    }

    public void setRefer_count(int refer_count) {
        this.refer_count = refer_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
