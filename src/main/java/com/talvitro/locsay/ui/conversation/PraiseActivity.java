/*
 * Shows the members to praise in one conversation and sends the selected ones to the server.
 * onCreate reads the conversation id and per-sender message stats from the intent, builds the list
 * adapter and requests the praise list through ConversationRepo. The reply arrives as a bus event
 * carrying JSON, which is parsed and merged with the stats before the list is refreshed. Tapping
 * the finish icon sends the adapter's selected account ids, and a CONVERSATION_PRAISE event then
 * closes the screen.
 */
package com.talvitro.locsay.ui.conversation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.adapter.PraiseListItemAdapter;
import com.talvitro.locsay.apidata.ConvPraiseReq;
import com.talvitro.locsay.apidata.ConvPraiseRes;
import com.talvitro.locsay.apidata.MsgStat;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.widget.ClickFilter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class PraiseActivity extends Activity {

    @BindView(R.id.conversation_praise_list)
    ListView conversationPraiseList;
    @BindView(R.id.conversation_praise_finish)
    ImageView conversationPraiseFinish;

    /**
     * The adapter holds this same list object, so updates clear and refill it in place rather than
     * assigning a new list.
     */
    private List<ConvPraiseRes> praises;

    private PraiseListItemAdapter adapter;

    private int conversationId;
    /**
     * Keyed by IM account id; supplies reply counts and last reply times that the praise list data
     * does not carry.
     */
    Map<String, MsgStat> msgStats;
    private String account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_praise);

        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);

        ButterKnife.bind(this);

        account = SPUtils.getInstance().getString("ACCOUNT");
        conversationId = getIntent().getIntExtra("conversation_id", -1);
        msgStats = (Map<String, MsgStat>) getIntent().getSerializableExtra("msg_stat");
        // -1 is the default when the extra is absent; the method then stops before the adapter is
        // built or a request is sent, and the list stays empty.
        if (conversationId == -1) {
            return;
        }
        initAdapter();
        ConversationRepo.conversationPraise(this, conversationId);
    }

    private void initAdapter() {
        praises = new ArrayList<>();
        adapter = new PraiseListItemAdapter(praises, this);
        conversationPraiseList.setAdapter(adapter);
    }

    private void updatePraises(List<ConvPraiseRes> p) {
        praises.clear();
        praises.addAll(p);
        // Counts and last reply times come from the chat's messages, by the sender's IM account.
        for (ConvPraiseRes item : praises) {
            MsgStat stat = msgStats.get(item.getIm_accid());
            if (stat != null) {
                item.setReply_count(stat.getReply_num());
                item.setLast_reply(stat.getReply_time());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means results posted while the
        // activity is stopped are not delivered.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        HermesEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent msg) {
        if (msg.type == BusEvent.Type.CONVERSATION_PRAISE_LIST) {
            String result = (String) msg.data;
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<ConvPraiseRes> type, which
            // Gson needs to build ConvPraiseRes items.
            Type type = new TypeToken<List<ConvPraiseRes>>() {
            }.getType();
            List<ConvPraiseRes> convPraiseRes = gson.fromJson(result, type);
            updatePraises(convPraiseRes);
        } else if (msg.type == BusEvent.Type.CONVERSATION_PRAISE) {
            // The submit result only closes the screen; the event's data is not read.
            finish();
        }
    }

    @OnClick(R.id.conversation_praise_finish)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.conversation_praise_finish:
                // A tap that ClickFilter reports as too fast is ignored, so the praise request is
                // not sent twice.
                if (ClickFilter.isFastClick(view)) return;
                submitPraise();
                break;
        }
    }

    private void submitPraise() {

        // The adapter is null when onCreate returned early on a missing conversation id, so
        // nothing is submitted.
        if (adapter == null) {
            return;
        }
        Set<Integer> praiseAccountIds = adapter.getAccountIdSet();
        // Copied into a list to fit the request's field type; the id order follows the set's
        // iteration order.
        List<Integer> tmepList = new ArrayList<>(praiseAccountIds);
        ConvPraiseReq req = new ConvPraiseReq();
        req.setConversation_id(conversationId);
        req.setLike_account_ids(tmepList);
        ConversationRepo.overConvPraise(this, req);
    }
}
