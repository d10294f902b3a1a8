/*
 * Holds a reply count as an int and a reply time as a long in a Serializable bean with plain
 * accessors; both default to 0.
 */
package com.talvitro.locsay.apidata;

import java.io.Serializable;

public class MsgStat implements Serializable {

    private int reply_num;
    private long reply_time;

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public long getReply_time() {
        return reply_time;
    }

    public void setReply_time(long reply_time) {
        this.reply_time = reply_time;
    }
}
