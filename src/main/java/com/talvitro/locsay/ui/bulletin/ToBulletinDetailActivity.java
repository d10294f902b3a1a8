/*
 * Reads query parameters from the launching URI, opens the matching screen, then closes itself.
 * The parameters are checked in order: action first, then conversation_id, then user_iccid. Only
 * the first non-empty one is acted on. Any exception thrown along the way, for example from a
 * launch whose intent has no data, is printed, and the activity still finishes.
 */
package com.talvitro.locsay.ui.bulletin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.ui.conversation.ToChatActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class ToBulletinDetailActivity extends BaseActivity {

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        try {
            String action = getIntent().getData().getQueryParameter( "action" );
            String conversation_id = getIntent().getData().getQueryParameter( "conversation_id" );
            String user_iccid = getIntent().getData().getQueryParameter( "user_iccid" );
            if (!TextUtils.isEmpty( action )) {
                // action holds a bulletin id, optionally followed by "@" and a place id. "57@12"
                // opens the detail with both ids, and "57" opens it with the bulletin id alone.
                // Three or more parts open nothing, and a single part is used only when it is
                // non-empty.
                String [] bulletins = action.split( "@" );
                if (bulletins.length == 2) {
                    Intent in = new Intent( this, BulletinDetailActivity.class );
                    in.putExtra( "push_bulletin_id", bulletins [0] );
                    in.putExtra( "push_to_place_id", bulletins [1] );
                    in.putExtra( "from_tobulletindetail_activity", "1" );
                    startActivity( in );
                } else if (bulletins.length == 1
                        && bulletins [0].length() > 0) {
                    Intent in = new Intent( this, BulletinDetailActivity.class );
                    in.putExtra( "push_bulletin_id", bulletins [0] );
                    in.putExtra( "from_tobulletindetail_activity", "1" );
                    startActivity( in );
                }
            } else if (!TextUtils.isEmpty( conversation_id )) {
                Intent in = new Intent( this, ToChatActivity.class );
                in.putExtra( "push_conversation_id", conversation_id );
                in.putExtra( "type", true );
                // show_splas is added as true only when this activity is the root of its task.
                if(isTaskRoot()){
                    in.putExtra( "show_splas",true );
                }
                startActivity( in );
            }else if (!TextUtils.isEmpty( user_iccid )){
                Intent in = new Intent( this, ToChatActivity.class );
                in.putExtra( "user_iccid", user_iccid );
                in.putExtra( "type", false );
                startActivity( in );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on every path through the try, so the activity always closes after routing.
        finish();
    }

    @Override
    public void initView(Bundle state, View view) {
        ButterKnife.bind( this );
    }

    @Override
    public void doBusiness() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        HermesEventBus.getDefault().register( this );
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister( this );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.NONE) {
        }
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void doDestory() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_tobulletindetail;
    }
}
