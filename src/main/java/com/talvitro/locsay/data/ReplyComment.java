/*
 * Holds one reply record as a mutable bean: six private fields, each read and written only through
 * its get/set pair, with no validation or derived values. It is built either empty and filled by
 * setters, or in one call by the six-argument constructor that copies its arguments straight into
 * the fields.
 */
package com.talvitro.locsay.data;

public class ReplyComment {
    private Long id;
    private int reply_comment_id;
    private int reply_account_id;
    private String reply_account_name;
    private String content;
    private long create_time;
    /**
     * Leaves id, reply_account_name and content null and both ints and create_time at 0.
     */
    public ReplyComment() {
    }

    /**
     * reply_comment_id and reply_account_id are adjacent ints, so passing them in swapped order
     * compiles and silently stores each in the other's field.
     */
    public ReplyComment(Long id, int reply_comment_id, int reply_account_id, String reply_account_name, String content, long create_time) {
        this.id = id;
        this.reply_comment_id = reply_comment_id;
        this.reply_account_id = reply_account_id;
        this.reply_account_name = reply_account_name;
        this.content = content;
        this.create_time = create_time;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getReply_comment_id() {
        return this.reply_comment_id;
    }

    public void setReply_comment_id(int reply_comment_id) {
        this.reply_comment_id = reply_comment_id;
    }

    public int getReply_account_id() {
        return this.reply_account_id;
    }

    public void setReply_account_id(int reply_account_id) {
        this.reply_account_id = reply_account_id;
    }

    public String getReply_account_name() {
        return this.reply_account_name;
    }

    public void setReply_account_name(String reply_account_name) {
        this.reply_account_name = reply_account_name;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
