/*
 * Holds one reply to an instruction comment as plain fields, with a getter and setter for each,
 * and no checks.
 */
package com.talvitro.locsay.data;

/**
 * One reply to an instruction comment, identified by its create_time.
 */
public class IReplyComment {

    /**
     * Boxed, so it is null until setId is called; it is separate from create_time, which the class
     * comment names as the identifier.
     */
    private Long id;
    private int reply_comment_id;
    private int reply_account_id;
    private String reply_account_name;
    private String content;
    /**
     * As a long, create_time defaults to 0, so replies whose create_time was never set all share
     * the value 0 and cannot be told apart by it.
     */
    private long create_time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getReply_comment_id() {
        return reply_comment_id;
    }

    public void setReply_comment_id(int reply_comment_id) {
        this.reply_comment_id = reply_comment_id;
    }

    public int getReply_account_id() {
        return reply_account_id;
    }

    public void setReply_account_id(int reply_account_id) {
        this.reply_account_id = reply_account_id;
    }

    public String getReply_account_name() {
        return reply_account_name;
    }

    public void setReply_account_name(String reply_account_name) {
        this.reply_account_name = reply_account_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
