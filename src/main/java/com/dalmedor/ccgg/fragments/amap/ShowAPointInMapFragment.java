package com.dalmedor.ccgg.fragments.amap;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.fragments.bottom.BaseBottomItemFragment;

/**
 * 在地图上显示一个点 (商家位置), 标记的标题为名称, 内容为地址
 */
public class ShowAPointInMapFragment extends BaseBottomItemFragment {

    private String mName;
    private String mAddress;
    private double mLongitude;
    private double mLatitude;
    private MapView mMapView;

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
        mMapView = rootView.findViewById(R.id.map_view_get_my_location);
        mMapView.onCreate(savedInstanceState);
        AMap aMap = mMapView.getMap();
        LatLng latLng = new LatLng(mLatitude, mLongitude);
        Marker marker = aMap.addMarker(new MarkerOptions()
                .title(mName)
                .snippet(mAddress)
                .position(latLng)
                .visible(true));
        marker.showInfoWindow();
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f));
        back(rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }
}
