package com.talvitro.locsay.im.chat.layout.input;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.talvitro.locsay.R;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.im.chat.layout.inputmore.InputMoreAction;
import com.talvitro.locsay.im.message.MessageBuilder;
import com.talvitro.locsay.im.message.MessageInfo;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * The chat's input: a text box with a send button, and a "more" panel of actions (a picture, and
 * the ones the chat screen adds).
 */
public class InputLayout extends LinearLayout {

    /** The chat activity sends the picked picture or video back through sentImage. */
    private static final int REQUEST_MEDIA = 188;

    private EditText mTextInput;
    private LinearLayout morePanel;
    private final List<InputMoreAction> actions = new ArrayList<>();
    /** Account ids of the users @-mentioned in the text being typed. */
    private final List<Integer> atIds = new ArrayList<>();
    private boolean captureDisabled;
    private boolean sendFileDisabled;
    private ChatInfo chatInfo;
    private MessageHandler messageHandler;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.im_input_layout, this, true);
        mTextInput = findViewById(R.id.im_input_et);
        morePanel = findViewById(R.id.im_more_panel);
        findViewById(R.id.im_send_btn).setOnClickListener(v -> sendText());
        findViewById(R.id.im_more_btn).setOnClickListener(v -> toggleMorePanel());

        InputMoreAction picture = new InputMoreAction();
        picture.setIconResId(R.drawable.im_action_picture);
        picture.setTitleId(R.string.im_action_picture);
        picture.setOnClickListener(v -> openGallery(PictureMimeType.ofImage(), false));
        actions.add(picture);

        // In a group chat, typing "@" asks the chat screen for the names that can be mentioned.
        mTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > 0 && chatInfo != null && chatInfo.getType() == TIMConversationType.Group
                        && !TextUtils.isEmpty(chatInfo.getId())) {
                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CONVERSATION_CHOOSE_AT, s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public EditText getmTextInput() {
        return mTextInput;
    }

    public void addAction(InputMoreAction action) {
        actions.add(action);
    }

    public void disableCaptureAction(boolean disable) {
        captureDisabled = disable;
    }

    public void disableSendFileAction(boolean disable) {
        sendFileDisabled = disable;
    }

    private void sendText() {
        String text = mTextInput.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        MessageInfo msg = MessageBuilder.buildTextMessage(text, new ArrayList<>(atIds));
        mTextInput.setText("");
        atIds.clear();
        messageHandler.sendMessage(msg);
    }

    /**
     * The name follows the "@" just typed; the id goes into the message's push description.
     */
    public void supplyAtName(String name, int id) {
        mTextInput.append(name + " ");
        mTextInput.setSelection(mTextInput.getText().length());
        atIds.add(id);
    }

    /**
     * Sends a card; data is its JSON.
     */
    public void startSendCustom(String data) {
        messageHandler.sendMessage(MessageBuilder.buildCustomMessage(data));
    }

    /**
     * Sends an existing message again, e.g. one forwarded from another chat.
     */
    public void forwardMessage(MessageInfo msg) {
        messageHandler.sendMessage(msg);
    }

    /**
     * Sends the picture (or video) at uri, which the gallery picked.
     */
    public void sentImage(Uri uri) {
        String path = uri.getPath();
        String url = uri.toString();
        String lower = path == null ? "" : path.toLowerCase();
        if (lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mov")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                long duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                messageHandler.sendMessage(MessageBuilder.buildVideoMessage(url, url, Math.max(1, width), Math.max(1, height), duration));
            } catch (RuntimeException e) {
                e.printStackTrace();
                TipPopupUtils.showTip(getContext(), "视频发送失败");
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        messageHandler.sendMessage(MessageBuilder.buildImageMessage(url, Math.max(1, options.outWidth), Math.max(1, options.outHeight)));
    }

    /**
     * Records a video to send; off while capture is disabled.
     */
    public void startVideo() {
        if (!captureDisabled) {
            // pictureToVideo gives the gallery's kind for a video MIME type.
            openGallery(PictureMimeType.pictureToVideo("video/mp4"), true);
        }
    }

    /**
     * Picks a video file to send; off while sending files is disabled.
     */
    public void videoChoose() {
        if (!sendFileDisabled) {
            openGallery(PictureMimeType.pictureToVideo("video/mp4"), false);
        }
    }

    private void openGallery(int mimeType, boolean camera) {
        Activity activity = activity();
        if (activity != null) {
            PictureSelector.create(activity)
                    .openGallery(mimeType)
                    .selectionMode(PictureConfig.SINGLE)
                    .isCamera(camera)
                    .forResult(REQUEST_MEDIA);
        }
    }

    private void toggleMorePanel() {
        if (morePanel.getVisibility() == VISIBLE) {
            morePanel.setVisibility(GONE);
            return;
        }
        morePanel.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (InputMoreAction action : actions) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(action.getIconResId());
            item.addView(icon, new LayoutParams((int) (48 * density), (int) (48 * density)));
            TextView title = new TextView(getContext());
            title.setText(action.getTitleId());
            title.setGravity(Gravity.CENTER);
            item.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            item.setOnClickListener(v -> {
                morePanel.setVisibility(GONE);
                if (action.getOnClickListener() != null) {
                    action.getOnClickListener().onClick(v);
                }
            });
            LayoutParams params = new LayoutParams((int) (72 * density), ViewGroup.LayoutParams.WRAP_CONTENT);
            morePanel.addView(item, params);
        }
        morePanel.setVisibility(VISIBLE);
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static int parse(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    /**
     * Where the input's messages go: the chat layout sends them.
     */
    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }
}
