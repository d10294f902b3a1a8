/*
 * Turns what the user sends into IM messages wrapped as list rows, and turns received IM messages
 * back into rows. The outgoing builders make the TIMMessage, then buildOwnMessage marks it as the
 * logged-in user's at the current time. Pictures and videos go through buildMediaMessage, which
 * puts the fixed GROUP_MEDIA marker in a custom element and the details in the custom string.
 * buildMessage reverses this: it reads the first element and, for the marker, splits the custom
 * string on "@".
 */
package com.talvitro.locsay.im.message;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMTextElem;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Builds the messages the chat sends, and the list rows for messages read from IM.
 */
public class MessageBuilder {

    /** Custom data of a picture or video whose details travel in the message's custom string. */
    public static final String GROUP_MEDIA = "group_media";

    /**
     * With @-mentions the offline push description is the text followed by "@" and each mentioned
     * account id, e.g. "hi@1024@77", so that each mentioned user sees the @ mark.
     */
    public static MessageInfo buildTextMessage(String text, List<Integer> atIds) {
        TIMMessage timMessage = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        timMessage.addElement(elem);
        // The push description is set only when someone is mentioned; otherwise no offline push
        // settings are attached.
        if (atIds != null && !atIds.isEmpty()) {
            StringBuilder descr = new StringBuilder(text);
            for (Integer id : atIds) {
                descr.append("@").append(id);
            }
            TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
            settings.setDescr(descr.toString());
            timMessage.setOfflinePushSettings(settings);
        }
        MessageInfo info = buildOwnMessage(timMessage, MessageInfo.MSG_TYPE_TEXT);
        // Extra holds the raw text, the same value buildMessage puts there for a received text.
        info.setExtra(text);
        return info;
    }

    /**
     * data is the card's JSON (see im.model.CustomMessage), sent as UTF-8.
     */
    public static MessageInfo buildCustomMessage(String data) {
        TIMMessage timMessage = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // Encoded as UTF-8 here and decoded as UTF-8 in buildMessage, so non-ASCII text survives
        // the round trip.
        elem.setData(data.getBytes(Charset.forName("UTF-8")));
        timMessage.addElement(elem);
        MessageInfo info = buildOwnMessage(timMessage, MessageInfo.MSG_TYPE_CUSTOM);
        info.setExtra("[自定义消息]");
        return info;
    }

    /**
     * A picture at url: the custom string is "fileName@width@height@url".
     */
    public static MessageInfo buildImageMessage(String url, int width, int height) {
        // E.g. "/a/b.jpg" at 640 by 480 gives "b.jpg@640@480@/a/b.jpg"; buildMessage reads these
        // four parts as a picture.
        TIMMessage timMessage = buildMediaMessage(fileName(url) + "@" + width + "@" + height + "@" + url);
        MessageInfo info = buildOwnMessage(timMessage, MessageInfo.MSG_TYPE_MEDIA_IMAGE);
        info.setImgWidth(width);
        info.setImgHeight(height);
        info.setExtra("[图片]");
        return info;
    }

    /**
     * A video: the custom string is "fileName@width@height@seconds@size@videoUrl@thumbUrl".
     * duration is in milliseconds.
     */
    public static MessageInfo buildVideoMessage(String thumbUrl, String videoUrl, int width, int height, long duration) {
        // duration / 1000 drops the fraction, e.g. 15900 ms gives 15; the size is the length of
        // the file at videoUrl, which File.length reports as 0 when nothing is there.
        String customStr = fileName(videoUrl) + "@" + width + "@" + height + "@" + duration / 1000
                + "@" + new File(videoUrl).length() + "@" + videoUrl + "@" + thumbUrl;
        MessageInfo info = buildOwnMessage(buildMediaMessage(customStr), MessageInfo.MSG_TYPE_MEDIA_VIDEO);
        info.setImgWidth(width);
        info.setImgHeight(height);
        info.setExtra("[视频]");
        return info;
    }

    /**
     * The list row of a message read from IM, or null for a kind the chat does not show.
     */
    public static MessageInfo buildMessage(TIMMessage timMessage, boolean isGroup) {
        // Only the first element decides the row; the others are not looked at.
        TIMElem elem = timMessage.getElement(0);
        if (elem == null) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(timMessage);
        info.setFromUser(timMessage.getSender());
        info.setSelf(timMessage.isSelf());
        info.setGroup(isGroup);
        // IM's timestamp is in seconds and msgTime is in milliseconds.
        info.setMsgTime(timMessage.timestamp() * 1000);
        // Messages read from IM count as delivered.
        info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
        if (elem.getType() == TIMElemType.Text) {
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            info.setExtra(((TIMTextElem) elem).getText());
        } else if (elem.getType() == TIMElemType.Image) {
            info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
            info.setExtra("[图片]");
        } else if (elem.getType() == TIMElemType.Custom) {
            String data = new String(((TIMCustomElem) elem).getData(), Charset.forName("UTF-8"));
            // The marker must match exactly; any other custom data, such as card JSON, becomes a
            // card row.
            if (GROUP_MEDIA.equals(data)) {
                String[] parts = timMessage.getCustomStr().split("@");
                // Fewer than four parts cannot hold width and height at positions 1 and 2, so the
                // message is dropped.
                if (parts.length < 4) {
                    return null;
                }
                // Seven or more parts mean the video layout, four to six the picture layout.
                info.setMsgType(parts.length >= 7 ? MessageInfo.MSG_TYPE_MEDIA_VIDEO : MessageInfo.MSG_TYPE_MEDIA_IMAGE);
                try {
                    // A width or height that is not a number drops the whole message.
                    info.setImgWidth(Integer.parseInt(parts[1]));
                    info.setImgHeight(Integer.parseInt(parts[2]));
                } catch (NumberFormatException e) {
                    return null;
                }
                info.setExtra(parts.length >= 7 ? "[视频]" : "[图片]");
            } else {
                info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
                info.setExtra("[自定义消息]");
            }
        } else {
            // Every other element kind is not shown.
            return null;
        }
        return info;
    }

    private static TIMMessage buildMediaMessage(String customStr) {
        TIMMessage timMessage = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // The data is only the marker, so all media messages look alike here and buildMessage
        // tells them apart by the custom string.
        elem.setData(GROUP_MEDIA.getBytes(Charset.forName("UTF-8")));
        timMessage.addElement(elem);
        timMessage.setCustomStr(customStr);
        return timMessage;
    }

    /**
     * Status stays 0 (MSG_STATUS_NORMAL) and group stays false here.
     */
    private static MessageInfo buildOwnMessage(TIMMessage timMessage, int msgType) {
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(timMessage);
        info.setMsgType(msgType);
        info.setSelf(true);
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        info.setMsgTime(System.currentTimeMillis());
        return info;
    }

    private static String fileName(String url) {
        // Text after the last '/', e.g. "/x/v.mp4" gives "v.mp4"; with no '/' it is the whole
        // string.
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
