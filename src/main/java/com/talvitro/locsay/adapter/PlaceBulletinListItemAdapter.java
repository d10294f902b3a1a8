/*
 * Binds a list of PlaceBulletin records to the rows of a BaseAdapter, one recycled row view per
 * bulletin. getView inflates a row or reuses one, keeps the row's ViewHolder in the view's tag,
 * and then fills in the author, time, target place, image grid and spanned content. It also fills
 * an optional forwarded-conversation transcript, up to two comment previews, the review controls
 * and the broadcast counters. Each tappable part either starts an activity or calls one of four
 * listener callbacks set from outside. Approving or rejecting opens a dialog whose confirm button
 * sends the choice through BulletinService, writes it onto the bulletin and updates the same
 * holder's views.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.talvitro.locsay.data.BulletinMsg;
import com.talvitro.locsay.data.Comment;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.data.PlaceBulletin;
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

public class PlaceBulletinListItemAdapter extends BaseAdapter {


    /**
     * Used to inflate rows, read resources and start every activity opened from a row except the
     * chat screen.
     */
    private Context context;
    /**
     * The caller's list, held by reference; getCount and getItem read it directly, so changes the
     * caller makes appear once the adapter is notified.
     */
    private List<PlaceBulletin> bulletins;

    public PlaceBulletinListItemAdapter(List<PlaceBulletin> bulletins, Context context) {
        this.bulletins = bulletins;
        this.context = context;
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
        // The row id is just the position, so an id does not follow its bulletin when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position , View convertView , ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated, and its ViewHolder stored as the view's tag, only when the list
        // offers no recycled view. Otherwise the tag gives back the existing holder, whose views
        // still show whatever row they last displayed.
        if(convertView == null)
        {
            // Inflated without a parent, so the root's XML layout params are not resolved against
            // the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.bulletin_list_item_view , null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        PlaceBulletin bulletin = (PlaceBulletin)getItem(position);


        // A null item leaves the recycled view exactly as it was.
        if(bulletin != null)
        {
            String account_icon = bulletin.getAccount_icon();
            // A null or empty icon URL loads the default avatar instead. Both paths crop to 200 by
            // 200 and make the image round, and a failed download also falls back to the default
            // avatar.
            if(!TextUtils.isEmpty(account_icon)){
                Picasso.get().load(account_icon).resize(200,200).centerCrop().error(R.drawable.avatar_default)
                        .transform(new CircleTransform2()).into(holder.bulletinListAccountIcon);
            }else{
                Picasso.get().load(R.drawable.avatar_default).resize(200,200).centerCrop()
                        .transform(new CircleTransform2()).into(holder.bulletinListAccountIcon);
            }

            holder.bulletinListAccountIcon.setOnClickListener(v->openBulletinAuthor(bulletin , v));
            holder.bulletinListAccountName.setText( bulletin.getAccount_name() );
            // create_time is passed to Date, which reads it as epoch milliseconds.
            holder.bulletinListCreateTime.setText( TimeFormatter.getTimeFormatText(new Date(bulletin.getCreate_time())) );

            String to_place_name = bulletin.getTo_place_name();
            holder.bulletinListToPlaceName.setText( to_place_name );

            // The reception type label appears only when there is a target place name and the type
            // is neither empty nor "filter". For example, to_place_name "Mall" with type "filter"
            // hides the label.
            if(!TextUtils.isEmpty(to_place_name))
            {
                String reception_type = bulletin.getReception_type();
                if(!TextUtils.isEmpty(reception_type) && !"filter".equals(reception_type))
                {
                    holder.bulletinListReceptionType.setVisibility(View.VISIBLE);
                    holder.bulletinListReceptionType.setText(reception_type);
                }else{
                    holder.bulletinListReceptionType.setVisibility(View.GONE);
                }
            }else{
                holder.bulletinListReceptionType.setVisibility(View.GONE);
            }

            String to_place_type = bulletin.getTo_place_type();
            // The icon is chosen by target place type; unknown or null types get the square icon,
            // the same as SQUARE.
            if("POI".equals(to_place_type))  holder.bulletinListPlaceType.setImageResource(R.drawable.place_poi_icon);
            else if("IOI".equals(to_place_type))  holder.bulletinListPlaceType.setImageResource(R.drawable.place_ioi_icon);
            else if("SQUARE".equals(to_place_type))  holder.bulletinListPlaceType.setImageResource(R.drawable.place_square_icon);
            else holder.bulletinListPlaceType.setImageResource(R.drawable.place_square_icon);


            //加载地点等级
            UserLevelHelper.levelDisplay(bulletin.getPlace_level(), holder.bulletinListPlaceLevelIv);




            holder.bulletinListAccountName.setText( bulletin.getAccount_name() );
            // Tapping the target place opens its details by to_place_id, while the "@place" span
            // below opens details by place_id.
            holder.bulletinListToPlaceName.setOnClickListener(v->openToPlaceDetail(bulletin , v));

            // Only send_type "1" shows the on-site label; in every other case the label is hidden
            // and its text cleared.
            if("1".equals(bulletin.getSend_type())) {
                holder.bulletinListSendType.setVisibility(View.VISIBLE);
                holder.bulletinListSendType.setText("现场");
            }else{
                holder.bulletinListSendType.setVisibility(View.GONE);
                holder.bulletinListSendType.setText("");
            }
            // 显示图片集
            String images = bulletin.getImages();

            // The grid is rebuilt only when the view's tag differs from the images string.
            // Splitting on commas gives the URL list: "a.jpg,b.jpg" gives two entries, while an
            // empty string splits to one empty element and hides the grid.
            if (!images.equals(holder.bulletinListNineimage.getTag())){
                String[] split = images.split(",");
                if(!TextUtils.isEmpty(split[0])){
                    List<String> mUrlList = new ArrayList<>();
                    for (int i = 0; i < split.length; i++) {
                        mUrlList.add(split[i]);
                    }
                    holder.bulletinListNineimage.setVisibility(View.VISIBLE);
                    holder.bulletinListNineimage.setImagesData(mUrlList);
                }else{
                    holder.bulletinListNineimage.setVisibility(View.GONE);
                }
                holder.bulletinListNineimage.setTag(split);
            }

            // Content defaults to "" so that the length arithmetic for the spans below always has
            // a value.
            String placeName = bulletin.getPlace_name();
            String content = bulletin.getContent() ==null? "" : bulletin.getContent();
            if(!TextUtils.isEmpty(placeName))
            {
                // The text is "@" + place + " " + content, with length place + content + 2. With
                // place "Park" and content "hi", "@Park hi" gets the place span on 0..5 ("@Park")
                // and the content span on 5..8 (" hi"), so the separating space belongs to the
                // content link.
                SpannableString spannableString = new SpannableString("@"+placeName+" "+content);
                ClickableSpan clickableSpan1 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if(!TextUtils.isEmpty(placeName)) {
                            Intent intent = new Intent(context, PlaceDetailActivity.class);
                            intent.putExtra("place_id", bulletin.getPlace_id());
                            context.startActivity(intent);
                        }
                    }

                    // Keeps the color set by the ForegroundColorSpan below but removes the default
                    // link underline.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        //去掉下划线
                        ds.setUnderlineText(false);
                    }
                };
                // Tapping the content opens the bulletin's detail screen, identified by its target
                // place id and bulletin id.
                ClickableSpan clickableSpan2 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                            Intent intent = new Intent(context, BulletinDetailActivity.class);
                            intent.putExtra("to_place_id", bulletin.getTo_place_id());
                            intent.putExtra("bulletin_id", bulletin.getBulletin_id());
                            context.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        //去掉下划线
                        ds.setUnderlineText(false);
                    }
                };

                spannableString.setSpan(clickableSpan1, 0, placeName.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(clickableSpan2, placeName.length()+1, placeName.length()+content.length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#536A8A")),0, placeName.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),placeName.length()+1, placeName.length()+content.length()+2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is what makes ClickableSpans respond to taps in a TextView;
                // without it the spans would only color the text.
                holder.bulletinListPlacenameContent.setMovementMethod(LinkMovementMethod.getInstance());
                holder.bulletinListPlacenameContent.setText(spannableString);

            }
            else{
                // Without a place name the content is shown as plain text, with no links.
                holder.bulletinListPlacenameContent.setText( content );
            }




            // A forwarded conversation shows a caption with its creation time and a transcript of
            // stored messages; any other bulletin hides both views.
            if(bulletin.getForwardType() !=null && bulletin.getForwardType().equals("CONVERSATION_FORWARD"))
            {
                holder.bulletinListForwardConversationContent.setVisibility(View.VISIBLE);
                holder.bulletinListForwardConversationCreatetime.setVisibility(View.VISIBLE);
                // 显示创建时间及图标
                SpannableString s = new SpannableString("图来自当地对话，创建于  "+ TimeUtils2.getDetailTimeString(Long.valueOf(bulletin.getConversation_createtime())));
                // The arrow drawable is sized to 35 by 35 and spans index 0..1, so the caption's
                // first character is drawn as the arrow.
                Drawable drawable = context.getResources().getDrawable(R.drawable.white_arrow);
                drawable.setBounds(0,0, 35,35);
                CenteredImageSpan karimatiImageSpan = new CenteredImageSpan(drawable);
                s.setSpan(karimatiImageSpan,0,1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.bulletinListForwardConversationCreatetime.setText(s);


                // Transcript messages are read from the local database by bulletin id; a null or
                // empty result leaves the transcript blank and the caption not clickable.
                List<BulletinMsg> msgs = BulletinService.getBulletinMsgFromDB(bulletin.getBulletin_id());
                if(msgs!=null && msgs.size()>0)
                {
                    // Spans are recorded as start and end offsets while the text grows, then
                    // applied once the whole string exists, because a SpannableString cannot be
                    // extended.
                    List<BulletinListItemAdapter.SpanInfo> spanInfoList=new ArrayList<>();
                    StringBuilder contentBuilder=new StringBuilder();

                    // Tapping the caption goes to the place's group chat. A stored conversation of
                    // type "owner" opens its chat room directly, with first_create false. A
                    // tourist login is sent to registration instead. Any other user opens the chat
                    // by place id and place name only. The chat intents start from the application
                    // context, which is why FLAG_ACTIVITY_NEW_TASK is added.
                    holder.bulletinListForwardConversationCreatetime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Conversation conversation= ConversationRepo.getConversationByPlaceid(bulletin.getPlace_id(), SPUtils.getInstance().getInt("ACCOUNT_ID"),SPUtils.getInstance().getString("ACCOUNT"));
                            if(conversation!=null && "owner".equals(conversation.getType()))
                            {
                                ChatInfo castChatInfo = new ChatInfo();
                                castChatInfo.setType(TIMConversationType.Group);
                                castChatInfo.setId(conversation.getChat_room_id());
                                castChatInfo.setChatName(conversation.getPlace_name());
                                Intent intent1 = new Intent(MyApplication.getInstance(), ChatActivity.class);
                                intent1.putExtra("chatInfo",castChatInfo);
                                intent1.putExtra("place_id",conversation.getPlace_id());
                                intent1.putExtra("first_create",false);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyApplication.getInstance().startActivity(intent1);
                            }else if("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))){
                                context.startActivity(new Intent(context, RegisterByTouristActivity.class));
                            }else{
                                ChatInfo chatInfo=new ChatInfo();
                                chatInfo.setType(TIMConversationType.Group);
                                chatInfo.setChatName(bulletin.getPlace_name());
                                Intent intent1 = new Intent(MyApplication.getInstance(), ChatActivity.class);
                                intent1.putExtra("chatInfo",chatInfo);
                                intent1.putExtra("place_id",bulletin.getPlace_id());
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyApplication.getInstance().startActivity(intent1);
                            }
                        }
                    });



                    // Each media type is numbered separately, starting at 1: messages PICTURE,
                    // VIDEO, PICTURE are labelled picture 1, video 1, picture 2.
                    int picCount=1;
                    int videoCount=1;
                    int voiceCount=1;
                    for(BulletinMsg msg:msgs)
                    {
                        // Tapping the author name opens that message author's profile.
                        ClickableSpan authorClick =new ClickableSpan(){
                            @Override
                            public void onClick(View widget) {
                                Intent intent = new Intent(context, UserActivity.class);
                                intent.putExtra("friend_id", msg.getAccount_id());
                                context.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                //去掉下划线
                                ds.setUnderlineText(false);
                            }
                        };


                        // This is the offset of the message's first character in the transcript;
                        // it includes the "\n" appended after every earlier message.
                        int contentStart=contentBuilder.toString().length();

                        BulletinListItemAdapter.SpanInfo spanInfo01=new BulletinListItemAdapter.SpanInfo();
                        spanInfo01.setStart(contentStart);
                        // The author span covers the name plus the one-character full-width colon
                        // appended right after it.
                        spanInfo01.setEnd(contentStart + msg.getAccount_name().length()+1);
                        spanInfo01.setColor("#536A8A");
                        spanInfo01.setClickableSpan(authorClick);
                        spanInfoList.add(spanInfo01);


                        // The body span starts right after the colon; its end depends on the
                        // message type handled below.
                        BulletinListItemAdapter.SpanInfo spanInfo02=new BulletinListItemAdapter.SpanInfo();
                        spanInfo02.setStart(contentStart + msg.getAccount_name().length()+1);
                        spanInfo02.setColor("#72CEC4");

                        ClickableSpan contentClick ;
                        if(msg.getMsg_type().equals("PICTURE"))
                        {
                            // The picture label is "[" plus six characters, then the counter
                            // digits and a closing bracket, hence 8 plus the digit count. With
                            // name "Ann" at offset 0 and picCount 1, the line has length 13, so
                            // the author span is 0..4 and the body span is 4..13.
                            contentBuilder.append(msg.getAccount_name()+"："+"[点击查看图片"+picCount+"]");
                            spanInfo02.setEnd(contentStart + msg.getAccount_name().length()+1 + 8 + String.valueOf(picCount).length());
                            picCount+=1;
                            // The picture viewer receives the single image as a one-element array
                            // and opens it at position 0.
                            contentClick =new ClickableSpan(){
                                @Override
                                public void onClick(View widget) {
                                    String[] picArray=new String[1];
                                    picArray[0]=msg.getImg_url();
                                    Intent intent = new Intent(context, MultiPictureActivity.class);
                                    intent.putExtra("position", 0);
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArray("picarray",picArray);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    //去掉下划线
                                    ds.setUnderlineText(false);
                                }
                            };
                        }
                        else if(msg.getMsg_type().equals("VIDEO"))
                        {
                            contentBuilder.append(msg.getAccount_name()+"："+"[点击播放视频"+videoCount+"]");
                            // The player gets a shorter title than the clickable label, built from
                            // the same counter value before it is incremented.
                            String videoTitle="[视频"+videoCount+"]";
                            spanInfo02.setEnd(contentStart + msg.getAccount_name().length()+1 + 8 + String.valueOf(videoCount).length());
                            videoCount+=1;
                            contentClick =new ClickableSpan(){
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(context, PlayVideoActivity.class);
                                    intent.putExtra("video_title", videoTitle);
                                    intent.putExtra("video_url", msg.getVideo_url());
                                    intent.putExtra("type", "video");
                                    context.startActivity(intent);
                                }
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    //去掉下划线
                                    ds.setUnderlineText(false);
                                }
                            };
                        }
                        else if(msg.getMsg_type().equals("VOICE"))
                        {
                            // Voice messages use the same label arithmetic as video and open the
                            // same player, which tells them apart by the "voice" type extra.
                            contentBuilder.append(msg.getAccount_name()+"："+"[点击播放音频"+voiceCount+"]");
                            spanInfo02.setEnd(contentStart + msg.getAccount_name().length()+1 + 8 + String.valueOf(voiceCount).length());
                            String videoTitle="[音频"+voiceCount+"]";
                            voiceCount+=1;
                            contentClick =new ClickableSpan(){
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(context, PlayVideoActivity.class);
                                    intent.putExtra("video_title", videoTitle);
                                    intent.putExtra("video_url", msg.getVideo_url());
                                    intent.putExtra("type", "voice");
                                    context.startActivity(intent);
                                }
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    //去掉下划线
                                    ds.setUnderlineText(false);
                                }
                            };
                        }
                        else
                        {
                            // A text message is shown in full and in the plain text color instead
                            // of the media color; tapping it opens the bulletin detail.
                            contentBuilder.append(msg.getAccount_name()+"："+msg.getContent());
                            spanInfo02.setEnd(contentStart + msg.getAccount_name().length()+1 + msg.getContent().length());
                            spanInfo02.setColor("#333333");
                            contentClick =new ClickableSpan(){
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(context, BulletinDetailActivity.class);
                                    intent.putExtra("to_place_id", bulletin.getTo_place_id());
                                    intent.putExtra("bulletin_id", bulletin.getBulletin_id());
                                    context.startActivity(intent);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    //去掉下划线
                                    ds.setUnderlineText(false);
                                }
                            };

                        }

                        spanInfo02.setClickableSpan(contentClick);
                        spanInfoList.add(spanInfo02);

                        // The newline is appended after the spans are measured, so it lies outside
                        // every span but counts toward the next message's offset.
                        contentBuilder.append("\n");
                    }

                    SpannableString contentSS = new SpannableString(contentBuilder.toString());
                    for(BulletinListItemAdapter.SpanInfo spanInfo:spanInfoList)
                    {
                        // Each recorded range gets both its click handler and its color.
                        contentSS.setSpan(spanInfo.getClickableSpan(),spanInfo.getStart() ,spanInfo.getEnd(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentSS.setSpan(new ForegroundColorSpan(Color.parseColor(spanInfo.getColor())) , spanInfo.getStart(), spanInfo.getEnd(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // The plain string and the spanned copy are passed to EmojiHandler together,
                    // and its return value is what the view shows.
                    SpannableString spannableString = EmojiHandler.handlerEmojiTextForBulletin(contentBuilder.toString() , contentSS);
                    holder.bulletinListForwardConversationContent.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.bulletinListForwardConversationContent.setText(spannableString);

                }else{
                    // Cleared so that a recycled row shows no old transcript and keeps no previous
                    // row's caption listener.
                    holder.bulletinListForwardConversationContent.setText("");
                    holder.bulletinListForwardConversationCreatetime.setOnClickListener(null);
                    holder.bulletinListForwardConversationCreatetime.setClickable(false);
                }

            }else{
                holder.bulletinListForwardConversationContent.setVisibility(View.GONE);
                holder.bulletinListForwardConversationCreatetime.setVisibility(View.GONE);
            }







            // Comment previews appear only when the count is positive and the comments field is
            // non-empty. That field is a "#"-separated list of comment ids, and each id is looked
            // up locally together with the bulletin id.
            int commentCount = bulletin.getComment_count();
            String comments = bulletin.getComments();
            if(commentCount > 0 && !TextUtils.isEmpty(comments))
            {
                holder.bulletinListCommentsRl.setVisibility(View.VISIBLE);
                String[] comment_array = comments.split("#");
                Comment comment = BulletinService.getCommentFromDB(bulletin.getBulletin_id() , comment_array[0]);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#536A8A"));

                //第一条评论
                holder.bulletinListCommentsTv1.setText("");
                // The first line was cleared just above, so a recycled row never shows an old
                // comment when this one is missing or has no author name.
                if (comment != null) {
                    String name = comment.getAccount_name();
                    if(name != null)
                    {
                        SpannableString spannableString = new SpannableString(name + ": "+comment.getContent());
                        // The name color covers the name and its colon: for "Li: ok" it spans
                        // 0..3.
                        spannableString.setSpan(colorSpan , 0 , name.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.bulletinListCommentsTv1.setText( spannableString );
                    }
                }

                //第二条评论
                if(comment_array.length > 1){
                    // The second line is hidden first and shown again only when the second comment
                    // is found with an author name.
                    holder.bulletinListCommentsTv2.setVisibility(View.GONE);
                    Comment comment2 = BulletinService.getCommentFromDB(bulletin.getBulletin_id() , comment_array[1]);
                    if (comment2 != null)
                    {
                        String name = comment2.getAccount_name();
                        if(name != null)
                        {
                            SpannableString spannableString = new SpannableString(name + ": "+comment2.getContent());
                            spannableString.setSpan(colorSpan , 0 , name.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            holder.bulletinListCommentsTv2.setVisibility(View.VISIBLE);
                            holder.bulletinListCommentsTv2.setText( spannableString );
                        }
                    }
                }else{
                    // With a single id the second comment line is hidden, as it is when the second
                    // comment is missing.
                    holder.bulletinListCommentsTv2.setVisibility(View.GONE);
                }

                // A summary with the total appears only when there are more than two comments, the
                // most this row previews: a count of 5 shows the total, a count of 2 hides it.
                if(commentCount >  2)
                {
                    holder.bulletinListCommentsTv3.setVisibility(View.VISIBLE);
                    holder.bulletinListCommentsTv3.setText( "共"+commentCount+"条评论 >>" );
                }else{
                    holder.bulletinListCommentsTv3.setVisibility(View.GONE);
                }

            }else holder.bulletinListCommentsRl.setVisibility(View.GONE);

            // The comment, forward and delete buttons pass the bulletin to the outside listeners;
            // delete is wired but kept hidden in this list.
            holder.bulletinListPublicComment.setOnClickListener(v->commitBulletin(bulletin,v));
            holder.bulletinListForwardComment.setOnClickListener(v->forwardBulletin(bulletin,v));
            holder.bulletinListDeleteComment.setOnClickListener(v->deleteBulletin(bulletin,v));

            holder.bulletinListPublicComment.setVisibility(View.VISIBLE);
            holder.bulletinListForwardComment.setVisibility(View.VISIBLE);
            holder.bulletinListDeleteComment.setVisibility(View.GONE);


            boolean needReview=bulletin.getNeed_review();

            //需要审核
            if(needReview)
            {

                holder.bulletinListReviewRl.setVisibility(View.VISIBLE);

                // Reports the bulletin as reviewed to the server once per bulletin id. A
                // preference flag keyed "BULLETIN_REVIEWED_" plus the id stops repeat calls on
                // later binds, and it persists across app restarts.
                if(!SPUtils.getInstance().getBoolean("BULLETIN_REVIEWED_"+bulletin.getBulletin_id()) )
                {
                    BulletinService.bulletinsReviews(context, bulletin.getBulletin_id(), "REVIEWED");
                    SPUtils.getInstance().put("BULLETIN_REVIEWED_"+bulletin.getBulletin_id(),true);
                }

                holder.bulletinListReviewPlacename.setText( to_place_name );

                // Uses the same type-to-icon mapping as the header icon, with SQUARE as the
                // fallback.
                if("POI".equals(to_place_type))  holder.bulletinListReviewPlacetype.setImageResource(R.drawable.place_poi_icon);
                else if("IOI".equals(to_place_type))  holder.bulletinListReviewPlacetype.setImageResource(R.drawable.place_ioi_icon);
                else if("SQUARE".equals(to_place_type))  holder.bulletinListReviewPlacetype.setImageResource(R.drawable.place_square_icon);
                else holder.bulletinListReviewPlacetype.setImageResource(R.drawable.place_square_icon);

                String action = bulletin.getAction();
                // SENT and REVIEWED mean no choice has been made yet, so both buttons stay enabled
                // and the count line shows how many place users share the decision. REJECTED and
                // APPROVED show the chosen icon and disable both buttons. Any other action value
                // changes none of these views.
                if( "SENT".equals(action) || "REVIEWED".equals(action))
                {
                    holder.bulletinListReviewConfirm.setImageResource(R.drawable.review_confirm);
                    holder.bulletinListReviewCancel.setImageResource(R.drawable.review_cancel);
                    holder.bulletinListReviewConfirm.setEnabled(true);
                    holder.bulletinListReviewCancel.setEnabled(true);

                    int reviewerCount = bulletin.getReviewer_count();

                    holder.bulletinListReviewTip1.setText("是否在");
                    holder.bulletinListReviewTip2.setText("广播？");
                    holder.bulletinListReviewCount.setText("由您和"+reviewerCount+"位该地用户共同决定");
                    holder.bulletinListReviewCount.setTextColor(context.getResources().getColor(R.color.colorBroadText2));


                }
                else if("REJECTED".equals(action))
                {
                    holder.bulletinListReviewConfirm.setImageResource(R.drawable.review_confirm);
                    holder.bulletinListReviewCancel.setImageResource(R.drawable.review_cancel1);
                    holder.bulletinListReviewConfirm.setEnabled(false);
                    holder.bulletinListReviewCancel.setEnabled(false);

                    holder.bulletinListReviewTip1.setText("已选择在");
                    holder.bulletinListReviewTip2.setText("停播");
                    holder.bulletinListReviewCount.setText("降低见闻在该地的传播性，类似见闻会更少的发送给您");
                    holder.bulletinListReviewCount.setTextColor(context.getResources().getColor(R.color.colorBroadText2));
                }
                else if("APPROVED".equals(action))
                {
                    holder.bulletinListReviewConfirm.setImageResource(R.drawable.review_confirm1);
                    holder.bulletinListReviewCancel.setImageResource(R.drawable.review_cancel);
                    holder.bulletinListReviewConfirm.setEnabled(false);
                    holder.bulletinListReviewCancel.setEnabled(false);

                    holder.bulletinListReviewTip1.setText("已选择在");
                    holder.bulletinListReviewTip2.setText("广播");
                    holder.bulletinListReviewCount.setText("提高见闻在该地的传播性，类似见闻会更多的发送给您");
                    holder.bulletinListReviewCount.setTextColor(context.getResources().getColor(R.color.colorBroadText1));
                }

            }else{
                holder.bulletinListReviewRl.setVisibility(View.GONE);
            }

            // Counts are turned into strings first, because TextView.setText with an int looks the
            // value up as a string resource id.
            holder.bulletinListAccountNum.setText(  bulletin.getBroadcast_account_count()+"" );
            holder.bulletinListHotNum.setText( bulletin.getHot_sum()+"" );
            holder.bulletinListPlaceNum.setText( bulletin.getBroadcast_place_count()+"" );
            holder.bulletinListBroadcastRl.setOnClickListener(v->broadcastBulletin(bulletin,v));

            // The handlers receive the holder so that the dialog's confirm button can update this
            // row's views directly.
            holder.bulletinListReviewConfirm.setOnClickListener(v->showApproveDialog(to_place_type , to_place_name , bulletin , holder , v));
            holder.bulletinListReviewCancel.setOnClickListener(v->showRejectDialog(to_place_type , to_place_name , bulletin , holder , v));
        }

        return convertView;
    }

    /**
     * Opens the author's profile by account id; the view argument is not read.
     */
    private void openBulletinAuthor(PlaceBulletin bulletin , View v){
        Intent intent = new Intent(context , UserActivity.class);
        intent.putExtra("friend_id" , bulletin.getAccount_id());
        context.startActivity(intent);
    }
    /**
     * Opens the target place's detail screen by to_place_id.
     */
    private void openToPlaceDetail(PlaceBulletin bulletin , View v){
        Intent intent = new Intent(context , PlaceDetailActivity.class);
        intent.putExtra("place_id" , bulletin.getTo_place_id());
        context.startActivity(intent);
    }

    //评论
    private void commitBulletin(PlaceBulletin bulletin , View v)
    {
        // Bulletin id and target place id are joined with "@@" into one string, so ids 42 and 7
        // give "42@@7". setOnItemCommitListener must have been called before a tap.
        commitListener.onCommitClick(bulletin.getBulletin_id() +"@@"+ bulletin.getTo_place_id());
    }
    //转发
    private void forwardBulletin(PlaceBulletin bulletin , View v)
    {
        // Passes the bulletin id; setOnItemForwardListener must have been called before a tap.
        forwardListener.onForwardClick(bulletin.getBulletin_id());
    }
    //删除
    private void deleteBulletin(PlaceBulletin bulletin , View v)
    {
        // Passes the bulletin id; setOnItemDeleteListener must have been called before a tap.
        deleteListener.onDeleteClick(bulletin.getBulletin_id());
    }
    //广播
    private void broadcastBulletin(PlaceBulletin bulletin , View v)
    {
        // Passes the bulletin id; setOnItemBroadcastListener must have been called before a tap.
        broadcastListener.onBroadcastClick(bulletin.getBulletin_id());
    }

    private void showApproveDialog(String place_type ,String place_name ,  PlaceBulletin bulletin , final ViewHolder holder , View view){
        // The dialog message is HTML from buildReviewHtml, and its img tag holds a drawable
        // resource id that createImageGetter turns back into a drawable. The dialog cannot be
        // cancelled, so the user must press one of the two buttons, and cancel changes nothing.
        new CustomAlertDialog(context).init().setPicMsg(Html.fromHtml(buildReviewHtml("APPROVED" ,place_type , place_name) , createImageGetter() , null))
                .setPositiveButton("确认", (v) -> {
                    approveBulletin(bulletin , holder , v);
                })
                .setNegativeButton("取消" , (v) ->{
                    onApproveCancel(v);
                })
                .setCancelable(false)
                .show();
    }
    /**
     * This applies the same view state as the APPROVED branch in getView, right after the choice
     * is sent, and keeps the choice on the row's bulletin for later rebinds.
     */
    private void approveBulletin(PlaceBulletin bulletin , final ViewHolder holder , String v){
        BulletinService.bulletinsReviews(context, bulletin.getBulletin_id(), "APPROVED");
        bulletin.setAction("APPROVED");

        holder.bulletinListReviewConfirm.setImageResource(R.drawable.review_confirm1);
        holder.bulletinListReviewCancel.setImageResource(R.drawable.review_cancel);
        // Disabling both buttons stops a second choice on this row until it is bound again.
        holder.bulletinListReviewConfirm.setEnabled(false);
        holder.bulletinListReviewCancel.setEnabled(false);

        holder.bulletinListReviewTip1.setText("已选择在");
        holder.bulletinListReviewTip2.setText("广播");
        holder.bulletinListReviewCount.setText("提高见闻在该地的传播性，类似见闻会更多的发送给您");
        holder.bulletinListReviewCount.setTextColor(context.getResources().getColor(R.color.colorBroadText1));
    }

    private void showRejectDialog(String place_type , String place_name , PlaceBulletin bulletin , final ViewHolder holder , View view ){
        new CustomAlertDialog(context).init().setPicMsg(Html.fromHtml(buildReviewHtml("REJECTED" , place_type , place_name) , createImageGetter() , null))
                .setPositiveButton("确认", (v) -> {
                    rejectBulletin(bulletin , holder , v);
                })
                .setNegativeButton("取消" , (v) ->{
                    onRejectCancel(v);
                })
                .setCancelable(false).show();
    }
    /**
     * Works like approveBulletin but sends REJECTED and applies the REJECTED branch of getView, so
     * only the cancel icon changes and both buttons are disabled.
     */
    private void rejectBulletin(PlaceBulletin bulletin , final ViewHolder holder , String v){
        BulletinService.bulletinsReviews(context, bulletin.getBulletin_id(), "REJECTED");
        bulletin.setAction("REJECTED");

        holder.bulletinListReviewConfirm.setImageResource(R.drawable.review_confirm);
        holder.bulletinListReviewCancel.setImageResource(R.drawable.review_cancel1);
        holder.bulletinListReviewConfirm.setEnabled(false);
        holder.bulletinListReviewCancel.setEnabled(false);

        holder.bulletinListReviewTip1.setText("已选择在");
        holder.bulletinListReviewTip2.setText("停播");
        holder.bulletinListReviewCount.setText("降低见闻在该地的传播性，类似见闻会更少的发送给您");
        holder.bulletinListReviewCount.setTextColor(context.getResources().getColor(R.color.colorBroadText2));
    }

    //图片加载回调方法

    private Html.ImageGetter createImageGetter(){
        // Every img src in the review HTML is resolved through loadResourceDrawable.
        return  source -> {
            return loadResourceDrawable(source);
        };
    }
    //加载图片资源
    private Drawable loadResourceDrawable(String source){
        // The src value is the numeric resource id that buildReviewHtml writes into the tag, so it
        // parses as an int.
        int resourceId = Integer.parseInt(source);
        Drawable drawable=context.getResources().getDrawable(resourceId);
        // Scaled to two thirds with integer division: a 48 by 48 icon becomes 32 by 32, and a
        // 50-pixel side becomes 33.
        drawable.setBounds(0,0, drawable.getIntrinsicWidth()*2/3, drawable.getIntrinsicHeight()*2/3);
        return drawable;
    }

    /**
     * Cancel handlers for both dialogs; nothing is sent and the row stays as it was.
     */
    private static void onApproveCancel(View v){

    }
    private static void onRejectCancel(View v){

    }

    private String buildReviewHtml(String actionType ,String place_type ,String place_name)
    {
        // The square icon is the default, so unknown place types share it.
        int resourceId = R.drawable.place_square_icon;

        if("POI".equals(place_type))  resourceId = R.drawable.place_poi_icon;
        else if("IOI".equals(place_type))  resourceId = R.drawable.place_ioi_icon;
        else if("SQUARE".equals(place_type))  resourceId = R.drawable.place_square_icon;

        // Action types other than APPROVED and REJECTED return null.
        String message=null;
        if("APPROVED".equals(actionType))
        {
            // The place name is shown next to the place-type icon, in teal for approval and in red
            // for rejection.
            message = "提高见闻在<img src='"+ resourceId +"'/>  <font color= '#3DBEB0'>"+place_name+"</font> 的传播性，类似见闻会更多的发送给您";
        }
        else if("REJECTED".equals(actionType))
        {
            message = "降低见闻在<img src='"+ resourceId +"'/>  <font color= '#FF2626'>"+place_name+"</font> 的传播性，类似见闻会更少的发送给您";
        }

        return message;
    }

    /**
     * Holds one row's views; ButterKnife fills these package-visible fields through the binding
     * class named after this holder.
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
        @BindView(R.id.bulletin_list_forward_conversation_createtime)
        TextView bulletinListForwardConversationCreatetime;
        @BindView(R.id.bulletin_list_forward_conversation_content)
        TextView bulletinListForwardConversationContent;

        ViewHolder(View view) {
            // Fills every @BindView field from the inflated row, and throws if any id is missing
            // or has the wrong view type.
            ButterKnife.bind(this , view);
        }
    }

    public interface CommitClickListener{
        void onCommitClick(String bulletin_id);
    }
    public interface ForwardClickListener{
        void onForwardClick(int bulletin_id);
    }
    public interface DeleteClickListener{
        void onDeleteClick(int bulletin_id);
    }
    public interface BroadcastClickListener{
        void onBroadcastClick(int bulletin_id);
    }

    /**
     * Each listener stays null until its setter runs, and the click handlers above call it without
     * checking.
     */
    private CommitClickListener commitListener;
    private ForwardClickListener forwardListener;
    private DeleteClickListener deleteListener;
    private BroadcastClickListener broadcastListener;

    /**
     * Each setter replaces any earlier listener of its kind and must run before rows can be
     * tapped.
     */
    public void setOnItemBroadcastListener(BroadcastClickListener broadcastListener)
    {
        this.broadcastListener = broadcastListener;
    }
    public void setOnItemCommitListener(CommitClickListener commitListener)
    {
        this.commitListener = commitListener;
    }

    public void setOnItemForwardListener(ForwardClickListener forwardListener)
    {
        this.forwardListener = forwardListener;
    }
    public void setOnItemDeleteListener(DeleteClickListener deleteListener)
    {
        this.deleteListener = deleteListener;
    }
}
