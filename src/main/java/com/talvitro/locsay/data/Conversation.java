/*
 * Holds one row of the conversation list as mutable fields, with a getter and a setter for each
 * field and a constructor that fills every field in one call. Nothing here checks or converts a
 * value: each setter stores exactly what it is given. The time fields keep the different units
 * named in the class comment, so callers must convert them before comparing. An instance made with
 * the empty constructor has a null id and null strings, zero numbers and false flags until its
 * setters are called.
 */
package com.talvitro.locsay.data;

/**
 * One conversation of the list, stored per owner_id. type is "owner", "reception" or "single"; for a
 * "single" chat, chat_room_id holds the friend's IM account. lastime is in seconds, rank_time and
 * createtime in milliseconds.
 */
public class Conversation {

    /**
     * Boxed, so it stays null until setId is called; it is separate from the int conversation_id,
     * which defaults to 0 and has its own setter.
     */
    private Long id;
    private int conversation_id;
    private String chat_room_id;
    private int place_id;
    /**
     * point_x and point_y are doubles that default to 0.0, so an unset position reads as (0.0,
     * 0.0) rather than as missing.
     */
    private double point_x;
    private double point_y;
    private String owner_id;
    private boolean conversation_status;
    /**
     * createtime is in milliseconds, like rank_time, while lastime is in seconds; for example, a
     * lastime of "90" stands for the same span as a value of 90000 here.
     */
    private long createtime;
    /**
     * like and liked are two separate flags with separate accessors; setting one leaves the other
     * unchanged.
     */
    private boolean like;
    private boolean reply;
    private String place_name;
    private int place_level;
    private String place_icon;
    private String place_type;
    private boolean followed;
    private int account_id;
    private String account_name;
    private String account_icon;
    private String im_accid;
    /**
     * unread_count and unread are separate ints, and neither setter updates the other, so each has
     * to be set on its own.
     */
    private int unread_count;
    private boolean screened_account;
    private String reception_cause;
    /**
     * type is a free String and nothing here limits it to the three values in the class comment;
     * it is null until set, so a test written as "single".equals(type) cannot throw, while
     * type.equals("single") throws NullPointerException.
     */
    private String type;
    private int reply_account_count;
    private int unread;
    private boolean unreadat;
    private String lastname;
    private String lastmsg;
    /**
     * lastime holds seconds as a String, so it must be parsed before it can be ordered: as text
     * "9" sorts after "10", but as numbers 9 < 10. The same 9 seconds would be 9000 in rank_time.
     */
    private String lastime;
    private long rank_time;
    private boolean liked;

    /**
     * The empty constructor leaves every field at the Java default, which is also how callers
     * build a row and then fill it through the setters.
     */
    public Conversation() {
    }

    /**
     * Takes all 32 fields in declaration order and assigns each one directly. Several adjacent
     * parameters share a type, such as like and reply, or account_name, account_icon and im_accid,
     * so swapping two of them at a call site still compiles and silently stores the values in the
     * wrong fields.
     */
    public Conversation(Long id, int conversation_id, String chat_room_id, int place_id, double point_x, double point_y, String owner_id, boolean conversation_status, long createtime, boolean like, boolean reply, String place_name, int place_level, String place_icon, String place_type, boolean followed, int account_id, String account_name, String account_icon, String im_accid, int unread_count, boolean screened_account, String reception_cause, String type, int reply_account_count, int unread, boolean unreadat, String lastname, String lastmsg, String lastime, long rank_time, boolean liked) {
        this.id = id;
        this.conversation_id = conversation_id;
        this.chat_room_id = chat_room_id;
        this.place_id = place_id;
        this.point_x = point_x;
        this.point_y = point_y;
        this.owner_id = owner_id;
        this.conversation_status = conversation_status;
        this.createtime = createtime;
        this.like = like;
        this.reply = reply;
        this.place_name = place_name;
        this.place_level = place_level;
        this.place_icon = place_icon;
        this.place_type = place_type;
        this.followed = followed;
        this.account_id = account_id;
        this.account_name = account_name;
        this.account_icon = account_icon;
        this.im_accid = im_accid;
        this.unread_count = unread_count;
        this.screened_account = screened_account;
        this.reception_cause = reception_cause;
        this.type = type;
        this.reply_account_count = reply_account_count;
        this.unread = unread;
        this.unreadat = unreadat;
        this.lastname = lastname;
        this.lastmsg = lastmsg;
        this.lastime = lastime;
        this.rank_time = rank_time;
        this.liked = liked;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getConversation_id() {
        return conversation_id;
    }

    public void setConversation_id(int conversation_id) {
        this.conversation_id = conversation_id;
    }

    public String getChat_room_id() {
        return chat_room_id;
    }

    public void setChat_room_id(String chat_room_id) {
        this.chat_room_id = chat_room_id;
    }

    public int getPlace_id() {
        return place_id;
    }

    public void setPlace_id(int place_id) {
        this.place_id = place_id;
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

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    /**
     * Boolean fields in this class are read through getX methods rather than isX methods.
     */
    public boolean getConversation_status() {
        return conversation_status;
    }

    public void setConversation_status(boolean conversation_status) {
        this.conversation_status = conversation_status;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public boolean getLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean getReply() {
        return reply;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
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

    public String getPlace_icon() {
        return place_icon;
    }

    public void setPlace_icon(String place_icon) {
        this.place_icon = place_icon;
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

    public String getIm_accid() {
        return im_accid;
    }

    public void setIm_accid(String im_accid) {
        this.im_accid = im_accid;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public boolean getScreened_account() {
        return screened_account;
    }

    public void setScreened_account(boolean screened_account) {
        this.screened_account = screened_account;
    }

    public String getReception_cause() {
        return reception_cause;
    }

    public void setReception_cause(String reception_cause) {
        this.reception_cause = reception_cause;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getReply_account_count() {
        return reply_account_count;
    }

    public void setReply_account_count(int reply_account_count) {
        this.reply_account_count = reply_account_count;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public boolean getUnreadat() {
        return unreadat;
    }

    public void setUnreadat(boolean unreadat) {
        this.unreadat = unreadat;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getLastmsg() {
        return lastmsg;
    }

    public void setLastmsg(String lastmsg) {
        this.lastmsg = lastmsg;
    }

    public String getLastime() {
        return lastime;
    }

    public void setLastime(String lastime) {
        this.lastime = lastime;
    }

    public long getRank_time() {
        return rank_time;
    }

    public void setRank_time(long rank_time) {
        this.rank_time = rank_time;
    }

    public boolean getLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
