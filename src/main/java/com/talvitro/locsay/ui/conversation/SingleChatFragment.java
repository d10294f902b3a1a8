/*
 * Shows a one-to-one chat screen on ChatLayout, adding input actions that share a place or
 * knowledge entry and a multi-choose mode that forwards, deletes or reposts the selected messages.
 * onCreateView reads the chat info from the arguments and several ids from the host activity's
 * intent, builds the panel, message list and input actions, then pre-sends at most one item chosen
 * by those ids. checkedMessages is the shared selection state: enterMultiChoose fills it from
 * chatLayout.forwardContent(true), the check listener flips flags on its entries, and the
 * bottom-panel actions read it before exitMultiChoose refreshes it. Results from launched pickers
 * and HermesEventBus events, received only between onStart and onStop, feed back into the same
 * input layout and conversation.
 */
package com.talvitro.locsay.ui.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.ChatSendHelper;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.apidata.ShareFriendReq;
import com.talvitro.locsay.apidata.ShareWechatReq;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.data.Member;
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.im.model.CustomMessage;
import com.talvitro.locsay.im.message.MessageInfo;
import com.talvitro.locsay.base.BaseFragment;
import com.talvitro.locsay.im.chat.ChatLayout;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.im.chat.layout.input.InputLayout;
import com.talvitro.locsay.im.chat.layout.inputmore.InputMoreAction;
import com.talvitro.locsay.im.chat.layout.message.MessageLayout;
import com.talvitro.locsay.ui.bulletin.BulletinDetailActivity;
import com.talvitro.locsay.ui.bulletin.NewBulletinActivity;
import com.talvitro.locsay.ui.friend.UserActivity;
import com.talvitro.locsay.ui.instruction.InstructionDetailActivity;
import com.talvitro.locsay.ui.instruction.NewInstructionActivity;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.ui.reglog.RegisterByTouristActivity;
import com.talvitro.locsay.widget.ImageBase64Utils;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.WxShareHelper;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class SingleChatFragment extends BaseFragment {

    private View rootView;
    private ChatLayout chatLayout;
    private ChatInfo chatInfo;
    private Conversation conversation;
    private InputLayout inputLayout;
    /**
     * Taken from the intent's "place_id", falling back to the saved LAST_PLACE preference, and
     * left at -1 when neither exists; it is passed on to the knowledge picker, the user page and
     * reposts.
     */
    private int placeId;
    private int sendFriendId;
    /**
     * These ids are -1, or null for the message id, when the intent asks for nothing to be sent on
     * open; onCreateView acts on at most one of them.
     */
    private int sendPlaceId;
    private int sendBulletinId;
    private int sendInstructionId;
    private String sendMessageId;
    private String account;
    private View bottomPanel;
    private View forwardKbTap;
    /**
     * Replaced by each forwardContent call; setCheckedAt addresses it by message position minus
     * one, and the bottom-panel actions act only on entries whose isIscheck is true.
     */
    private List<MessageInfo> checkedMessages = new ArrayList<>();
    /**
     * Set by a bottom-panel tap just before forwardToNewPost reads it; 1 opens
     * NewBulletinActivity, 2 opens NewInstructionActivity, and any other value opens nothing.
     */
    private int forwardType;//1:发到活动，2:发到百科
    /**
     * Reset to 0 on each forwardToWechat call and counts the 50 ms polls made while image
     * conversions finish.
     */
    private int retryCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // The arguments must carry a Serializable "chatInfo"; initMessageLayout passes it to the
        // chat layout and reads its id.
        chatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        rootView = inflater.inflate(R.layout.singlechat_fragment, container, false);
        placeId = getActivity().getIntent().getIntExtra("place_id", -1);
        if (placeId == -1)
            placeId = SPUtils.getInstance().getInt("LAST_PLACE", -1);

        account = SPUtils.getInstance().getString("ACCOUNT");
        sendFriendId = getActivity().getIntent().getIntExtra("send_friend_id", -1);
        sendPlaceId = getActivity().getIntent().getIntExtra("send_place_id", -1);
        sendBulletinId = getActivity().getIntent().getIntExtra("send_bulletin_id", -1);
        sendInstructionId = getActivity().getIntent().getIntExtra("send_instruction_id", -1);
        sendMessageId = getActivity().getIntent().getStringExtra("send_message_id");
        // Order matters: initMessageLayout assigns chatLayout, initInputActions reads chatLayout
        // to get inputLayout, and the pre-send branch below needs inputLayout.
        initPanelViews();
        initMessageLayout();
        initInputActions();
        setupClickListeners();
        // Only the first id that is set is used, checked in the order friend, place, bulletin,
        // instruction, message. For example, an intent with send_place_id 7 and send_bulletin_id 3
        // sends only the place.
        if (sendFriendId != -1) {
            ChatSendHelper.chooseConvSendFriend(inputLayout, sendFriendId);
        } else if (sendPlaceId != -1) {
            ChatSendHelper.chooseConvSendPlace(inputLayout, placeId, sendPlaceId);
        } else if (sendBulletinId != -1) {
            ChatSendHelper.chooseConvSendBulletin(getActivity(), inputLayout, sendBulletinId);
        } else if (sendInstructionId != -1) {
            ChatSendHelper.chooseConvSendInstruction(getActivity(), inputLayout, sendInstructionId);
        } else if (sendMessageId != null) {
            chooseConvSendMessage(sendMessageId);
        }
        return rootView;
    }

    /**
     * Every view is looked up in rootView, so this must run after the layout is inflated.
     */
    private void setupClickListeners() {
        rootView.findViewById(R.id.singlechat_cancell_tap).setOnClickListener(this::onCancelTap);
        rootView.findViewById(R.id.singlechat_bulletin_tap).setOnClickListener(this::onBulletinTap);
        rootView.findViewById(R.id.singlechat_knowledge_tap).setOnClickListener(this::onKnowledgeTap);
        rootView.findViewById(R.id.singlechat_forward_tap).setOnClickListener(this::onForwardTap);
        rootView.findViewById(R.id.singlechat_delete_tap).setOnClickListener(this::onDeleteTap);
    }

    private void onCancelTap(View v) {
        exitMultiChoose();
    }

    private void onBulletinTap(View v) {
        // forwardType must be set before forwardToNewPost runs, because that method picks the
        // target screen from it.
        forwardType = 1;
        forwardToNewPost();
    }

    private void onKnowledgeTap(View v) {
        forwardType = 2;
        forwardToNewPost();
    }

    private void onForwardTap(View v) {
        showForwardConfirm();
    }

    /**
     * Walks the selection from last to first and hands each checked message, with its index in
     * checkedMessages, to the chat manager for deletion.
     */
    private void onDeleteTap(View v) {
        for (int i = checkedMessages.size() - 1; i >= 0; i--) {
            MessageInfo msgInfo = checkedMessages.get(i);
            if (msgInfo != null && msgInfo.isIscheck()) {
                chatLayout.getChatManager().deleteMessage(i, msgInfo);
            }
        }
        // Refreshes the selection after the deletions; exitMultiChoose calls forwardContent(false)
        // again and restores the normal input view.
        checkedMessages = chatLayout.forwardContent(false);
        exitMultiChoose();
    }

    private void showForwardConfirm() {
        // forwardToWechat runs only when the user confirms the dialog.
        new XPopup.Builder(getActivity())
                .asConfirm("转发到微信", "确认转发到微信？", this::forwardToWechat)
                .show();
    }

    /**
     * Builds one ShareWechatReq per checked text message (type 0) and per checked image (type 32)
     * and shares them all in one call; other message types are skipped and not counted. Text items
     * are added at once, while image items are added from the conversion callback.
     */
    private void forwardToWechat() {
        ArrayList list = new ArrayList();
        int total = 0;
        // A one-element array so the conversion callback can increment the failure count.
        final int[] failed = {0};
        for (int i = 0; i < checkedMessages.size(); i++) {
            MessageInfo msgInfo = checkedMessages.get(i);
            if (msgInfo != null && msgInfo.isIscheck()) {
                String im_account_id = msgInfo.getFromUser();
                Member member = ConversationRepo.getMemberFromDB(im_account_id);
                // When the sender is not found in the local member table, the request carries
                // account id -1 and a null account name.
                int userId = member != null ? member.getAccount_id() : -1;
                int type = msgInfo.getMsgType();
                // Only the first element of the message is read; type 0 is cast to a text element
                // and type 32 to an image element.
                TIMElem elem = msgInfo.getTIMMessage().getElement(0);
                ShareWechatReq shareWechatReq = new ShareWechatReq();
                if (type == 0) {
                    total++;
                    TIMTextElem timTextElem = (TIMTextElem) elem;
                    shareWechatReq.setAccount_id(userId);
                    shareWechatReq.setAccount_name(member != null ? member.getAccount_name() : null);
                    shareWechatReq.setContent(timTextElem.getText());
                    shareWechatReq.setCreatetime(msgInfo.getMsgTime());
                    shareWechatReq.setType("TEXT");
                    list.add(shareWechatReq);
                } else if (type == 32) {
                    TIMImageElem timImageElem = (TIMImageElem) elem;
                    ArrayList<TIMImage> images = timImageElem.getImageList();
                    // Only an image with exactly three sizes is converted and counted, using the
                    // one at index 1. A conversion that yields null is counted in failed, so the
                    // polling below does not wait for it.
                    if (images != null && images.size() == 3) {
                        total++;
                        final int id = userId;
                        ImageBase64Utils.netImageToBase64(images.get(1).getUrl(), str -> {
                            if (str != null) {
                                shareWechatReq.setAccount_id(id);
                                shareWechatReq.setAccount_name(member != null ? member.getAccount_name() : null);
                                shareWechatReq.setContent(str);
                                shareWechatReq.setCreatetime(msgInfo.getMsgTime());
                                shareWechatReq.setType("PICTURE");
                                list.add(shareWechatReq);
                            } else {
                                failed[0]++;
                            }
                        });
                    }
                }
            }
        }
        // The Handler is bound to the looper of the calling thread, and the polling Runnable
        // re-posts itself on it.
        Handler handler = new Handler();
        retryCount = 0;
        // needSize counts text items plus images with three sizes. Example: two texts and one such
        // image give 3, so sharing starts once list holds 3, or 2 with one failed conversion.
        final int needSize = total;
        // Images are converted asynchronously; poll until every item is ready or give up
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With nothing counted, needSize is 0 and the first run matches at once, so an
                // empty list is passed to shareWechat when a conversation is loaded.
                if (list.size() + failed[0] == needSize) {
                    // conversation is non-null only if chatInfo had an id or CREATE_CONVERSATION
                    // has arrived. Without it nothing is shared.
                    if (conversation != null) {
                        ConversationRepo.shareWechat(getActivity(), conversation.getConversation_id(), list);
                    }
                } else {
                    retryCount++;
                    // At most 100 retries of 50 ms, about five seconds; after that the Runnable
                    // stops re-posting and nothing is shared.
                    if (retryCount <= 100) {
                        handler.postDelayed(this, 50);
                    }
                }
            }
        });
    }

    private void exitMultiChoose() {
        // Mirror of enterMultiChoose: refreshes the selection with forwardContent(false), shows
        // the input row again and hides the bottom panel and forward tap.
        checkedMessages = chatLayout.forwardContent(false);
        chatLayout.getInputLayout().setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.GONE);
        forwardKbTap.setVisibility(View.GONE);
    }

    private void initInputActions() {
        // Turns off the capture and file-send actions and adds two extra actions whose request
        // codes, 100 and 101, are matched in onActivityResult.
        inputLayout = chatLayout.getInputLayout();
        inputLayout.disableCaptureAction(true);
        inputLayout.disableSendFileAction(true);
        InputMoreAction action = new InputMoreAction();
        action.setIconResId(R.drawable.chat_domain);
        action.setTitleId(R.string.chat_domain);
        action.setOnClickListener(this::onDomainAction);
        inputLayout.addAction(action);
        action = new InputMoreAction();
        action.setIconResId(R.drawable.chat_knowledge);
        action.setTitleId(R.string.chat_knowledge);
        action.setOnClickListener(this::onKnowledgeAction);
        inputLayout.addAction(action);
    }

    private void onDomainAction(View v) {
        Intent intentEdit = new Intent(getActivity(), SendPlaceActivity.class);
        // For request 100, onActivityResult reads result 101 as a list of friend ids and result
        // 102 as a chosen place.
        startActivityForResult(intentEdit, 100);
    }

    private void onKnowledgeAction(View v) {
        Intent intentEdit = new Intent(getActivity(), SendInstructionActivity.class);
        // The picker gets the current placeId; a result of 102 for request 101 carries the
        // instruction to send.
        intentEdit.putExtra("place_id", placeId);
        startActivityForResult(intentEdit, 101);
    }

    private void initPanelViews() {
        bottomPanel = rootView.findViewById(R.id.singlechat_bottom_panel_ll);
        forwardKbTap = rootView.findViewById(R.id.forward_kb_tap_ll);
    }

    /**
     * Joins checked text messages into one string, each followed by a CRLF, and collects the local
     * paths of checked images. Example: "hi", "ok" and one image give text "hi\r\nok\r\n" and a
     * one-item image list. If no checked text or image is found, a tip asks the user to choose
     * content.
     */
    private void forwardToNewPost() {
        List<String> imagesList = new ArrayList<>();
        StringBuffer text = new StringBuffer();
        boolean needJump = false;
        for (int i = 0; i < checkedMessages.size(); i++) {
            MessageInfo msgInfo = checkedMessages.get(i);
            if (msgInfo != null && msgInfo.isIscheck()) {
                int type = msgInfo.getMsgType();
                TIMElem elem = msgInfo.getTIMMessage().getElement(0);
                if (type == 0) {
                    TIMTextElem timTextElem = (TIMTextElem) elem;
                    text.append(timTextElem.getText() + "\r\n");
                    needJump = true;
                } else if (type == 32) {
                    TIMImageElem timImageElem = (TIMImageElem) elem;
                    String imagePath = timImageElem.getPath();
                    imagesList.add(imagePath);
                    needJump = true;
                }
            }
        }
        if (needJump) {
            // Tourist logins go to registration instead, and only after something was found to
            // repost.
            if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
                Intent intent = new Intent(getActivity(), RegisterByTouristActivity.class);
                startActivity(intent);
                return;
            }
            if (forwardType == 1) {
                Intent intent = new Intent(getActivity(), NewBulletinActivity.class);
                intent.putExtra("text", text.toString());
                intent.putExtra("images", (Serializable) imagesList);
                // Request codes 105 and 106 are matched in onActivityResult, which shows a success
                // tip when the result is 101.
                startActivityForResult(intent, 105);
            } else if (forwardType == 2) {
                Intent intent = new Intent(getActivity(), NewInstructionActivity.class);
                intent.putExtra("text", text.toString());
                intent.putExtra("images", (Serializable) imagesList);
                startActivityForResult(intent, 106);
            }
        } else {
            TipPopupUtils.showTip(getActivity(), "请选择需要转发的内容");
        }
    }

    private void initMessageLayout() {
        chatLayout = rootView.findViewById(R.id.singlechat_layout);
        // Initialize ChatLayout component
        chatLayout.initDefault();
        // Set data source for the conversation
        chatLayout.setChatInfo(chatInfo);
        // Check changes update checkedMessages by position, a multi-choose tap enters selection
        // mode, and the per-message forward menu reposts a single message.
        chatLayout.getMessageLayout().setOnCheckChangeListener(this::setCheckedAt);
        chatLayout.getMessageLayout().setOnMultiChooseClickListener(this::enterMultiChoose);
        chatLayout.getMessageLayout().setOnForwardClickListener((msgInfo, where) -> forwardMessageTo(msgInfo, where));

        // Set events for the message list
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.MessageClickListener() {
            @Override
            public void onMessageClick(String type, int id) {
                // Custom message type strings map "0" to a place, "1" to an instruction, "2" to a
                // bulletin and "3" to a user; these match the "0" and "1" types this fragment
                // sends from onActivityResult. Any other value does nothing.
                if ("0".equals(type)) {
                    Intent intent = new Intent(getActivity(), PlaceDetailActivity.class);
                    intent.putExtra("place_id", id);
                    startActivity(intent);
                } else if ("1".equals(type)) {
                    Intent intent = new Intent(getActivity(), InstructionDetailActivity.class);
                    intent.putExtra("instruction_id", id);
                    startActivity(intent);
                } else if ("2".equals(type)) {
                    Intent intent = new Intent(getActivity(), BulletinDetailActivity.class);
                    intent.putExtra("bulletin_id", id);
                    startActivity(intent);
                } else if ("3".equals(type)) {
                    Intent intent = new Intent(getActivity(), UserActivity.class);
                    intent.putExtra("friend_id", id);
                    startActivity(intent);
                }
            }

            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // The list position is shifted down by one before the menu uses it, the same
                // offset setCheckedAt applies.
                chatLayout.getMessageLayout()
                        .showItemPopMenu(getActivity(), position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // Taps on items without a native IM message are ignored.
                if (null == messageInfo || messageInfo.getTIMMessage() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), UserActivity.class);
                intent.putExtra("im_accid", messageInfo.getFromUser());
                intent.putExtra("place_id", placeId);
                startActivity(intent);
            }
        });

        String chatRoomId = chatInfo.getId();
        // For a chat without an id yet, conversation stays null until the CREATE_CONVERSATION
        // event supplies the room id.
        if (!TextUtils.isEmpty(chatRoomId)) {
            conversation = ConversationRepo.getConversationFromDB(chatRoomId, account);
        }
        MessageLayout mMessageLayout = chatLayout.getMessageLayout();
        mMessageLayout.setAvatar(R.drawable.avatar_default);
        mMessageLayout.setAvatarSize(new int[]{40, 40});
        mMessageLayout.setChatContextFontSize(14);
    }

    /**
     * messagePos is one-based. Example: with five entries, messagePos 3 sets the flag on index 2,
     * while messagePos 6 fails the size check and changes nothing.
     */
    private void setCheckedAt(int messagePos, boolean isChecked) {
        if (isChecked) {
            if (checkedMessages.size() >= messagePos)
                checkedMessages.get(messagePos - 1).setIscheck(true);
        } else {
            if (checkedMessages.size() >= messagePos)
                checkedMessages.get(messagePos - 1).setIscheck(false);
        }
    }

    private void enterMultiChoose() {
        // The list returned here is the one later check toggles mutate; the bottom panel and
        // forward tap replace the input row while it is in use.
        checkedMessages = chatLayout.forwardContent(true);
        bottomPanel.setVisibility(View.VISIBLE);
        forwardKbTap.setVisibility(View.VISIBLE);
        chatLayout.getInputLayout().setVisibility(View.GONE);
    }

    /**
     * Reposts one message into a new bulletin ("bulletin") or instruction ("instruction") screen,
     * with its text or the image's local path, plus placeId and, when found in the local table,
     * the place name. Tourist logins are sent to registration first.
     */
    private void forwardMessageTo(MessageInfo msgInfo, String where) {
        if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
            Intent intent = new Intent(getActivity(), RegisterByTouristActivity.class);
            startActivity(intent);
            return;
        }
        Intent intent = null;
        if ("bulletin".equals(where)) {
            intent = new Intent(getActivity(), NewBulletinActivity.class);
        } else if ("instruction".equals(where)) {
            intent = new Intent(getActivity(), NewInstructionActivity.class);
        }
        int type = msgInfo.getMsgType();
        TIMElem elem = msgInfo.getTIMMessage().getElement(0);
        if (type == 0) {
            TIMTextElem timTextElem = (TIMTextElem) elem;
            intent.putExtra("text", timTextElem.getText());
        } else if (type == 32) {
            List<String> imagesList = new ArrayList<>();
            TIMImageElem timImageElem = (TIMImageElem) elem;
            String imagePath = timImageElem.getPath();
            imagesList.add(imagePath);
            intent.putExtra("images", (Serializable) imagesList);
        }
        intent.putExtra("place_id", placeId);
        Place place = PlaceService.getPlaceFromDB(placeId);
        // The place_name extra is added only when the local lookup finds the place.
        if (place != null)
            intent.putExtra("place_name", place.getName());
        startActivity(intent);
    }

    /**
     * Multi-choose mode is judged active by the forward tap's visibility; setKbInVisiable leaves
     * the mode through exitMultiChoose.
     */
    public boolean getKbVisiable() {
        return forwardKbTap.getVisibility() == View.VISIBLE;
    }

    public void setKbInVisiable() {
        exitMultiChoose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Notify exiting a conversation
        chatLayout.exitChat();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only while the fragment is started, so events posted while it is
        // stopped are not delivered to it.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        HermesEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.CREATE_CONVERSATION) {
            String rtn = (String) event.data;
            // The payload is split on ":@:" and the third piece is the new chat room id. Example:
            // "a:@:b:@:c" gives "c".
            String[] strings = rtn.split(":@:");
            String chatRoomId = strings[2];
            chatInfo.setId(chatRoomId);
            // The layout gets the updated chat info before the stored group info, reset to status
            // 0, is sent into it; the conversation is then reloaded so later shares can use its
            // id.
            chatLayout.setChatInfo(chatInfo);
            MyApplication.getInstance().imGroupInfo.setStatus(0);
            chatLayout.sendMessage(MyApplication.getInstance().imGroupInfo, false);
            conversation = ConversationRepo.getConversationFromDB(chatRoomId, account);
        } else if (event.type == BusEvent.Type.SHARE_WECHAT) {
            try {
                String dataStr = (String) event.data;
                // The payload is JSON with optional url, title and content; an empty title or
                // content is replaced by a default before the link is shared to WeChat and
                // multi-choose mode ends.
                JSONObject data = new JSONObject(dataStr);
                String url = data.optString("url");
                String title = data.optString("title");
                String content = data.optString("content");
                if (TextUtils.isEmpty(title))
                    title = "来自位语";
                if (TextUtils.isEmpty(content))
                    content = "位语是一款以建筑、位置、组织、活动等为锚点的信息分享平台";
                WxShareHelper.getInstance().shareUrlToWx(url, title, content, "", 0);
                exitMultiChoose();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (event.type == BusEvent.Type.START_VIDEO_RECORD) {
            inputLayout.startVideo();
        } else if (event.type == BusEvent.Type.START_VIDEO_CHOOSE) {
            inputLayout.videoChoose();
        } else if (event.type == BusEvent.Type.FRIEND_NOT_EXIST) {
            // The tip is shown only when the event names this conversation's chat room id.
            if (((String) event.data).equals(conversation.getChat_room_id())) {
                TipPopupUtils.showTip(getActivity(), "你们已不是好友，请添加好友后开始聊天");
            }
        } else if (event.type == BusEvent.Type.FORWARD_BULLETIN_SEARCHDETAIL_SUCCESS) {
            String data = (String) event.data;
            // The id arrives as a decimal string; Integer.parseInt throws NumberFormatException on
            // any other text.
            int bulletinId = Integer.parseInt(data);
            ChatSendHelper.chooseConvSendBulletin(getActivity(), inputLayout, bulletinId);
        } else if (event.type == BusEvent.Type.FORWARD_INSTRUCTION_SEARCHDETAIL_SUCCESS) {
            String data = (String) event.data;
            int instructionId = Integer.parseInt(data);
            ChatSendHelper.chooseConvSendInstruction(getActivity(), inputLayout, instructionId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 101) {
            // Request 100 with result 101 carries the chosen friend ids under
            // "chooseForwardFriend".
            List friendIds = (List) data.getSerializableExtra("chooseForwardFriend");
            if (friendIds != null && friendIds.size() != 0 && conversation != null) {
                ShareFriendReq shareFriendReq = new ShareFriendReq();
                // Sends nothing if conversation is not loaded or the id list is empty or null.
                shareFriendReq.setConversation_id(conversation.getConversation_id());
                shareFriendReq.setForward_friend_id(friendIds);
                ConversationRepo.shareFriend(getActivity(), shareFriendReq);
            }
        } else if (requestCode == 100 && resultCode == 102) {
            int id = data.getIntExtra("place_id", -1);
            String place_name = data.getStringExtra("place_name");
            String place_icon = data.getStringExtra("place_icon");
            String nearby_place = data.getStringExtra("nearby_place");
            // Builds a type "0" custom message, the type onMessageClick opens as a place; a
            // missing icon or nearby place becomes "". It is sent as JSON through startSendCustom.
            CustomMessage customMessage = new CustomMessage();
            customMessage.setId(id);
            customMessage.setType("0");
            customMessage.setTitle(place_name + "");
            customMessage.setIcon(place_icon == null ? "" : place_icon);
            customMessage.setPlace_name(nearby_place == null ? "" : nearby_place);
            String strData = new Gson().toJson(customMessage);
            inputLayout.startSendCustom(strData);
        } else if (requestCode == 101 && resultCode == 102) {
            int id = data.getIntExtra("instruction_id", -1);
            String title = data.getStringExtra("title");
            String icon = data.getStringExtra("icon");
            String placetype = data.getStringExtra("place_type");
            String place_name = data.getStringExtra("place_name");
            // Builds a type "1" custom message, opened as an instruction by onMessageClick;
            // missing icon, place type and place name become "".
            CustomMessage customMessage = new CustomMessage();
            customMessage.setId(id);
            customMessage.setType("1");
            customMessage.setTitle(title + "");
            customMessage.setIcon(icon == null ? "" : icon);
            customMessage.setPlacetype(placetype == null ? "" : placetype);
            customMessage.setPlace_name(place_name == null ? "" : place_name);
            String strData = new Gson().toJson(customMessage);
            inputLayout.startSendCustom(strData);
        } else if (requestCode == 105 && resultCode == 101) {
            TipPopupUtils.showTip(getActivity(), "发布成功");
        } else if (requestCode == 106 && resultCode == 101) {
            TipPopupUtils.showTip(getActivity(), "发布成功");
        }
    }

    /**
     * Forwards the message held in MyApplication.imFriendInfo; messageId only has to be non-null.
     * When copying the native message succeeds, that shared MessageInfo is stamped as sent now by
     * the logged-in user in a one-to-one chat, forwarded, and the host activity closes after one
     * second. When the copy fails, nothing is sent.
     */
    public void chooseConvSendMessage(String messageId) {
        if (messageId == null) {
            return;
        }
        MessageInfo msgInfo = MyApplication.getInstance().imFriendInfo;
        TIMMessage rawMessage = msgInfo.getTIMMessage(); // 工具方法，获取消息中的 TIMMessage 实例，IMSDK 的原生消息实体
        if (rawMessage != null) {
            TIMMessage newMessage = new TIMMessage();
            if (newMessage.copyFrom(rawMessage)) {
                // These setters change the MessageInfo object held by MyApplication itself.
                msgInfo.setMsgTime(System.currentTimeMillis());
                msgInfo.setSelf(true);
                msgInfo.setGroup(false);//单聊
                msgInfo.setFromUser(TIMManager.getInstance().getLoginUser());
                msgInfo.setTIMMessage(newMessage);
                inputLayout.forwardMessage(msgInfo);
                TipPopupUtils.showTip(getActivity(), "转发成功");
                new Handler().postDelayed(this::finishActivity, 1000);
            }
        }
    }

    // The view is built in onCreateView, so BaseFragment's steps have nothing left to do.
    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public int bindLayout() {
        // The same layout that onCreateView inflates directly.
        return R.layout.singlechat_fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public void onWidgetClick(View view) {
    }

    @Override
    public void doDestory() {
    }

    private void finishActivity() {
        // Closes the host activity once the forwarded message has been handed to the input layout.
        getActivity().finish();
    }

}
