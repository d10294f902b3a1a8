/*
 * Holds one comment on a bulletin as plain mutable values: author, text, place, like and reply
 * counters, a reply target and times. It is filled either through the full constructor or field by
 * field through setters after the no-argument constructor, and read back through the matching
 * getters. No method links one field to another, so counters and flags change only when set
 * directly.
 */
package com.talvitro.locsay.data;

public class Comment {
    /**
     * Boxed, so it stays null until set, unlike the int identifiers below.
     */
    private Long id;//主键
    private int comment_id;
    /**
     * The same int type as Bulletin's bulletin_id; this class only stores the number and never
     * checks that the bulletin exists.
     */
    private int bulletin_id;
    private int account_id;
    private String account_name;
    private String account_icon;
    private String content;
    private int place_id;
    private int like_count;//点赞数
    /**
     * Independent of any list of replies; nothing here increments it when a reply is made.
     */
    private int reply_count;//回复数
    /**
     * Independent of like_count: setLike(true) leaves like_count unchanged, so the caller updates
     * both.
     */
    private boolean like;//是否赞过
    private String place_name;
    private int place_level;
    private String place_type;
    private long create_time;

    private String reply_account_name;//被回复者
    /**
     * Defaults to 0, so an unset reply target and a stored id of 0 look the same from this class.
     */
    private int reply_comment_id;//被回复评论的id
    /**
     * Kept apart from create_time; setting one never changes the other.
     */
    private long tmp_time;

    /**
     * Positional arguments with runs of same-typed neighbours, such as comment_id, bulletin_id and
     * account_id, or like_count and reply_count, so an ordering mistake compiles and stores values
     * in the wrong fields. The reply target and tmp_time come last, after create_time.
     */
    public Comment(Long id, int comment_id, int bulletin_id, int account_id, String account_name, String account_icon, String content, int place_id, int like_count, int reply_count, boolean like, String place_name, int place_level, String place_type, long create_time, String reply_account_name, int reply_comment_id, long tmp_time) {
        this.id = id;
        this.comment_id = comment_id;
        this.bulletin_id = bulletin_id;
        this.account_id = account_id;
        this.account_name = account_name;
        this.account_icon = account_icon;
        this.content = content;
        this.place_id = place_id;
        this.like_count = like_count;
        this.reply_count = reply_count;
        this.like = like;
        this.place_name = place_name;
        this.place_level = place_level;
        this.place_type = place_type;
        this.create_time = create_time;
        this.reply_account_name = reply_account_name;
        this.reply_comment_id = reply_comment_id;
        this.tmp_time = tmp_time;
    }

    public Comment() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getComment_id() {
        return this.comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public int getBulletin_id() {
        return bulletin_id;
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

    /**
     * Uses get rather than is for this boolean, matching Bulletin's getNeed_review.
     */
    public boolean getLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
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

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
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

    public long getTmp_time() {
        return tmp_time;
    }

    public void setTmp_time(long tmp_time) {
        this.tmp_time = tmp_time;
    }
}
