/*
 * Fills the rows of a bulletin list and turns taps on a row into new screens, review calls or
 * callbacks to the host. getView reuses a row's holder through the view tag and rebinds each part
 * from the Bulletin at that position: avatar, place labels, image grid, clickable
 * place-and-content text, an excerpt of a forwarded conversation read from the local database, up
 * to two stored comments, and the review panel. Click handlers are attached again on every bind
 * and capture the current bulletin. A review decision goes through a confirmation dialog, then is
 * sent through BulletinService, stored on the bulletin and shown on the row at once.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.BulletinService;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.data.Bulletin;
import com.talvitro.locsay.data.BulletinMsg;
import com.talvitro.locsay.data.Comment;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.im.util.TimeFormatter;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.im.component.face.EmojiHandler;
import com.talvitro.locsay.ui.bulletin.BulletinDetailActivity;
import com.talvitro.locsay.ui.common.PlayVideoActivity;
import com.talvitro.locsay.ui.conversation.ChatActivity;
import com.talvitro.locsay.ui.friend.UserActivity;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.ui.reglog.RegisterByTouristActivity;
import com.talvitro.locsay.widget.CenteredImageSpan;
import com.talvitro.locsay.widget.CustomAlertDialog;
import com.talvitro.locsay.widget.TimeUtils2;
import com.talvitro.locsay.widget.UserLevelHelper;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.talvitro.locsay.widget.wninegridview.MultiPictureActivity;
import com.talvitro.locsay.widget.wninegridview.NineGridlayout;
import com.squareup.picasso.Picasso;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds one row per list entry from a single row layout. getItem returns the Bulletin itself, and
 * getItemId returns the position.
 */
public class BulletinListItemAdapter extends BaseAdapter {

    /**
     * Stored by reference, so getCount and getItem read the caller's current list. An entry may be
     * null.
     */
    private List<Bulletin> bulletins;
    /**
     * Used to inflate rows, read resources and start screens. Chat screens are the exception and
     * are started from the application instead.
     */
    private Context  context;
    /**
     * The four listeners are read at tap time and called without a null check, so each matching
     * setter must have run before its button can be tapped.
     */
    private OnItemCommitListener  commitListener;
    private OnItemForwardListener  forwardListener;
    private OnItemDeleteListener  deleteListener;
    private OnItemBroadcastListener broadcastListener;
    /**
     * Set only by the constructor. It controls only the delete button; the comment and forward
     * buttons show either way.
     */
    private boolean  deletable;


    /**
     * Receives one string rather than separate ids; commitComment builds it from the bulletin id
     * and the target place id.
     */
    public interface OnItemCommitListener {
        void onCommitClick(String signal);
    }

    /**
     * The forward, delete and broadcast callbacks each receive only the bulletin id of the tapped
     * row.
     */
    public interface OnItemForwardListener {
        void onForwardClick(int  bulletinId);
    }

    public interface OnItemDeleteListener {
        void onDeleteClick(int  bulletinId);
    }

    public interface OnItemBroadcastListener {
        void onBroadcastClick(int  bulletinId);
    }

    /**
     * No listener is set here; the host calls the setters at the end of the class.
     */
    public BulletinListItemAdapter(List<Bulletin> bulletins, Context context, boolean  deletable) {
        this.bulletins = bulletins;
        this.context = context;
        this.deletable = deletable;   //  删除按钮可见性
    }

    @Override
    public int getCount() {
        return bulletins.size();
    }

    @Override
    public Object getItem(int position) {
        return bulletins.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed ahead
        // of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new row gets a fresh holder stored in its tag, and a reused row
        // gets its holder back from that tag. A reused row still shows the previous bulletin, so
        // most branches below set each view for both the shown and the hidden case.
        ViewHolder viewHolder = null;
        View view = null;
        if (convertView == null) {
            // With a null parent, the inflater ignores layout attributes on the row layout's root
            // element.
            view = LayoutInflater.from(context).inflate(R.layout.bulletin_list_item_view, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        Bulletin bulletin = (Bulletin) getItem(position);
        // A null entry returns the row untouched, so a reused row keeps showing the bulletin it
        // had before.
        if (bulletin == null) {
            return view;
        }

        String account_icon = bulletin.getAccount_icon();
        // A non-empty URL loads the avatar resized and center-cropped to 200 by 200 and made
        // round, with the default avatar as the fallback on a load error. An empty or null URL
        // loads the default through the same transform, so a reused row does not keep another
        // user's picture.
        if (!TextUtils.isEmpty(account_icon)) {
            Picasso.get().load(account_icon).resize(200, 200).centerCrop().error(R.drawable.avatar_default)
                    .transform(new CircleTransform2()).into(viewHolder.bulletinListAccountIcon);
        }else {
            Picasso.get().load(R.drawable.avatar_default).resize(200, 200).centerCrop().transform(new CircleTransform2()).into(viewHolder.bulletinListAccountIcon);
        }
        // Click listeners are set again on every bind because each lambda captures this position's
        // bulletin. Without this, a reused row would open the bulletin it first showed.
        viewHolder.bulletinListAccountIcon.setOnClickListener((v) -> openFriendProfile(bulletin, v));
        viewHolder.bulletinListAccountName.setText(bulletin.getAccount_name());
        int place_level = bulletin.getPlace_level();
        UserLevelHelper.levelDisplay(place_level, viewHolder.bulletinListPlaceLevelIv);
        // create_time goes straight into Date, so it must be in milliseconds since the epoch.
        viewHolder.bulletinListCreateTime.setText(TimeFormatter.getTimeFormatText(new Date(bulletin.getCreate_time())));

        final String placeName = bulletin.getTo_place_name();
        viewHolder.bulletinListToPlaceName.setText(placeName);
        // The reception-type label is hidden for the value "filter" and for an empty value. It is
        // also hidden when the target place name is empty.
        if (!TextUtils.isEmpty(placeName)) {
            String reception_type = bulletin.getReception_type();
            if (!TextUtils.isEmpty(reception_type) && !"filter".equals(reception_type)) {
                viewHolder.bulletinListReceptionType.setVisibility(View.VISIBLE);
                viewHolder.bulletinListReceptionType.setText(reception_type);
            } else {
                viewHolder.bulletinListReceptionType.setVisibility(View.GONE);
            }
        } else {
            viewHolder.bulletinListReceptionType.setVisibility(View.GONE);
        }

        //广场图标
        String to_place_type = bulletin.getTo_place_type();
        // POI and IOI each get their own icon. SQUARE and every other value, null included, get
        // the square icon.
        if ("POI".equals(to_place_type)) {
            viewHolder.bulletinListPlaceType.setImageResource(R.drawable.place_poi_icon);
        } else if ("IOI".equals(to_place_type)) {
            viewHolder.bulletinListPlaceType.setImageResource(R.drawable.place_ioi_icon);
        } else if ("SQUARE".equals(to_place_type)) {
            viewHolder.bulletinListPlaceType.setImageResource(R.drawable.place_square_icon);
        }else {
            viewHolder.bulletinListPlaceType.setImageResource(R.drawable.place_square_icon);
        }

        //广场名点击跳转
        viewHolder.bulletinListToPlaceName.setOnClickListener((v) -> openPlaceDetail(bulletin, v));

        //现场标签
        String send_type = bulletin.getSend_type();
        // Only the exact string 1 shows the label; any other value hides it and clears its text.
        if ("1".equals(send_type)) {
            viewHolder.bulletinListSendType.setVisibility(View.VISIBLE);
            viewHolder.bulletinListSendType.setText("现场");
        } else {
            viewHolder.bulletinListSendType.setVisibility(View.GONE);
            viewHolder.bulletinListSendType.setText("");
        }

        String images= bulletin.getImages();
        if (!images.equals(viewHolder.bulletinListNineimage.getTag())){
            // images is a comma-separated list. An empty string splits into one empty piece, so
            // checking the first piece decides between grid and no grid. For example, a.jpg,b.jpg
            // gives two pieces and a grid of two images, while an empty string hides the grid.
            String[] str = images.split(",");
            if (!TextUtils.isEmpty(str[0])){
                List<String> dataList = new ArrayList<>();
                for (int i=0; i< str.length; i++){
                    dataList.add(str[i]);
                }
                viewHolder.bulletinListNineimage.setVisibility(View.VISIBLE);
                viewHolder.bulletinListNineimage.setImagesData(dataList);
            }else {
                viewHolder.bulletinListNineimage.setVisibility(View.GONE);
            }
            viewHolder.bulletinListNineimage.setTag(str);
        }

        final String placeName2 = bulletin.getPlace_name();
        String content = bulletin.getContent() == null ? "": bulletin.getContent();
        // With a source place name, the text becomes @name followed by the content, with two tap
        // targets. Without one, only the plain content is shown, which also drops any spans left
        // from the previous bulletin.
        if (!TextUtils.isEmpty(placeName2)) {
            // Worked offsets: place name Park and content hi give @Park hi, 8 characters. The
            // first span covers 0 to 5, which is @Park, and the second covers 5 to 8, the space
            // and hi. content was replaced by an empty string when null, so the second end stays
            // inside the text.
            SpannableString str = new SpannableString("@" + placeName2 + " " + content);

            ClickableSpan clickableSpan1 = new ClickableSpan(){

                @Override
                public void onClick(View widget) {
                    if(!TextUtils.isEmpty(placeName2)){
                        // The @name part opens the source place by place_id, while the target
                        // place label above opens to_place_id.
                        Intent intent = new Intent(context, PlaceDetailActivity.class);
                        intent.putExtra("place_id", bulletin.getPlace_id());
                        context.startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Only removes the link underline; the colour comes from the separate
                    // foreground spans set below.
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan clickableSpan2 = new ClickableSpan(){

                @Override
                public void onClick(View widget) {
                    // The content part opens the bulletin's detail screen with both the target
                    // place id and the bulletin id.
                    Intent intent = new Intent(context, BulletinDetailActivity.class);
                    intent.putExtra("to_place_id", bulletin.getTo_place_id());
                    intent.putExtra("bulletin_id", bulletin.getBulletin_id());
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };

            str.setSpan(clickableSpan1,0,placeName2.length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textView的单击事件
            str.setSpan(clickableSpan2,placeName2.length()+1,placeName2.length()+content.length()+2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textView的单击事件

            //设置指定位置文字的颜色
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#536A8A"));
            // The two foreground spans use the same ranges as the click spans: the place-name
            // colour on @name and the body colour on the rest.
            str.setSpan(foregroundColorSpan1 ,0,placeName2.length()+1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#333333"));
            str.setSpan(foregroundColorSpan2 ,placeName2.length()+1,placeName2.length()+content.length()+2 ,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.bulletinListPlacenameContent.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
            viewHolder.bulletinListPlacenameContent.setText(str);
        }else {
            viewHolder.bulletinListPlacenameContent.setText(content);
        }

        // Only a forwardType of exactly CONVERSATION_FORWARD shows the conversation time label and
        // excerpt; any other value, null included, hides both.
        if (bulletin.getForwardType()!=null && bulletin.getForwardType().equals("CONVERSATION_FORWARD")){
            viewHolder.bulletinListForwardConversationContent.setVisibility(View.VISIBLE);
            viewHolder.bulletinListForwardConversationCreatetime.setVisibility(View.VISIBLE);
            // The first character is only a placeholder, which the image span on range 0 to 1
            // draws the arrow over. conversation_createtime goes through Long.valueOf, so it must
            // hold a whole number.
            SpannableString str = new SpannableString("图 来自当地对话，创建于  " + TimeUtils2.getDetailTimeString(Long.valueOf(bulletin.getConversation_createtime())));
            Drawable drawable = context.getResources().getDrawable(R.drawable.white_arrow);
            // An image span draws its drawable within the drawable's bounds, so the bounds are set
            // here to 35 by 35 pixels before use.
            drawable.setBounds(0,0,35,35);
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            str.setSpan(span,0,1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.bulletinListForwardConversationCreatetime.setText(str);
            // Messages come from the local database. When the list is null or empty, the excerpt
            // is hidden and the time label's click listener is cleared.
            List<BulletinMsg> bulletinMsgs = BulletinService.getBulletinMsgFromDB(bulletin.getBulletin_id());
            if (bulletinMsgs!=null && bulletinMsgs.size()>0){
                List<SpanInfo> spanInfoList = new ArrayList<>();
                StringBuilder builder = new StringBuilder();

                // Tapping the time label opens the place's chat. A stored conversation of type
                // owner opens its chat room by id. Otherwise a tourist login goes to registration,
                // and anyone else gets a group chat with only the place name and place id, and no
                // chat id.
                viewHolder.bulletinListForwardConversationCreatetime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The account id and name are read from SPUtils at tap time, not at bind
                        // time, so a login made in between is used.
                        Conversation conversation = ConversationRepo.getConversationByPlaceid(bulletin.getPlace_id(), SPUtils.getInstance().getInt("ACCOUNT_ID"), SPUtils.getInstance().getString("ACCOUNT"));
                        if (conversation!=null && ("owner").equals(conversation.getType())){
                            ChatInfo chatInfo = new ChatInfo();
                            chatInfo.setType(TIMConversationType.Group);
                            chatInfo.setId(conversation.getChat_room_id());
                            chatInfo.setChatName(conversation.getPlace_name());
                            Intent chatIntent = new Intent(MyApplication.getInstance(), ChatActivity.class);
                            chatIntent.putExtra("chatInfo", chatInfo);
                            chatIntent.putExtra("place_id", conversation.getPlace_id());
                            chatIntent.putExtra("first_create", false);
                            // The chat is started from the application object rather than an
                            // activity, which Android allows only with FLAG_ACTIVITY_NEW_TASK.
                            chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MyApplication.getInstance().startActivity(chatIntent);
                        }else if("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))){
                            context.startActivity(new Intent(context, RegisterByTouristActivity.class));
                        }else {
                            ChatInfo chatInfo = new ChatInfo();
                            chatInfo.setType(TIMConversationType.Group);
                            chatInfo.setChatName(bulletin.getPlace_name());
                            Intent chatIntent = new Intent(MyApplication.getInstance(), ChatActivity.class);
                            chatIntent.putExtra("chatInfo", chatInfo);
                            chatIntent.putExtra("place_id", bulletin.getPlace_id());
                            chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MyApplication.getInstance().startActivity(chatIntent);
                        }
                    }
                });


                // Each media type counts on its own from 1. For example, picture, voice, picture
                // are labelled picture 1, voice 1 and picture 2.
                int picNum = 1;
                int videoNum = 1;
                int voiceNum = 1;
                // The text and span ranges are gathered first, and the SpannableString is made
                // only after the loop, because its text cannot grow once created. Each pass
                // appends one line and records two ranges.
                for (BulletinMsg msg : bulletinMsgs){

                    ClickableSpan clickableSpan1 = new ClickableSpan(){

                        @Override
                        public void onClick(View widget) {
                                Intent intent = new Intent(context, UserActivity.class);
                                intent.putExtra("friend_id", msg.getAccount_id());
                                context.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    };

                    //账号名设置颜色，并设置为可点击
                    int start = builder.toString().length();
                    // start is the builder's length before this line. The name range runs to start
                    // plus the name length plus one, so it covers the name and the full-width
                    // colon appended right after it.
                    SpanInfo accountInfo =  new SpanInfo();
                    accountInfo.setStart(start);
                    accountInfo.setEnd(start+msg.getAccount_name().length()+1);
                    accountInfo.setColor("#536A8A");
                    accountInfo.setClickableSpan(clickableSpan1);
                    spanInfoList.add(accountInfo);

                    //将所有的内容文字设置为可点击
                    SpanInfo contentInfo = new SpanInfo();
                    contentInfo.setStart(start+msg.getAccount_name().length()+1);
                    contentInfo.setColor("#72CEC4");
                    //按消息类型设置内容文字的点击事件：图片查看、视频或语音播放、文字跳转详情
                    ClickableSpan clickableSpan2;

                    // msg_type is called on directly, so every message must carry a non-null type.
                    // Any type other than the three media types is shown as text.
                    if (msg.getMsg_type().equals("PICTURE")){
                        builder.append(msg.getAccount_name()+"："+ "[点击查看图片"+picNum+"]");
                        // The label frame is 8 characters (an opening bracket, six characters and
                        // a closing bracket) plus the count's digits. Name Ann at start 0 with
                        // picNum 1 gives a 13-character line and an end of 0+3+1+8+1 = 13; picNum
                        // 10 would add two digits instead of one.
                        contentInfo.setEnd(start+msg.getAccount_name().length()+1+8+String.valueOf(picNum).length());
                        picNum ++;

                        clickableSpan2 = new ClickableSpan(){

                            @Override
                            public void onClick(View widget) {
                                    String imgUrl = msg.getImg_url();
                                    // The viewer gets a one-element array holding this message's
                                    // image and opens at position 0.
                                    String[] imgList = {imgUrl} ;

                                    Intent intent = new Intent(context, MultiPictureActivity.class);
                                    intent.putExtra("position", 0);
                                    Bundle bundle=new  Bundle();
                                    bundle.putStringArray("picarray", imgList);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        };
                    }else if (msg.getMsg_type().equals("VIDEO")){
                        builder.append(msg.getAccount_name()+"："+ "[点击播放视频"+videoNum+"]");
                        // The title is fixed before the counter moves on, so each tap sends the
                        // number its own line showed.
                        String videoTitle = "[视频"+videoNum+"]";
                        contentInfo.setEnd(start+msg.getAccount_name().length()+1+8+String.valueOf(videoNum).length());
                        videoNum ++;

                        clickableSpan2 = new ClickableSpan(){

                            @Override
                            public void onClick(View widget) {
                                    // Video playback also gets the cover image URL and size; the
                                    // voice branch below sends only the title, URL and type.
                                    Intent intent = new Intent(context, PlayVideoActivity.class);
                                    intent.putExtra("video_title", videoTitle);
                                    intent.putExtra("video_url", msg.getVideo_url());
                                    intent.putExtra("img_url", msg.getImg_url());
                                    intent.putExtra("img_height", msg.getImg_height());
                                    intent.putExtra("img_width", msg.getImg_width());
                                    intent.putExtra("type", "video");
                                    context.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        };
                    }else if (msg.getMsg_type().equals("VOICE")){
                        builder.append(msg.getAccount_name()+"："+ "[点击播放语音"+voiceNum+"]");
                        // Uses the same 8-character frame plus digits as the picture and video
                        // labels.
                        contentInfo.setEnd(start+msg.getAccount_name().length()+1+8+String.valueOf(voiceNum).length());
                        String voiceTitle = "[音频"+voiceNum+"]";
                        voiceNum ++;

                        clickableSpan2 = new ClickableSpan(){

                            @Override
                            public void onClick(View widget) {
                                    Intent intent = new Intent(context, PlayVideoActivity.class);
                                    intent.putExtra("video_title", voiceTitle);
                                    intent.putExtra("video_url", msg.getVideo_url());
                                    intent.putExtra("type", "voice");
                                    context.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        };
                    }else {
                        // A text line uses the body colour and, like the top content text, opens
                        // the bulletin detail. Its range ends after the content, which must be
                        // non-null here.
                        builder.append(msg.getAccount_name()+"："+ msg.getContent());
                        contentInfo.setEnd(start+msg.getAccount_name().length()+1+msg.getContent().length());
                        contentInfo.setColor("#333333");
                        clickableSpan2 = new ClickableSpan(){

                            @Override
                            public void onClick(View widget) {
                                Intent intent = new Intent(context, BulletinDetailActivity.class);
                                intent.putExtra("to_place_id", bulletin.getTo_place_id());
                                intent.putExtra("bulletin_id", bulletin.getBulletin_id());
                                context.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        };
                    }
                    contentInfo.setClickableSpan(clickableSpan2);
                    spanInfoList.add(contentInfo);
                    // The newline sits outside both ranges, and the next line's start is measured
                    // after it.
                    builder.append("\n");
                }
                SpannableString str2 = new SpannableString(builder.toString());
                // Every recorded range gets its click span and a foreground span in its hex
                // colour. Ranges never overlap, because each line's name range ends where its
                // content range starts.
                for (SpanInfo spanInfo : spanInfoList){
                    //设置指定位置textView的单击事件
                    str2.setSpan(spanInfo.clickableSpan,spanInfo.start,spanInfo.end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //设置指定位置文字的颜色
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(spanInfo.getColor()));
                    str2.setSpan(foregroundColorSpan ,spanInfo.start,spanInfo.end ,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                // Both the plain text and the spanned copy go to EmojiHandler, and the view shows
                // its result rather than str2.
                SpannableString str3 = EmojiHandler.handlerEmojiTextForBulletin(builder.toString(), str2);

                viewHolder.bulletinListForwardConversationContent.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
                viewHolder.bulletinListForwardConversationContent.setText(str3);
            }else {
                viewHolder.bulletinListForwardConversationContent.setVisibility(View.GONE);
                viewHolder.bulletinListForwardConversationContent.setText("");
                viewHolder.bulletinListForwardConversationCreatetime.setOnClickListener(null);
                viewHolder.bulletinListForwardConversationCreatetime.setClickable(false);
            }

        }else {
            viewHolder.bulletinListForwardConversationContent.setVisibility(View.GONE);
            viewHolder.bulletinListForwardConversationCreatetime.setVisibility(View.GONE);
        }

        //评论
        int  comment_count = bulletin.getComment_count();
        // comments holds comment ids joined by #, and only the first two are looked up in the
        // local database. For example, ids 12#15 with a count of 5 show both comments plus a total
        // line for 5.
        String comments = bulletin.getComments();
        if (comment_count>0 && !TextUtils.isEmpty(comments)){
            viewHolder.bulletinListCommentsRl.setVisibility(View.VISIBLE);
            String [] bulletinIds = comments.split("#");
            // Line one is emptied and line two hidden before the lookups, so a null lookup leaves
            // blank or hidden lines rather than a previous bulletin's comments.
            viewHolder.bulletinListCommentsTv1.setText("");
            viewHolder.bulletinListCommentsTv2.setVisibility(View.GONE);
            // One colour span covers the name and its colon on either line, from 0 to the name
            // length plus 1; for Ann: hi that is Ann:.
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#536A8A"));
            Comment comment1 = BulletinService.getCommentFromDB(bulletin.getBulletin_id(), bulletinIds[0]);
            if (comment1!=null){
                String comment1AccountName = comment1.getAccount_name();
                if (comment1AccountName!=null){
                    SpannableString str = new SpannableString(comment1AccountName+ ": " + comment1.getContent());
                    str.setSpan(foregroundColorSpan1 ,0,comment1AccountName.length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder.bulletinListCommentsTv1.setText(str);
                }
            }
            if (bulletinIds.length>1){
                Comment comment2 = BulletinService.getCommentFromDB(bulletin.getBulletin_id(), bulletinIds[1]);
                if (comment2!=null){
                    String comment2AccountName = comment2.getAccount_name();
                    if (comment2AccountName!=null){
                        SpannableString str = new SpannableString(comment2AccountName+ ": " + comment2.getContent());
                        str.setSpan(foregroundColorSpan1 ,0,comment2AccountName.length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        viewHolder.bulletinListCommentsTv2.setVisibility(View.VISIBLE);
                        viewHolder.bulletinListCommentsTv2.setText(str);
                    }
                }
            }else {
                viewHolder.bulletinListCommentsTv2.setVisibility(View.GONE);
            }
            // The total line appears only when the count is above two, that is, when comments
            // exist beyond the two lines shown.
            if (comment_count>2){
                viewHolder.bulletinListCommentsTv3.setVisibility(View.VISIBLE);
                viewHolder.bulletinListCommentsTv3.setText("共"+comment_count+"条评论 >>");
            }else {
                viewHolder.bulletinListCommentsTv3.setVisibility(View.GONE);
            }

        }else {
            viewHolder.bulletinListCommentsRl.setVisibility(View.GONE);
        }

        //评论、转发、删除
        viewHolder.bulletinListPublicComment.setOnClickListener((v) -> commitComment(bulletin, v));
        // Comment and forward always show; deletable adds only the delete button.
        viewHolder.bulletinListForwardComment.setOnClickListener((v) -> forwardBulletin(bulletin, v));
        viewHolder.bulletinListDeleteComment.setOnClickListener((v) -> deleteBulletin(bulletin, v));
        if (deletable){
            viewHolder.bulletinListPublicComment.setVisibility(View.VISIBLE);
            viewHolder.bulletinListForwardComment.setVisibility(View.VISIBLE);
            viewHolder.bulletinListDeleteComment.setVisibility(View.VISIBLE);
        }else {
            viewHolder.bulletinListPublicComment.setVisibility(View.VISIBLE);
            viewHolder.bulletinListForwardComment.setVisibility(View.VISIBLE);
            viewHolder.bulletinListDeleteComment.setVisibility(View.GONE);
        }

        //审核
        if (bulletin.getNeed_review()){
            // Shown only when need_review is true and hidden otherwise.
            viewHolder.bulletinListReviewRl.setVisibility(View.VISIBLE);

            // The preference key is the prefix plus the bulletin id, for example
            // BULLETIN_REVIEWED_42. The REVIEWED report is therefore sent only on a bind where
            // that flag is still unset, not on every bind.
            if (!SPUtils.getInstance().getBoolean("BULLETIN_REVIEWED_"+bulletin.getBulletin_id())){
                BulletinService.bulletinsReviews(context, bulletin.getBulletin_id(), "REVIEWED");//已阅
                SPUtils.getInstance().put("BULLETIN_REVIEWED_"+bulletin.getBulletin_id(), true);
            }

            if (!TextUtils.isEmpty(placeName)){
                viewHolder.bulletinListReviewPlacename.setText(placeName);
            }else {
                viewHolder.bulletinListReviewPlacename.setText("");
            }
            //广场图标
            if ("POI".equals(to_place_type)) {
                viewHolder.bulletinListReviewPlacetype.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(to_place_type)) {
                viewHolder.bulletinListReviewPlacetype.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(to_place_type)) {
                viewHolder.bulletinListReviewPlacetype.setImageResource(R.drawable.place_square_icon);
            }else {
                viewHolder.bulletinListReviewPlacetype.setImageResource(R.drawable.place_square_icon);
            }

            // The action decides the panel. SENT or REVIEWED keeps both buttons live and asks the
            // question; REJECTED or APPROVED shows the choice made and disables both. Any other
            // action changes none of these views.
            String action = bulletin.getAction();
            if ("SENT".equals(action) || "REVIEWED".equals(action)){
                viewHolder.bulletinListReviewConfirm.setImageResource(R.drawable.review_confirm);
                viewHolder.bulletinListReviewCancel.setImageResource(R.drawable.review_cancel);
                viewHolder.bulletinListReviewConfirm.setEnabled(true);
                viewHolder.bulletinListReviewCancel.setEnabled(true);
                int reviewer_count = bulletin.getReviewer_count();
                viewHolder.bulletinListReviewTip1.setText("是否在");
                viewHolder.bulletinListReviewTip2.setText("广播？");
                // reviewer_count is the number of other users shown next to you in the count line.
                viewHolder.bulletinListReviewCount.setText("由您和"+reviewer_count+"位该地用户共同决定");
                viewHolder.bulletinListReviewCount.setTextColor(context.getResources().getColor(R.color.colorBroadText2));
            }else if ("REJECTED".equals(action)){
                // These settings must match rejectReview, which applies the same ones right after
                // the user confirms.
                viewHolder.bulletinListReviewConfirm.setImageResource(R.drawable.review_confirm);
                viewHolder.bulletinListReviewCancel.setImageResource(R.drawable.review_cancel1);
                viewHolder.bulletinListReviewConfirm.setEnabled(false);
                viewHolder.bulletinListReviewCancel.setEnabled(false);
                viewHolder.bulletinListReviewTip1.setText("已选择在");
                viewHolder.bulletinListReviewTip2.setText("停播");
                viewHolder.bulletinListReviewCount.setText("降低见闻在该地的传播性，类似见闻会更少的发送给您");
                viewHolder.bulletinListReviewCount.setTextColor(context.getResources().getColor(R.color.colorBroadText2));
            }else if ("APPROVED".equals(action)){
                // These settings must match approveReview, which applies the same ones right after
                // the user confirms.
                viewHolder.bulletinListReviewConfirm.setImageResource(R.drawable.review_confirm1);
                viewHolder.bulletinListReviewCancel.setImageResource(R.drawable.review_cancel);
                viewHolder.bulletinListReviewConfirm.setEnabled(false);
                viewHolder.bulletinListReviewCancel.setEnabled(false);
                viewHolder.bulletinListReviewTip1.setText("已选择在");
                viewHolder.bulletinListReviewTip2.setText("广播");
                viewHolder.bulletinListReviewCount.setText("提高见闻在该地的传播性，类似见闻会更多的发送给您");
                viewHolder.bulletinListReviewCount.setTextColor(context.getResources().getColor(R.color.colorBroadText1));
            }

        }else {
            viewHolder.bulletinListReviewRl.setVisibility(View.GONE);
        }

        //广播
        viewHolder.bulletinListAccountNum.setText(""+bulletin.getBroadcast_account_count());
        viewHolder.bulletinListHotNum.setText(""+bulletin.getHot_sum());
        viewHolder.bulletinListPlaceNum.setText(""+bulletin.getBroadcast_place_count());
        viewHolder.bulletinListBroadcastRl.setOnClickListener((v) -> broadcastBulletin(bulletin, v));
        // viewHolder is assigned more than once above, so it is not effectively final and cannot
        // be captured. The review lambdas hold this final copy instead.
        final ViewHolder holder = viewHolder;
        // A decided review disables both buttons, and a disabled view does not run its click
        // listener. After a decision, these dialogs therefore stop opening from this row until it
        // is bound again.
        viewHolder.bulletinListReviewConfirm.setOnClickListener((v) -> showApproveDialog(to_place_type, placeName, bulletin, holder, v));
        viewHolder.bulletinListReviewCancel.setOnClickListener((v) -> showRejectDialog(to_place_type, placeName, bulletin, holder, v));

        return view;
    }

    /**
     * One pending span: the range from start to end (end exclusive) within the built text, a hex
     * colour for Color.parseColor, and the tap action. getView reads the fields directly as well
     * as through the setters.
     */
    public static class SpanInfo{
        private int start;
        private int end;
        private String color;
        private ClickableSpan clickableSpan;


        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public ClickableSpan getClickableSpan() {
            return clickableSpan;
        }

        public void setClickableSpan(ClickableSpan clickableSpan) {
            this.clickableSpan = clickableSpan;
        }
    }

    /**
     * One per inflated row, kept in the row's tag. The fields are package-visible because the
     * binding class writes them directly.
     */
    static class ViewHolder {
        @BindView(R.id.bulletin_list_account_icon)
        ImageView bulletinListAccountIcon;
        @BindView(R.id.bulletin_list_account_name)
        TextView bulletinListAccountName;
        @BindView(R.id.bulletin_list_place_level_iv)
        ImageView bulletinListPlaceLevelIv;
        @BindView(R.id.bulletin_list_create_time)
        TextView bulletinListCreateTime;
        @BindView(R.id.bulletin_list_place_type)
        ImageView bulletinListPlaceType;
        @BindView(R.id.bulletin_list_reception_type)
        TextView bulletinListReceptionType;
        @BindView(R.id.bulletin_list_nineimage)
        NineGridlayout bulletinListNineimage;
        @BindView(R.id.bulletin_list_comments_rl)
        LinearLayout bulletinListCommentsRl;
        @BindView(R.id.bulletin_list_comments_tv1)
        TextView bulletinListCommentsTv1;
        @BindView(R.id.bulletin_list_comments_tv2)
        TextView bulletinListCommentsTv2;
        @BindView(R.id.bulletin_list_comments_tv3)
        TextView bulletinListCommentsTv3;
        @BindView(R.id.bulletin_list_to_place_name)
        TextView bulletinListToPlaceName;
        @BindView(R.id.bulletin_list_send_type)
        TextView bulletinListSendType;
        @BindView(R.id.bulletin_list_placename_content)
        TextView bulletinListPlacenameContent;
        @BindView(R.id.bulletin_list_forward_conversation_createtime)
        TextView bulletinListForwardConversationCreatetime;
        @BindView(R.id.bulletin_list_forward_conversation_content)
        TextView bulletinListForwardConversationContent;
        @BindView(R.id.bulletin_list_delete_comment)
        ImageView bulletinListDeleteComment;
        @BindView(R.id.bulletin_list_public_comment)
        ImageView bulletinListPublicComment;
        @BindView(R.id.bulletin_list_forward_comment)
        ImageView bulletinListForwardComment;
        @BindView(R.id.bulletin_list_review_tip1)
        TextView bulletinListReviewTip1;
        @BindView(R.id.bulletin_list_review_placetype)
        ImageView bulletinListReviewPlacetype;
        @BindView(R.id.bulletin_list_review_placename)
        TextView bulletinListReviewPlacename;
        @BindView(R.id.bulletin_list_review_tip2)
        TextView bulletinListReviewTip2;
        @BindView(R.id.bulletin_list_review_confirm)
        ImageView bulletinListReviewConfirm;
        @BindView(R.id.bulletin_list_review_cancel)
        ImageView bulletinListReviewCancel;
        @BindView(R.id.bulletin_list_review_count)
        TextView bulletinListReviewCount;
        @BindView(R.id.bulletin_list_review_rl)
        LinearLayout bulletinListReviewRl;
        @BindView(R.id.bulletin_list_hot_num)
        TextView bulletinListHotNum;
        @BindView(R.id.bulletin_list_account_num)
        TextView bulletinListAccountNum;
        @BindView(R.id.bulletin_list_place_num)
        TextView bulletinListPlaceNum;
        @BindView(R.id.bulletin_list_broadcast_rl)
        RelativeLayout bulletinListBroadcastRl;

        /**
         * Fills every field from view through the generated binding. view must be the row root so
         * that all ids resolve.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }


    private void clearState(){
    }

    private void openFriendProfile(Bulletin bulletin, View view){
        // Opens the poster's profile, with friend_id set to the bulletin's account id.
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("friend_id", bulletin.getAccount_id());
        context.startActivity(intent);
    }

    private void openPlaceDetail(Bulletin bulletin, View view){
        // Uses to_place_id, the place the bulletin was sent to, whereas the @name span in the
        // content opens place_id.
        Intent intent = new Intent(context, PlaceDetailActivity.class);
        intent.putExtra("place_id", bulletin.getTo_place_id());
        context.startActivity(intent);
    }

    private void commitComment(Bulletin bulletin, View view){
        // The bulletin id and place id are joined with @@, for example 42@@7 for bulletin 42 sent
        // to place 7; the listener has to split the string again.
        commitListener.onCommitClick(bulletin.getBulletin_id()+"@@"+bulletin.getTo_place_id());
    }

    private void forwardBulletin(Bulletin bulletin , View view){
        forwardListener.onForwardClick(bulletin.getBulletin_id());
    }

    private void deleteBulletin(Bulletin bulletin, View view){
        deleteListener.onDeleteClick(bulletin.getBulletin_id());
    }

    private void broadcastBulletin(Bulletin bulletin, View view){
        broadcastListener.onBroadcastClick(bulletin.getBulletin_id());
    }

    private void showApproveDialog(String to_place_type, String placeName, Bulletin bulletin, ViewHolder viewHolder , View view){
        // The message is the tip HTML, with its img tag turned into a drawable by
        // createImageGetter. Confirming runs approveReview; cancelling runs an empty handler.
        new CustomAlertDialog(context).init().setPicMsg(Html.fromHtml(buildReviewTip("APPROVED", to_place_type, placeName),
                createImageGetter(), null)).setPositiveButton("确认", (clickView) -> approveReview(bulletin, viewHolder, clickView)).setNegativeButton("取消", (clickView) -> ignoreClick(clickView))
                .setCancelable(false).show();
    }

    /**
     * Sends "APPROVED", keeps it on the row's bulletin so a rebind shows the same, and then sets
     * the row exactly like the "APPROVED" branch of getView. Keep the two in step.
     */
    private void approveReview(Bulletin bulletin, ViewHolder viewHolder , String  clickView){
        BulletinService.bulletinsReviews(context, bulletin.getBulletin_id(), "APPROVED");
        bulletin.setAction("APPROVED");
        viewHolder.bulletinListReviewConfirm.setImageResource(R.drawable.review_confirm1);
        viewHolder.bulletinListReviewCancel.setImageResource(R.drawable.review_cancel);
        viewHolder.bulletinListReviewConfirm.setEnabled(false);
        viewHolder.bulletinListReviewCancel.setEnabled(false);
        viewHolder.bulletinListReviewTip1.setText("已选择在");
        viewHolder.bulletinListReviewTip2.setText("广播");
        viewHolder.bulletinListReviewCount.setText("提高见闻在该地的传播性，类似见闻会更多的发送给您");
        viewHolder.bulletinListReviewCount.setTextColor(context.getResources().getColor(R.color.colorBroadText1));
    }

    private void showRejectDialog(String to_place_type, String placeName, Bulletin bulletin, ViewHolder viewHolder , View view){
        // Same dialog as for approval but with the REJECTED tip, and confirming runs rejectReview.
        new CustomAlertDialog(context).init().setPicMsg(Html.fromHtml(buildReviewTip("REJECTED", to_place_type, placeName),
                createImageGetter(), null)).setPositiveButton("确认", (clickView) ->rejectReview(bulletin, viewHolder, clickView)).setNegativeButton("取消", (clickView) -> ignoreView(clickView))
                .setCancelable(false).show();
    }

    private void rejectReview(Bulletin bulletin, ViewHolder viewHolder , String  clickView){
        // Mirrors approveReview for REJECTED: the review call, the stored action, then the same
        // icons, texts and colour as the REJECTED branch of getView, which it must match.
        BulletinService.bulletinsReviews(context, bulletin.getBulletin_id(), "REJECTED");
        bulletin.setAction("REJECTED");
        viewHolder.bulletinListReviewConfirm.setImageResource(R.drawable.review_confirm);
        viewHolder.bulletinListReviewCancel.setImageResource(R.drawable.review_cancel1);
        viewHolder.bulletinListReviewConfirm.setEnabled(false);
        viewHolder.bulletinListReviewCancel.setEnabled(false);
        viewHolder.bulletinListReviewTip1.setText("已选择在");
        viewHolder.bulletinListReviewTip2.setText("停播");
        viewHolder.bulletinListReviewCount.setText("降低见闻在该地的传播性，类似见闻会更少的发送给您");
        viewHolder.bulletinListReviewCount.setTextColor(context.getResources().getColor(R.color.colorBroadText2));
    }


    // 将<img src>中的资源id解析为缩小到2/3的Drawable
    private Html.ImageGetter createImageGetter(){
        return (source) -> getResourceDrawable(source);
    }

    private static void ignoreClick(View clickView) {
    }


    private Drawable getResourceDrawable(String source){
        Drawable drawable = null;
        // source is the number buildReviewTip wrote into the img tag, parsed back into a resource
        // id. A source that is not a number throws NumberFormatException.
        int  resId = Integer.parseInt(source);
        drawable = context.getResources().getDrawable(resId);
        // Bounds are two thirds of the intrinsic size with integer division: 48 by 48 becomes 32
        // by 32, and 50 would become 33.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth()*2/3, drawable.getIntrinsicHeight()*2/3);
        return drawable;
    }

    private String buildReviewTip(String action, String to_place_type, String placeName){
        // Defaults to the square icon, so any place type other than POI and IOI keeps it.
        int place_type_drawable = R.drawable.place_square_icon;
        if ("POI".equals(to_place_type)){
            place_type_drawable = R.drawable.place_poi_icon;
        }else if ("IOI".equals(to_place_type)){
            place_type_drawable = R.drawable.place_ioi_icon;
        }else if ("SQUARE".equals(to_place_type)){
            place_type_drawable = R.drawable.place_square_icon;
        }

        if ("APPROVED".equals(action)){
            // The icon id is written in decimal into src for getResourceDrawable to parse back.
            // The name goes through String.valueOf, so null shows as the text null, and is then
            // HTML-escaped so characters such as < stay literal text.
            return "提高见闻在<img src='"+place_type_drawable+"'/>"+"  <font color= '#3DBEB0'>"+TextUtils.htmlEncode(String.valueOf(placeName))+"</font> "+ "的传播性，类似见闻会更多的发送给您";
        }else if ("REJECTED".equals(action)){
            return "降低见闻在<img src='"+place_type_drawable+"'/>"+"  <font color= '#FF2626'>"+TextUtils.htmlEncode(String.valueOf(placeName))+"</font> "+ "的传播性，类似见闻会更少的发送给您";
        }
        // Any action other than APPROVED and REJECTED gets null.
        return null;
    }

    private static void ignoreView(View clickView) {
    }

    public void setOnItemBroadcastListener(OnItemBroadcastListener listener){
        // Each setter replaces the listener. Handlers read the field at tap time, so a new
        // listener also applies to later taps on rows already shown.
        this.broadcastListener = listener;
    }

    public void setOnItemCommitListener(OnItemCommitListener listener){
        this.commitListener = listener;
    }

    public void setOnItemForwardListener(OnItemForwardListener listener){
        this.forwardListener = listener;
    }
    public void setOnItemDeleteListener(OnItemDeleteListener listener){
        this.deleteListener = listener;
    }

}
