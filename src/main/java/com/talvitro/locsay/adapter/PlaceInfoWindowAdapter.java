/*
 * Builds the map marker's info window. Each call copies the marker's snippet into a field,
 * inflates a new layout, and shows that snippet as the place name. Because getInfoWindow always
 * returns a full view, getInfoContents returns null.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;

public class PlaceInfoWindowAdapter implements AMap.InfoWindowAdapter {
	private Context context;
	private TextView titleView;
	private String snippet;

	/**
	 * Uses the application's base context, so inflating does not depend on any activity.
	 */
	public PlaceInfoWindowAdapter() {
		context = MyApplication.getInstance().getBaseContext();
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Must run before building, because buildInfoWindowView reads the cached field rather than
		// the marker.
		cacheSnippet(marker);
		return buildInfoWindowView();
	}

	//缓存marker的snippet
	private void cacheSnippet(Marker marker) {
		snippet = marker.getSnippet();
	}

	//动态加载infowindow view
	@NonNull
	private View buildInfoWindowView() {
		// Inflated without a parent, so each call creates a new view and titleView points only at
		// the latest one.
		View view = LayoutInflater.from(context).inflate(R.layout.view_infowindow, null);
		titleView = view.findViewById(R.id.infowindow_place_name);
		titleView.setText(snippet);

		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}
}
