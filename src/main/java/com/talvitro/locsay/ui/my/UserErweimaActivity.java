/*
 * Shows the current user's card: a round avatar, the nickname, the resident place and a QR code
 * that encodes the account as a small JSON object. initData takes the user from the application,
 * initView binds the views, and doBusiness fills them, so it depends on both having run first. The
 * activity is registered on HermesEventBus only between onStartBusiness and onStopBusiness.
 */
package com.talvitro.locsay.ui.my;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.User;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class UserErweimaActivity extends BaseActivity {


    private User user;

    @Override
    public int bindLayout() {
        return R.layout.activity_usererweima;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // May be null when no user is set; isFastDoubleClick checks for that before touching it.
        user = MyApplication.getInstance().currentUser;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
    }

    @Override
    public void doBusiness() {
        isFastDoubleClick();
    }

    @Override
    public void onWidgetClick(View view) {

    }

    private void isFastDoubleClick() {
        // Without a user, every view keeps its layout default.
        if (user == null)
            return;
        if (!TextUtils.isEmpty(user.getAccount_icon())) {
            // Loads the remote icon as a 200 by 200 circle. The current drawable serves as the
            // placeholder so the view does not go blank during the load, and a failed load falls
            // back to the default avatar.
            Picasso.get()
                    .load(user.getAccount_icon())
                    .resize(200, 200)
                    .centerCrop()
                    .placeholder(erweimaAvatarIv.getDrawable())
                    .error(R.drawable.avatar_default)
                    .transform(new CircleTransform2())
                    .into(erweimaAvatarIv);
        } else {
            // With no icon URL, the default avatar goes through the same resize and circle
            // transform, so both cases look alike.
            Picasso.get()
                    .load(R.drawable.avatar_default)
                    .resize(200, 200)
                    .centerCrop()
                    .placeholder(erweimaAvatarIv.getDrawable())
                    .transform(new CircleTransform2())
                    .into(erweimaAvatarIv);
        }

        erweimaNicknameTv.setText(user.getAccount_screen_name());
        // String concatenation turns a null place name into the text null after the fixed label.
        erweimaPlaceTv.setText("常驻 " +user.getHot_place_name());
        // For account id 42 this yields JSON such as {"type":"0","id":"42"}. The id is turned into
        // a string first, and the key order follows the HashMap, so it is not fixed.
        HashMap<String,String> accountMap = new HashMap<>();
        accountMap.put("type","0");
        accountMap.put("id",""+ user.getAccount_id());
        JSONObject jsonObject = new JSONObject(accountMap);
        Bitmap qrCodeBitmap = CodeUtils.createImage(jsonObject.toString(), 400, 400, null);
        erweimaWeiyuIv.setImageBitmap(qrCodeBitmap);

    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        BusEvent.Type type = event.type;
        BusEvent.Type none = BusEvent.Type.NONE;
    }

    @Override
    public void doDestory() {

    }

    @OnClick(R.id.erweima_close_iv)
    public void onViewClicked(View view) {
        // The id check limits this handler to the close icon, even if more views are later routed
        // here.
        if (view.getId() == R.id.erweima_close_iv) {
            finish();
        }
    }


    @BindView(R.id.erweima_avatar_iv)
    ImageView erweimaAvatarIv;
    @BindView(R.id.erweima_nickname_tv)
    TextView erweimaNicknameTv;
    @BindView(R.id.erweima_place_tv)
    TextView erweimaPlaceTv;
    @BindView(R.id.erweima_weiyu_iv)
    ImageView erweimaWeiyuIv;
}
