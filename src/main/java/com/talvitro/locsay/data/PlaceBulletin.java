/*
 * Holds one bulletin record as a mutable bean with no logic of its own: each of the 31 private
 * fields is reached only through its matching get/set pair. An instance is filled either by the
 * no-argument constructor followed by setters, or in one step by the 31-argument constructor,
 * which copies each argument into the field of the same name. No method validates, derives or
 * links values, so counts, coordinates and times stay exactly as last set. The class is not
 * synchronized, so one instance shared across threads needs outside coordination.
 */
package com.talvitro.locsay.data;

public class PlaceBulletin {
    /**
     * id is the only boxed numeric field, so it alone can be null; every other number defaults to
     * 0 or 0.0 and need_review to false.
     */
    private Long id;
    private int bulletin_id;
    private int account_id;
    private String account_name;
    private String account_icon;
    /**
     * The point_x/point_y pair is two plain doubles with no bounds check, so any value, including
     * NaN or negatives, is kept as given.
     */
    private double point_x;
    private double point_y;
    private int place_id;
    private String place_name;
    private int place_level;
    private String content;
    /**
     * These counters are independent ints that no setter keeps in step with each other or with the
     * comments string, and negative values are accepted.
     */
    private int comment_count;
    private int hot_sum;
    private int broadcast_place_count;
    private int broadcast_account_count;
    private int reviewer_count;
    /**
     * The to_place_* group is set field by field; if never set, to_place_id reads 0 and
     * to_place_name null, so this class alone cannot tell an unset target from one whose id is 0.
     */
    private int to_place_id;
    private String to_place_name;
    private double to_place_center_x;
    private double to_place_center_y;
    private String to_place_type;
    private boolean need_review;
    private String action;
    private String send_type;
    private String reception_type;
    private long create_time;
    private long update_time;
    /**
     * comments and images are single Strings, not collections, so any structure inside them is
     * handled only by code that reads and writes them.
     */
    private String comments;
    private String images;
    /**
     * forwardType is the only camelCase field, and its accessors are
     * getForwardType/setForwardType, so any code that maps fields by name must use this spelling
     * rather than a forward_type form.
     */
    private String forwardType;
    private long conversation_createtime;

    /**
     * Needed by code that builds an instance through setters; it leaves every reference null and
     * every primitive at zero or false, so new PlaceBulletin().getHot_sum() returns 0 and getId()
     * returns null.
     */
    public PlaceBulletin() {
    }

    /**
     * Arguments are positional and many neighbours share a type (point_x and point_y, the five int
     * counters, the three long times), so swapping two of them compiles without error and silently
     * files values in the wrong fields; keep the order of the field list exactly.
     */
    public PlaceBulletin(Long id, int bulletin_id, int account_id, String account_name, String account_icon, double point_x, double point_y, int place_id, String place_name, int place_level, String content,
                         int comment_count, int hot_sum, int broadcast_place_count, int broadcast_account_count, int reviewer_count, int to_place_id, String to_place_name, double to_place_center_x, double to_place_center_y,
                         String to_place_type, boolean need_review, String action, String send_type, String reception_type, long create_time, long update_time, String comments, String images, String forwardType, long conversation_createtime) {
        this.id = id;
        this.bulletin_id = bulletin_id;
        this.account_id = account_id;
        this.account_name = account_name;
        this.account_icon = account_icon;
        this.point_x = point_x;
        this.point_y = point_y;
        this.place_id = place_id;
        this.place_name = place_name;
        this.place_level = place_level;
        this.content = content;
        this.comment_count = comment_count;
        this.hot_sum = hot_sum;
        this.broadcast_place_count = broadcast_place_count;
        this.broadcast_account_count = broadcast_account_count;
        this.reviewer_count = reviewer_count;
        this.to_place_id = to_place_id;
        this.to_place_name = to_place_name;
        this.to_place_center_x = to_place_center_x;
        this.to_place_center_y = to_place_center_y;
        this.to_place_type = to_place_type;
        this.need_review = need_review;
        this.action = action;
        this.send_type = send_type;
        this.reception_type = reception_type;
        this.create_time = create_time;
        this.update_time = update_time;
        this.comments = comments;
        this.images = images;
        this.forwardType = forwardType;
        this.conversation_createtime = conversation_createtime;
    }

    public Long getId(){return this.id;}

    public void setId(Long id){this.id = id;}

    public int getBulletin_id() {
        return this.bulletin_id;
    }

    public void setBulletin_id(int bulletin_id) {
        this.bulletin_id = bulletin_id;
    }

    public int getAccount_id() {
        return this.account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public String getAccount_name() {
        return this.account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAccount_icon() {
        return this.account_icon;
    }

    public void setAccount_icon(String account_icon) {
        this.account_icon = account_icon;
    }

    public double getPoint_x() {
        return this.point_x;
    }

    public void setPoint_x(double point_x) {
        this.point_x = point_x;
    }

    public double getPoint_y() {
        return this.point_y;
    }

    public void setPoint_y(double point_y) {
        this.point_y = point_y;
    }

    public int getPlace_id() {
        return this.place_id;
    }

    public void setPlace_id(int place_id) {
        this.place_id = place_id;
    }

    public String getPlace_name() {
        return this.place_name;
    }

    public void setPlace_name(String place_name) {
        this.place_name = place_name;
    }

    public int getPlace_level() {
        return this.place_level;
    }

    public void setPlace_level(int place_level) {
        this.place_level = place_level;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getComment_count() {
        return this.comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getHot_sum() {
        return this.hot_sum;
    }

    public void setHot_sum(int hot_sum) {
        this.hot_sum = hot_sum;
    }

    public int getBroadcast_place_count() {
        return this.broadcast_place_count;
    }

    public void setBroadcast_place_count(int broadcast_place_count) {
        this.broadcast_place_count = broadcast_place_count;
    }

    public int getBroadcast_account_count() {
        return this.broadcast_account_count;
    }

    public void setBroadcast_account_count(int broadcast_account_count) {
        this.broadcast_account_count = broadcast_account_count;
    }

    public int getReviewer_count() {
        return this.reviewer_count;
    }

    public void setReviewer_count(int reviewer_count) {
        this.reviewer_count = reviewer_count;
    }

    public int getTo_place_id() {
        return this.to_place_id;
    }

    public void setTo_place_id(int to_place_id) {
        this.to_place_id = to_place_id;
    }

    public String getTo_place_name() {
        return this.to_place_name;
    }

    public void setTo_place_name(String to_place_name) {
        this.to_place_name = to_place_name;
    }

    public double getTo_place_center_x() {
        return this.to_place_center_x;
    }

    public void setTo_place_center_x(double to_place_center_x) {
        this.to_place_center_x = to_place_center_x;
    }

    public double getTo_place_center_y() {
        return this.to_place_center_y;
    }

    public void setTo_place_center_y(double to_place_center_y) {
        this.to_place_center_y = to_place_center_y;
    }

    public String getTo_place_type() {
        return this.to_place_type;
    }

    public void setTo_place_type(String to_place_type) {
        this.to_place_type = to_place_type;
    }

    public boolean getNeed_review() {
        return this.need_review;
    }

    public void setNeed_review(boolean need_review) {
        this.need_review = need_review;
    }

    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSend_type() {
        return this.send_type;
    }

    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }

    public String getReception_type() {
        return this.reception_type;
    }

    public void setReception_type(String reception_type) {
        this.reception_type = reception_type;
    }

    /**
     * create_time and update_time are separate longs: setting one never touches the other, and
     * nothing here requires update_time to be at least create_time.
     */
    public long getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getUpdate_time() {
        return this.update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getComments() {
        return this.comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getImages() {
        return this.images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getForwardType() {
        return this.forwardType;
    }

    public void setForwardType(String forwardType) {
        this.forwardType = forwardType;
    }

    /**
     * conversation_createtime is stored apart from create_time and is only changed by its own
     * setter or the full constructor.
     */
    public long getConversation_createtime(){ return this.conversation_createtime; }

    public void setConversation_createtime(long conversation_createtime) { this.conversation_createtime = conversation_createtime; }
}
