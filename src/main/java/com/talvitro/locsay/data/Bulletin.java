/*
 * Holds one bulletin record as a mutable bag of values: who posted it, where it was posted, which
 * place it targets, its text, counters and timestamps. Values go in either all at once through the
 * full constructor, or one by one through setters after the no-argument constructor. They come
 * back out only through the matching getters. No method reads or changes any field other than its
 * own, and nothing is checked or derived, so each field holds exactly what the caller last stored.
 * Fields never set keep Java's defaults of 0, 0.0, false or null.
 */
package com.talvitro.locsay.data;

/**
 * Does not override equals or hashCode, so two instances with the same id and contents are still
 * unequal and are not merged by a HashSet or HashMap key.
 */
public class Bulletin {

    /**
     * The only boxed numeric field here, so it can be null where the int fields cannot; unboxing
     * getId() into a long throws NullPointerException while it is unset.
     */
    private Long id;//主键
    private int bulletin_id;
    private int account_id;//账户id
    /**
     * Kept as a String while account_id is an int; the class never compares or converts one to the
     * other.
     */
    private String owner_id;
    private String account_name;//账户昵称
    private String account_icon;//账户头像
    /**
     * Defaults to 0.0 like point_y, so an unset position cannot be told apart from a stored
     * coordinate of 0.0.
     */
    private double point_x;//经度
    private double point_y;//纬度
    private int place_id;//地点id
    private String place_name;//地点
    private int place_level;//地点等级
    private String place_type;//地点类型
    private String content;//内容
    /**
     * Stored independently of comments; setting either one never updates the other, so the caller
     * keeps them consistent.
     */
    private int comment_count;//评论数量
    /**
     * All counters in this block are plain ints with no lower bound, so a negative value passed in
     * is stored as is.
     */
    private int hot_sum;//热度
    private int broadcast_place_count;//覆盖地点
    private int broadcast_account_count;//接收账户数
    private int reviewer_count;//审查者数量
    private int to_place_id;//目标地点id
    private String to_place_name;//目标地点
    /**
     * Like the posting position, an unset target center reads as 0.0 rather than as missing.
     */
    private double to_place_center_x;//目标经度
    private double to_place_center_y;//目标纬度
    private String to_place_type;//目标类型
    private String bulletin_type;//公告类型
    /**
     * Defaults to false, so a Bulletin built with the no-argument constructor reports no review
     * needed until setNeed_review(true) is called.
     */
    private boolean need_review;//需要审查
    private String action;//操作
    private String send_type;//发送者账户类型
    private String reception_type;//接收者账户类型
    /**
     * Both times are raw longs with no unit conversion; nothing checks that update_time is not
     * before create_time.
     */
    private long create_time;//创建时间
    private long update_time;//更新时间
    /**
     * A single String, not a collection; any structure inside it is up to whoever fills it.
     */
    private String comments;//评论

    private String images;//图片
    /**
     * The only camelCase field; its accessors are getForwardType and setForwardType, so name-based
     * property mapping sees forwardType rather than an underscored name.
     */
    private String forwardType;//转发信息
    private long conversation_createtime;//会话创建时间


    /**
     * Arguments are positional and several neighbours share a type, so swapping them still
     * compiles but stores wrong values. For example, passing 30.5 then 120.1 as the seventh and
     * eighth arguments sets point_x to 30.5 and point_y to 120.1; reversing them silently swaps
     * the coordinates. The same risk applies to to_place_center_x and to_place_center_y, and to
     * create_time and update_time.
     */
    public Bulletin(Long id, int bulletin_id, int account_id, String owner_id, String account_name, String account_icon, double point_x, double point_y, int place_id, String place_name, int place_level, String place_type, String content, int comment_count, int hot_sum, int broadcast_place_count, int broadcast_account_count, int reviewer_count, int to_place_id, String to_place_name, double to_place_center_x, double to_place_center_y, String to_place_type, String bulletin_type, boolean need_review, String action, String send_type, String reception_type, long create_time, long update_time, String comments, String images, String forwardType, long conversation_createtime) {
        this.id = id;
        this.bulletin_id = bulletin_id;
        this.account_id = account_id;
        this.owner_id = owner_id;
        this.account_name = account_name;
        this.account_icon = account_icon;
        this.point_x = point_x;
        this.point_y = point_y;
        this.place_id = place_id;
        this.place_name = place_name;
        this.place_level = place_level;
        this.place_type = place_type;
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
        this.bulletin_type = bulletin_type;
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

    /**
     * Leaves every field at its default, so id is null and every count and time is 0 until a
     * setter runs.
     */
    public Bulletin() {
    }

    /**
     * May return null, as id is never given a value except by the full constructor or setId.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getBulletin_id() {
        return this.bulletin_id;
    }

    public void setBulletin_id(int bulletin_id) {
        this.bulletin_id = bulletin_id;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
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

    public double getPoint_x() {
        return point_x;
    }

    public void setPoint_x(double point_x) {
        this.point_x = point_x;
    }

    public double getPoint_y() {
        return point_y;
    }

    public void setPoint_y(double point_y) {
        this.point_y = point_y;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getHot_sum() {
        return hot_sum;
    }

    public void setHot_sum(int hot_sum) {
        this.hot_sum = hot_sum;
    }

    public int getBroadcast_place_count() {
        return broadcast_place_count;
    }

    public void setBroadcast_place_count(int broadcast_place_count) {
        this.broadcast_place_count = broadcast_place_count;
    }

    public int getBroadcast_account_count() {
        return broadcast_account_count;
    }

    public void setBroadcast_account_count(int broadcast_account_count) {
        this.broadcast_account_count = broadcast_account_count;
    }

    public int getReviewer_count() {
        return reviewer_count;
    }

    public void setReviewer_count(int reviewer_count) {
        this.reviewer_count = reviewer_count;
    }

    public int getTo_place_id() {
        return to_place_id;
    }

    public void setTo_place_id(int to_place_id) {
        this.to_place_id = to_place_id;
    }

    public String getTo_place_name() {
        return to_place_name;
    }

    public void setTo_place_name(String to_place_name) {
        this.to_place_name = to_place_name;
    }

    public double getTo_place_center_x() {
        return to_place_center_x;
    }

    public void setTo_place_center_x(double to_place_center_x) {
        this.to_place_center_x = to_place_center_x;
    }

    public double getTo_place_center_y() {
        return to_place_center_y;
    }

    public void setTo_place_center_y(double to_place_center_y) {
        this.to_place_center_y = to_place_center_y;
    }

    public String getTo_place_type() {
        return to_place_type;
    }

    public void setTo_place_type(String to_place_type) {
        this.to_place_type = to_place_type;
    }

    public String getBulletin_type() {
        return bulletin_type;
    }

    public void setBulletin_type(String bulletin_type) {
        this.bulletin_type = bulletin_type;
    }

    /**
     * Uses the get prefix for a boolean rather than is.
     */
    public boolean getNeed_review() {
        return need_review;
    }

    public void setNeed_review(boolean need_review) {
        this.need_review = need_review;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSend_type() {
        return send_type;
    }

    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }

    public String getReception_type() {
        return reception_type;
    }

    public void setReception_type(String reception_type) {
        this.reception_type = reception_type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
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

    public String getForwardType() {
        return forwardType;
    }

    public void setForwardType(String forwardType) {
        this.forwardType = forwardType;
    }

    /**
     * Returns 0 unless a value was supplied through the constructor or the setter.
     */
    public long getConversation_createtime() {
        return conversation_createtime;
    }

    public void setConversation_createtime(long conversation_createtime) {
        this.conversation_createtime = conversation_createtime;
    }
}
