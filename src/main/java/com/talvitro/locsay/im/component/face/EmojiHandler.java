package com.talvitro.locsay.im.component.face;

import android.text.SpannableString;

import com.talvitro.locsay.im.AppContextHolder;
import com.talvitro.locsay.widget.EmojiSpanHelper;

/**
 * Emoji marks such as "[smile]" in bulletin texts.
 */
public class EmojiHandler {

    /**
     * spannableString must hold text; each known mark in it becomes its picture.
     */
    public static SpannableString handlerEmojiTextForBulletin(String text, SpannableString spannableString) {
        return EmojiSpanHelper.handlerEmojiText(AppContextHolder.getAppContext(), text, spannableString);
    }
}
