/*
 * Carries one bulletin as returned by a single-bulletin call: author, origin point and place,
 * content, counters, target place, type and flow settings, time values, images and conversation
 * messages. Every field is private with a getter and no setter. The messages reuse the nested
 * message type declared in BulletinListRes, so this reply and list items share one shape for them.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

/**
 * Reply of the single bulletin calls (create, detail). Unlike a list item, update_time comes as a string.
 */
public class BulletinRes {

    private int bulletin_id;
    private int account_id;
    private String account_name;
    private String account_icon;
    /**
     * The origin point is two doubles; both read 0.0 when unset.
     */
    private double point_x;
    private double point_y;
    private int place_id;
    private String place_name;
    private int place_level;
    private String place_type;
    private String content;
    /**
     * The counters are plain ints, so an absent value reads as 0, the same as a real zero count.
     */
    private int comment_count;
    private int hot_sum;
    private int broadcast_place_count;
    private int broadcast_account_count;
    private int reviewer_count;
    private int to_place_id;
    private String to_place_name;
    private double to_place_center_x;
    private String to_place_type;
    private String bulletin_type;
    /**
     * Reads false both when it is false and when it was never set.
     */
    private boolean need_review;
    private String action;
    private String send_type;
    private String reception_type;
    /**
     * create_time and conversation_createtime are longs, whereas update_time below is a string, so
     * comparing them needs a conversion first.
     */
    private long create_time;
    private String bulletin_from_type;
    private long conversation_createtime;
    /**
     * images and msgs stay null when never assigned, so check them before iterating.
     */
    private List<String> images;
    private String update_time;
    /**
     * The element type is declared inside BulletinListRes, so changing that nested class changes
     * what this field holds.
     */
    private List<BulletinListRes.ListBean.ConversationMsg> msgs;

    public int getBulletin_id() {
        return bulletin_id;
    }

    public int getAccount_id() {
        return account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public String getAccount_icon() {
        return account_icon;
    }

    public double getPoint_x() {
        return point_x;
    }

    public double getPoint_y() {
        return point_y;
    }

    public int getPlace_id() {
        return place_id;
    }

    public String getPlace_name() {
        return place_name;
    }

    public int getPlace_level() {
        return place_level;
    }

    public String getPlace_type() {
        return place_type;
    }

    public String getContent() {
        return content;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getHot_sum() {
        return hot_sum;
    }

    public int getBroadcast_place_count() {
        return broadcast_place_count;
    }

    public int getBroadcast_account_count() {
        return broadcast_account_count;
    }

    public int getReviewer_count() {
        return reviewer_count;
    }

    public int getTo_place_id() {
        return to_place_id;
    }

    public String getTo_place_name() {
        return to_place_name;
    }

    public double getTo_place_center_x() {
        return to_place_center_x;
    }

    public String getTo_place_type() {
        return to_place_type;
    }

    public String getBulletin_type() {
        return bulletin_type;
    }

    public boolean isNeed_review() {
        return need_review;
    }

    public String getAction() {
        return action;
    }

    public String getSend_type() {
        return send_type;
    }

    public String getReception_type() {
        return reception_type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getBulletin_from_type() {
        return bulletin_from_type;
    }

    public long getConversation_createtime() {
        return conversation_createtime;
    }

    public List<String> getImages() {
        return images;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public List<BulletinListRes.ListBean.ConversationMsg> getMsgs() {
        return msgs;
    }
}
