/*
 * Holds one friend entry as plain fields, with a getter and setter for each; the setters store
 * values unchecked.
 */
package com.talvitro.locsay.data;

/**
 * One friend of the account owner_id.
 */
public class Friend {

    private Long id;
    /**
     * account_id is an int that defaults to 0 when unset, while id is a boxed Long that stays null
     * until setId is called; the two are independent.
     */
    private int account_id;
    private String screen_name;
    private String icon;
    private String im_accid;
    /**
     * owner_id is a String while account_id is an int, and nothing here ties the two together.
     */
    private String owner_id;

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

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIm_accid() {
        return im_accid;
    }

    public void setIm_accid(String im_accid) {
        this.im_accid = im_accid;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }
}
