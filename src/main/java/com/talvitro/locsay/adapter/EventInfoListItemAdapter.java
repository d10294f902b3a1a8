/*
 * Supplies a list widget with one row per event-info entry, each showing an icon loaded by Picasso
 * and a title, subhead and body parsed as HTML. getView reuses a recycled row when one is passed
 * in and reaches its views through a ViewHolder stored as that row's tag. It then fills those
 * views from the list element at the same position. The list is read on every call, so getCount,
 * getItem and getView always see its current contents.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.apidata.HotToastRes;
import com.talvitro.locsay.widget.transform.ImageTransform;
import com.talvitro.locsay.widget.FontTagHandler;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EventInfoListItemAdapter extends BaseAdapter {

    /**
     * Held by reference and read on each call; a null list makes getCount and getItem throw.
     */
    private List<HotToastRes.EventInfoBean.EventInfosBean> eventInfos;
    private Context context;

    public EventInfoListItemAdapter(List<HotToastRes.EventInfoBean.EventInfosBean> eventInfos,
                                    Context context) {
        this.eventInfos = eventInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return eventInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return eventInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the entry when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is nothing to recycle: inflate a new row and keep its
        // holder in the tag, so later reuse skips the view lookups.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.eventinfo_list_item_view, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HotToastRes.EventInfoBean.EventInfosBean item = (HotToastRes.EventInfoBean.EventInfosBean) getItem(position);
        if (null != item) {
            // TextUtils.isEmpty treats both null and "" as having no icon.
            if (!TextUtils.isEmpty(item.getIcon_url()))
                Picasso.get().load(item.getIcon_url()).transform(new ImageTransform())
                        .into(viewHolder.eventinfoListIcon);
            else {
                // A recycled row may still have a pending load from its earlier item, and
                // cancelling it and clearing the drawable keeps that old icon off this row.
                Picasso.get().cancelRequest(viewHolder.eventinfoListIcon);
                viewHolder.eventinfoListIcon.setImageDrawable(null);
            }
            // Each field is wrapped in a font element and parsed with FontTagHandler("myfont"), so
            // markup inside the text is rendered, not shown. A null field becomes the word null,
            // because string concatenation turns null into that text.
            String title = "<font>" + item.getTitle() + "</font>";
            viewHolder.eventinfoListTitle.setText(Html.fromHtml(title, null, new FontTagHandler("myfont")));
            String subhead = "<font>" + item.getSubhead() + "</font>";
            viewHolder.eventinfoListSubhead.setText(Html.fromHtml(subhead, null, new FontTagHandler("myfont")));
            String content = "<font>" + item.getContent() + "</font>";
            viewHolder.eventinfoListContent.setText(Html.fromHtml(content, null, new FontTagHandler("myfont")));
        }
        return convertView;
    }

    /**
     * Caches the row's views; ButterKnife.bind fills each field from the id on its annotation.
     */
    static class ViewHolder {
        @BindView(R.id.eventinfo_list_icon)
        ImageView eventinfoListIcon;
        @BindView(R.id.eventinfo_list_title)
        TextView eventinfoListTitle;
        @BindView(R.id.eventinfo_list_subhead)
        TextView eventinfoListSubhead;
        @BindView(R.id.eventinfo_list_content)
        TextView eventinfoListContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
