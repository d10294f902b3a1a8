/*
 * Holds one account's profile and counters as a mutable bean with no behaviour beyond field
 * access. Each of the 23 private fields has a matching get/set pair, and the 23-argument
 * constructor copies its arguments into the fields in declaration order. The counters are stored
 * independently, so no setter updates a related field; keeping, for example, bulletins and
 * bulletin_notifications consistent is left to callers.
 */
package com.talvitro.locsay.data;

public class User {
    /**
     * id is boxed and can be null, while account_id is a primitive that defaults to 0; nothing in
     * this class ties the two identifiers together.
     */
    private Long id;
    private int account_id;
    private String username;
    private String account_screen_name;
    private String city;
    private String aoi_name;
    private String email;
    private String phone;
    /**
     * password is a boolean, so an instance carries only a true/false value under this name and no
     * text.
     */
    private boolean password;
    private int place_level;
    /**
     * hot_place_id and hot_place_name are set separately, so changing one without the other leaves
     * them describing different values.
     */
    private int hot_place_id;
    private String hot_place_name;
    private String account_icon;
    private boolean open;
    /**
     * Each counter is a plain int that accepts any value, including negatives, and
     * friend_notifications is the only notification field with no plain counter beside it.
     */
    private int hot;
    private int hot_notifications;
    private int masters;
    private int master_notifications;
    private int bulletins;
    private int bulletin_notifications;
    private int instructions;
    private int instruction_notifications;
    private int friend_notifications;

    /**
     * Leaves every String and id null, every int at 0 and both booleans false, so getOpen() and
     * getPassword() return false until set.
     */
    public User() { }

    /**
     * Arguments are positional, and from hot to friend_notifications nine ints run in a row, so
     * swapping two of them, such as hot and hot_notifications, compiles silently and stores each
     * value in the other field.
     */
    public User(Long id, int account_id, String username, String account_screen_name, String city, String aoi_name, String email, String phone, boolean password, int place_level, int hot_place_id, String hot_place_name, String account_icon, boolean open, int hot, int hot_notifications, int masters, int master_notifications, int bulletins, int bulletin_notifications, int instructions, int instruction_notifications, int friend_notifications) {
        this.id = id;
        this.account_id = account_id;
        this.username = username;
        this.account_screen_name = account_screen_name;
        this.city = city;
        this.aoi_name = aoi_name;
        this.email = email;
        this.phone = phone;
        this.password = password;
        this.place_level = place_level;
        this.hot_place_id = hot_place_id;
        this.hot_place_name = hot_place_name;
        this.account_icon = account_icon;
        this.open = open;
        this.hot = hot;
        this.hot_notifications = hot_notifications;
        this.masters = masters;
        this.master_notifications = master_notifications;
        this.bulletins = bulletins;
        this.bulletin_notifications = bulletin_notifications;
        this.instructions = instructions;
        this.instruction_notifications = instruction_notifications;
        this.friend_notifications = friend_notifications;
    }

    public Long getId(){
        return this.id;
    }

    public void setId(Long id){
        this.id = id;
    }

    public int getAccount_id(){
        return this.account_id;
    }

    public void setAccount_id(int account_id){
        this.account_id = account_id;
    }

    public String getUsername(){
        return this.username;
    }

    public void setUsername(String username){
        this.username = username;
    }

    public String getAccount_screen_name(){
        return this.account_screen_name;
    }

    public void setAccount_screen_name(String account_screen_name){
        this.account_screen_name = account_screen_name;
    }

    public String getCity(){
        return this.city;
    }

    public void setCity(String city){
        this.city = city;
    }

    public String getAoi_name(){
        return this.aoi_name;
    }

    public void setAoi_name(String aoi_name){
        this.aoi_name = aoi_name;
    }


    public String getEmail(){
        return this.email;
    }

    public void setEmail(String email){
        this.email = email;
    }

    public String getPhone(){
        return this.phone;
    }

    public void setPhone(String phone){
        this.phone = phone;
    }

    /**
     * Returns the stored flag, false by default, since the field holds no text to return.
     */
    public boolean getPassword(){
        return this.password;
    }

    public void setPassword(boolean password){
        this.password = password;
    }

    public int getPlace_level(){
        return this.place_level;
    }

    public void setPlace_level(int place_level){
        this.place_level = place_level;
    }

    public int getHot_place_id(){
        return this.hot_place_id;
    }

    public void setHot_place_id(int hot_place_id){
        this.hot_place_id = hot_place_id;
    }

    public String getHot_place_name(){
        return this.hot_place_name;
    }

    public void setHot_place_name(String hot_place_name){
        this.hot_place_name = hot_place_name;
    }

    public String getAccount_icon(){
        return this.account_icon;
    }

    public void setAccount_icon(String account_icon){
        this.account_icon = account_icon;
    }

    /**
     * Uses a get prefix rather than is for this boolean, so any code that looks up accessors by
     * name must ask for getOpen.
     */
    public boolean getOpen(){
        return this.open;
    }

    public void setOpen(boolean open){
        this.open = open;
    }

    public int getHot(){
        return this.hot;
    }

    public void setHot(int hot){
        this.hot = hot;
    }

    public int getHot_notifications(){
        return this.hot_notifications;
    }

    public void setHot_notifications(int hot_notifications){
        this.hot_notifications = hot_notifications;
    }

    public int getMasters(){
        return this.masters;
    }

    public void setMasters(int masters){
        this.masters = masters;
    }

    public int getMaster_notifications(){
        return this.master_notifications;
    }

    public void setMaster_notifications(int master_notifications){
        this.master_notifications = master_notifications;
    }

    public int getBulletins(){
        return this.bulletins;
    }

    public void setBulletins(int bulletins){
        this.bulletins = bulletins;
    }

    public int getBulletin_notifications(){
        return this.bulletin_notifications;
    }

    public void setBulletin_notifications(int bulletin_notifications){
        this.bulletin_notifications = bulletin_notifications;
    }

    public int getInstructions(){
        return this.instructions;
    }

    public void setInstructions(int instructions){
        this.instructions = instructions;
    }

    public int getInstruction_notifications(){
        return this.instruction_notifications;
    }

    public void setInstruction_notifications(int instruction_notifications){
        this.instruction_notifications = instruction_notifications;
    }

    public int getFriend_notifications(){
        return this.friend_notifications;
    }

    /**
     * Overwrites the count outright, with no increment or bound, so callers that add to it must
     * read it first with getFriend_notifications.
     */
    public void setFriend_notifications(int friend_notifications){
        this.friend_notifications = friend_notifications;
    }

}
