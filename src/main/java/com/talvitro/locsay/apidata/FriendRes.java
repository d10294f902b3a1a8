/*
 * Holds the friend list as ListBean entries with account id, screen name, icon and im_accid, read
 * through getters.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

/**
 * Reply of the friends call: the whole friend list.
 */
public class FriendRes {

    /**
     * Null, not empty, if never assigned.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One friend.
     */
    public static class ListBean {

        private int account_id;
        private String screen_name;
        private String icon;
        private String im_accid;

        public int getAccount_id() {
            return account_id;
        }

        public String getScreen_name() {
            return screen_name;
        }

        public String getIcon() {
            return icon;
        }

        public String getIm_accid() {
            return im_accid;
        }
    }
}
