/*
 * Holds the details of one conversation as mutable fields. These cover its status and chat room,
 * the place it belongs to, one account, flags about replies and likes, and two lists of nested
 * records for nearby places and members. There is no explicit constructor, so an instance starts
 * with every field at 0, 0.0, false or null and is filled only through setters. The two static
 * nested classes are standalone holders for the list elements, and each can be created without an
 * outer instance.
 */
package com.talvitro.locsay.data;

import java.util.List;

public class ConvDetailRes {

    private int conversation_id;
    private boolean conversation_status;
    private String chat_room_id;
    /**
     * A raw long with no unit conversion, set and read as given.
     */
    private long createtime;

    /**
     * Separate from liked; nothing here ties the two together, so each must be set on its own.
     */
    private boolean like;
    private int place_id;
    private double point_x;
    private double point_y;

    private String place_name;
    private int place_level;
    private String place_icon;
    private String place_type;
    private boolean followed;

    private int account_id;
    /**
     * A String identifier stored alongside the int account_id; the class never relates the two.
     */
    private String im_accid;
    private String account_icon;
    private String account_name;
    private boolean screened_account;

    private String reception_cause;
    private String type;

    /**
     * Not derived from members_info or from the reply flag; the caller keeps them in agreement.
     */
    private int reply_account_count;
    private boolean reply;
    private boolean liked;
    private long rank_time;

    /**
     * Null until setNearby_place runs, because there is no constructor to create a list; callers
     * must check for null before iterating either list.
     */
    private List<NearbyPlaceBean> nearby_place;
    private List<MembersInfoBean> members_info;

    public int getConversation_id() {
        return conversation_id;
    }

    public void setConversation_id(int conversation_id) {
        this.conversation_id = conversation_id;
    }

    /**
     * Boolean getters in this class use the is prefix, unlike Bulletin and Comment, which use get.
     */
    public boolean isConversation_status() {
        return conversation_status;
    }

    public void setConversation_status(boolean conversation_status) {
        this.conversation_status = conversation_status;
    }

    public String getChat_room_id() {
        return chat_room_id;
    }

    public void setChat_room_id(String chat_room_id) {
        this.chat_room_id = chat_room_id;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public int getPlace_id() {
        return place_id;
    }

    public void setPlace_id(int place_id) {
        this.place_id = place_id;
    }

    public double getPoint_x() {
        return point_x;
    }

    public void setPoint_x(double point_x) {
        this.point_x = point_x;
    }

    public double getPoint_y() {
        return point_y;
    }

    public void setPoint_y(double point_y) {
        this.point_y = point_y;
    }

    public String getPlace_name() {
        return place_name;
    }

    public void setPlace_name(String place_name) {
        this.place_name = place_name;
    }

    public int getPlace_level() {
        return place_level;
    }

    public void setPlace_level(int place_level) {
        this.place_level = place_level;
    }

    public String getPlace_icon() {
        return place_icon;
    }

    public void setPlace_icon(String place_icon) {
        this.place_icon = place_icon;
    }

    public String getPlace_type() {
        return place_type;
    }

    public void setPlace_type(String place_type) {
        this.place_type = place_type;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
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

    public boolean isScreened_account() {
        return screened_account;
    }

    public void setScreened_account(boolean screened_account) {
        this.screened_account = screened_account;
    }

    public String getReception_cause() {
        return reception_cause;
    }

    public void setReception_cause(String reception_cause) {
        this.reception_cause = reception_cause;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getReply_account_count() {
        return reply_account_count;
    }

    public void setReply_account_count(int reply_account_count) {
        this.reply_account_count = reply_account_count;
    }

    public boolean isReply() {
        return reply;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public long getRank_time() {
        return rank_time;
    }

    public void setRank_time(long rank_time) {
        this.rank_time = rank_time;
    }

    /**
     * Returns the very list object last stored, so adding to or removing from it changes this
     * instance's contents.
     */
    public List<NearbyPlaceBean> getNearby_place() {
        return nearby_place;
    }

    /**
     * Keeps the caller's list by reference; later changes the caller makes to that list show
     * through getNearby_place.
     */
    public void setNearby_place(List<NearbyPlaceBean> nearby_place) {
        this.nearby_place = nearby_place;
    }

    public List<MembersInfoBean> getMembers_info() {
        return members_info;
    }

    public void setMembers_info(List<MembersInfoBean> members_info) {
        this.members_info = members_info;
    }

    /**
     * Static, so it is created on its own and carries no link back to the conversation that lists
     * it.
     */
    public static class NearbyPlaceBean {

        private int place_id;
        /**
         * Held as a String; the class gives it no format and never parses it.
         */
        private String square_idx;
        private String type;
        private String name;
        private String icon;
        /**
         * A plain int with no bounds check.
         */
        private int hot;

        private double point_x;//经度
        private double point_y;//纬度

        public int getPlace_id() {
            return place_id;
        }

        public void setPlace_id(int place_id) {
            this.place_id = place_id;
        }

        public String getSquare_idx() {
            return square_idx;
        }

        public void setSquare_idx(String square_idx) {
            this.square_idx = square_idx;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getHot() {
            return hot;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }

        public double getPoint_x() {
            return point_x;
        }

        public void setPoint_x(double point_x) {
            this.point_x = point_x;
        }

        public double getPoint_y() {
            return point_y;
        }

        public void setPoint_y(double point_y) {
            this.point_y = point_y;
        }
    }

    /**
     * Repeats the account-style fields of the outer class, but these values are separate per
     * member and are never copied to or from the outer account fields.
     */
    public static class MembersInfoBean {

        /**
         * Null until set, as are account_name and account_icon, while place_level and account_id
         * default to 0.
         */
        private String im_accid;
        private int place_level;
        private String account_name;
        private int account_id;
        private String account_icon;

        public int getAccount_id() {
            return account_id;
        }

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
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
    }
}
