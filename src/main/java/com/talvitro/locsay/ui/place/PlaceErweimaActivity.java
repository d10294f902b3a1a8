/*
 * Shows one saved place as a card: its name, a nearby label, an icon for its type, an avatar and a
 * QR code that encodes a small JSON payload naming the place. The place id comes from the
 * launching intent. initData closes the screen when the id is absent, initView binds the views
 * with ButterKnife, and doBusiness then reads the place from the local database through
 * PlaceService and fills those views, so binding must happen before the fill. The activity is
 * subscribed to HermesEventBus between onStartBusiness and onStopBusiness, and the close icon
 * finishes it.
 */
package com.talvitro.locsay.ui.place;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvitro.locsay.R;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class PlaceErweimaActivity extends BaseActivity {

    @BindView(R.id.placeerweima_avatar_iv)
    ImageView placeerweimaAvatarIv;
    @BindView(R.id.placeerweima_type_iv)
    ImageView placeerweimaTypeIv;
    @BindView(R.id.placeerweima_name_tv)
    TextView placeerweimaNameTv;
    @BindView(R.id.placeerweima_nearby_tv)
    TextView placeerweimaNearbyTv;
    @BindView(R.id.placeerweima_weiyu_iv)
    ImageView placeerweimaWeiyuIv;

    private int placeId;
    private Place place;
    @Override
    public int bindLayout() {
        return R.layout.activity_placeerweima;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // -1 is the default returned when the intent carries no "place_id" extra, so it marks a
        // missing id.
        placeId=getIntent().getIntExtra("place_id",-1);
        if(placeId==-1){
            finish();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
    }

    @Override
    public void doBusiness() {
        isFastDoubleClick();
    }

    private void isFastDoubleClick() {
        // When the database has no row for the id, the method returns without touching any view,
        // so the layout defaults stay and no QR code is drawn.
        Place place=PlaceService.getPlaceFromDB(placeId);
        if(place!=null){
            String myicon=place.getIcon();
            String mytype=place.getType();
            String myname=place.getName();
            String mynearby=place.getNearby_name();
            placeerweimaNameTv.setText(myname);
            placeerweimaNearbyTv.setText("附近  "+mynearby);
            // Comparing from the constant side keeps a null type from throwing; any type other
            // than POI or IOI, null included, gets the square icon, the same as SQUARE.
            if("POI".equals(mytype)){
                placeerweimaTypeIv.setImageResource(R.drawable.place_poi_icon);
            }else if("IOI".equals(mytype)){
                placeerweimaTypeIv.setImageResource(R.drawable.place_ioi_icon);
            }else if("SQUARE".equals(mytype)){
                placeerweimaTypeIv.setImageResource(R.drawable.place_square_icon);
            }else {
                placeerweimaTypeIv.setImageResource(R.drawable.place_square_icon);
            }

            // With no icon URL the avatar is drawn from the first character of the name; if the
            // name is empty too, the avatar keeps whatever drawable the layout gave it.
            if(TextUtils.isEmpty(myicon)){
                if(!TextUtils.isEmpty(myname)){
                    char name=myname.charAt(0);
                    // A 65 by 65 rounded rectangle with corner radius 15, a white fill and a
                    // 3-wide border in the avatar text colour.
                    TextAvatarDrawable textAvatarDrawable = TextAvatarDrawable
                            .builder()
                            .beginConfig()
                            .textColor(getResources().getColor(R.color.textAvatarColor))
                            .useFont(Typeface.DEFAULT)
                            .width(65)
                            .height(65)
                            .toUpperCase()
                            .withBorder(3,getResources().getColor(R.color.textAvatarColor))
                            .endConfig()
                            .buildRoundRect(String.valueOf(name),Color.WHITE,15);
                    placeerweimaAvatarIv.setImageDrawable(textAvatarDrawable);
                }
            }else{
                // The remote icon is resized to 200 by 200, centre-cropped and clipped to a
                // circle; the view's current drawable is the placeholder, so it stays visible
                // until loading finishes.
                Picasso.get().load(myicon)
                        .resize(200,200).centerCrop()
                        .placeholder(placeerweimaAvatarIv.getDrawable())
                        .transform(new CircleTransform()).into(placeerweimaAvatarIv);
            }


            //二维码
            HashMap<String,String> map=new HashMap<>();
            // Both values are strings, so place id 42 gives a payload such as
            // {"type":"1","id":"42"}, with key order following the map's iteration.
            map.put("type","1");
            map.put("id",place.getPlace_id()+"");
            JSONObject jsObj=new JSONObject(map);
            String url=jsObj.toString();
            //生成二维码图片
            Bitmap qrcodeBitmap= CodeUtils.createImage(url, 400, 400, null);
            placeerweimaWeiyuIv.setImageBitmap(qrcodeBitmap);
        }
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void doDestory() {

    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        //注册EventBus
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        //撤销
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * Events are delivered on the main thread; every type, NONE included, falls through with no
     * action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        switch (event.type) {
            case NONE:
                break;
            default:
                break;
        }
    }
    @OnClick(R.id.placeerweima_close_iv)
    public void onViewClicked(View v) {
        int vid=v.getId();
        // Only the close icon's id leads to finish.
        if(vid==R.id.placeerweima_close_iv){
            finish();
        }
    }
}
