/*
 * Html tag handler that styles text inside one named tag: the opening tag records where the text
 * starts, and the closing tag colours and bolds everything added since.
 */
package com.talvitro.locsay.widget;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import org.xml.sax.XMLReader;

/**
 * 把自定义标签（如&lt;myfont&gt;）中的文字显示为橙色粗体
 */
public class FontTagHandler implements Html.TagHandler {
    private final String tagName;
    /**
     * Only one start is kept, so a nested opening tag moves it.
     */
    private int startIndex;

    public FontTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!tag.equalsIgnoreCase(tagName)) {
            return;
        }
        if (opening) {
            startIndex = output.length();
        } else if (output.length() > startIndex) {
            output.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8A00")), startIndex, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            output.setSpan(new StyleSpan(Typeface.BOLD), startIndex, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
