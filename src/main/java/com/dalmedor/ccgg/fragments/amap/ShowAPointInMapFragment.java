/*
 * Shows a fixed point. The constructor keeps the name, address and coordinates, and onBindView
 * places a marker there with its info window open and centres the camera on it.
 */
package com.dalmedor.ccgg.fragments.amap;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dalmedor.ccgg.R;

/**
 * 在地图上显示一个点 (商家位置), 标记的标题为名称, 内容为地址
 */
public class ShowAPointInMapFragment extends MapPageFragment {

    private String mName;
    private String mAddress;
    private double mLongitude;
    private double mLatitude;

    public ShowAPointInMapFragment(String name, String address, double longitude, double latitude) {
        mName = name;
        mAddress = address;
        mLongitude = longitude;
        mLatitude = latitude;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_amap;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        AMap aMap = bindMap(rootView, savedInstanceState);
        // LatLng takes latitude first and longitude second, the reverse of the constructor's
        // order.
        LatLng latLng = new LatLng(mLatitude, mLongitude);
        Marker marker = aMap.addMarker(new MarkerOptions()
                .title(mName)
                .snippet(mAddress)
                .position(latLng)
                .visible(true));
        // Opens the bubble with the title and snippet without waiting for a tap.
        marker.showInfoWindow();
        // Zoom 17 centred on the marker, the same level the location picker uses.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f));
        // Called after the map is set up, and only wires a back control if the layout has one.
        back(rootView);
    }
}
