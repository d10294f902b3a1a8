/*
 * Wires the views of a DipanFragment layout into the fragment's fields and sends taps on six of
 * them to the fragment's single onViewClicked handler. The constructor runs on the UI thread once
 * the fragment's view exists and looks up each view by id under the given root. unbind later
 * reverses this, nulling the fragment's fields and detaching the click listeners. The binding
 * keeps the fragment in target between the two calls, and a null target marks it as already
 * unbound.
 */
package com.talvitro.locsay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.talvitro.locsay.R;
import com.talvitro.locsay.widget.HorizontalListView;
import com.talvitro.locsay.widget.ListViewForScrollView;
import com.talvitro.locsay.widget.MapContainer;

public class DipanFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value means the bindings are gone, so a
   * second unbind fails.
   */
  private DipanFragment target;

  /**
   * Each of the six fields ending in View keeps the raw clickable view. This lets unbind detach
   * its listener even after the fragment's own field has been nulled.
   */
  private View dipanMoreTvView;

  private View dipanLocAttentionIconView;

  private View dipanInitSessionView;

  private View dipanInitBulletinView;

  private View dipanInitInstructionView;

  private View dipanLocateView;

  @UiThread
  public DipanFragment_ViewBinding(final DipanFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is looked up once as a plain View, cast into the
    // typed field, remembered for unbind and given a listener.
    View view;
    // findRequiredViewAsType throws if the id is absent under source or if the view is not of the
    // requested class. The quoted string names the field in that error.
    target.dipanContentTx = Utils.findRequiredViewAsType(source, R.id.dipan_content_tx, "field 'dipanContentTx'", TextView.class);
    target.dipanContentClearIv = Utils.findRequiredViewAsType(source, R.id.dipan_content_clear_iv, "field 'dipanContentClearIv'", ImageView.class);
    // The description also names onViewClicked, so a missing view reports both the field and the
    // handler that needed it.
    view = Utils.findRequiredView(source, R.id.dipan_more_tv, "field 'dipanMoreTv' and method 'onViewClicked'");
    target.dipanMoreTv = Utils.castView(view, R.id.dipan_more_tv, "field 'dipanMoreTv'", ImageView.class);
    dipanMoreTvView = view;
    // The listener ignores further clicks, on this or any other debounced view, until a runnable
    // it posts to the view has run. A rapid double tap therefore reaches onViewClicked once. All
    // six listeners pass the tapped view, so the fragment must tell them apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.dipanMap = Utils.findRequiredViewAsType(source, R.id.dipan_map, "field 'dipanMap'", TextureMapView.class);
    target.dipanLocationIcon = Utils.findRequiredViewAsType(source, R.id.dipan_location_icon, "field 'dipanLocationIcon'", ImageView.class);
    target.dipanLocIcon = Utils.findRequiredViewAsType(source, R.id.dipan_loc_icon, "field 'dipanLocIcon'", ImageView.class);
    target.dipanLocName = Utils.findRequiredViewAsType(source, R.id.dipan_loc_name, "field 'dipanLocName'", TextView.class);
    target.dipanHotNum = Utils.findRequiredViewAsType(source, R.id.dipan_hot_num, "field 'dipanHotNum'", TextView.class);
    // Same four steps as the more button, except that the attention icon is cast to TextView
    // rather than ImageView.
    view = Utils.findRequiredView(source, R.id.dipan_loc_attention_icon, "field 'dipanLocAttentionIcon' and method 'onViewClicked'");
    target.dipanLocAttentionIcon = Utils.castView(view, R.id.dipan_loc_attention_icon, "field 'dipanLocAttentionIcon'", TextView.class);
    dipanLocAttentionIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.dipanLocNearby = Utils.findRequiredViewAsType(source, R.id.dipan_loc_nearby, "field 'dipanLocNearby'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dipan_init_session, "field 'dipanInitSession' and method 'onViewClicked'");
    target.dipanInitSession = Utils.castView(view, R.id.dipan_init_session, "field 'dipanInitSession'", TextView.class);
    dipanInitSessionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dipan_init_bulletin, "field 'dipanInitBulletin' and method 'onViewClicked'");
    target.dipanInitBulletin = Utils.castView(view, R.id.dipan_init_bulletin, "field 'dipanInitBulletin'", TextView.class);
    dipanInitBulletinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dipan_init_instruction, "field 'dipanInitInstruction' and method 'onViewClicked'");
    target.dipanInitInstruction = Utils.castView(view, R.id.dipan_init_instruction, "field 'dipanInitInstruction'", TextView.class);
    dipanInitInstructionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.dipanNowlocationRl = Utils.findRequiredViewAsType(source, R.id.dipan_nowlocation_rl, "field 'dipanNowlocationRl'", LinearLayout.class);
    target.dipanNearbyList = Utils.findRequiredViewAsType(source, R.id.dipan_nearby_list, "field 'dipanNearbyList'", HorizontalListView.class);
    target.dipanFollowList = Utils.findRequiredViewAsType(source, R.id.dipan_follow_list, "field 'dipanFollowList'", ListViewForScrollView.class);
    target.dipanNowlocationBulletinContent = Utils.findRequiredViewAsType(source, R.id.dipan_nowlocation_bulletin_content, "field 'dipanNowlocationBulletinContent'", TextView.class);
    target.dipanNowlocationBulletinLl = Utils.findRequiredViewAsType(source, R.id.dipan_nowlocation_bulletin_ll, "field 'dipanNowlocationBulletinLl'", RelativeLayout.class);
    target.dipanNowlocationInstructionContent = Utils.findRequiredViewAsType(source, R.id.dipan_nowlocation_instruction_content, "field 'dipanNowlocationInstructionContent'", TextView.class);
    target.dipanNowlocationInstructionLl = Utils.findRequiredViewAsType(source, R.id.dipan_nowlocation_instruction_ll, "field 'dipanNowlocationInstructionLl'", RelativeLayout.class);
    // findRequiredView does no class check and returns a plain View, so this field and
    // dipanNearbyListLl below are typed View.
    target.dipanNowlocationDevider = Utils.findRequiredView(source, R.id.dipan_nowlocation_devider, "field 'dipanNowlocationDevider'");
    target.dipanNowRl = Utils.findRequiredViewAsType(source, R.id.dipan_now_rl, "field 'dipanNowRl'", RelativeLayout.class);
    target.dipanNearbyListLl = Utils.findRequiredView(source, R.id.dipan_nearby_list_ll, "field 'dipanNearbyListLl'");
    target.dipanAllSv = Utils.findRequiredViewAsType(source, R.id.dipan_all_sv, "field 'dipanAllSv'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.dipan_locate, "field 'dipanLocate' and method 'onViewClicked'");
    target.dipanLocate = Utils.castView(view, R.id.dipan_locate, "field 'dipanLocate'", ImageView.class);
    dipanLocateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This is the last lookup. If any earlier lookup threw, this field and the others after the
    // failing one stay unset and no binding object is returned.
    target.dipanMapcontainer = Utils.findRequiredViewAsType(source, R.id.dipan_mapcontainer, "field 'dipanMapcontainer'", MapContainer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DipanFragment target = this.target;
    // Rejects a second call, because the first call sets target to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references into the view tree, so a destroyed view
    // is not kept alive through them.
    target.dipanContentTx = null;
    target.dipanContentClearIv = null;
    target.dipanMoreTv = null;
    target.dipanMap = null;
    target.dipanLocationIcon = null;
    target.dipanLocIcon = null;
    target.dipanLocName = null;
    target.dipanHotNum = null;
    target.dipanLocAttentionIcon = null;
    target.dipanLocNearby = null;
    target.dipanInitSession = null;
    target.dipanInitBulletin = null;
    target.dipanInitInstruction = null;
    target.dipanNowlocationRl = null;
    target.dipanNearbyList = null;
    target.dipanFollowList = null;
    target.dipanNowlocationBulletinContent = null;
    target.dipanNowlocationBulletinLl = null;
    target.dipanNowlocationInstructionContent = null;
    target.dipanNowlocationInstructionLl = null;
    target.dipanNowlocationDevider = null;
    target.dipanNowRl = null;
    target.dipanNearbyListLl = null;
    target.dipanAllSv = null;
    target.dipanLocate = null;
    target.dipanMapcontainer = null;

    // The listeners hold the target parameter captured when the constructor ran, so removing them
    // stops the views from referring to the fragment. These six fields cannot be null here,
    // because the constructor would have thrown before returning.
    dipanMoreTvView.setOnClickListener(null);
    dipanMoreTvView = null;
    dipanLocAttentionIconView.setOnClickListener(null);
    dipanLocAttentionIconView = null;
    dipanInitSessionView.setOnClickListener(null);
    dipanInitSessionView = null;
    dipanInitBulletinView.setOnClickListener(null);
    dipanInitBulletinView = null;
    dipanInitInstructionView.setOnClickListener(null);
    dipanInitInstructionView = null;
    dipanLocateView.setOnClickListener(null);
    dipanLocateView = null;
  }
}
