package com.talvitro.locsay;

import android.app.Application;
import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.SPUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.squareup.picasso.Picasso;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.api.FriendApi;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.common.AppConstants;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.data.Friend;
import com.talvitro.locsay.data.Member;
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.data.User;
import com.talvitro.locsay.entity.DaoSessionManager;
import com.talvitro.locsay.im.message.MessageInfo;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * The app's state shared between screens: the logged-in user, the places and map positions in use,
 * and the square area loaded for the map. onCreate opens the database.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** IM account that sends the system messages of the place conversations. */
    private static final String SYSTEM_ACCID = "e4da3b7fbbce2345d7772b0674a318d5";

    private static boolean imListening;

    /** Id of the next chat notification; each notification takes one. */
    public static int sessionState = 0;

    public User currentUser;
    public Place currentPlace;

    /** Centre of the map last shown. (0, 0) means none yet. */
    public LatLng mapCenter = new LatLng(0, 0);
    /** Position the user picked on the map, or null. */
    public LatLng selectedLatLng;
    /** Position of the device, or null while unknown. */
    public LatLng currentLatLng;
    /** South-west and north-east corners of the square area loaded last; (0, 0) when none is. */
    public LatLng squareLocation = new LatLng(0, 0);
    public LatLng squareCenter = new LatLng(0, 0);

    /** The image viewer shown over the "Me" tab, closed by Back on the main screen. */
    public BasePopupView loadingPopup;

    /** Folder where taken photos and compressed pictures are saved. */
    public String videoDirPath;

    public boolean isNotifyEnabled;
    public boolean isUploading;
    public boolean isUpdateChecked;
    public boolean isLoggedIn;
    public boolean isLocationReady;

    /**
     * The last message of each place conversation, by chat room id, as JSON {name, content, accid,
     * time}.
     */
    public Map<String, String> extraParams = new HashMap<>();

    /** Opening message that a chat sends into a place conversation once it is created. */
    public MessageInfo imGroupInfo;
    /** The last system message of a place conversation, e.g. "对话已结束". */
    public MessageInfo imSystemInfo;
    /** Message chosen to be forwarded to a friend. */
    public MessageInfo imFriendInfo;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        videoDirPath = AppConstants.VIDEO_DIR;
        // Picasso's own provider is not run in every host, so the singleton is set up here. A
        // host that starts the app more than once in one process keeps the first one.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException e) {
            // already set
        }
        DaoSessionManager.getInstance();
        if (!imListening) {
            // Registered once per process; messages go to the running application.
            imListening = true;
            TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
                @Override
                public boolean onNewMessages(List<TIMMessage> msgs) {
                    for (TIMMessage msg : msgs) {
                        getInstance().onNewMessage(msg);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Brings a new IM message into the conversation list and the open chat, and notifies the user
     * of a message from someone else.
     */
    private void onNewMessage(TIMMessage msg) {
        TIMConversation conversation = msg.getConversation();
        String peer = conversation.getPeer();
        String owner = SPUtils.getInstance().getString("ACCOUNT");
        String sender = msg.getSender();
        String content = contentOf(msg);
        String time = "" + msg.timestamp();
        if (conversation.getType() == TIMConversationType.Group) {
            if (SYSTEM_ACCID.equals(sender)) {
                MessageInfo info = new MessageInfo();
                info.setTIMMessage(msg);
                info.setFromUser(sender);
                info.setGroup(true);
                info.setMsgTime(msg.timestamp() * 1000);
                info.setMsgType(MessageInfo.MSG_TYPE_TIPS);
                info.setExtra(content);
                imSystemInfo = info;
                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NOTIFY_PLACE_MESSAGE, peer));
            } else {
                Member member = ConversationRepo.getMemberFromDB(sender);
                String name = member != null ? member.getAccount_name() : sender;
                try {
                    JSONObject last = new JSONObject();
                    last.put("name", name);
                    last.put("content", content);
                    last.put("accid", sender);
                    last.put("time", time);
                    extraParams.put(peer, last.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!msg.isSelf()) {
                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NOTIFY_RECEIVE_GMESSAGE, peer));
                    Conversation row = ConversationRepo.getConversationFromDB(peer, owner);
                    notifyMessage(name, row != null ? row.getPlace_name() : "", true,
                            row != null ? "" + row.getConversation_id() : "", peer, content);
                }
            }
            // Reads the room's newest message back into its row and posts CONVERSATION_MSG_UPDATE.
            ConversationRepo.getLastMsgFromTIM(peer, false);
        } else {
            ConversationRepo.updateFriendConversationLastMsgToDB(peer, owner, sender, content, time,
                    (int) conversation.getUnreadMessageNum());
            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CONVERSATION_MSG_UPDATE, null));
            if (!msg.isSelf()) {
                Friend friend = FriendApi.getFriendFromDB(peer, owner);
                notifyMessage(friend != null ? friend.getScreen_name() : sender, "", false, "", peer, content);
            }
        }
    }

    /**
     * The text shown for a message in the list and the notification: the text itself, or a label
     * for any other kind.
     */
    private static String contentOf(TIMMessage msg) {
        TIMElem elem = msg.getElement(0);
        if (elem == null) {
            return "";
        }
        TIMElemType type = elem.getType();
        if (type == TIMElemType.Text) {
            return ((TIMTextElem) elem).getText();
        } else if (type == TIMElemType.Image) {
            return "[图片]";
        } else if (type == TIMElemType.Video) {
            return "[视频]";
        } else if (type == TIMElemType.Sound) {
            return "[语音]";
        } else if (type == TIMElemType.Custom) {
            return new String(((TIMCustomElem) elem).getData());
        }
        return "";
    }

    /**
     * Hands a message to NotificationReceiver. A place conversation is opened again by its
     * conversation id, a one-to-one chat by the friend's IM account.
     */
    private void notifyMessage(String name, String place, boolean isGroup, String conversationId, String peer, String content) {
        Intent intent = new Intent("com.talvitro.locsay.NotificationReceiver");
        intent.setPackage(getPackageName());
        intent.putExtra("name", name);
        intent.putExtra("place", place);
        intent.putExtra("type", isGroup);
        intent.putExtra("conversation_id", conversationId);
        intent.putExtra("lastid", peer);
        intent.putExtra("content", content);
        sendBroadcast(intent);
    }

    /**
     * Forgets the square area loaded, so the next map move loads the squares again.
     */
    public void initSquareLoc() {
        squareLocation = new LatLng(0, 0);
        squareCenter = new LatLng(0, 0);
    }

    /**
     * Clears what belongs to the account that logs out.
     */
    public void uninitParams() {
        currentUser = null;
        currentPlace = null;
        mapCenter = new LatLng(0, 0);
        selectedLatLng = null;
        currentLatLng = null;
        initSquareLoc();
        isNotifyEnabled = false;
        isUploading = false;
        isUpdateChecked = false;
        isLoggedIn = false;
        isLocationReady = false;
        extraParams.clear();
    }

    /**
     * Starts a new database session, so no entity cached for the account that logged out is
     * handed out again.
     */
    public void uninitDB() {
        DaoSessionManager.getInstance().getNewSession();
    }
}
