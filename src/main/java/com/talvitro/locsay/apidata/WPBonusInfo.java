/*
 * Holds the whole bonus reply: a result code, a message and the list of bonus entries, unlike the
 * list-only replies elsewhere in this package.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

/**
 * 奖励记录（GET /wallet/bonus 的整个回复）
 */
public class WPBonusInfo {

    private int result;
    private String msg;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条奖励：标题、金额（两位小数的字符串）、状态与时间
     */
    public static class DataBean {

        private String title;
        /**
         * Kept as text, so sums or comparisons need parsing first; status and create_time are
         * plain numbers that default to 0 when missing.
         */
        private String money;
        private int status;
        private long create_time;

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public int getStatus() {
            return status;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
