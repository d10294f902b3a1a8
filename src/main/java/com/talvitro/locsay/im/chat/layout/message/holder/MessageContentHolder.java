/*
 * Binds one chat message into the shared row views and then hands the row to a subclass for the
 * message-specific body. layoutViews works in a fixed order: selection checkbox, which avatar side
 * is shown and at what size, name and level visibility with the content margin, the sender's name
 * and avatar, the bubble background, click listeners, the status icon, and where the content view
 * sits inside contentLayout. layoutVariableViews runs last, so subclasses see all of this setup
 * already done. The sender's name and avatar come from local database records first and from an
 * asynchronous IM profile query otherwise. boundMsg lets those late callbacks detect that the
 * holder has since been rebound to another message.
 */
package com.talvitro.locsay.im.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.AccountApi;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.api.FriendApi;
import com.talvitro.locsay.apidata.IMToken;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.data.Member;
import com.talvitro.locsay.data.People;
import com.talvitro.locsay.im.message.MessageInfo;
import com.talvitro.locsay.widget.UserLevelHelper;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息内容holder基类，如果要自己接入其它消息类型，请继承本类编写
 */

public abstract class MessageContentHolder extends MessageEmptyHolder {

    public CheckBox chooseCheckBox;
    public ImageView leftIconView, rightIconView;
    public TextView nameView;
    public ImageView placeLevelView;
    public ImageView statusView;
    public LinearLayout contentLayout;
    public ProgressBar sendingProgress;
    /**
     * The message most recently passed to layoutViews; the sender-profile callbacks compare their
     * own message against it and return early when the holder has been reused for another row.
     */
    private MessageInfo boundMsg;
    /**
     * Top margin from the inflated layout, read once here so a rebind can restore it after
     * layoutViews has overridden it with 4 or 15 pixels.
     */
    private int contentTopMargin;

    public MessageContentHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        chooseCheckBox = itemView.findViewById(R.id.user_message_choose);
        leftIconView = itemView.findViewById(R.id.left_user_icon_view);
        rightIconView = itemView.findViewById(R.id.right_user_icon_view);
        nameView = itemView.findViewById(R.id.user_name_tv);
        placeLevelView = itemView.findViewById(R.id.user_place_level_iv);
        contentLayout = itemView.findViewById(R.id.msg_content_ll);
        statusView = itemView.findViewById(R.id.message_status_iv);
        sendingProgress = itemView.findViewById(R.id.message_sending_pb);
        // The cast requires contentLayout's parent to be a RelativeLayout; layoutViews relies on
        // the same cast every time it changes the margin.
        contentTopMargin = ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).topMargin;
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        super.layoutViews(msg, position);
        // Recorded before any asynchronous lookup starts, so callbacks fired by this bind can tell
        // whether they still belong to the current message.
        boundMsg = msg;

        if (checkListener != null) {
            // The listener is attached before setChecked below. Restoring the stored check state
            // can therefore already report a change to checkListener with the current position.
            chooseCheckBox.setOnCheckedChangeListener((v, isChecked)->{
                onCheckChange(position, v, isChecked);
            });
        }
        // There are three outcomes. When selection mode is off, the box is GONE and takes no
        // space. When it is on and the type is 0 or 32, the box is shown with its state taken from
        // isIscheck. Any other type gets INVISIBLE, which keeps the gap so rows stay aligned.
        if (msg.isIsshow()){
            //只有类型0和32的消息可以勾选
            if (msg.getMsgType() == 0 || 32 == msg.getMsgType()){
                chooseCheckBox.setVisibility(View.VISIBLE);
                if (msg.isIscheck()){
                    chooseCheckBox.setChecked(true);
                }else {
                    chooseCheckBox.setChecked(false);
                }
            }else {
                chooseCheckBox.setVisibility(View.INVISIBLE);
            }

        }else {
            chooseCheckBox.setVisibility(View.GONE);
        }

        //判断消息方向
        if (msg.isSelf()) {
            leftIconView.setVisibility(View.GONE);
            rightIconView.setVisibility(View.VISIBLE);
        } else {
            leftIconView.setVisibility(View.VISIBLE);
            rightIconView.setVisibility(View.GONE);
        }

        // The override applies only to an array of exactly two entries, read as {width, height};
        // for example {96, 96} makes both avatars 96 by 96 pixels.
        if (style.getAvatarSize() != null && style.getAvatarSize().length == 2) {
            ViewGroup.LayoutParams params = leftIconView.getLayoutParams();
            params.width = style.getAvatarSize()[0];
            params.height = style.getAvatarSize()[1];
            leftIconView.setLayoutParams(params);

            params = rightIconView.getLayoutParams();
            params.width = style.getAvatarSize()[0];
            params.height = style.getAvatarSize()[1];
            rightIconView.setLayoutParams(params);
        }

        //是否显示昵称
        if (msg.isSelf()) {
            placeLevelView.setVisibility(View.GONE);
            // View.VISIBLE is 0, so a style value of 0 here hides the name instead of showing it.
            // Any other value, such as INVISIBLE (4) or GONE (8), is passed straight through.
            if (style.getRightNameVisibility() == 0) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(style.getRightNameVisibility());
            }
            // When the name is hidden, the content moves up to a 4-pixel margin and is
            // right-aligned. When it is visible, the margin is left as the previous bind set it.
            if (nameView.getVisibility() == View.GONE) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                layoutParams.topMargin = 4;
                contentLayout.setLayoutParams(layoutParams);
                contentLayout.setGravity(Gravity.RIGHT);
            }
        } else {
            // For incoming messages a style value of 0 means the name and level badge are shown
            // only in group chats. A non-zero value applies to both views together.
            if (style.getLeftNameVisibility() == 0) {
                if (msg.isGroup()) {
                    nameView.setVisibility(View.VISIBLE);//控制群聊显示
                    placeLevelView.setVisibility(View.VISIBLE);
                } else {
                    nameView.setVisibility(View.GONE);
                    placeLevelView.setVisibility(View.GONE);
                }
            } else {
                nameView.setVisibility(style.getLeftNameVisibility());
                placeLevelView.setVisibility(style.getLeftNameVisibility());
            }
            // The else branch restores the captured layout margin, because a recycled holder may
            // still carry the 15-pixel margin from an earlier row that had no name.
            if (nameView.getVisibility() == View.GONE) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                layoutParams.topMargin = 15;
                contentLayout.setLayoutParams(layoutParams);
                contentLayout.setGravity(Gravity.LEFT);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                layoutParams.topMargin = contentTopMargin;
                contentLayout.setLayoutParams(layoutParams);
                contentLayout.setGravity(Gravity.CENTER_VERTICAL);
            }
        }
        // Zero means "not configured", so the name keeps the color and size from its layout.
        if (style.getNameFontColor() != 0) {
            nameView.setTextColor(style.getNameFontColor());
        }
        if (style.getNameFontSize() != 0) {
            nameView.setTextSize(style.getNameFontSize());
        }


        //添加头像和名字
        if (!msg.isSelf()) {
            //对方
            final String sender;
            String senderId ="";
            // The conversation is looked up by peer and stored account. Its im_accid marks the
            // sender whose name gets the "(发起人)" suffix. With no conversation, senderId stays "",
            // so only a sender with an empty id would match.
            String account = SPUtils.getInstance().getString("ACCOUNT");
            Conversation conversation =ConversationRepo.getConversationFromDB(msg.getTIMMessage().getConversation().getPeer(), account);

            if (null != conversation){
                senderId = conversation.getIm_accid();
            }

         sender = msg.getFromUser();
            Member memberEntity = ConversationRepo.getMemberFromDB(sender);
            // A member record is used only when it has an icon. A member without an icon falls
            // through to the People lookup, and after that to the remote query.
            if (null != memberEntity && !TextUtils.isEmpty(memberEntity.getAccount_icon())){
                //等级展示
                UserLevelHelper.levelDisplay(memberEntity.getPlace_level(), placeLevelView);
            if (null != senderId && msg.getFromUser().equals(senderId)){
                nameView.setText(memberEntity.getAccount_name()+"(发起人)");
            }else {
                nameView.setText(memberEntity.getAccount_name());
            }
                // Using the current drawable as the placeholder keeps the previous avatar on
                // screen during the load instead of flashing blank.
                Picasso.get()
                        .load(memberEntity.getAccount_icon())
                        .resize(200, 200)
                        .centerCrop()
                        .placeholder(leftIconView.getDrawable())
                        .error(R.drawable.avatar_default)
                        .transform(new CircleTransform2())
                        .into(leftIconView);


            }else {
                People political = FriendApi.getPeopleFromDB(sender);
                if (null != political && !TextUtils.isEmpty(political.getIcon())){
                    //等级展示
                    UserLevelHelper.levelDisplay(political.getPlace_level(), placeLevelView);
                    if (null != senderId && msg.getFromUser().equals(senderId)){
                        nameView.setText(political.getScreen_name()+"(发起人)");
                    }else {
                        nameView.setText(political.getScreen_name());
                    }
                    Picasso.get()
                            .load(political.getIcon())
                            .resize(200, 200)
                            .centerCrop()
                            .placeholder(leftIconView.getDrawable())
                            .error(R.drawable.avatar_default)
                            .transform(new CircleTransform2())
                            .into(leftIconView);
                }else {
                    // The remote query is asynchronous and can complete after this holder has been
                    // rebound. That is why both callbacks check boundMsg before touching any view.
                    List<String> users = new ArrayList<>();
                    users.add(sender);
                    // This copy exists only because the anonymous callback needs an effectively
                    // final value; senderId itself is reassigned above.
                    String finalSenderId = senderId;
                    TIMFriendshipManager.getInstance().getUsersProfile(users, false, new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int i, String s) {
                                // On error, the raw sender id stands in for the name and the
                                // avatar is left untouched.
                                if (boundMsg != msg) {
                                    return;
                                }

                                if (null != finalSenderId && msg.getFromUser().equals(finalSenderId)){
                                    nameView.setText(sender+"(发起人)");
                                }else {
                                    nameView.setText(sender);
                                }
                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                            if (boundMsg != msg) {
                                return;
                            }

                            // Only one id was requested, so only the first profile is read. An
                            // empty nickname falls back to the sender id, with the same "(发起人)"
                            // rule applied.
                            if (null != timUserProfiles && !timUserProfiles.isEmpty() && timUserProfiles.get(0) != null){
                                TIMUserProfile profile = timUserProfiles.get(0);

                                    if (null != finalSenderId && msg.getFromUser().equals(finalSenderId)){
                                        nameView.setText(!TextUtils.isEmpty(profile.getNickName()) ? (profile.getNickName()+"(发起人)") : (sender+"(发起人)"));
                                    }else {
                                        nameView.setText(!TextUtils.isEmpty(profile.getNickName()) ? profile.getNickName() : sender);
                                    }

                                if (!TextUtils.isEmpty(profile.getFaceUrl())){
                                    Picasso.get()
                                            .load(profile.getFaceUrl())
                                            .resize(200, 200)
                                            .centerCrop()
                                            .placeholder(leftIconView.getDrawable())
                                            .error(R.drawable.avatar_default)
                                            .transform(new CircleTransform2())
                                            .into(leftIconView);
                                }else {
                                    // Without a face URL, the default avatar is loaded through
                                    // Picasso with the same circle transform so that it is drawn
                                    // round like real avatars.
                                    Picasso.get()
                                            .load(R.drawable.avatar_default)
                                            .resize(200, 200)
                                            .centerCrop()
                                            .placeholder(leftIconView.getDrawable())
                                            .transform(new CircleTransform2())
                                            .into(leftIconView);
                                }

                            }else {
                                if (null != finalSenderId && msg.getFromUser().equals(finalSenderId)){
                                    nameView.setText(sender+"(发起人)");
                                }else {
                                    nameView.setText(sender);
                                }
                            }
                        }
                    });
                }
            }

        } else {
            //自己
            IMToken memberEntity = AccountApi.getIMTokenFromDB(SPUtils.getInstance().getInt("ACCOUNT_ID"));
            if (null != memberEntity && !TextUtils.isEmpty(memberEntity.getIcon())){
                Picasso.get()
                        .load(memberEntity.getIcon())
                        .resize(200, 200)
                        .centerCrop()
                        .placeholder(rightIconView.getDrawable())
                        .error(R.drawable.avatar_default)
                        .transform(new CircleTransform2())
                        .into(rightIconView);
            }else{
                // An error leaves the right avatar as it was, which on a recycled row may be
                // whatever the previous bind loaded.
                TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess(TIMUserProfile profile) {
                        if (null != profile){
                            if (!TextUtils.isEmpty(profile.getFaceUrl())){
                                Picasso.get()
                                        .load(profile.getFaceUrl())
                                        .resize(200, 200)
                                        .centerCrop()
                                        .placeholder(rightIconView.getDrawable())
                                        .transform(new CircleTransform2())
                                        .into(rightIconView);
                            }else {
                                Picasso.get()
                                        .load(R.drawable.avatar_default)
                                        .resize(200, 200)
                                        .centerCrop()
                                        .placeholder(rightIconView.getDrawable())
                                        .transform(new CircleTransform2())
                                        .into(rightIconView);
                            }

                        }
                    }
                });
            }


        }

        if (msg.getStatus() != 1) {
            msg.getStatus();
        }

        // Type 128 gets a transparent background. Every other type uses the style bubble for its
        // side, or the default send or receive drawable when the style has none.
        if (msg.getMsgType() == 128) {
            contentView.setBackgroundResource(R.color.transparent);
        } else if (msg.isSelf()) {
            if (style.getRightBubble() != null) {
                contentView.setBackground(style.getRightBubble());
            } else {
                contentView.setBackgroundResource(R.drawable.message_send_bg);
            }
        } else {
            if (style.getLeftBubble() != null) {
                contentView.setBackground(style.getLeftBubble());
            } else {
                contentView.setBackgroundResource(R.drawable.message_receive_bg);
            }
        }


        //设置监听器
        if (messageListener != null) {
            contentView.setOnLongClickListener(v -> onContentLongClick(position, msg, v));
            leftIconView.setOnClickListener(v -> onLeftIconClick(position, msg, v));
            rightIconView.setOnClickListener(v -> onRightIconClick(position, msg, v));
        }
        //状态3时显示状态图标
        if (msg.getStatus() == 3) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setOnClickListener(v -> onStatusClick(position, msg, v));
        } else {
            statusView.setVisibility(View.GONE);
        }

        //设置消息内容的展示位置
        if (msg.isSelf()) {
            contentLayout.removeView(contentView);
            contentLayout.addView(contentView);
        } else {
            contentLayout.removeView(contentView);
            contentLayout.addView(contentView, 0);
        }

        // The subclass hook runs after the common setup so it can rely on the background,
        // listeners and placement already being in place.
        layoutVariableViews(msg, position);
    }

    /**
     * Only the position and new state are forwarded; the button itself is not passed on.
     */
    private void onCheckChange(final int position, CompoundButton buttonView, boolean isChecked) {
        checkListener.onCheckChange(position, isChecked);
    }

    /**
     * Returning true consumes the long press so that no ordinary click fires after it.
     */
    private boolean onContentLongClick(final int position, MessageInfo msg, View v) {
        messageListener.onMessageLongClick(v, position, msg);
        return true;
    }

    private void onLeftIconClick(final int position, MessageInfo msg, View v) {
        messageListener.onUserIconClick(v, position, msg);
    }

    private void onRightIconClick(final int position, MessageInfo msg, View v) {
        messageListener.onUserIconClick(v, position, msg);
    }

    /**
     * Unlike the icon handlers, this one checks messageListener itself, and it reports the content
     * view rather than the status icon that was tapped.
     */
    private void onStatusClick(final int position, MessageInfo msg, View v) {
        if (messageListener != null) {
            messageListener.onMessageLongClick(contentView, position, msg);
        }
    }

    /**
     * Called last in layoutViews to fill the subclass's own views for this message.
     */
    public abstract void layoutVariableViews(MessageInfo msg, int position);
}
