/*
 * Describes one replying account by id, name, icon, im_accid, place level, reply count, last reply
 * time and a like flag. The identity fields are read-only here. reply_count, last_reply and like
 * have setters, so the holder can update them in place.
 */
package com.talvitro.locsay.apidata;

/**
 * One account that replied in a place conversation, as listed for praising.
 */
public class ConvPraiseRes {

    private int account_id;
    private String account_name;
    private String account_icon;
    private String im_accid;
    private int place_level;
    private int reply_count;
    /**
     * A long time value; 0 when unset.
     */
    private long last_reply;
    /**
     * Starts false until setLike changes it.
     */
    private boolean like;

    public int getAccount_id() {
        return account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public String getAccount_icon() {
        return account_icon;
    }

    public String getIm_accid() {
        return im_accid;
    }

    public int getPlace_level() {
        return place_level;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public long getLast_reply() {
        return last_reply;
    }

    public void setLast_reply(long last_reply) {
        this.last_reply = last_reply;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
