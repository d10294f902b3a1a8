/*
 * Holds one chat message copied into a bulletin, with a setter for every field so app code can
 * build it. Text, image or video fields apply depending on msg_type, and fields left unset stay
 * null. Sizes and duration are strings, so callers parse them before doing any math.
 */
package com.talvitro.locsay.data;

/**
 * One chat message of a bulletin made from a conversation, stored under its bulletin_id.
 * msg_type is TEXT, PICTURE, VIDEO or VOICE.
 */
public class BulletinMsg {

    /**
     * Boxed, so it is null until setId runs, unlike the int bulletin_id, which starts at 0.
     */
    private Long id;
    /**
     * A string id distinct from id; the class never links the two.
     */
    private String msg_id;
    private int bulletin_id;
    private String msg_type;
    /**
     * Text here, while NotificationBulletinRes and PlaceFollowRes hold account_id as an int, so
     * comparing them needs a conversion.
     */
    private String account_id;
    private String account_name;
    private String content;
    private String img_url;
    /**
     * Width and height are text; a missing or blank value must be handled before parsing it to a
     * number.
     */
    private String img_width;
    private String img_height;
    private String video_url;
    private String video_width;
    private String video_height;
    /**
     * Text, with no unit stated in this class.
     */
    private String video_duration;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public int getBulletin_id() {
        return bulletin_id;
    }

    public void setBulletin_id(int bulletin_id) {
        this.bulletin_id = bulletin_id;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_width() {
        return img_width;
    }

    public void setImg_width(String img_width) {
        this.img_width = img_width;
    }

    public String getImg_height() {
        return img_height;
    }

    public void setImg_height(String img_height) {
        this.img_height = img_height;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_width() {
        return video_width;
    }

    public void setVideo_width(String video_width) {
        this.video_width = video_width;
    }

    public String getVideo_height() {
        return video_height;
    }

    public void setVideo_height(String video_height) {
        this.video_height = video_height;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }
}
