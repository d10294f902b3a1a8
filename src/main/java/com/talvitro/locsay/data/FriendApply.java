/*
 * Holds one received friend request as plain fields, with a getter and setter for each. Nothing
 * checks type or status against the values in the class comment.
 */
package com.talvitro.locsay.data;

/**
 * One friend request received by owner_id. type is READ or UNREAD; status 0 and 1 are pending, 2
 * rejected, 3 accepted.
 */
public class FriendApply {

    private Long id;
    private int friend_id;
    private String friend_name;
    private String friend_icon;
    private String reference;
    private long createtime;
    /**
     * type is a free String that is null until set; no code here limits it to READ or UNREAD.
     */
    private String type;
    /**
     * status is an unchecked int that defaults to 0, so a request whose status was never set reads
     * as pending. A test for pending must accept both 0 and 1: status <= 1 does this, but it also
     * passes negative values.
     */
    private int status;
    private String owner_id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(int friend_id) {
        this.friend_id = friend_id;
    }

    public String getFriend_name() {
        return friend_name;
    }

    public void setFriend_name(String friend_name) {
        this.friend_name = friend_name;
    }

    public String getFriend_icon() {
        return friend_icon;
    }

    public void setFriend_icon(String friend_icon) {
        this.friend_icon = friend_icon;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }
}
