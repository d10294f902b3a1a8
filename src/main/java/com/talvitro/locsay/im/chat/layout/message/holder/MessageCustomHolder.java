/*
 * Renders a custom IM element whose data bytes hold JSON describing a shared card, such as a
 * place, an item or a contact. layoutVariableViews decodes the first element's bytes, parses them
 * into CustomMessage with Gson, and fills the icon, title, type label, place-type icon and place
 * name according to the type string "0" to "3". A tap on the card forwards the type and id to
 * messageListener. initVariableViews must run before any bind, because the views it looks up are
 * used by layoutVariableViews. addMessageItemView rebuilds the root so that baseView stays at
 * index 0 with the variable layout above it.
 */
package com.talvitro.locsay.im.chat.layout.message.holder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.im.model.CustomMessage;
import com.talvitro.locsay.im.message.MessageInfo;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;
import com.tencent.imsdk.TIMCustomElem;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class MessageCustomHolder extends MessageContentHolder implements VariableLayoutHolder {
    private TextView titleView;
    private ImageView iconView;
    private ImageView typeIconView;
    private TextView typeTextView;
    private ImageView placeTypeIconView;
    private TextView placeNameView;

    private View contentPanel;

    public MessageCustomHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initVariableViews() {
        // The views are looked up from rootView, so the custom layout from getVariableLayout must
        // already have been added to the root when this runs.
        contentPanel = rootView.findViewById(R.id.custom_content_panel);
        iconView = rootView.findViewById(R.id.custom_icon_iv);
        titleView = rootView.findViewById(R.id.custom_title_tv);
        typeIconView = rootView.findViewById(R.id.custom_type_iv);
        typeTextView = rootView.findViewById(R.id.custom_type_tv);
        placeTypeIconView = rootView.findViewById(R.id.custom_placetype_iv);
        placeNameView = rootView.findViewById(R.id.custom_placename_tv);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // Element 0 is assumed to be a TIMCustomElem; any other element type makes this cast
        // throw.
        TIMCustomElem customElem = (TIMCustomElem) msg.getTIMMessage().getElement(0);
        byte[] data = customElem.getData();
        // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
        Charset charset = Charset.defaultCharset();
        CharBuffer decode = charset.decode(ByteBuffer.wrap(data));
        String json = decode.toString();
        // Gson returns null for empty input, and that case skips all view updates below; malformed
        // JSON throws instead.
        CustomMessage message = new Gson().fromJson(json, CustomMessage.class);
        if (null != message){
            int place_id = message.getId();
            String place_type = message.getType();
            String place_icon = message.getIcon();
            String place_title = message.getTitle();
            String place_placetype = message.getPlacetype();
            String place_placename = message.getPlace_name();

            //类型 "0" 地盘, "1" 知识, "2" 见闻, "3" 名片
            if ("0".equals(place_type)){
                // Type "0" with no icon shows a 65x65 rounded letter avatar (radius 15, border 3).
                if (TextUtils.isEmpty(place_icon)){
                    // Only the first character of the title is drawn, for example "Park" gives
                    // "P". An empty or null title gives an empty letter.
                    String char1 = TextUtils.isEmpty(place_title) ? "" : place_title.substring(0, 1);
                    TextAvatarDrawable avatarDrawable = TextAvatarDrawable.builder().beginConfig()
                            .textColor(MyApplication.getInstance().getResources().getColor(R.color.textAvatarColor))
                            .useFont(Typeface.DEFAULT)
                            .width(65)
                            .height(65)
                            .toUpperCase()
                            .withBorder(3, MyApplication.getInstance().getResources().getColor(R.color.textAvatarColor))
                            .endConfig()
                            .buildRoundRect(String.valueOf(char1), Color.WHITE, 15);
                    // Cancelling first stops a pending Picasso load from an earlier bind from
                    // later replacing the letter avatar.
                    Picasso.get().cancelRequest(iconView);
                    iconView.setImageDrawable(avatarDrawable);
                }else {
                    Picasso.get()
                            .load(place_icon)
                            .resize(200, 200)
                            .centerCrop()
                            .placeholder(iconView.getDrawable())
                            .transform(new CircleTransform())
                            .into(iconView);
                }

                // Type "0" clears the place-name fields, because a recycled holder may still show
                // values from a type "1" or "2" card.
                titleView.setText(place_title);
                typeIconView.setImageResource(R.drawable.dipan);
                typeTextView.setText("地盘");
                placeTypeIconView.setVisibility(View.GONE);
                placeNameView.setText("");
            }else if ("1".equals(place_type)){
                // Type "1" loads its icon square, with no circle transform. Without an icon it
                // falls back to the same drawable that is used for its type badge.
                if (!TextUtils.isEmpty(place_icon)){
                    Picasso.get()
                            .load(place_icon)
                            .resize(200, 200)
                            .centerCrop()
                            .placeholder(iconView.getDrawable())
                            .into(iconView);

                }else {
                    Picasso.get().cancelRequest(iconView);
                    iconView.setImageResource(R.drawable.forward_knowledge);
                }

                titleView.setText(place_title);
                typeIconView.setImageResource(R.drawable.forward_knowledge);
                typeTextView.setText("知识");
                placeTypeIconView.setVisibility(View.VISIBLE);
                // Any place type other than POI or IOI, including null, shows the square icon,
                // just as SQUARE does.
                if ("POI".equals(place_placetype)){
                    placeTypeIconView.setImageResource(R.drawable.place_poi_icon);
                }else if("IOI".equals(place_placetype)){
                    placeTypeIconView.setImageResource(R.drawable.place_ioi_icon);
                }else if("SQUARE".equals(place_placetype)){
                    placeTypeIconView.setImageResource(R.drawable.place_square_icon);
                }else {
                    placeTypeIconView.setImageResource(R.drawable.place_square_icon);
                }

                placeNameView.setText(place_placename);
            }else if ("2".equals(place_type)){

                if (!TextUtils.isEmpty(place_icon)){
                    Picasso.get()
                        .load(place_icon)
                        .resize(200, 200)
                        .centerCrop()
                        .placeholder(iconView.getDrawable())
                        .into(iconView);

                }else {
                    Picasso.get().cancelRequest(iconView);
                    iconView.setImageResource(R.drawable.forward_bulletin);
                }

                titleView.setText(place_title);
                typeIconView.setImageResource(R.drawable.forward_bulletin);
                typeTextView.setText("见闻");
                placeTypeIconView.setVisibility(View.VISIBLE);
                if ("POI".equals(place_placetype)){
                    placeTypeIconView.setImageResource(R.drawable.place_poi_icon);
                }else if("IOI".equals(place_placetype)){
                    placeTypeIconView.setImageResource(R.drawable.place_ioi_icon);
                }else if("SQUARE".equals(place_placetype)){
                    placeTypeIconView.setImageResource(R.drawable.place_square_icon);
                }else {
                    placeTypeIconView.setImageResource(R.drawable.place_square_icon);
                }

                placeNameView.setText(place_placename);
            }else if ("3".equals(place_type)){

                // Type "3" is always round. A missing URL loads the default avatar through the
                // same CircleTransform2.
                if (!TextUtils.isEmpty(place_icon)){
                    Picasso.get()
                            .load(place_icon)
                            .resize(200, 200)
                            .centerCrop()
                            .placeholder(iconView.getDrawable())
                            .transform(new CircleTransform2())
                            .into(iconView);

                }else {
                    Picasso.get()
                            .load(R.drawable.avatar_default)
                            .resize(200, 200)
                            .centerCrop()
                            .placeholder(iconView.getDrawable())
                            .transform(new CircleTransform2())
                            .into(iconView);

                }

                titleView.setText(place_title);
                typeIconView.setImageResource(R.drawable.account_num);
                typeTextView.setText("名片");
                placeTypeIconView.setVisibility(View.GONE);
                placeNameView.setText("");

            }

            // The listener is set for any parsed message. A type string outside "0" to "3" changes
            // no view, so the row keeps whatever the previous bind showed.
            contentPanel.setOnClickListener(v -> onCustomClick(place_type, place_id, v));
        }
    }

    /**
     * The "position" parameter actually receives the type string, and "userid" receives the
     * message id; both are passed to onMessageClick unchanged.
     */
    private void onCustomClick(String position, int userid, View v) {
        if (messageListener != null) {
            messageListener.onMessageClick(position, userid);
        }
    }

    @Override
    public void addMessageItemView(View view) {
        ((RelativeLayout) rootView).removeAllViews();
        ((RelativeLayout) rootView).addView(baseView, 0);
        // Every child is removed first. baseView then goes back at index 0 and the variable view
        // sits above it at index 1, so repeated calls never stack views.
        if (view != null) {
            ((RelativeLayout) rootView).addView(view, 1);
        }
    }

    @Override
    public void addMessageContentView(View view) {
        // A null view leaves the current content in place rather than clearing it.
        if (view != null) {
            this.contentView.removeAllViews();
            this.contentView.addView(view);
        }
    }

    @Override
    public int getVariableLayout() {
        // This layout must contain every id that initVariableViews looks up.
        return R.layout.message_adapter_content_custom;
    }
}
