/*
 * Shows one chat conversation inside a ChatLayout and manages the bottom area around it. That area
 * switches between the text input, a forward panel for closed conversations, and a multi-select
 * mode. Checked messages in that mode can be deleted, copied into a new bulletin or instruction,
 * or packed into a shareWechat request. onCreateView wires the views, loads the Conversation
 * record for chatInfo's id, and builds the owner or reception icon panel from that record. The
 * forwardMessages list is a snapshot from chatLayout.forwardContent, refreshed on mode changes;
 * the check handler and the delete, forward and praise actions all read from it.
 */
package com.talvitro.locsay.ui.conversation;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.AccountApi;
import com.talvitro.locsay.api.ChatSendHelper;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.apidata.MsgStat;
import com.talvitro.locsay.apidata.ShareFriendReq;
import com.talvitro.locsay.apidata.ShareWechatReq;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.data.Member;
import com.talvitro.locsay.im.model.CustomMessage;
import com.talvitro.locsay.im.message.MessageInfo;
import com.talvitro.locsay.base.BaseFragment;
import com.talvitro.locsay.im.chat.ChatLayout;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.im.chat.layout.input.InputLayout;
import com.talvitro.locsay.im.chat.layout.inputmore.InputMoreAction;
import com.talvitro.locsay.im.chat.layout.message.MessageLayout;
import com.talvitro.locsay.im.chat.layout.message.MessageListAdapter;
import com.talvitro.locsay.menu.MsgClosePopupMenu;
import com.talvitro.locsay.menu.MsgRejectPopupMenu;
import com.talvitro.locsay.menu.MsgSharePopupMenu;
import com.talvitro.locsay.ui.bulletin.BulletinDetailActivity;
import com.talvitro.locsay.ui.bulletin.NewBulletinActivity;
import com.talvitro.locsay.ui.friend.ChooseFriendActivity;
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
import com.tencent.imsdk.TIMTextElem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class ChatFragment extends BaseFragment {

    /**
     * Loaded from the local store by chatInfo's id in initChatLayout, and again on
     * CREATE_CONVERSATION and CONVERSATION_DETAIL events. It stays null when the id is empty or no
     * record matches, and most actions then show a tip instead of acting.
     */
    public Conversation conversation;
    /**
     * Taken from chatLayout in initInputActions. The send helpers and the custom-message results
     * in onActivityResult write into it.
     */
    public InputLayout inputLayout;
    private ChatLayout chatLayout;
    private ChatInfo chatInfo;
    /**
     * Read from SPUtils before initChatLayout runs, because initChatLayout needs it to look up the
     * conversation record.
     */
    private String account;
    /**
     * Comes from the launching intent, with -1 when absent, and is replaced by
     * LOCATED_PLACE_SUCCESS events. The place, instruction and bulletin intents started here carry
     * it.
     */
    private int placeId;
    /**
     * Looked up once in bindForwardPanelTaps. They must be set before initChatLayout, which may
     * already show bottomPanel and forwardPanel for a closed conversation.
     */
    private View rootView, bottomPanel, forwardPanel, forwardKbPanel, forwardKbTap;
    /**
     * Snapshot of the chat's messages returned by chatLayout.forwardContent. Index k here matches
     * adapter position k + 1, because the adapter's first row is a placeholder.
     */
    private List<MessageInfo> forwardMessages = new ArrayList<>();
    /**
     * The send*Id values come from intent extras, with -1 meaning absent. forwardType is 1 for
     * bulletin and 2 for instruction. rejectType is 0 or 1 for the two shield options and stays 0
     * until one is picked. retryCount counts polls in forwardCheckedToWechat.
     */
    private int sendFriendId, sendPlaceId, sendBulletinId, sendInstructionId, checkedCount, forwardType, rejectType, retryCount;
    /**
     * Set to true only by enterMultiChoose. resetForwardState and the knowledge and bulletin
     * forward taps clear it.
     */
    private boolean kbVisible;
    private boolean initialized;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold a ChatInfo under the key chatInfo. The bus registration here is
        // paired with the unregister in onDestroy.
        Bundle bundle = getArguments();
        HermesEventBus.getDefault().register(this);
        chatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        rootView = inflater.inflate(R.layout.chat_fragment, container, false);
        // These extras come from the host activity's intent, not from the fragment arguments.
        placeId = getActivity().getIntent().getIntExtra("place_id", -1);
        account = SPUtils.getInstance().getString("ACCOUNT");
        sendFriendId = getActivity().getIntent().getIntExtra("send_friend_id", -1);
        sendPlaceId = getActivity().getIntent().getIntExtra("send_place_id", -1);
        sendBulletinId = getActivity().getIntent().getIntExtra("send_bulletin_id", -1);
        sendInstructionId = getActivity().getIntent().getIntExtra("send_instruction_id", -1);
        // Order matters in this method. The panels are looked up first because initChatLayout uses
        // them. initInputActions needs the chatLayout that initChatLayout sets.
        // updateConversationPanel needs the conversation that initChatLayout loads.
        bindForwardPanelTaps();

        initialized = true;
        initChatLayout();
        initInputActions();
        bindTapListeners();
        // After four seconds on the main looper, the message load is retried once if the list
        // still looks empty.
        new Handler().postDelayed(() -> reloadMessagesIfEmpty(), 4000);

        // The stored conversation gets the same updateConversationAt call, with false, that a
        // REFRESH_CONVERSATION_AT event for this chat room triggers.
        if (conversation != null) {
            updateConversationPanel();
            String account = SPUtils.getInstance().getString("ACCOUNT");
            ConversationRepo.updateConversationAt(conversation.getChat_room_id(), account, false);
        }

        // Only the first present id is acted on, in the order friend, place, bulletin,
        // instruction. For example, with send_friend_id 7 and send_place_id 3 both set, only
        // chooseConvSendFriend runs.
        if (sendFriendId != -1) {
            ChatSendHelper.chooseConvSendFriend(inputLayout, sendFriendId);
        } else if (sendPlaceId != -1) {
            ChatSendHelper.chooseConvSendPlace(inputLayout, placeId, sendPlaceId);
        } else if (sendBulletinId != -1) {
            ChatSendHelper.chooseConvSendBulletin(getActivity(), inputLayout, sendBulletinId);
        } else if (sendInstructionId != -1) {
            ChatSendHelper.chooseConvSendInstruction(getActivity(), inputLayout, sendInstructionId);
        }
        return rootView;
    }

    /**
     * Runs only on API 23 and later. A count of 1 means the adapter holds just its leading
     * placeholder row. So a count of 0 or 1, or no adapter at all, triggers
     * loadChatMessages(null).
     */
    private void reloadMessagesIfEmpty() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MessageListAdapter mAdapter = chatLayout.getmAdapter();
            if (mAdapter == null) {
                chatLayout.loadChatMessages(null);
            } else if (mAdapter.getItemCount() <= 1) {
                chatLayout.loadChatMessages(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 23 and later, each resume calls AccountApi.checkAndReloginIM with an empty
        // string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AccountApi.checkAndReloginIM(getContext(), "");
        }
    }

    /**
     * These are the buttons of the select bar that enterMultiChoose shows.
     */
    private void bindTapListeners() {
        rootView.findViewById(R.id.chat_cancell_tap).setOnClickListener(v -> onCancelTap(v));
        rootView.findViewById(R.id.chat_bulletin_tap).setOnClickListener(v -> onBulletinTap(v));
        rootView.findViewById(R.id.chat_knowledge_tap).setOnClickListener(v -> onKnowledgeTap(v));
        rootView.findViewById(R.id.chat_forward_tap).setOnClickListener(v -> onForwardTap(v));
        rootView.findViewById(R.id.chat_delete_tap).setOnClickListener(v -> onDeleteTap(v));
    }

    private void onCancelTap(View v) {
        resetForwardState();
    }

    /**
     * The bulletin and knowledge taps differ only in forwardType. That value makes
     * sendCheckedToBulletinOrInstruction open NewBulletinActivity (1) or NewInstructionActivity
     * (2).
     */
    private void onBulletinTap(View v) {
        forwardType = 1;
        sendCheckedToBulletinOrInstruction();
    }

    private void onKnowledgeTap(View v) {
        forwardType = 2;
        sendCheckedToBulletinOrInstruction();
    }

    /**
     * The loop stops at the first checked message. With none checked, a tip is shown and no
     * confirm dialog opens.
     */
    private void onForwardTap(View v) {
        boolean hasChecked = false;
        for (int i = 0; i < forwardMessages.size(); i++) {
            MessageInfo item = forwardMessages.get(i);
            if (item != null && item.isIscheck()) {
                hasChecked = true;
                break;
            }
        }
        if (hasChecked) {
            confirmForwardToWechat();
        } else {
            TipPopupUtils.showTip(getActivity(), "选择要分享的内容");
        }
    }

    /**
     * Nothing is deleted until the confirm dialog's OK callback runs.
     */
    private void onDeleteTap(View v) {
        new XPopup.Builder(getActivity()).asConfirm("删除", "确认删除？", () -> deleteCheckedMessages()).show();
    }

    private void deleteCheckedMessages() {
        // The loop walks from the last index down. If deleteMessage removes the entry at i from a
        // list aligned with this snapshot, the indices still to visit keep pointing at the same
        // messages.
        for (int i = forwardMessages.size() - 1; i >= 0; i--) {
            MessageInfo item = forwardMessages.get(i);
            if (item != null && item.isIscheck()) {
                chatLayout.getChatManager().deleteMessage(i, item);
            }
        }
        // A fresh snapshot is taken after the deletions. resetForwardState then takes another
        // while leaving select mode.
        forwardMessages = chatLayout.forwardContent(false);

        resetForwardState();
    }

    private void confirmForwardToWechat() {
        new XPopup.Builder(getActivity()).asConfirm("转发到微信", "确认转发到微信？", () -> forwardCheckedToWechat()).show();
    }

    /**
     * Builds one ShareWechatReq per checked text or picture message. Texts are added at once,
     * while pictures are added later from the Base64 callback. textcount records how many entries
     * should exist once all callbacks have arrived. Example: two texts and one picture give
     * textcount 3, and the list holds 2 entries until the picture's callback adds the third.
     */
    private void forwardCheckedToWechat() {
        ArrayList<ShareWechatReq> shareList = new ArrayList<>();
        int textcount = 0;
        for (int i = 0; i < forwardMessages.size(); i++) {
            MessageInfo item = forwardMessages.get(i);
            if (item != null && item.isIscheck()) {
                // A sender missing from the member table is sent with account_id -1 and an empty
                // account_name.
                Member member = ConversationRepo.getMemberFromDB(item.getFromUser());
                int accountid = -1;
                if (member != null) {
                    accountid = member.getAccount_id();
                }
                int type = item.getMsgType();
                // Only the first element of each message is read. msgType 0 is cast to a text
                // element and 32 to an image element; any other type is skipped and not counted.
                TIMElem timElem = item.getTIMMessage().getElement(0);
                ShareWechatReq shareWechatReq = new ShareWechatReq();
                if (type == 0) {
                    textcount++;
                    TIMTextElem text = (TIMTextElem) timElem;
                    shareWechatReq.setAccount_id(accountid);
                    shareWechatReq.setAccount_name(member != null ? member.getAccount_name() : "");
                    shareWechatReq.setContent(text.getText());
                    shareWechatReq.setCreatetime(item.getMsgTime());
                    shareWechatReq.setType("TEXT");

                    shareList.add(shareWechatReq);
                } else if (type == 32) {
                    TIMImageElem imageElem = (TIMImageElem) timElem;
                    ArrayList<TIMImage> timImageList = imageElem.getImageList();
                    // Only a list of exactly three entries is used and counted, and the second one
                    // is taken. With any other size the message is neither added nor counted.
                    if (timImageList != null && timImageList.size() == 3) {
                        textcount++;
                        TIMImage timImage = timImageList.get(1);

                        int finalAccountid = accountid;
                        // The request object, sender and message are captured so the callback can
                        // fill them in. accountid is copied into a final local because a lambda
                        // needs an effectively final value.
                        ImageBase64Utils.netImageToBase64(timImage.getUrl(), s -> {
                            addPictureToShareList(shareWechatReq, finalAccountid, member, item, shareList, s);
                        });
                    }
                }
            }
        }

        // Poll until all image conversions have finished, at most 100 times every 50 ms
        int finalTextcount = textcount;
        // A no-argument Handler binds to the current thread's looper, which is the main thread
        // here, so every poll runs on the UI thread.
        Handler handler = new Handler();
        // Reset before the first poll so each forward gets the full 100 tries, about 5 seconds in
        // all.
        retryCount = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the sizes are compared. If a picture callback delivers null, its entry is
                // never added and the sizes never match. After the last retry nothing is shared
                // and no tip appears.
                if (shareList.size() == finalTextcount) {
                    // The order of entries follows callback completion, which for images may
                    // differ from message order. Without a loaded conversation nothing is shared.
                    if (conversation != null) {
                        ConversationRepo.shareWechat(getActivity(), conversation.getConversation_id(), shareList);
                    }
                } else {
                    retryCount++;
                    if (retryCount <= 100) {
                        handler.postDelayed(this, 50);
                    }
                }
            }
        });
    }

    /**
     * Static, so it holds no reference to the fragment. A null Base64 string leaves the request
     * unfilled and out of the list.
     */
    private static void addPictureToShareList(ShareWechatReq shareWechatReq, int finalAccountid, Member member, MessageInfo item, ArrayList<ShareWechatReq> shareList, String s) {
        if (s != null) {
            shareWechatReq.setAccount_id(finalAccountid);
            shareWechatReq.setAccount_name(member != null ? member.getAccount_name() : "");
            shareWechatReq.setContent(s);
            shareWechatReq.setCreatetime(item.getMsgTime());
            shareWechatReq.setType("PICTURE");
            shareList.add(shareWechatReq);
        }
    }

    /**
     * Leaves select mode and restores the normal bottom area. A closed conversation (status false)
     * shows the forward panel in place of the input. A missing conversation is treated as open.
     */
    private void resetForwardState() {
        // Passing false refreshes the snapshot for normal mode. Zeroing checkedCount makes the
        // next selection's label count from 0.
        forwardMessages = chatLayout.forwardContent(false);
        checkedCount = 0;
        if (conversation != null && !conversation.getConversation_status()) {
            chatLayout.getInputLayout().setVisibility(View.GONE);
            bottomPanel.setVisibility(View.VISIBLE);
            forwardPanel.setVisibility(View.VISIBLE);
            forwardKbTap.setVisibility(View.GONE);
            kbVisible = false;
            forwardKbPanel.setVisibility(View.GONE);
        } else {
            chatLayout.getInputLayout().setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.GONE);
            kbVisible = false;
        }
    }

    /**
     * Turns off capture and file sending and adds two more-panel actions. One is a place picker
     * with request code 100, the other an instruction picker with 101. onActivityResult handles
     * both when they return with result code 102.
     */
    private void initInputActions() {
        inputLayout = chatLayout.getInputLayout();
        inputLayout.disableCaptureAction(true);
        inputLayout.disableSendFileAction(true);
        InputMoreAction more = new InputMoreAction();
        more.setIconResId(R.drawable.chat_domain);
        more.setTitleId(R.string.chat_domain);
        more.setOnClickListener(v -> onSendPlaceTap(v));
        inputLayout.addAction(more);
        InputMoreAction action = new InputMoreAction();
        action.setIconResId(R.drawable.chat_knowledge);
        action.setTitleId(R.string.chat_knowledge);
        action.setOnClickListener(v -> onSendInstructionTap(v));
        inputLayout.addAction(action);
    }

    /**
     * Request code 100 is shared with ChooseFriendActivity. In onActivityResult, result code 102
     * (place) versus 101 (friends) tells the two apart.
     */
    private void onSendPlaceTap(View v) {
        Intent intent = new Intent(getActivity(), SendPlaceActivity.class);
        intent.putExtra("place_id", placeId);
        startActivityForResult(intent, 100);
    }

    private void onSendInstructionTap(View v) {
        Intent intent = new Intent(getActivity(), SendInstructionActivity.class);
        intent.putExtra("place_id", placeId);
        startActivityForResult(intent, 101);
    }

    /**
     * Reads conversation without a null check, so callers need a loaded conversation. Only the
     * types reception and owner change the view; any other type leaves both icon panels as they
     * are.
     */
    private void updateConversationPanel() {
        if ("reception".equals(conversation.getType())) {
            chatLayout.getMessageLayout().showVisibility(true, true, false);
            rootView.findViewById(R.id.chat_reception_panel_ll).setVisibility(View.VISIBLE);

            ImageView chat_exit_iv = rootView.findViewById(R.id.chat_exit_iv);
            // The exit icon is enabled only while the conversation is open.
            if (conversation.getConversation_status()) {
                chat_exit_iv.setImageResource(R.drawable.conv_exit);
                chat_exit_iv.setEnabled(true);
            } else {
                chat_exit_iv.setImageResource(R.drawable.conv_unexit);
                chat_exit_iv.setEnabled(false);
            }
            chat_exit_iv.setOnClickListener(v -> onExitIconClick(v));
            ImageView chat_share_iv = rootView.findViewById(R.id.chat_share_iv);
            chat_share_iv.setOnClickListener(v -> onShareIconClick(v));

            ImageView chat_shield_iv = rootView.findViewById(R.id.chat_shield_iv);
            // The shield image shows when getScreened_account is false, and the unshield image
            // when it is true.
            if (!conversation.getScreened_account()) {
                chat_shield_iv.setImageResource(R.drawable.conv_shield);
            } else {
                chat_shield_iv.setImageResource(R.drawable.conv_unshield);
            }
            chat_shield_iv.setOnClickListener(v -> onShieldIconClick(v));
            // This second listener on the same view replaces the one set above, so taps on the
            // exit icon open showExitMenu.
            rootView.findViewById(R.id.chat_exit_iv).setOnClickListener(v -> showExitMenu(chat_exit_iv, v));
        } else if ("owner".equals(conversation.getType())) {
            chatLayout.getMessageLayout().showVisibility(true, true, true);
            rootView.findViewById(R.id.chat_owner_panel_ll).setVisibility(View.VISIBLE);

            ImageView chat_praise_iv = rootView.findViewById(R.id.chat_praise_iv);
            // Praise is available only for an open conversation with at least one replying
            // account. Zero replies or a closed conversation disable it.
            if (conversation.getConversation_status()
                    && conversation.getReply_account_count() > 0) {
                chat_praise_iv.setImageResource(R.drawable.conv_praised);
                chat_praise_iv.setEnabled(true);
            } else {
                chat_praise_iv.setImageResource(R.drawable.conv_unpraised);
                chat_praise_iv.setEnabled(false);
            }
            chat_praise_iv.setOnClickListener(v -> openPraisePage(v));

            ImageView chat_close_iv = rootView.findViewById(R.id.chat_close_iv);
            if (conversation != null) {
                if (conversation.getConversation_status()) {
                    chat_close_iv.setImageResource(R.drawable.conv_finish);
                    chat_close_iv.setEnabled(true);
                } else {
                    chat_close_iv.setImageResource(R.drawable.conv_unfinish);
                    chat_close_iv.setEnabled(false);
                }
            }
            chat_close_iv.setOnClickListener(v -> showOverMenu(chat_close_iv, v));
        }
    }

    /**
     * Does something only when conversation is null.
     */
    private void onExitIconClick(View v) {
        if (conversation == null) {
            TipPopupUtils.showTip(getActivity(), "会话不存在");
        }
    }

    /**
     * The window is dimmed to 0.8 alpha while the menu shows, and the dismiss listener sets it
     * back to 1.
     */
    private void onShareIconClick(View v) {
        if (conversation != null) {

            MsgSharePopupMenu menu = new MsgSharePopupMenu(getActivity());
            menu.showLocation(R.id.chat_share_iv);
            menu.setOnItemClickListener(menuitem -> onShareMenuItem(menu, menuitem));
            menu.setOnDismissListener(() -> restoreAlphaAfterShare());
            TipPopupUtils.backgroundAlpha(getActivity(), 0.8f);
        } else {
            TipPopupUtils.showTip(getActivity(), "会话不存在");
        }
    }

    /**
     * ITEM1 opens friend selection with request code 100, but only for an open conversation. ITEM2
     * just closes the menu.
     */
    private void onShareMenuItem(MsgSharePopupMenu menu, MsgSharePopupMenu.MENUITEM menuitem) {
        if (menuitem.equals(MsgSharePopupMenu.MENUITEM.ITEM1)) {
            if (conversation.getConversation_status()) {
                Intent intent = new Intent(getActivity(), ChooseFriendActivity.class);
                startActivityForResult(intent, 100);
            } else {
                TipPopupUtils.showTip(getActivity(), "会话已结束");
            }
            menu.dismiss();
        } else if (menuitem.equals(MsgSharePopupMenu.MENUITEM.ITEM2)) {
            menu.dismiss();
        } else if (menuitem.equals(MsgSharePopupMenu.MENUITEM.ITEM3)) {
            forwardMessages = chatLayout.forwardContent(false);
            for (int i = 0; i < forwardMessages.size(); i++) {
                MessageInfo item = forwardMessages.get(i);
                if (item != null) {
                    item.setIscheck(true);
                }
            }
            menu.dismiss();
            confirmForwardToWechat();
        }
    }

    private void restoreAlphaAfterShare() {
        TipPopupUtils.backgroundAlpha(getActivity(), 1f);
    }

    /**
     * Uses the same dim-and-restore pattern as the share menu.
     */
    private void onShieldIconClick(View v) {
        if (conversation != null) {
            MsgRejectPopupMenu menu = new MsgRejectPopupMenu(getActivity());
            menu.showLocation(R.id.chat_shield_iv);
            menu.setOnItemClickListener(menuitem -> onRejectMenuItem(menu, menuitem));
            menu.setOnDismissListener(() -> restoreAlphaAfterReject());
            TipPopupUtils.backgroundAlpha(getActivity(), 0.8f);
        } else {
            TipPopupUtils.showTip(getActivity(), "会话不存在");
        }
    }

    /**
     * ITEM1 and ITEM2 only switch the highlighted option and store it in rejectType as 0 or 1.
     * ITEM3 submits bannedAccount with the stored value. Because rejectType is a field, a choice
     * from an earlier opening carries over, and the value is 0 if none was ever picked.
     */
    private void onRejectMenuItem(MsgRejectPopupMenu menu, MsgRejectPopupMenu.MENUITEM menuitem) {
        if (menuitem.equals(MsgRejectPopupMenu.MENUITEM.ITEM1)) {
            ((TextView) menu.getContentView().findViewById(R.id.msgreject_popmenu_onday))
                    .setTextColor(getResources().getColor(R.color.read_dot_bg));
            ((TextView) menu.getContentView().findViewById(R.id.msgreject_popmenu_always))
                    .setTextColor(getResources().getColor(R.color.colorTitle));
            menu.getContentView().findViewById(R.id.msgreject_popmenu_onday_select)
                    .setVisibility(View.VISIBLE);
            menu.getContentView().findViewById(R.id.msgreject_popmenu_always_select)
                    .setVisibility(View.GONE);
            rejectType = 0;
        } else if (menuitem.equals(MsgRejectPopupMenu.MENUITEM.ITEM2)) {
            ((TextView) menu.getContentView().findViewById(R.id.msgreject_popmenu_onday))
                    .setTextColor(getResources().getColor(R.color.colorTitle));
            ((TextView) menu.getContentView().findViewById(R.id.msgreject_popmenu_always))
                    .setTextColor(getResources().getColor(R.color.read_dot_bg));
            menu.getContentView().findViewById(R.id.msgreject_popmenu_always_select)
                    .setVisibility(View.VISIBLE);
            menu.getContentView().findViewById(R.id.msgreject_popmenu_onday_select)
                    .setVisibility(View.GONE);
            rejectType = 1;
        } else if (menuitem.equals(MsgRejectPopupMenu.MENUITEM.ITEM3)) {
            ConversationRepo.bannedAccount(getActivity(), conversation.getConversation_id(), rejectType);
            menu.dismiss();
        }
    }

    private void restoreAlphaAfterReject() {
        TipPopupUtils.backgroundAlpha(getActivity(), 1f);
    }

    /**
     * The exit image is shown again before the menu opens. ITEM2 in onExitMenuItem switches it to
     * the unexit image.
     */
    private void showExitMenu(ImageView icon, View v) {
        if (conversation != null) {
            icon.setImageResource(R.drawable.conv_exit);
            MsgClosePopupMenu menu = new MsgClosePopupMenu(getActivity(), "exit");
            menu.showLocation(R.id.chat_exit_iv);
            menu.setOnItemClickListener(menuitem -> onExitMenuItem(menu, icon, menuitem));
            menu.setOnDismissListener(() -> restoreAlphaAfterExit());
            TipPopupUtils.backgroundAlpha(getActivity(), 0.8f);
        } else {
            TipPopupUtils.showTip(getActivity(), "会话不存在");
        }
    }

    /**
     * ITEM1 cancels. ITEM2 calls exitConversation, hides the keyboard and changes the icon. This
     * method leaves the input area as it is; the EXIT_CONVERSATION event handler is what hides it.
     */
    private void onExitMenuItem(MsgClosePopupMenu menu, ImageView icon, MsgClosePopupMenu.MENUITEM menuitem) {
        if (menuitem.equals(MsgClosePopupMenu.MENUITEM.ITEM1)) {
            menu.dismiss();
        } else if (menuitem.equals(MsgClosePopupMenu.MENUITEM.ITEM2)) {
            ConversationRepo.exitConversation(getActivity(), conversation.getConversation_id());
            KeyboardUtils.hideSoftInput(getActivity());
            icon.setImageResource(R.drawable.conv_unexit);
        }
    }

    private void restoreAlphaAfterExit() {
        TipPopupUtils.backgroundAlpha(getActivity(), 1f);
    }

    /**
     * Counts messages per sender in a fresh snapshot, keyed by getFromUser. reply_time ends up as
     * the time of that sender's last message in snapshot order. Example: A at t1, B at t2 and A at
     * t3 give A 2 replies at t3 and B 1 reply at t2. The map goes to PraiseActivity as a
     * Serializable extra.
     */
    private void openPraisePage(View v) {
        if (conversation != null) {
            Map<String, MsgStat> map = new HashMap<>();
            forwardMessages = chatLayout.forwardContent(false);
            for (int i = 0; i < forwardMessages.size(); i++) {
                MessageInfo item = forwardMessages.get(i);
                if (item != null) {
                    String account_id = item.getFromUser();
                    MsgStat existStat = map.get(account_id);
                    if (existStat != null) {
                        existStat.setReply_num(existStat.getReply_num() + 1);
                        existStat.setReply_time(item.getMsgTime());
                        map.put(account_id, existStat);
                    } else {
                        MsgStat newStat = new MsgStat();
                        newStat.setReply_num(1);
                        newStat.setReply_time(item.getMsgTime());
                        map.put(account_id, newStat);
                    }
                }
            }
            Intent intent = new Intent(getActivity(), PraiseActivity.class);
            intent.putExtra("msg_stat", (Serializable) map);
            intent.putExtra("conversation_id", conversation.getConversation_id());
            startActivity(intent);
        } else {
            TipPopupUtils.showTip(getActivity(), "会话不存在");
        }
    }

    /**
     * Uses the same dim-and-restore pattern as the other menus.
     */
    private void showOverMenu(ImageView icon, View v) {
        if (conversation != null) {
            MsgClosePopupMenu menu = new MsgClosePopupMenu(getActivity(), "over");
            menu.showLocation(R.id.chat_close_iv);
            menu.setOnItemClickListener(menuitem -> onOverMenuItem(menu, icon, menuitem));
            menu.setOnDismissListener(() -> restoreAlphaAfterOver());
            TipPopupUtils.backgroundAlpha(getActivity(), 0.8f);
        } else {
            TipPopupUtils.showTip(getActivity(), "会话不存在");
        }
    }

    /**
     * ITEM1 cancels. ITEM2 shows the unfinished image and disables the close icon before calling
     * overConversation, so the icon can no longer be tapped.
     */
    private void onOverMenuItem(MsgClosePopupMenu menu, ImageView icon, MsgClosePopupMenu.MENUITEM menuitem) {
        if (menuitem.equals(MsgClosePopupMenu.MENUITEM.ITEM1)) {
            menu.dismiss();
        } else if (menuitem.equals(MsgClosePopupMenu.MENUITEM.ITEM2)) {
            icon.setImageResource(R.drawable.conv_unfinish);
            icon.setEnabled(false);
            ConversationRepo.overConversation(getActivity(), conversation.getConversation_id());
            KeyboardUtils.hideSoftInput(getActivity());
        }
    }

    private void restoreAlphaAfterOver() {
        TipPopupUtils.backgroundAlpha(getActivity(), 1f);
    }

    /**
     * Only the forward panel and its select bar are wired here. bindTapListeners wires the bar
     * shown by enterMultiChoose.
     */
    private void bindForwardPanelTaps() {
        bottomPanel = rootView.findViewById(R.id.chat_bottom_panel_ll);
        forwardPanel = rootView.findViewById(R.id.chat_forward_panel_ll);
        forwardKbPanel = rootView.findViewById(R.id.forward_kb_panel_ll);
        forwardKbTap = rootView.findViewById(R.id.forward_kb_tap_ll);

        rootView.findViewById(R.id.chat_forward_knowledge_ll).setOnClickListener(v -> onForwardKnowledgeTap(v));
        rootView.findViewById(R.id.chat_forward_bulletin_ll).setOnClickListener(v -> onForwardBulletinTap(v));
        rootView.findViewById(R.id.forward_cancell_tv).setOnClickListener(v -> onForwardCancelTap(v));
        rootView.findViewById(R.id.forward_kb_finish_tv).setOnClickListener(v -> onForwardFinishTap(v));
    }

    /**
     * Enters select mode for an instruction. The snapshot is taken with forwardContent(true), and
     * the label starts at 0 of the snapshot size, so 5 messages read 0/5. forwardType 2 makes the
     * finish tap open NewInstructionActivity.
     */
    private void onForwardKnowledgeTap(View v) {
        forwardMessages = chatLayout.forwardContent(true);
        bottomPanel.setVisibility(View.VISIBLE);
        forwardPanel.setVisibility(View.GONE);
        forwardKbTap.setVisibility(View.GONE);
        kbVisible = false;
        forwardKbPanel.setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.forward_kb_tip)).setText("转发知识：");
        ((TextView) rootView.findViewById(R.id.forward_kb_count_tv)).setText("已选择(0/" + forwardMessages.size() + ")");
        forwardType = 2;
    }

    /**
     * Works like onForwardKnowledgeTap, with the bulletin label and forwardType 1.
     */
    private void onForwardBulletinTap(View v) {
        forwardMessages = chatLayout.forwardContent(true);
        bottomPanel.setVisibility(View.VISIBLE);
        forwardPanel.setVisibility(View.GONE);
        forwardKbTap.setVisibility(View.GONE);
        kbVisible = false;
        forwardKbPanel.setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.forward_kb_tip)).setText("转发见闻：");
        ((TextView) rootView.findViewById(R.id.forward_kb_count_tv)).setText("已选择(0/" + forwardMessages.size() + ")");
        forwardType = 1;
    }

    private void onForwardCancelTap(View v) {
        resetForwardState();
    }

    private void onForwardFinishTap(View v) {
        sendCheckedToBulletinOrInstruction();
    }

    /**
     * Appends each checked text message followed by CRLF, so the texts hi and ok give
     * hi\r\nok\r\n. For each checked picture it collects the URL of the first image whose type
     * name is Original. A picture without such an image still counts as a selection.
     */
    private void sendCheckedToBulletinOrInstruction() {
        List<String> imageList = new ArrayList<>();
        StringBuffer s = new StringBuffer();
        boolean hasChecked = false;
        for (int i = 0; i < forwardMessages.size(); i++) {
            MessageInfo item = forwardMessages.get(i);
            if (item != null && item.isIscheck()) {
                int type = item.getMsgType();
                TIMElem timElem = item.getTIMMessage().getElement(0);
                if (type == 0) {
                    TIMTextElem text = (TIMTextElem) timElem;
                    s.append(text.getText() + "\r\n");
                    hasChecked = true;
                } else if (type == 32) {
                    TIMImageElem imageElem = (TIMImageElem) timElem;
                    ArrayList<TIMImage> timImageList = imageElem.getImageList();
                    for (int j = 0; j < timImageList.size(); j++) {
                        TIMImage timImage = timImageList.get(j);
                        if (timImage != null && "Original".equals(timImage.getType().name())) {
                            imageList.add(timImage.getUrl());
                            break;
                        }
                    }
                    hasChecked = true;
                }
            }
        }
        if (hasChecked) {
            // A tourist login opens registration and nothing is forwarded. A forwardType other
            // than 1 or 2 also starts nothing.
            String account = SPUtils.getInstance().getString("LOGIN_TYPE");
            if ("tourist".equals(account)) {
                startActivity(new Intent(getActivity(), RegisterByTouristActivity.class));
            } else {
                // Request codes 105 and 106 return with result 101 to leave select mode in
                // onActivityResult.
                if (forwardType == 1) {
                    Intent intent = new Intent(getActivity(), NewBulletinActivity.class);
                    intent.putExtra("text", s.toString());
                    intent.putExtra("place_id", placeId);
                    intent.putExtra("place_name", PlaceService.getPlaceFromDB(placeId).getName());
                    intent.putExtra("images", (Serializable) imageList);
                    startActivityForResult(intent, 105);
                } else if (forwardType == 2) {
                    Intent intent = new Intent(getActivity(), NewInstructionActivity.class);
                    intent.putExtra("text", s.toString());
                    intent.putExtra("place_id", placeId);
                    intent.putExtra("place_name", PlaceService.getPlaceFromDB(placeId).getName());
                    intent.putExtra("images", (Serializable) imageList);
                    startActivityForResult(intent, 106);
                }
            }
        } else {
            TipPopupUtils.showTip(getActivity(), "请选择需要转发的内容");
        }
    }

    private void initChatLayout() {
        chatLayout = rootView.findViewById(R.id.chat_layout);
        chatLayout.initDefault();
        chatLayout.setChatInfo(chatInfo);
        // A long-press multi-choose enters select mode, and the per-message forward action opens
        // an editor. Check changes update the snapshot flags and the count label.
        chatLayout.getMessageLayout().setOnMultiChooseClickListener(() -> enterMultiChoose());
        chatLayout.getMessageLayout().setOnForwardClickListener((item, type) -> forwardMessageTo(item, type));
        chatLayout.getMessageLayout().setOnCheckChangeListener((position, checked) -> onCheckChanged(position, checked));
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.MessageClickListener() {

            @Override
            public void onMessageClick(String type, int objectid) {
                if ("0".equals(type)) {
                    Intent intent = new Intent(getActivity(), PlaceDetailActivity.class);
                    intent.putExtra("place_id", objectid);
                    startActivity(intent);
                } else if ("1".equals(type)) {
                    Intent intent = new Intent(getActivity(), InstructionDetailActivity.class);
                    intent.putExtra("instruction_id", objectid);
                    startActivity(intent);
                } else if ("2".equals(type)) {
                    Intent intent = new Intent(getActivity(), BulletinDetailActivity.class);
                    intent.putExtra("bulletin_id", objectid);
                    startActivity(intent);
                } else if ("3".equals(type)) {
                    Intent intent = new Intent(getActivity(), UserActivity.class);
                    intent.putExtra("friend_id", objectid);
                    startActivity(intent);
                }
            }

            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                //因为adapter中第一条为空消息，位置需要减一
                chatLayout.getMessageLayout().showItemPopMenu(getActivity(), position - 1, messageInfo, view);
            }


            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // Messages without a TIMMessage open nothing.
                if (messageInfo != null && messageInfo.getTIMMessage() != null) {
                    Intent intent = new Intent(getActivity(), UserActivity.class);
                    intent.putExtra("im_accid", messageInfo.getFromUser());
                    intent.putExtra("place_id", placeId);
                    startActivity(intent);
                }
            }
        });
        // An empty id leaves conversation unchanged. A closed conversation hides the input and
        // shows the forward panel, the same layout resetForwardState restores.
        String id = chatInfo.getId();
        if (!TextUtils.isEmpty(id)) {
            conversation = ConversationRepo.getConversationFromDB(id, account);
            if (conversation != null && !conversation.getConversation_status()) {
                chatLayout.getInputLayout().setVisibility(View.GONE);
                bottomPanel.setVisibility(View.VISIBLE);
                forwardPanel.setVisibility(View.VISIBLE);
            }
        }
        MessageLayout messageLayout = chatLayout.getMessageLayout();
        messageLayout.setAvatar(R.drawable.avatar_default);//设置默认头像
        messageLayout.setAvatarSize(new int[]{40, 40});
        messageLayout.setChatContextFontSize(14);
    }

    /**
     * Shows the check boxes and the select bar, whose delete, forward, bulletin and knowledge taps
     * are bound in bindTapListeners, and hides the input. kbVisible stays true until
     * resetForwardState runs.
     */
    private void enterMultiChoose() {
        forwardMessages = chatLayout.forwardContent(true);
        bottomPanel.setVisibility(View.VISIBLE);
        forwardPanel.setVisibility(View.GONE);
        forwardKbPanel.setVisibility(View.GONE);
        forwardKbTap.setVisibility(View.VISIBLE);
        kbVisible = true;
        chatLayout.getInputLayout().setVisibility(View.GONE);
    }

    /**
     * Tourists are sent to registration instead. The type bulletin or instruction picks the
     * editor. The message's text, or the URL of its first Original image, is passed along with the
     * place id and name.
     */
    private void forwardMessageTo(MessageInfo item, String type) {
        String account = SPUtils.getInstance().getString("LOGIN_TYPE");
        if ("tourist".equals(account)) {
            startActivity(new Intent(getActivity(), RegisterByTouristActivity.class));
        } else {
            Intent intent = null;
            if ("bulletin".equals(type)) {
                intent = new Intent(getActivity(), NewBulletinActivity.class);
            } else if ("instruction".equals(type)) {
                intent = new Intent(getActivity(), NewInstructionActivity.class);
            }
            int msgType = item.getMsgType();
            TIMElem timElem = item.getTIMMessage().getElement(0);
            if (msgType == 0) {
                TIMTextElem textElem = (TIMTextElem) timElem;
                intent.putExtra("text", textElem.getText());
            } else if (msgType == 32) {
                List<String> imgList = new ArrayList<>();
                TIMImageElem imageElem = (TIMImageElem) timElem;
                ArrayList<TIMImage> timImageList = imageElem.getImageList();
                for (int j = 0; j < timImageList.size(); j++) {
                    TIMImage timImage = timImageList.get(j);
                    if (timImage != null && "Original".equals(timImage.getType().name())) {
                        imgList.add(timImage.getUrl());
                        break;
                    }
                }
                intent.putExtra("images", (Serializable) imgList);
            }
            intent.putExtra("place_id", placeId);
            intent.putExtra("place_name", PlaceService.getPlaceFromDB(placeId).getName());
            startActivity(intent);
        }
    }

    /**
     * position is the adapter position; the placeholder row makes the snapshot index position - 1.
     * For example, position 3 with 3 messages gives index 2. The size check keeps that index in
     * range. checkedCount is reset to 0 when select mode is left.
     */
    private void onCheckChanged(int position, boolean checked) {
        if (checked) {
            checkedCount++;
            if (forwardMessages.size() >= position) {
                forwardMessages.get(position - 1).setIscheck(true);
            }
        } else {
            checkedCount--;
            if (forwardMessages.size() >= position) {
                forwardMessages.get(position - 1).setIscheck(false);
            }
        }
        ((TextView) rootView.findViewById(R.id.forward_kb_count_tv))
                .setText("已选择(" + checkedCount + "/" + forwardMessages.size() + ")");
    }

    /**
     * getKbVisiable exposes the select-mode flag, and setKbInVisiable leaves that mode through
     * resetForwardState.
     */
    public boolean getKbVisiable() {
        return kbVisible;
    }

    public void setKbInVisiable() {
        resetForwardState();
    }

    /**
     * Unregisters from the bus registered in onCreateView and calls exitChat on the layout.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HermesEventBus.getDefault().unregister(this);
        chatLayout.exitChat();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // The view is built in onCreateView, so BaseFragment's steps have nothing left to do.
    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public int bindLayout() {
        return R.layout.chat_fragment;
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

    /**
     * Runs on the main thread for every BusEvent, with one branch per type. Several branches act
     * only when the event's chat room id matches the stored conversation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        // OVER and EXIT both hide the input, show the forward panel and rebuild the icons from the
        // stored conversation. EXIT also shows a tip.
        if (event.type == BusEvent.Type.OVER_CONVERSATION) {
            chatLayout.getInputLayout().setVisibility(View.GONE);
            rootView.findViewById(R.id.chat_forward_panel_ll).setVisibility(View.VISIBLE);
            updateConversationPanel();
        } else if (event.type == BusEvent.Type.EXIT_CONVERSATION) {
            chatLayout.getInputLayout().setVisibility(View.GONE);
            rootView.findViewById(R.id.chat_forward_panel_ll).setVisibility(View.VISIBLE);
            TipPopupUtils.showTip(getActivity(), "已退出该对话");
            updateConversationPanel();
        } else if (event.type == BusEvent.Type.CREATE_CONVERSATION) {
            // The data is a string split on :@:, with the conversation id as its third part; for
            // a:@:b:@:c the id is c. Fewer than three parts throws ArrayIndexOutOfBoundsException.
            String data = (String) event.data;
            String[] split = data.split(":@:");
            String conversationId = split[2];
            chatInfo.setId(conversationId);
            chatLayout.setChatInfo(chatInfo);
            chatLayout.getMessageLayout().showVisibility(true, true, true);
            ConversationRepo.conversationList(getActivity());
            // Sets imGroupInfo's status to 0 and sends it through the layout. The conversation
            // record is then reloaded for the new id.
            MyApplication.getInstance().imGroupInfo.setStatus(0);
            chatLayout.sendMessage(MyApplication.getInstance().imGroupInfo, false);
            conversation = ConversationRepo.getConversationFromDB(conversationId, account);
            updateConversationPanel();
        } else if (event.type == BusEvent.Type.BANNED_ACCOUNT) {
            ImageView chat_shield_iv = rootView.findViewById(R.id.chat_shield_iv);
            chat_shield_iv.setImageResource(R.drawable.conv_unshield);
            chatLayout.getInputLayout().setVisibility(View.GONE);
            bottomPanel.setVisibility(View.VISIBLE);
            forwardPanel.setVisibility(View.VISIBLE);

        } else if (event.type == BusEvent.Type.REFRESH_CONVERSATION_AT) {
            String chatRoomId = (String) event.data;
            if (conversation != null && chatRoomId.equals(conversation.getChat_room_id())) {
                ConversationRepo.updateConversationAt(chatRoomId, account, false);
            }
        } else if (event.type == BusEvent.Type.SHARE_WECHAT) {
            try {
                String wechatParams = (String) event.data;
                JSONObject obj = new JSONObject(wechatParams);
                String url = obj.optString("url");
                String title = obj.optString("title");
                String content = obj.optString("content");
                String shuzi = "来自位语";
                if (TextUtils.isEmpty(title)) {
                    shuzi = "来自位语";
                } else {
                    shuzi = "[" + title + "]的聊天记录";
                }
                String shiwu = content;
                if (TextUtils.isEmpty(shiwu)) {
                    shiwu = "位语是一款以建筑、位置、组织、活动等为锚点的信息分享平台";
                }
                WxShareHelper.getInstance().shareUrlToWx(url, shuzi, shiwu, "", 0);
                resetForwardState();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (event.type == BusEvent.Type.LOCATED_PLACE_SUCCESS) {
            // Later place, instruction and forward intents use the new place id.
            placeId = (Integer) event.data;
        } else if (event.type == BusEvent.Type.NOTIFY_RECEIVE_GMESSAGE) {
            // A new group message in an owner chat re-enables praise while the conversation is
            // open, without the reply-count check used in updateConversationPanel.
            String chatRoomId = (String) event.data;
            if (conversation != null && chatRoomId.equals(conversation.getChat_room_id())
                    && "owner".equals(conversation.getType())) {
                ImageView chat_praise_iv = rootView.findViewById(R.id.chat_praise_iv);
                if (conversation.getConversation_status()) {
                    chat_praise_iv.setImageResource(R.drawable.conv_praised);
                    chat_praise_iv.setEnabled(true);
                } else {
                    chat_praise_iv.setImageResource(R.drawable.conv_unpraised);
                    chat_praise_iv.setEnabled(false);
                }
            }
        } else if (event.type == BusEvent.Type.NOTIFY_PLACE_MESSAGE) {
            // The event data is compared with getChat_room_id. The system message is refreshed
            // first. If its extra text contains the conversation-ended phrase, the keyboard and
            // input are hidden and the icons rebuilt.
            String conversationid = (String) event.data;
            if (conversation != null && conversationid.equals(conversation.getChat_room_id())) {
                chatLayout.getChatManager().refreshMessage(MyApplication.getInstance().imSystemInfo);
                String imSystemContent = MyApplication.getInstance().imSystemInfo.getExtra().toString();
                if (imSystemContent.contains("对话已结束")) {
                    KeyboardUtils.hideSoftInput(getActivity());
                    chatLayout.getInputLayout().setVisibility(View.GONE);
                    rootView.findViewById(R.id.chat_forward_panel_ll).setVisibility(View.VISIBLE);
                    updateConversationPanel();
                }
            }
        } else if (event.type == BusEvent.Type.START_VIDEO_RECORD) {
            inputLayout.startVideo();
        } else if (event.type == BusEvent.Type.START_VIDEO_CHOOSE) {
            inputLayout.videoChoose();
        } else if (event.type == BusEvent.Type.CONVERSATION_PRAISE) {
            TipPopupUtils.showTip(getActivity(), "提交成功");
        } else if (event.type == BusEvent.Type.CONVERSATION_DETAIL) {
            String account = SPUtils.getInstance().getString("ACCOUNT");
            String id = chatInfo.getId();
            if (!TextUtils.isEmpty(id)) {
                conversation = ConversationRepo.getConversationFromDB(id, account);
                if (conversation != null && !conversation.getConversation_status()) {
                    chatLayout.getInputLayout().setVisibility(View.GONE);
                    rootView.findViewById(R.id.chat_forward_panel_ll).setVisibility(View.VISIBLE);
                    updateConversationPanel();
                }
            }
        } else if (event.type == BusEvent.Type.FORWARD_BULLETIN_SEARCHDETAIL_SUCCESS) {
            // The data carries the id as decimal text, and Integer.parseInt throws
            // NumberFormatException on anything else.
            String data = (String) event.data;
            ChatSendHelper.chooseConvSendBulletin(getActivity(), inputLayout, Integer.parseInt(data));
        } else if (event.type == BusEvent.Type.FORWARD_INSTRUCTION_SEARCHDETAIL_SUCCESS) {
            String data = (String) event.data;
            ChatSendHelper.chooseConvSendInstruction(getActivity(), inputLayout, Integer.parseInt(data));
        } else if (event.type == BusEvent.Type.UPDATE_INFO) {
            MessageListAdapter mAdapter = chatLayout.getmAdapter();
            if (mAdapter == null) {
                chatLayout.loadChatMessages(null);
            } else if (mAdapter.getItemCount() <= 1) {
                chatLayout.loadChatMessages(null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100/101 carries the friends chosen for sharing, and an empty or null list, or a
        // conversation not yet loaded, sends nothing.
        // 100/102 is a place pick and 101/102 an instruction pick. 105 and 106 with 101 mean the
        // bulletin or instruction was published.
        if (requestCode == 100 && resultCode == 101) {
            List friend_ids = (List) data.getSerializableExtra("chooseForwardFriend");
            if (friend_ids == null || friend_ids.size() == 0 || conversation == null) {
                return;
            }
            ShareFriendReq shareFriendReq = new ShareFriendReq();
            shareFriendReq.setConversation_id(conversation.getConversation_id());
            shareFriendReq.setForward_friend_id(friend_ids);
            ConversationRepo.shareFriend(getActivity(), shareFriendReq);
        } else if (requestCode == 100 && resultCode == 102) {
            int place_id = data.getIntExtra("place_id", -1);
            String place_name = data.getStringExtra("place_name");
            String place_icon = data.getStringExtra("place_icon");
            String nearby_place = data.getStringExtra("nearby_place");
            CustomMessage customMessage = new CustomMessage();
            customMessage.setId(place_id);
            customMessage.setType("0");
            // The concatenation turns a null place name into the text null, while icon and
            // place_name fall back to an empty string. The JSON is sent as a custom message
            // through inputLayout.
            customMessage.setTitle("" + place_name);
            customMessage.setIcon(place_icon == null ? "" : place_icon);
            customMessage.setPlace_name(nearby_place == null ? "" : nearby_place);
            String s_msg = new Gson().toJson(customMessage);
            inputLayout.startSendCustom(s_msg);
        } else if (requestCode == 101 && resultCode == 102) {
            int instruction_id = data.getIntExtra("instruction_id", -1);
            String title = data.getStringExtra("title");
            String icon = data.getStringExtra("icon");
            String place_type = data.getStringExtra("place_type");
            String place_name = data.getStringExtra("place_name");
            CustomMessage customMessage = new CustomMessage();
            customMessage.setId(instruction_id);
            // Type 1 marks an instruction card, which onMessageClick's type 1 branch opens with
            // this id.
            customMessage.setType("1");
            customMessage.setTitle("" + title);
            customMessage.setIcon(icon == null ? "" : icon);
            customMessage.setPlacetype(place_type == null ? "" : place_type);
            customMessage.setPlace_name(place_name == null ? "" : place_name);
            String s_msg = new Gson().toJson(customMessage);
            inputLayout.startSendCustom(s_msg);
        } else if (requestCode == 105 && resultCode == 101) {
            resetForwardState();
        } else if (requestCode == 106 && resultCode == 101) {
            resetForwardState();
        }
    }
}
