/*
 * Scans text for bracketed tokens and puts an image span over each one whose bitmap is already in
 * a static cache; tokens with no cached bitmap stay plain text.
 */
package com.talvitro.locsay.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.LruCache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpanHelper { //表情处理类
    // 图片缓存
    private static LruCache<String ,Bitmap> emojiCache = new LruCache<>(1024);

    public static SpannableString handlerEmojiText(Context context, String text, SpannableString spannableString){
        // Matches an opening bracket, one or more non-space characters taken lazily, and a closing
        // bracket; in "hi [smile]" the match covers offsets 3 to 10.
        Pattern pattern = Pattern.compile("\\[(\\S+?)\\]");
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            String emojiStr = matcher.group(); // 匹配到的表情标记
            // The cache key includes the brackets. Offsets come from text but are applied to
            // spannableString, so both need the same characters.
            Bitmap bitmap = emojiCache.get(emojiStr);
            if(bitmap != null){
                ImageSpan imageSpan = new ImageSpan(context, bitmap);
                // 将该图片替换字符串中规定的位置中
                spannableString.setSpan(imageSpan, matcher.start(), matcher.end(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
