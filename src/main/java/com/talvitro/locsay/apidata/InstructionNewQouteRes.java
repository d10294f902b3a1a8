/*
 * Lists quotes of the user's instructions. Each ListBean gives the instruction id, a READ or
 * UNREAD type string, the quoting account's icon and screen name, a time, a hot value, the
 * instruction's content and images, and its place name and type.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

/**
 * Reply of the instruction references call: who quoted the user's instructions.
 */
public class InstructionNewQouteRes {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One quote of an instruction. type is READ or UNREAD.
     */
    public static class ListBean {

        private int instruction_id;
        /**
         * Held as a plain string rather than an enum, so any value outside READ and UNREAD is
         * stored as is.
         */
        private String type;
        private String account_icon;
        private String account_screen_name;
        private long create_time;
        /**
         * An int here, whereas BulletinPlacesRes and LocSearch keep hot as a string.
         */
        private int hot;
        private String instruction_content;
        private List<String> instruction_images;
        private String place_name;
        private String place_type;

        public int getInstruction_id() {
            return instruction_id;
        }

        public String getType() {
            return type;
        }

        public String getAccount_icon() {
            return account_icon;
        }

        public String getAccount_screen_name() {
            return account_screen_name;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getHot() {
            return hot;
        }

        public String getInstruction_content() {
            return instruction_content;
        }

        public List<String> getInstruction_images() {
            return instruction_images;
        }

        public String getPlace_name() {
            return place_name;
        }

        public String getPlace_type() {
            return place_type;
        }
    }
}
