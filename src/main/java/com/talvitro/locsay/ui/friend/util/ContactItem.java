/*
 * Holds one friend row, built only inside this package because the constructor is package-private,
 * here by ContactUtils. The profile and pinyin fields are fixed at construction; only the match
 * type and the highlight range change afterwards.
 */
package com.talvitro.locsay.ui.friend.util;

import java.util.List;

/**
 * 好友列表的一行：好友资料，加上按拼音检索用的字段与搜索高亮范围
 */
public class ContactItem {
    private final int account_id;
    /**
     * Stored as the friend gave it and may be null; in that case the pinyin fields were worked out
     * from an empty name.
     */
    private final String name;
    private final String icon;
    private final String im_accid;
    // 姓名首字拼音的大写首字母，非字母为"#"
    private final String pinyinFirst;
    // 每个字的拼音（小写），如 张小明 → [zhang, xiao, ming]
    private final List<String> namePinyinList;
    // 全拼，如 zhangxiaoming
    private final String namePinYin;
    // 每个字拼音的首字母，与姓名逐字对应，如 zxm
    private final String matchPin;
    // 1：搜索命中，名字按高亮范围显示
    private int matchType;
    /**
     * Set together with matchType by the caller; both stay 0 until then.
     */
    private int highlightedStart;
    private int highlightedEnd;

    /**
     * Each char of name has one entry in namePinyinList and one char in matchPin, so index i in
     * either refers to character i of name.
     */
    ContactItem(int account_id, String name, String icon, String im_accid, String pinyinFirst,
                List<String> namePinyinList, String namePinYin, String matchPin) {
        this.account_id = account_id;
        this.name = name;
        this.icon = icon;
        this.im_accid = im_accid;
        this.pinyinFirst = pinyinFirst;
        this.namePinyinList = namePinyinList;
        this.namePinYin = namePinYin;
        this.matchPin = matchPin;
    }

    public int getAccount_id() {
        return account_id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getIm_accid() {
        return im_accid;
    }

    public String getPinyinFirst() {
        return pinyinFirst;
    }

    public List<String> getNamePinyinList() {
        return namePinyinList;
    }

    public String getNamePinYin() {
        return namePinYin;
    }

    public String getMatchPin() {
        return matchPin;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public int getHighlightedStart() {
        return highlightedStart;
    }

    public void setHighlightedStart(int highlightedStart) {
        this.highlightedStart = highlightedStart;
    }

    public int getHighlightedEnd() {
        return highlightedEnd;
    }

    public void setHighlightedEnd(int highlightedEnd) {
        this.highlightedEnd = highlightedEnd;
    }
}
