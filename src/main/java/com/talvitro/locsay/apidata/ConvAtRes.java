/*
 * Holds one account record (id, name, icon, im_accid string, place level and a conversation id) as
 * a Serializable bean with a plain getter and setter per field.
 */
package com.talvitro.locsay.apidata;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so Java serialization can write the whole object; with
 * no declared serialVersionUID the JVM computes one from the class structure, and adding or
 * renaming a field changes it.
 */
public class ConvAtRes implements Serializable {

    private int account_id;
    private String account_name;
    private String account_icon;
    private String im_accid;
    private int place_level;
    private int conversatio_id;

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public int getPlace_level() {
        return place_level;
    }

    public void setPlace_level(int place_level) {
        this.place_level = place_level;
    }

    public String getIm_accid() {
        return im_accid;
    }

    public void setIm_accid(String im_accid) {
        this.im_accid = im_accid;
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

    public int getConversatio_id() {
        return conversatio_id;
    }

    public void setConversatio_id(int conversatio_id) {
        this.conversatio_id = conversatio_id;
    }
}
