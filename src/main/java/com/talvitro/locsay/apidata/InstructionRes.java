/*
 * Carries one instruction with its place, follow state, author, content, reference and comment
 * counts, update time and images, all read through getters. Its fields match
 * InstructionListRes.ListBean except that there is no comments list.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

/**
 * Reply of the single instruction calls (create, detail).
 */
public class InstructionRes {

    private int id;
    private String name;
    private int place_id;
    private String place_name;
    private int place_level;
    private String place_type;
    private boolean followed;
    private int account_id;
    private String account_name;
    private String account_icon;
    private String content;
    private int refer_count;
    private int comment_count;
    /**
     * A long, unlike the string update_time of BulletinRes; it reads 0 when unset.
     */
    private long update_time;
    /**
     * Null if never assigned.
     */
    private List<String> images;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public boolean isFollowed() {
        return followed;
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

    public String getContent() {
        return content;
    }

    public int getRefer_count() {
        return refer_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public List<String> getImages() {
        return images;
    }
}
