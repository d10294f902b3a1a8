package com.talvitro.locsay.apidata;

/**
 * One chat message sent for sharing a conversation to WeChat. type is TEXT or PICTURE.
 */
public class ShareWechatReq {

    private int account_id;
    private String account_name;
    private String content;
    private long createtime;
    private String type;

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setType(String type) {
        this.type = type;
    }
}
