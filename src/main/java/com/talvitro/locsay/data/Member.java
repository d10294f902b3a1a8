/*
 * Holds one member of a place conversation as plain fields, with a getter and setter for each;
 * values are stored unchecked.
 */
package com.talvitro.locsay.data;

/**
 * One member of a place conversation.
 */
public class Member {

    private Long id;
    /**
     * account_id is an int that defaults to 0, and im_accid is a separate String that is null
     * until set; nothing here links the two.
     */
    private int account_id;
    private String account_name;
    private String account_icon;
    private String im_accid;
    /**
     * place_level is an int and reads 0 when it was never set.
     */
    private int place_level;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public int getPlace_level() {
        return place_level;
    }

    public void setPlace_level(int place_level) {
        this.place_level = place_level;
    }
}
