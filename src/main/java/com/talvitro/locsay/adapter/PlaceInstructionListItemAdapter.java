/*
 * Fills list rows from a list of Instruction objects. Each row shows the author's avatar and name,
 * refresh time, follow label, target place name and type icon, level icon, an image grid, title
 * and content, up to two comment previews and a refer count. getView inflates a row only when none
 * is recycled, keeps its ViewHolder in the row tag and rewrites every view from the item at that
 * position, so each branch also resets what a recycled row showed before. Comment previews are
 * read through InstructionRepository.getCommentFromDB using ids taken from the item's comments
 * string. Tapping the place name opens PlaceDetailActivity, and tapping the comment or forward
 * icon calls a listener the caller registers beforehand.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.widget.UserLevelHelper;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.talvitro.locsay.widget.wninegridview.NineGridlayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlaceInstructionListItemAdapter extends BaseAdapter {
    /**
     * The caller's list is stored as given, so count and positions follow that list's current
     * contents.
     */
    private List<Instruction> instructions;
    private Context context;
    /**
     * Both listeners start null and are called without a null check, so their setters must run
     * before the user can tap the comment or forward icons.
     */
    private CommitListener commitListener;
    private ForwardListener forwardListener;

    public PlaceInstructionListItemAdapter(List<Instruction> instructions, Context context) {
        this.instructions = instructions;
        this.context = context;
    }

    @Override
    public int getCount() {
        return instructions.size();
    }

    @Override
    public Object getItem(int i) {
        return instructions.get(i);
    }

    /**
     * The position doubles as the id, so ids do not stay with an item when items are inserted or
     * removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (null == view) {
            // With a null parent the row is inflated without list layout parameters. The holder is
            // created once per inflated row and kept in the tag for reuse.
            view = LayoutInflater.from(context).inflate(R.layout.placeinstruction_list_item_view, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Instruction instruction = (Instruction)getItem(i);

        // A null item skips all binding, so a recycled row would keep showing the previous item.
        if (instruction != null) {
            // Both avatar branches crop the image to 200 by 200 and make it round. When a URL is
            // given, a failed load falls back to the default avatar.
            if (!TextUtils.isEmpty(instruction.getAccount_icon())){
                Picasso.get()
                        .load(instruction.getAccount_icon())
                        .resize(200,200)
                        .centerCrop()
                        .error(R.drawable.avatar_default)
                        .transform(new CircleTransform2())
                        .into(viewHolder.placeinstructionListAccountIcon);
            }else{
                Picasso.get()
                        .load(R.drawable.avatar_default)
                        .resize(200,200)
                        .centerCrop()
                        .transform(new CircleTransform2())
                        .into(viewHolder.placeinstructionListAccountIcon);
            }

            viewHolder.placeinstructionListAccountName.setText(instruction.getAccount_name());
            // Date reads the update time as epoch milliseconds, and TimeFormatter formats it after
            // a fixed label.
            viewHolder.placeinstructionListUpdateTime.setText("刷新时间 "+TimeFormatter.getTimeFormatText(new Date(instruction.getUpdate_time())));
            viewHolder.placeinstructionListReceptionType.setText("("+(instruction.getFollowed()?"关注":"未关注")+")");

            String place_name = instruction.getPlace_name();
            // Only a non-empty place name is clickable. The else branch clears the text, the
            // listener and the clickable flag, so a recycled row cannot open the previous item's
            // place.
            if (!TextUtils.isEmpty(place_name)) {
                viewHolder.placeinstructionListToPlaceName.setText(place_name);
                viewHolder.placeinstructionListToPlaceName.setOnClickListener(v -> showPlaceDetail(instruction, v));
            } else {
                viewHolder.placeinstructionListToPlaceName.setText("");
                viewHolder.placeinstructionListToPlaceName.setOnClickListener(null);
                viewHolder.placeinstructionListToPlaceName.setClickable(false);
            }

            //域类
            String placeType = instruction.getPlace_type();
            // Made visible on every bind. Any type other than POI or IOI, including null, gets the
            // square icon.
            viewHolder.placeinstructionListPlaceType.setVisibility(View.VISIBLE);
            if ("POI".equals(placeType)) {
                viewHolder.placeinstructionListPlaceType.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(placeType)) {
                viewHolder.placeinstructionListPlaceType.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(placeType)) {
                viewHolder.placeinstructionListPlaceType.setImageResource(R.drawable.place_square_icon);
            } else {
                viewHolder.placeinstructionListPlaceType.setImageResource(R.drawable.place_square_icon);
            }

            UserLevelHelper.levelDisplay(instruction.getPlace_level(), viewHolder.placeinstructionListPlaceLevelIv);
            // Image URLs are comma-separated: "u1,u2" yields two grid entries, while an empty
            // string splits to one empty element and hides the grid. The test looks only at the
            // first element, so ",u2" also hides the grid, and when the first URL is non-empty any
            // empty middle entries are still passed on.
            String[] images = instruction.getImages().split(",");

            if(!TextUtils.isEmpty(images[0])){
                List<String> datas = new ArrayList<>();
                //添加图片集合到数据源
                for(int j=0;j<images.length;j++){
                    datas.add(images[j]);
                }
                viewHolder.instructionListNineimage.setVisibility(View.VISIBLE);
                viewHolder.instructionListNineimage.setImagesData(datas);
            }else{
                viewHolder.instructionListNineimage.setVisibility(View.GONE);
            }

            // When present, the title is wrapped in corner brackets; otherwise its view is hidden.
            if(!TextUtils.isEmpty(instruction.getName())){
                viewHolder.placeinstructionListTitle.setVisibility(View.VISIBLE);
                viewHolder.placeinstructionListTitle.setText("【"+instruction.getName()+"】");
            }else{
                viewHolder.placeinstructionListTitle.setVisibility(View.GONE);
            }
            // A null content becomes empty text, so old text from a recycled row is replaced.
            String instructionContent = instruction.getContent() == null ? "" : instruction.getContent();
            viewHolder.placeinstructionListPlacenameContent.setText(instructionContent);
            int commentCount = instruction.getComment_count();
            String commentStr = instruction.getComments();
            // Previews need both a positive count and a non-empty id string. Ids are separated by
            // '#', so "12#15#20" yields three ids, of which only the first two are looked up.
            if(commentCount>0 && !TextUtils.isEmpty(commentStr)){
                viewHolder.placeinstructionListCommentsRl.setVisibility(View.VISIBLE);
                String[] commentIds = commentStr.split("#");
                IComment comment = InstructionRepository.getCommentFromDB(instruction.getInstruction_id(), commentIds[0]);
                // One span object is used to colour the author part of both previews.
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#536A8A"));

                // Cleared first so that a missing comment or a null author leaves the first line
                // empty rather than stale.
                viewHolder.placeinstructionListCommentsTv1.setText("");
                if(comment!=null){
                    String commentFrom1 = comment.getAccount_name();
                    if(commentFrom1!=null){
                        SpannableString  spannableString = new SpannableString (commentFrom1+": "+comment.getContent());
                        // The span runs from 0 to the name length plus one, covering the name and
                        // its colon. For "Ann" it colours the first four characters, "Ann:", and
                        // leaves the space and the content plain.
                        spannableString.setSpan(span, 0, commentFrom1.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        viewHolder.placeinstructionListCommentsTv1.setText(spannableString);
                    }
                }
                if(commentIds.length>1){
                    IComment comment2 = InstructionRepository.getCommentFromDB(instruction.getInstruction_id(), commentIds[1]);
                    // Stays hidden unless the second comment is found with an author, so it
                    // appears only when a full preview line can be built.
                    viewHolder.placeinstructionListCommentsTv2.setVisibility(View.GONE);
                    if(comment2!=null){
                        String commentFrom2 = comment2.getAccount_name();
                        if(commentFrom2!=null){
                            SpannableString  spannableString = new SpannableString (commentFrom2+": "+comment2.getContent());
                            spannableString.setSpan(span, 0, commentFrom2.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            viewHolder.placeinstructionListCommentsTv2.setVisibility(View.VISIBLE);
                            viewHolder.placeinstructionListCommentsTv2.setText(spannableString);
                        }
                    }
                }else{
                    viewHolder.placeinstructionListCommentsTv2.setVisibility(View.GONE);
                }

                // The summary line shows the total only when there are more than two comments; a
                // count of 5 puts 5 into the total-count text. The number comes from
                // getComment_count, not from how many ids were listed.
                if(commentCount>2){
                    viewHolder.placeinstructionListCommentsTv3.setVisibility(View.VISIBLE);
                    viewHolder.placeinstructionListCommentsTv3.setText("共"+commentCount+"条评论 >>");
                }else{
                    viewHolder.placeinstructionListCommentsTv3.setVisibility(View.GONE);
                }
            }else{
                viewHolder.placeinstructionListCommentsRl.setVisibility(View.GONE);
            }
            int referCount = instruction.getRefer_count();
            viewHolder.placeinstructionListRefCount.setText("引用 "+referCount);

            // Listeners are reassigned on every bind, so the lambdas capture this position's
            // instruction rather than one from an earlier use of the row.
            viewHolder.placeinstructionListComment.setOnClickListener(v->notifyCommit(instruction, v));
            viewHolder.placeinstructionListForward.setOnClickListener(v->notifyForward(instruction, v));
        }

        return view;
    }

    /**
     * Passes only the place id to PlaceDetailActivity, through the "place_id" extra; the tapped
     * view is not used.
     */
    private void showPlaceDetail(Instruction instruction, View view){
        Intent intent = new Intent(context, PlaceDetailActivity.class);
        intent.putExtra("place_id", instruction.getPlace_id());
        context.startActivity(intent);
    }

    /**
     * Turns the instruction id into text by concatenation, so 42 becomes "42", while the forward
     * listener receives the id as an int.
     */
    private void notifyCommit(Instruction instruction, View view){
        commitListener.onCommitClick(instruction.getInstruction_id()+"");
    }

    private void notifyForward(Instruction instruction, View view){
        forwardListener.onForwardClick(instruction.getInstruction_id());
    }
    /**
     * Holds one row's views. The constructor lets ButterKnife fill the annotated fields from the
     * row through this holder's binding class.
     */
    static class ViewHolder {
        @BindView(R.id.placeinstruction_list_account_icon)
        ImageView placeinstructionListAccountIcon;
        @BindView(R.id.placeinstruction_list_account_name)
        TextView placeinstructionListAccountName;
        @BindView(R.id.placeinstruction_list_place_level_iv)
        ImageView placeinstructionListPlaceLevelIv;
        @BindView(R.id.placeinstruction_list_update_time)
        TextView placeinstructionListUpdateTime;
        @BindView(R.id.placeinstruction_list_place_type)
        ImageView placeinstructionListPlaceType;
        @BindView(R.id.placeinstruction_list_to_place_name)
        TextView placeinstructionListToPlaceName;
        @BindView(R.id.placeinstruction_list_reception_type)
        TextView placeinstructionListReceptionType;
        @BindView(R.id.instruction_list_nineimage)
        NineGridlayout instructionListNineimage;
        @BindView(R.id.placeinstruction_list_title)
        TextView placeinstructionListTitle;
        @BindView(R.id.placeinstruction_list_placename_content)
        TextView placeinstructionListPlacenameContent;
        @BindView(R.id.placeinstruction_list_comments_tv1)
        TextView placeinstructionListCommentsTv1;
        @BindView(R.id.placeinstruction_list_comments_tv2)
        TextView placeinstructionListCommentsTv2;
        @BindView(R.id.placeinstruction_list_comments_tv3)
        TextView placeinstructionListCommentsTv3;
        @BindView(R.id.placeinstruction_list_comments_rl)
        LinearLayout placeinstructionListCommentsRl;
        @BindView(R.id.placeinstruction_list_ref_count)
        TextView placeinstructionListRefCount;
        @BindView(R.id.placeinstruction_list_comment)
        ImageView placeinstructionListComment;
        @BindView(R.id.placeinstruction_list_forward)
        ImageView placeinstructionListForward;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    public interface CommitListener {
        void onCommitClick(String id);
    }

    public interface ForwardListener {
        void onForwardClick(int id);
    }

    /**
     * Replaces any earlier listener, because the adapter keeps only one of each kind.
     */
    public void setOnItemCommitListener(CommitListener listener){
        this.commitListener = listener;
    }

    public void setOnItemForwardListener(ForwardListener listener){
        this.forwardListener = listener;
    }
}
