/*
 * Turns a friend, place, bulletin or instruction from the local database into a CustomMessage
 * card, serializes it with Gson and hands the JSON to InputLayout.startSendCustom. The type field
 * tells the card kinds apart: "3" friend, "0" place, "2" bulletin, "1" instruction. Null icons,
 * place names and place types become empty strings, so the JSON carries "" rather than dropping
 * the field as Gson does with nulls. When a bulletin or instruction is not stored locally, a
 * detail request is started instead of a send; a missing friend or place sends nothing.
 */
package com.talvitro.locsay.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talvitro.locsay.data.Bulletin;
import com.talvitro.locsay.data.BulletinMsg;
import com.talvitro.locsay.data.Instruction;
import com.talvitro.locsay.data.People;
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.im.model.CustomMessage;
import com.talvitro.locsay.im.chat.layout.input.InputLayout;

import java.util.List;

public class ChatSendHelper {

    /**
     * Sends the friend account_id as a type "3" card with its screen name and icon; if the account
     * is not in the local database nothing is sent and nothing is requested.
     */
    public static void chooseConvSendFriend(InputLayout input, int account_id) {
        People people = FriendApi.getPeopleFromDB(account_id);

        if (people != null) {
            int friend_id = people.getAccount_id();
            String screen_name = people.getScreen_name();
            String icon = people.getIcon();
            CustomMessage customMessage = new CustomMessage();
            customMessage.setId(friend_id);
            customMessage.setType("3");
            // Concatenating with "" turns a null screen name into the text "null" instead of
            // leaving the title null.
            customMessage.setTitle(screen_name + "");
            customMessage.setIcon((icon == null ? "" : icon));
            input.startSendCustom(new Gson().toJson(customMessage));
        }
    }


    /**
     * The card is the place place_id; id is the chat's own place.
     */
    public static void chooseConvSendPlace(InputLayout input, int id, int place_id) {
        // Only the card's place, place_id, is looked up; a place missing from the database sends
        // nothing.
        Place place = PlaceService.getPlaceFromDB(place_id);
        if (place != null) {
            String placeName = place.getName();
            String placeIcon = place.getIcon();
            // The nearby name goes into place_name, while the place's own name becomes the title.
            String place_name = place.getNearby_name();
            CustomMessage customMessage = new CustomMessage();
            customMessage.setId(place_id);
            customMessage.setType("0");
            customMessage.setTitle(placeName + "");
            customMessage.setIcon((placeIcon == null ? "" : placeIcon));
            customMessage.setPlace_name((place_name == null ? "" : place_name));
            input.startSendCustom(new Gson().toJson(customMessage));
        }
    }


    /**
     * Builds the text of a forwarded conversation, one line per stored message of the bulletin in
     * list order, each "name：" followed by the content or a numbered media placeholder. Each media
     * kind counts separately from 1, so PICTURE, other ("hi"), PICTURE, VIDEO from A, B, A, C
     * gives "A：[图片1]\nB：hi\nA：[图片2]\nC：[视频1]\n". Every line, the last included, ends in a newline;
     * a null or empty list gives "".
     */
    public static String getMsgString(Bulletin bulletin) {
        StringBuilder stringBuilder = new StringBuilder();
        List<BulletinMsg> bulletinMsgs = BulletinService.getBulletinMsgFromDB(bulletin.getBulletin_id());
        if(bulletinMsgs != null && bulletinMsgs.size() > 0) {
            int pictureNum = 1;
            int videoNum = 1;
            int voiceNum = 1;
            for(BulletinMsg msg : bulletinMsgs) {
                if(msg.getMsg_type().equals("PICTURE")) {
                    stringBuilder.append(msg.getAccount_name() + "：" + "[图片" + pictureNum + "]");
                    pictureNum++;
                } else if(msg.getMsg_type().equals("VIDEO")) {
                    stringBuilder.append(msg.getAccount_name() + "：" + "[视频" + videoNum + "]");
                    String temp = "[视频" + videoNum + "]";
                    videoNum++;
                } else if(msg.getMsg_type().equals("VOICE")) {
                    // Voice messages are numbered in sequence, as with pictures and videos.
                    stringBuilder.append(msg.getAccount_name() + "：" + "[音频" + voiceNum + "]");
                    voiceNum++;
                } else {
                    // Any type other than the three media kinds shows its content as is; a null
                    // content appears as "null".
                    stringBuilder.append(msg.getAccount_name() + "：" + msg.getContent());
                }
                stringBuilder.append("\n");
            }
        }
        return stringBuilder.toString();
    }


    /**
     * Sends bulletin bulletin_id as a type "2" card built from its local copy. With no local copy,
     * getBulletinsDetail is asked for the bulletin and this call sends nothing.
     */
    public static void chooseConvSendBulletin(Context context, InputLayout input, int bulletin_id) {
        Bulletin bulletin = BulletinService.getBulletinFromDB(bulletin_id);

        if (bulletin != null) {
            CustomMessage customMessage = new CustomMessage();
            customMessage.setId(bulletin_id);
            customMessage.setType("2");

            // A forwarded conversation uses its messages, joined by getMsgString, as the title;
            // any other bulletin, including one with no forward type, uses its content. Testing
            // for null first keeps equals off a null value.
            if(bulletin.getForwardType() != null && bulletin.getForwardType().equals("CONVERSATION_FORWARD")) {
                customMessage.setTitle(getMsgString(bulletin));
            } else {
                customMessage.setTitle(bulletin.getContent());
            }
            // Only the first entry of the comma-separated image list becomes the icon:
            // "a.jpg,b.jpg" gives "a.jpg". An empty list splits into one empty string, so setIcon
            // is skipped.
            String[] icons = bulletin.getImages().split(",");
            if(!TextUtils.isEmpty(icons[0])) {
                String icon = icons[0];
                customMessage.setIcon((icon == null ? "" : icon));
            }

            String place_name = bulletin.getPlace_name();


            customMessage.setPlace_name((place_name == null ? "" : place_name));

            String place_type = bulletin.getPlace_type();
            customMessage.setPlacetype((place_type == null ? "" : place_type));

            input.startSendCustom(new Gson().toJson(customMessage));
        } else {
            BulletinService.getBulletinsDetail(context, bulletin_id + "", true);
        }
    }

    /**
     * Sends instruction instruction_id as a type "1" card titled with its name, built like a
     * bulletin card: first image as icon, place type and name defaulting to "", and a
     * getInstructionDetail request instead of a send when it is not stored locally.
     */
    public static void chooseConvSendInstruction(Context context, InputLayout input, int instruction_id) {

        Instruction instruction = InstructionRepository.getInstructionFromDB(instruction_id);
        if (instruction != null) {
            CustomMessage customMessage = new CustomMessage();
            customMessage.setId(instruction_id);
            customMessage.setType("1");
            customMessage.setTitle(instruction.getName());
            String[] icons = instruction.getImages().split(",");
            if(!TextUtils.isEmpty(icons[0])) {
                String icon = icons[0];
                customMessage.setIcon((icon == null ? "" : icon));
            }

            String place_type = instruction.getPlace_type();
            String place_name = instruction.getPlace_name();
            customMessage.setPlacetype((place_type == null ? "" : place_type));
            customMessage.setPlace_name((place_name == null ? "" : place_name));
            input.startSendCustom(new Gson().toJson(customMessage));
        } else {
            InstructionRepository.getInstructionDetail(context, instruction_id + "", true);
        }
    }
}
