/*
 * Turns friends into list rows with pinyin search data. Each name is converted one character at a
 * time to build the per-character list and the initials, and the whole name is converted once more
 * for the full pinyin. The first initial picks the index group.
 */
package com.talvitro.locsay.ui.friend.util;

import com.github.promeg.pinyinhelper.Pinyin;
import com.talvitro.locsay.data.Friend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactUtils {

    /**
     * 由好友生成列表行（顺序不变），同时加入allItems
     */
    public static List<ContactItem> getContactData(List<Friend> friends, ArrayList<ContactItem> allItems) {
        List<ContactItem> items = new ArrayList<>();
        for (Friend friend : friends) {
            // A missing name becomes "", which gives empty pinyin fields and the group "#".
            String name = friend.getScreen_name() == null ? "" : friend.getScreen_name();
            List<String> pinyinList = new ArrayList<>();
            StringBuilder matchPin = new StringBuilder();
            for (int i = 0; i < name.length(); i++) {
                String pinyin = transformPinYin(String.valueOf(name.charAt(i)));
                pinyinList.add(pinyin);
                // A character with no pinyin adds a space, keeping matchPin aligned with the name.
                matchPin.append(pinyin.isEmpty() ? ' ' : pinyin.charAt(0));
            }
            String pinyinFirst = "#";
            // Only an ASCII letter opens a group, e.g. 张 gives "Z", while 1 or é gives "#".
            if (matchPin.length() > 0 && Character.isLetter(matchPin.charAt(0)) && matchPin.charAt(0) < 128) {
                pinyinFirst = String.valueOf(matchPin.charAt(0)).toUpperCase(Locale.US);
            }
            ContactItem item = new ContactItem(friend.getAccount_id(), friend.getScreen_name(), friend.getIcon(),
                    friend.getIm_accid(), pinyinFirst, pinyinList, transformPinYin(name), matchPin.toString());
            items.add(item);
            // The same object goes into both lists.
            allItems.add(item);
        }
        return items;
    }

    /**
     * 转为小写全拼，非汉字保持原样（字母转小写），如 张A → zhanga
     */
    public static String transformPinYin(String text) {
        return Pinyin.toPinyin(text, "").toLowerCase(Locale.US);
    }
}
