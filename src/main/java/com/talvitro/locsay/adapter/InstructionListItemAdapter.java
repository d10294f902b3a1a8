/*
 * Shows a list of Instruction records as rows of a list view, one row per record, and turns taps
 * on row buttons into callbacks. getView reuses a recycled row and its ViewHolder when one is
 * passed in. It then rewrites the avatar, names, times, place link, type icon, image grid, title,
 * content, up to two comment previews and the counts. Comment previews are read from the local
 * database through InstructionRepository while the row is being bound. Each action has its own
 * one-method listener interface with its own setter, and ownerMode decides which action buttons a
 * row shows.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.api.InstructionRepository;
import com.talvitro.locsay.data.IComment;
import com.talvitro.locsay.data.Instruction;
import com.talvitro.locsay.im.util.TimeFormatter;
import com.talvitro.locsay.widget.UserLevelHelper;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.talvitro.locsay.widget.wninegridview.NineGridlayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InstructionListItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list, stored by reference from the constructor. getCount, getItem and getView read
     * it directly, so it must not be null and positions must stay within its size.
     */
    private List<Instruction> instructions;
    /**
     * Action listeners start null and are assigned only through their setters. The row buttons
     * call them without a check, so each listener a visible button can reach must be set before
     * rows are tapped.
     */
    private DeleteListener deleteListener;
    private ForwardListener forwardListener;
    private EditListener editListener;
    private RefreshListener refreshListener;
    private CommentListener commentListener;
    private PlaceClickListener placeClickListener;
    /**
     * When true, rows show the delete, edit, refresh and forward buttons and hide comment. When
     * false, only comment and forward show.
     */
    private boolean ownerMode;//本人模式

    public interface DeleteListener {
        void onDeleteClick(int i);
    }

    public interface ForwardListener {
        void onForwardClick(int i);
    }

    public interface EditListener {
        void onEditClick(int i);
    }

    public interface RefreshListener {
        void onRefreshClick(int i);
    }

    public interface CommentListener {
        void onCommentClick(int i);
    }

    /**
     * Unlike the other listeners, this one receives the instruction's place id rather than the row
     * position.
     */
    public interface PlaceClickListener {
        void onPlaceClick(int i);
    }

    public InstructionListItemAdapter(List<Instruction> instructions, Context context, boolean ownerMode) {
        this.instructions = instructions;
        this.context = context;
        this.ownerMode = ownerMode;
    }

    @Override
    public int getCount() {
        return instructions.size();
    }

    @Override
    public Object getItem(int position) {
        return instructions.get(position);
    }

    /**
     * The row position doubles as the item id, so ids shift whenever records are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A non-null convertView is a row inflated earlier, with its ViewHolder stored as the tag,
        // so reuse skips inflation and view lookups. Because the row may still show an older
        // record, the code below sets text and visibility in both branches of each case.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.instruction_list_item_view, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        final Instruction instruction = (Instruction) getItem(position);

        String account_icon = instruction.getAccount_icon();
        // A non-empty avatar URL is loaded, scaled to 200 by 200, center-cropped, passed through
        // CircleTransform2, and replaced by the default avatar if loading fails. An empty or null
        // URL loads the default avatar through the same resize and transform, so both cases render
        // alike.
        if (!TextUtils.isEmpty(account_icon))
            Picasso.get()
                    .load(account_icon)
                    .resize(200, 200)
                    .centerCrop()
                    .error(R.drawable.avatar_default)
                    .transform(new CircleTransform2())
                    .into(viewHolder.instructionListAccountIcon);
        else
            Picasso.get()
                    .load(R.drawable.avatar_default)
                    .resize(200, 200)
                    .centerCrop()
                    .transform(new CircleTransform2())
                    .into(viewHolder.instructionListAccountIcon);
        viewHolder.instructionListAccountName.setText(instruction.getAccount_name());
        UserLevelHelper.levelDisplay(instruction.getPlace_level(), viewHolder.instructionListPlaceLevelIv);
        // The update time is treated as milliseconds since the epoch, which is what the Date
        // constructor expects, and is shown after a fixed label.
        viewHolder.instructionListUpdateTime.setText("刷新时间 " + TimeFormatter.getTimeFormatText(new Date(instruction.getUpdate_time())));
        // Followed records show the first label in parentheses, and all others show the second.
        viewHolder.instructionListReceptionType.setText("(" + (instruction.getFollowed() ? "关注" : "未关注") + ")");

        String placeName = instruction.getPlace_name();
        // A non-empty place name becomes one clickable span covering index 0 to its length. An
        // empty or null name just clears the text.
        if (!TextUtils.isEmpty(placeName)) {
            ClickableSpan span1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Sends the place id of the record captured at bind time, not the row
                    // position.
                    placeClickListener.onPlaceClick(instruction.getPlace_id());
                }

                //去掉下划线
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            SpannableString s1 = new SpannableString(placeName);
            // The LinkMovementMethod set next is what routes taps to the span. Without it the name
            // would show but onClick would never fire.
            s1.setSpan(span1, 0, placeName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置事件
            viewHolder.instructionListToPlaceName.setMovementMethod(LinkMovementMethod.getInstance());
            //设置内容
            viewHolder.instructionListToPlaceName.setText(s1);
        } else
            viewHolder.instructionListToPlaceName.setText("");


        /* 设置tag icon */
        String placeType = instruction.getPlace_type();
        // Visibility is restored on every bind, since the type icon is always shown.
        viewHolder.instructionListPlaceType.setVisibility(View.VISIBLE);
        // Calling equals on the constant handles a null type. A null or unknown type falls back to
        // the square icon.
        if ("POI".equals(placeType))
            viewHolder.instructionListPlaceType.setImageResource(R.drawable.place_poi_icon);
        else if ("IOI".equals(placeType))
            viewHolder.instructionListPlaceType.setImageResource(R.drawable.place_ioi_icon);
        else if ("SQUARE".equals(placeType))
            viewHolder.instructionListPlaceType.setImageResource(R.drawable.place_square_icon);
        else
            viewHolder.instructionListPlaceType.setImageResource(R.drawable.place_square_icon);

        /* 九宫格图片 */
        String[] images = instruction.getImages().split(",");
        // split(",") on an empty string yields one empty element, so an empty first element hides
        // the grid. For example, "a.jpg,b.jpg" gives two entries to the grid, while ",a.jpg" hides
        // it because its first element is empty.
        if (!TextUtils.isEmpty(images[0])) {
            // Copies the split array into the list type that setImagesData takes.
            List<String> images2 = new ArrayList<>();
            for (int i = 0; i < images.length; i++) {
                images2.add(images[i]);
            }
            viewHolder.instructionListNineimage.setVisibility(View.VISIBLE);
            viewHolder.instructionListNineimage.setImagesData(images2);
        } else
            viewHolder.instructionListNineimage.setVisibility(View.GONE);

        /* 设置title */
        if (TextUtils.isEmpty(instruction.getName()))
            viewHolder.instructionListTitle.setVisibility(View.GONE);
        else {
            viewHolder.instructionListTitle.setVisibility(View.VISIBLE);
            // The title is wrapped in corner brackets. An empty or null name hides the view
            // instead.
            viewHolder.instructionListTitle.setText("【" + instruction.getName() + "】");
        }
        /* 设置内容 */
        String instructionContent = instruction.getContent() == null ? "" : instruction.getContent();
        // Null content is shown as empty text, so text from a recycled row does not linger.
        viewHolder.instructionListPlacenameContent.setText(instructionContent);


        /* 评论 */
        int commentCount = instruction.getComment_count();
        String comments = instruction.getComments();
        // The preview block appears only when the count is positive and the id string is
        // non-empty. If either fails, the whole block is hidden.
        if (commentCount > 0 && !TextUtils.isEmpty(comments)) {
            viewHolder.instructionListCommentsRl.setVisibility(View.VISIBLE);
            // Comment ids are '#'-separated, and only the first two are looked up. For example,
            // "c1#c2#c3" previews c1 and c2.
            String[] comments2 = comments.split("#");
            // The comment is looked up in the local database by instruction id and comment id. A
            // null result leaves the first line empty and hides the second.
            IComment iComment = InstructionRepository.getCommentFromDB(instruction.getInstruction_id(), comments2[0]);
            // One color span object is shared by both preview lines.
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#536A8A"));
            // Cleared first so that a failed lookup cannot leave the previous record's comment on
            // a recycled row.
            viewHolder.instructionListCommentsTv1.setText("");
            if (iComment != null) {
                String name = iComment.getAccount_name();
                if (name != null) {
                    SpannableString ss = new SpannableString(name + ": " + iComment.getContent());
                    // The span covers the name plus the colon after it. For name "Ann", the text
                    // is "Ann: hi" and indices 0 to 4 color "Ann:", leaving the space and the
                    // content in the default color.
                    ss.setSpan(span, 0, name.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder.instructionListCommentsTv1.setText(ss);
                }
            }
            if (comments2.length > 1) {
                // Hidden first, and shown again only if the second lookup returns a comment with a
                // non-null name.
                viewHolder.instructionListCommentsTv2.setVisibility(View.GONE);
                iComment = InstructionRepository.getCommentFromDB(instruction.getInstruction_id(), comments2[1]);
                if (iComment != null) {
                    String name = iComment.getAccount_name();
                    if (name != null) {
                        SpannableString ss = new SpannableString(name + ": " + iComment.getContent());
                        ss.setSpan(span, 0, name.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        viewHolder.instructionListCommentsTv2.setVisibility(View.VISIBLE);
                        viewHolder.instructionListCommentsTv2.setText(ss);
                    }
                }
            } else
                viewHolder.instructionListCommentsTv2.setVisibility(View.GONE);
            // The summary line appears only for more than two comments, because two previews
            // already cover up to two. For example, a count of 5 puts 5 into the total label.
            if (commentCount > 2) {
                viewHolder.instructionListCommentsTv3.setVisibility(View.VISIBLE);
                viewHolder.instructionListCommentsTv3.setText("共" + commentCount + "条评论 >>");
            } else
                viewHolder.instructionListCommentsTv3.setVisibility(View.GONE);
        } else
            viewHolder.instructionListCommentsRl.setVisibility(View.GONE);

        int refCount = instruction.getRefer_count();
        viewHolder.instructionListRefCount.setText("引用 " + refCount);

        // Click handlers are set again on every bind, so a recycled row reports the position it
        // shows now, not the one it was first inflated for.
        viewHolder.instructionListDelete.setOnClickListener((v) -> notifyDelete(position, v));
        viewHolder.instructionListForward.setOnClickListener((v) -> notifyForward(position, v));
        viewHolder.instructionListEdit.setOnClickListener((v) -> notifyEdit(position, v));
        viewHolder.instructionListFresh.setOnClickListener((v) -> notifyRefresh(position, v));
        viewHolder.instructionListComment.setOnClickListener((v) -> notifyComment(position, v));

        // Both branches set every action button's visibility, because a recycled row must not keep
        // another mode's state. ownerMode itself is fixed at construction.
        if (ownerMode) {
            viewHolder.instructionListDelete.setVisibility(View.VISIBLE);
            viewHolder.instructionListForward.setVisibility(View.VISIBLE);
            viewHolder.instructionListEdit.setVisibility(View.VISIBLE);
            viewHolder.instructionListFresh.setVisibility(View.VISIBLE);
            viewHolder.instructionListComment.setVisibility(View.GONE);
        } else {
            viewHolder.instructionListDelete.setVisibility(View.GONE);
            viewHolder.instructionListComment.setVisibility(View.VISIBLE);
            viewHolder.instructionListForward.setVisibility(View.VISIBLE);
            viewHolder.instructionListEdit.setVisibility(View.GONE);
            viewHolder.instructionListFresh.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Each notify method hands the tapped row's position to its listener. The View argument is not
     * passed on.
     */
    private void notifyDelete(int i, View v) {
        deleteListener.onDeleteClick(i);
    }

    private void notifyForward(int i, View v) {
        forwardListener.onForwardClick(i);
    }

    private void notifyEdit(int i, View v) {
        editListener.onEditClick(i);
    }

    private void notifyRefresh(int i, View v) {
        refreshListener.onRefreshClick(i);
    }

    private void notifyComment(int i, View v) {
        commentListener.onCommentClick(i);
    }

    /**
     * Holds a row's views so getView can update them without repeated lookups. ButterKnife.bind
     * fills the fields through the ViewBinding class above, and each annotation names the layout
     * id its field receives.
     */
    static class ViewHolder {
        @BindView(R.id.instruction_list_account_icon)
        ImageView instructionListAccountIcon;
        @BindView(R.id.instruction_list_account_name)
        TextView instructionListAccountName;
        @BindView(R.id.instruction_list_place_level_iv)
        ImageView instructionListPlaceLevelIv;
        @BindView(R.id.instruction_list_update_time)
        TextView instructionListUpdateTime;
        @BindView(R.id.instruction_list_place_type)
        ImageView instructionListPlaceType;
        @BindView(R.id.instruction_list_title)
        TextView instructionListTitle;
        @BindView(R.id.instruction_list_to_place_name)
        TextView instructionListToPlaceName;
        @BindView(R.id.instruction_list_reception_type)
        TextView instructionListReceptionType;
        @BindView(R.id.instruction_list_placename_content)
        TextView instructionListPlacenameContent;
        @BindView(R.id.instruction_list_nineimage)
        NineGridlayout instructionListNineimage;
        @BindView(R.id.instruction_list_comments_tv1)
        TextView instructionListCommentsTv1;
        @BindView(R.id.instruction_list_comments_tv2)
        TextView instructionListCommentsTv2;
        @BindView(R.id.instruction_list_comments_tv3)
        TextView instructionListCommentsTv3;
        @BindView(R.id.instruction_list_ref_count)
        TextView instructionListRefCount;
        @BindView(R.id.instruction_list_comments_rl)
        LinearLayout instructionListCommentsRl;
        @BindView(R.id.instruction_list_delete)
        ImageView instructionListDelete;
        @BindView(R.id.instruction_list_forward)
        ImageView instructionListForward;
        @BindView(R.id.instruction_list_edit)
        ImageView instructionListEdit;
        @BindView(R.id.instruction_list_comment)
        ImageView instructionListComment;
        @BindView(R.id.instruction_list_fresh)
        ImageView instructionListFresh;

        ViewHolder(View view) {
            // Binding fails if the row layout lacks any of the annotated ids or declares a
            // different view type for one.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Each setter replaces any earlier listener for its action. There is one slot per action.
     */
    public void setOnItemDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setOnItemForwardListener(ForwardListener forwardListener) {
        this.forwardListener = forwardListener;
    }

    public void setOnItemEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

    public void setOnItemRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnItemCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * Place taps arrive through the clickable span on the place name, not through a button.
     */
    public void setOnItemPlaceClickListener(PlaceClickListener placeClickListener) {
        this.placeClickListener = placeClickListener;
    }

}
