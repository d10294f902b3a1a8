/*
 * Holds a place's follower, friend and master counts plus short lists of friends and masters, each
 * entry only an account id and an icon.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

/**
 * Reply of the place followers call.
 */
public class PlaceFollowRes {

    /**
     * The counts are separate fields, not computed from the lists, so a count can differ from the
     * size of friends or masters, and those lists may be null.
     */
    private int follower_count;
    private int friend_count;
    private int master_count;
    private List<FriendsBean> friends;
    private List<MastersBean> masters;

    public int getFollower_count() {
        return follower_count;
    }

    public int getFriend_count() {
        return friend_count;
    }

    public int getMaster_count() {
        return master_count;
    }

    public List<FriendsBean> getFriends() {
        return friends;
    }

    public List<MastersBean> getMasters() {
        return masters;
    }

    /**
     * A friend who follows the place.
     */
    public static class FriendsBean {

        private int account_id;
        private String icon;

        public int getAccount_id() {
            return account_id;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * A master of the place.
     */
    public static class MastersBean {

        /**
         * Same shape as FriendsBean but a separate type, so the two lists are not interchangeable.
         */
        private int account_id;
        private String icon;

        public int getAccount_id() {
            return account_id;
        }

        public String getIcon() {
            return icon;
        }
    }
}
