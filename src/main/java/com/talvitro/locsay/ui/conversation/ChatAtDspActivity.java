/*
 * Shows a member picker for @-mentions from a list handed over in the intent, rather than loading
 * one. initData takes the serialized list from the convAtList extra. isFastDoubleClick wraps it in
 * the adapter and sets the row listener. A tap returns result code 102 with choose_at_id and
 * choose_at_name, the same extras ChatAtActivity returns. The list is shown as received, with no
 * removal of the current account, and this activity has no event-bus registration.
 */
package com.talvitro.locsay.ui.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvitro.locsay.R;
import com.talvitro.locsay.adapter.ChatAtListItemAdapter;
import com.talvitro.locsay.apidata.ConvAtRes;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.widget.ListViewForScrollView;

import java.util.List;

public class ChatAtDspActivity extends BaseActivity {
    @BindView(R.id.chatat_list)
    ListViewForScrollView chatatList;
    private List<ConvAtRes> convAtList;
    private ChatAtListItemAdapter adapter;

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_chatat;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // An unchecked cast of the serializable extra; the elements are assumed to be ConvAtRes.
        convAtList = (List<ConvAtRes>) getIntent().getSerializableExtra("convAtList");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);

        isFastDoubleClick();
    }

    private void isFastDoubleClick() {
        // The adapter shows the received list object directly, so positions in it match rows.
        adapter = new ChatAtListItemAdapter(convAtList, this);
        chatatList.setAdapter(adapter);
        chatatList.setOnItemClickListener((parent, view, position, id) -> onItemClicked(parent, view, position, id));
        adapter.notifyDataSetChanged();
    }

    private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        ConvAtRes atRes = convAtList.get(position);
        if (atRes != null) {
            Intent intent = new Intent();
            intent.putExtra("choose_at_id", atRes.getAccount_id());
            intent.putExtra("choose_at_name", atRes.getAccount_name());
            // The result uses code 102 with the same extra keys, so one caller-side handler can
            // read results from either picker.
            setResult(102, intent);
            finish();
        }
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public void doDestory() {

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @OnClick(R.id.chatat_close_iv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chatat_close_iv:
                finish();
                break;
        }
    }

}
