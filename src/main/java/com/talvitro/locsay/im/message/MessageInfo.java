/*
 * Plain holder for one chat row: MessageBuilder fills in the type, sender, time, status, size and
 * display text, and the row holders read them back. There is no logic beyond the getters and
 * setters.
 */
package com.talvitro.locsay.im.message;

import com.tencent.imsdk.TIMMessage;

/**
 * One row of the chat list: the IM message with what the list needs to draw it.
 */
public class MessageInfo {

    public static final int MSG_TYPE_TEXT = 0;
    /**
     * An IM picture element, as opposed to the custom media types below.
     */
    public static final int MSG_TYPE_IMAGE = 32;
    /**
     * A custom element whose data is not the media marker, such as a card.
     */
    public static final int MSG_TYPE_CUSTOM = 128;
    /** Picture and video sent as "group_media": the details travel in the message's custom string. */
    public static final int MSG_TYPE_MEDIA_IMAGE = 144;
    public static final int MSG_TYPE_MEDIA_VIDEO = 145;
    /** A notice drawn as plain text from extra, such as the end of a conversation. */
    public static final int MSG_TYPE_TIPS = 256;

    /**
     * Rows built for sending start at this value, since an int field defaults to 0.
     */
    public static final int MSG_STATUS_NORMAL = 0;
    public static final int MSG_STATUS_SENDING = 1;
    /**
     * Set for every row that MessageBuilder builds from a received IM message.
     */
    public static final int MSG_STATUS_SEND_SUCCESS = 2;
    public static final int MSG_STATUS_SEND_FAIL = 3;
    public static final int MSG_STATUS_DOWNLOAD_FAIL = 6;

    /**
     * IM account of the sender; for rows built to send, the logged-in user.
     */
    private String fromUser;
    private int msgType;
    private int status;
    private boolean self;
    /**
     * In MessageBuilder only rows built from IM set this; rows built to send stay false.
     */
    private boolean group;
    private boolean ischeck;
    private boolean isshow;
    /** Milliseconds since the epoch. */
    private long msgTime;
    /**
     * Width and height given with a picture or video; 0 for other types.
     */
    private int imgWidth;
    private int imgHeight;
    /**
     * What the row shows as text: the message text, or a label such as "[图片]" for other types;
     * tips rows print it with String.valueOf.
     */
    private Object extra;
    /**
     * The IM message behind the row.
     */
    private TIMMessage timMessage;

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public boolean isIsshow() {
        return isshow;
    }

    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public TIMMessage getTIMMessage() {
        return timMessage;
    }

    public void setTIMMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }
}
