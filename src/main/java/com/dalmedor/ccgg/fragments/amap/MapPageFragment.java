/*
 * Gives map pages one place to bind the map view and keep it in step with the fragment. bindMap
 * finds the view, starts it with the saved state and returns its map. The resume, pause, save and
 * destroy overrides then pass each event on to it.
 */
package com.dalmedor.ccgg.fragments.amap;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.fragments.bottom.BaseBottomItemFragment;

/**
 * 含地图 (fragment_amap 的 MapView) 的页面: 绑定地图并把生命周期转给 MapView
 */
public abstract class MapPageFragment extends BaseBottomItemFragment {

    /**
     * Null until a subclass calls bindMap. Every forwarding method checks it, so a page that never
     * binds simply skips the forwarding.
     */
    private MapView mMapView;

    /**
     * Call from onBindView. The root must contain R.id.map_view_get_my_location, or findViewById
     * returns null and onCreate throws.
     */
    protected AMap bindMap(View rootView, Bundle savedInstanceState) {
        mMapView = rootView.findViewById(R.id.map_view_get_my_location);
        mMapView.onCreate(savedInstanceState);
        return mMapView.getMap();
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
