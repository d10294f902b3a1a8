/*
 * Holds one comment on an instruction as plain fields, with a getter and setter for each. The
 * counters and flags are stored as given and are never derived from each other.
 */
package com.talvitro.locsay.data;

/**
 * One comment on an instruction. reply_comment_id is -1 for a top-level comment.
 */
public class IComment {

    /**
     * Boxed, so it is null until set; comment_id is a separate int that defaults to 0.
     */
    private Long id;
    private int comment_id;
    private int instruction_id;
    private int account_id;
    private String account_name;
    private String account_icon;
    private String content;
    private int place_id;
    private String place_name;
    private int place_level;
    /**
     * The like flag and like_count are independent: setLike(true) does not change like_count, so a
     * caller that toggles the flag has to adjust the count itself.
     */
    private boolean like;
    private int like_count;
    /**
     * reply_count is a stored number and is not computed from any replies held elsewhere.
     */
    private int reply_count;
    /**
     * create_time and update_time are longs with no unit given here, and both default to 0 until
     * set.
     */
    private long create_time;
    private long update_time;
    private String reply_account_name;
    /**
     * reply_comment_id defaults to 0 on construction, not to -1, so a top-level comment must have
     * -1 set explicitly; with the default value, reply_comment_id == -1 is false.
     */
    private int reply_comment_id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public int getInstruction_id() {
        return instruction_id;
    }

    public void setInstruction_id(int instruction_id) {
        this.instruction_id = instruction_id;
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

    public boolean getLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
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

    public String getReply_account_name() {
        return reply_account_name;
    }

    public void setReply_account_name(String reply_account_name) {
        this.reply_account_name = reply_account_name;
    }

    public int getReply_comment_id() {
        return reply_comment_id;
    }

    public void setReply_comment_id(int reply_comment_id) {
        this.reply_comment_id = reply_comment_id;
    }
}
