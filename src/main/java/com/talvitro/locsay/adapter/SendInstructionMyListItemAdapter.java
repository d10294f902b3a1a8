/*
 * Supplies the rows of an AdapterView list of Instruction records, one row per list element, and
 * reports send taps to a registered listener. getView reuses a recycled row when it is given one;
 * otherwise it inflates a row and attaches a ViewHolder whose fields Butter Knife fills. It then
 * copies the instruction's avatar, names, place, images, comments and counts into those views.
 * Comment text comes from InstructionRepository, looked up by ids stored in the instruction. The
 * listener must be set with setOnItemSendListener before any send tap, because the click handlers
 * call it without a null check.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.api.InstructionRepository;
import com.talvitro.locsay.data.IComment;
import com.talvitro.locsay.data.Instruction;
import com.talvitro.locsay.im.util.TimeFormatter;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.talvitro.locsay.widget.wninegridview.NineGridlayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SendInstructionMyListItemAdapter extends BaseAdapter{

    /**
     * The backing list is held as passed in, and getCount and getItem read it directly on every
     * call.
     */
    private List<Instruction> instructions;
    private Context context;
    /**
     * Receives send taps. It stays null until setOnItemSendListener is called.
     */
    private OnItemSendListener listener;

    public SendInstructionMyListItemAdapter(List<Instruction> instructions, Context context){
        this.instructions = instructions;
        this.context = context;
    }

    @Override
    public int getCount() {
        return instructions.size();
    }

    @Override
    public Object getItem(int position) {
        return instructions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than identifying a
        // particular instruction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        ViewHolder viewHolder;
        // A null convertView means there is no recycled row. The code inflates one and stores its
        // holder as the tag, so later reuse skips the view lookups.
        if(convertView == null){
            // Inflated with no parent; the list attaches the returned view itself.
            view = LayoutInflater.from(context).inflate(R.layout.sendinstruction_list_item_view, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            view = convertView;
            // A recycled row always carries the holder set at inflation, because this adapter only
            // ever creates rows through the branch above.
            viewHolder = (ViewHolder)view.getTag();
        }

        Instruction instruction = (Instruction)getItem(position);

        // With an icon URL, the avatar loads from that URL and falls back to the default drawable
        // on error. With no URL, the default drawable is loaded directly. Both paths scale to
        // 200x200, center-crop and apply CircleTransform2.
        if(!TextUtils.isEmpty(instruction.getAccount_icon())){
            Picasso.get().load(instruction.getAccount_icon()).resize(200,200)
                    .centerCrop().error(R.drawable.avatar_default)
                    .transform(new CircleTransform2()).into(viewHolder.sendinstructionListAccountIcon);
        }else{
            Picasso.get().load(R.drawable.avatar_default).resize(200,200)
                    .centerCrop()
                    .transform(new CircleTransform2()).into(viewHolder.sendinstructionListAccountIcon);
        }

        viewHolder.sendinstructionListAccountName.setText(instruction.getAccount_name());
        long update_time = instruction.getUpdate_time();
        // The update time is taken as milliseconds since the epoch, as new Date(long) expects, and
        // TimeFormatter's output follows a fixed label.
        viewHolder.sendinstructionListUpdateTime.setText("刷新时间 "+ TimeFormatter.getTimeFormatText(new Date(update_time)));

        // The followed flag picks one of two labels, shown in parentheses.
        viewHolder.sendinstructionListReceptionType.setText("("+(instruction.getFollowed()?"关注":"未关注")+")");


        String placeName = instruction.getPlace_name();
        // An empty or null place name clears the text, so a recycled row does not keep the
        // previous row's place.
        if(!TextUtils.isEmpty(placeName)){
            viewHolder.sendinstructionListToPlaceName.setText(placeName);
        }else{
            viewHolder.sendinstructionListToPlaceName.setText("");
        }

        String placeType = instruction.getPlace_type();
        // The icon is forced visible on every bind. A place type that matches none of the three
        // literals gets the square icon, and so does null, because the literal is the receiver of
        // equals.
        viewHolder.sendinstructionListPlaceType.setVisibility(View.VISIBLE);
        if("POI".equals(placeType)){
            viewHolder.sendinstructionListPlaceType.setImageResource(R.drawable.place_poi_icon);
        }else if("IOI".equals(placeType)){
            viewHolder.sendinstructionListPlaceType.setImageResource(R.drawable.place_ioi_icon);
        }else if("SQUARE".equals(placeType)){
            viewHolder.sendinstructionListPlaceType.setImageResource(R.drawable.place_square_icon);
        }else{
            viewHolder.sendinstructionListPlaceType.setImageResource(R.drawable.place_square_icon);
        }

        viewHolder.sendinstructionListAccountName.setText(instruction.getAccount_name());
        String images = instruction.getImages();
        // Image URLs are comma-separated, and only the first element decides whether the grid
        // shows. An empty string splits into one empty element, which hides the grid.
        // "a.jpg,b.jpg" splits into two URLs, which are passed to the grid.
        String[] imageurlarray = images.split(",");
        if(!TextUtils.isEmpty(imageurlarray[0])){
            List<String> imageurls = new ArrayList<>();
            for(int i=0;i<imageurlarray.length;i++){
                imageurls.add(imageurlarray[i]);
            }
            viewHolder.instructionListNineimage.setVisibility(View.VISIBLE);
            viewHolder.instructionListNineimage.setImagesData(imageurls);
        }else{
            viewHolder.instructionListNineimage.setVisibility(View.GONE);
        }

        String instructionName = instruction.getName();

        // An empty name hides the title; otherwise the name is wrapped in fixed bracket
        // characters.
        if(TextUtils.isEmpty(instructionName)){
            viewHolder.sendinstructionListTitle.setVisibility(View.GONE);
        }else{
            viewHolder.sendinstructionListTitle.setVisibility(View.VISIBLE);
            viewHolder.sendinstructionListTitle.setText("【"+instructionName+"】");
        }

        // Null content becomes empty text, so a reused row never shows the previous row's content.
        String placenameContent = instruction.getContent()==null?"":instruction.getContent();
        viewHolder.sendinstructionListPlacenameContent.setText(placenameContent);

        int comments_count = instruction.getComment_count();
        String comments = instruction.getComments();
        // The comment block needs both a positive count and a non-empty id list; otherwise the
        // whole block is hidden.
        if(comments_count > 0 && !TextUtils.isEmpty(comments)){
            viewHolder.sendinstructionListCommentsRl.setVisibility(View.VISIBLE);

            //两条评论
            String[] commentids = comments.split("#");
            // Only the first two ids of the '#'-separated list are read, so "7#9#12" shows
            // comments 7 and 9. A comment not found in the DB leaves that slot blank or hidden.
            IComment topcomment = InstructionRepository.getCommentFromDB(instruction.getInstruction_id(),commentids[0]);
            // Cleared first, so a reused row shows nothing when the first comment is not found.
            // This view's visibility is left unchanged.
            viewHolder.sendinstructionListCommentsTv1.setText("");
            if(topcomment != null){
                String topAccountName = topcomment.getAccount_name();
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#536A8A"));
                if(topAccountName != null){
                    String totalString = topAccountName+": "+topcomment.getContent();
                    SpannableString spannableString = new SpannableString(totalString);
                    // The color covers the author name and the colon. For "Amy: hi", the name
                    // length 3 gives a span end of 4, so "Amy:" is colored and the space and text
                    // are not.
                    spannableString.setSpan(span,0,topAccountName.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder.sendinstructionListCommentsTv1.setText(spannableString);
                }
            }

            if(commentids.length>1){
                IComment topcomment2 = InstructionRepository.getCommentFromDB(instruction.getInstruction_id(),commentids[1]);
                // Hidden before the lookup and shown only once a comment with a non-null author is
                // found, so a missing second comment leaves no empty line.
                viewHolder.sendinstructionListCommentsTv2.setVisibility(View.GONE);
                if(topcomment2 != null){
                    String topAccountName = topcomment2.getAccount_name();
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#536A8A"));
                    if(topAccountName != null){
                        String totalString = topAccountName+": "+topcomment2.getContent();
                        SpannableString spannableString = new SpannableString(totalString);
                        spannableString.setSpan(span,0,topAccountName.length()+1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        viewHolder.sendinstructionListCommentsTv2.setVisibility(View.VISIBLE);
                        viewHolder.sendinstructionListCommentsTv2.setText(spannableString);
                    }
                }
            }else{
                viewHolder.sendinstructionListCommentsTv2.setVisibility(View.GONE);
            }

            // The summary line appears only when there are more comments than the two previews. A
            // count of 5 shows the line with the number 5; a count of 2 hides it.
            if(comments_count > 2){
                viewHolder.sendinstructionListCommentsTv3.setVisibility(View.VISIBLE);
                viewHolder.sendinstructionListCommentsTv3.setText("共"+comments_count+"条评论 >>");
            }else{
                viewHolder.sendinstructionListCommentsTv3.setVisibility(View.GONE);

            }
        }else{
            viewHolder.sendinstructionListCommentsRl.setVisibility(View.GONE);
        }

        int referCount = instruction.getRefer_count();
        viewHolder.sendinstructionListRefCount.setText("引用 "+referCount);

        // The click listener is replaced on every bind, so a recycled row never reports the
        // instruction it showed before. When images exist, the first URL is passed along;
        // otherwise an empty string is passed.
        if(!TextUtils.isEmpty(imageurlarray[0])){
            String simage = imageurlarray[0];
            viewHolder.sendinstructionListSend.setOnClickListener(it->{
                notifySendWithText(instruction, simage, it);
            });
        }else{
            viewHolder.sendinstructionListSend.setOnClickListener(it->{
                notifySend(instruction, it);
            });
        }

        return view;
    }

    /**
     * Forwards the instruction's id, name, place type and place name, together with the first
     * image URL.
     */
    private void notifySendWithText(Instruction instruction, String simage, View it){
        listener.onSendClick(instruction.getInstruction_id(), instruction.getName(),
                simage,instruction.getPlace_type(), instruction.getPlace_name());
    }

    /**
     * Makes the same call as above, but passes an empty string in place of the image URL.
     */
    private void notifySend(Instruction instruction, View it){
        listener.onSendClick(instruction.getInstruction_id(),instruction.getName(),
                "",instruction.getPlace_type(),instruction.getPlace_name());
    }


    /**
     * Holds a row's views, which are found once per inflated row. ButterKnife.bind runs the
     * generated binding, which throws if the layout lacks any of these ids.
     */
    static class ViewHolder{
        @BindView(R.id.sendinstruction_list_account_icon)
        ImageView sendinstructionListAccountIcon;

        @BindView(R.id.sendinstruction_list_account_name)
        TextView sendinstructionListAccountName;

        @BindView(R.id.sendinstruction_list_update_time)
        TextView sendinstructionListUpdateTime;

        @BindView(R.id.sendinstruction_list_place_type)
        ImageView sendinstructionListPlaceType;

        @BindView(R.id.sendinstruction_list_to_place_name)
        TextView sendinstructionListToPlaceName;

        @BindView(R.id.sendinstruction_list_reception_type)
        TextView sendinstructionListReceptionType;

        @BindView(R.id.instruction_list_nineimage)
        NineGridlayout instructionListNineimage;

        @BindView(R.id.sendinstruction_list_title)
        TextView sendinstructionListTitle;

        @BindView(R.id.sendinstruction_list_placename_content)
        TextView sendinstructionListPlacenameContent;

        @BindView(R.id.sendinstruction_list_comments_tv1)
        TextView sendinstructionListCommentsTv1;

        @BindView(R.id.sendinstruction_list_comments_tv2)
        TextView sendinstructionListCommentsTv2;

        @BindView(R.id.sendinstruction_list_comments_tv3)
        TextView sendinstructionListCommentsTv3;

        @BindView(R.id.sendinstruction_list_comments_rl)
        LinearLayout sendinstructionListCommentsRl;

        @BindView(R.id.sendinstruction_list_ref_count)
        TextView sendinstructionListRefCount;

        @BindView(R.id.sendinstruction_list_send)
        TextView sendinstructionListSend;

        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemSendListener(OnItemSendListener listener){
        this.listener = listener;
    }

    /**
     * Callback for the send control. simage is the first image URL, or an empty string when the
     * instruction has no images.
     */
    public interface OnItemSendListener{
        void onSendClick(int instructionId, String instructionName, String simage, String placeType, String placeName);
    }
}
