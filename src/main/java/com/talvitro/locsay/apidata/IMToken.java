/*
 * Holds one account's session profile as a mutable bean: ids, names, an icon, place fields, flags
 * and two token strings. It is filled either all at once through the full constructor or field by
 * field through setters on an empty instance.
 */
package com.talvitro.locsay.apidata;

public class IMToken {
    /**
     * Arguments are assigned one to one; several neighbouring parameters share a type (the String
     * run from username to icon, the booleans registration and open_userinfo), so swapped
     * arguments still compile.
     */
    public IMToken(Long id, int account_id, String username, String screen_name, String icon, boolean registration, boolean open_userinfo, String city, String aoi, int place_id, int place_level, String place_name, String accid, boolean password, String im_token) {
        this.id = id;
        this.account_id = account_id;
        this.username = username;
        this.screen_name = screen_name;
        this.icon = icon;
        this.registration = registration;
        this.open_userinfo = open_userinfo;
        this.city = city;
        this.aoi = aoi;
        this.place_id = place_id;
        this.place_level = place_level;
        this.place_name = place_name;
        this.accid = accid;
        this.password = password;
        this.im_token = im_token;
    }

    /**
     * Leaves every field at its default until setters fill it: id and the Strings null, the ints 0
     * and the booleans false.
     */
    public IMToken() {
    }

    /**
     * The only boxed field, so id can be null, while account_id and place_id always hold a number,
     * 0 when unset.
     */
    private Long id;
    private int account_id;
    private String username;
    private String screen_name;
    private String icon;
    private boolean registration;
    private boolean open_userinfo;
    private String city;
    private String aoi;
    private int place_id;
    private int place_level;
    private String place_name;
    private String accid;
    private boolean password;
    private String im_token;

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public boolean getRegistration() {
        return registration;
    }

    public void setRegistration(boolean registration) {
        this.registration = registration;
    }

    public boolean getOpen_userinfo() {
        return open_userinfo;
    }

    public void setOpen_userinfo(boolean open_userinfo) {
        this.open_userinfo = open_userinfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAoi() {
        return aoi;
    }

    public void setAoi(String aoi) {
        this.aoi = aoi;
    }

    public int getPlace_id() {
        return place_id;
    }

    /**
     * place_id, place_level and place_name are set independently; no setter keeps them consistent
     * with one another.
     */
    public void setPlace_id(int place_id) {
        this.place_id = place_id;
    }

    public int getPlace_level() {
        return place_level;
    }

    public void setPlace_level(int place_level) {
        this.place_level = place_level;
    }

    public String getPlace_name() {
        return place_name;
    }

    public void setPlace_name(String place_name) {
        this.place_name = place_name;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    /**
     * Returns a boolean flag; no password text is kept in this object.
     */
    public boolean getPassword() {
        return password;
    }

    public void setPassword(boolean password) {
        this.password = password;
    }

    public String getIm_token() {
        return im_token;
    }

    /**
     * Overwrites the token string in place; the object keeps no other copy, so the old value is
     * gone after this call.
     */
    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }
}
