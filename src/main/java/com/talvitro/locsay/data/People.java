/*
 * Holds another user's profile as shown on the user screen, as plain fields with a getter and
 * setter for each. Several counts are kept as Strings, and the flags and place fields are stored
 * as given.
 */
package com.talvitro.locsay.data;

/**
 * Another user as shown on the user screen. friend and follow tell whether the current account has
 * them as a friend and follows their bulletins; reference_name is the alias given to a friend.
 */
public class People {

    /**
     * Boxed, so it is null until set; account_id is a separate int that defaults to 0.
     */
    private Long id;
    private int account_id;
    private String username;
    private String screen_name;
    private String icon;
    private String im_accid;
    /**
     * reference_name is separate from screen_name and is null when unset; nothing here chooses
     * which of the two to show.
     */
    private String reference_name;
    /**
     * hot, bulletin_num and instruction_num are Strings, so numeric use needs Integer.parseInt:
     * "12" gives 12, while null or "" throws NumberFormatException. Compared as text, "9" sorts
     * after "12".
     */
    private String hot;
    private String bulletin_num;
    private String instruction_num;
    /**
     * master and open_hot_place are also plain Strings, and no format for them is fixed here.
     */
    private String master;
    private String open_hot_place;
    private String city;
    private String aoi;
    /**
     * place_id and place_level are ints that default to 0, while place_name is null until set.
     */
    private int place_id;
    private int place_level;
    private String place_name;
    /**
     * friend and follow are separate booleans that both default to false, so an instance whose
     * flags were never set reads as neither a friend nor followed.
     */
    private boolean friend;
    private boolean follow;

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

    public String getIm_accid() {
        return im_accid;
    }

    public void setIm_accid(String im_accid) {
        this.im_accid = im_accid;
    }

    public String getReference_name() {
        return reference_name;
    }

    public void setReference_name(String reference_name) {
        this.reference_name = reference_name;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getBulletin_num() {
        return bulletin_num;
    }

    public void setBulletin_num(String bulletin_num) {
        this.bulletin_num = bulletin_num;
    }

    public String getInstruction_num() {
        return instruction_num;
    }

    public void setInstruction_num(String instruction_num) {
        this.instruction_num = instruction_num;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public String getOpen_hot_place() {
        return open_hot_place;
    }

    public void setOpen_hot_place(String open_hot_place) {
        this.open_hot_place = open_hot_place;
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

    public boolean getFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public boolean getFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
