/*
 * Holds the whole withdrawal reply: a result code, a message and a list of withdrawal entries
 * shaped like the bonus entries in WPBonusInfo but declared as a separate type.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

/**
 * 提现记录（GET /wallet/withdrawals 的整个回复）
 */
public class WPGotMoneyInfo {

    private int result;
    private String msg;
    /**
     * Null until filled; check before iterating.
     */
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
     * 一条提现：标题、金额（两位小数的字符串）、状态（0 已提交，1 已到账）与时间
     */
    public static class DataBean {

        private String title;
        private String money;
        /**
         * An int, so values other than the two listed above also pass through unchanged.
         */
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
