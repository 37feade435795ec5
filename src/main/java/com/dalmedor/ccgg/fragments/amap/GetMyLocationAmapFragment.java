/*
 * Builds a page of map, address list and confirm button, then asks the location client for one
 * high-accuracy fix. The fix fills up to two address candidates and moves the camera there. The
 * adapter's check callback stores the user's pick in mSelected, and the button sends that pick
 * with the fix's coordinates through WebUtil.editAddress. Local preferences and the page result
 * are written only inside the success callback.
 */
package com.dalmedor.ccgg.fragments.amap;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.adapter.NearbyLocationAdapter;
import com.dalmedor.ccgg.bean.map.NearbyLocationModel;
import com.dalmedor.ccgg.net.callback.HttpCallBack;
import com.dalmedor.ccgg.utils.CommonUtil;
import com.dalmedor.ccgg.utils.UIUtils;
import com.dalmedor.ccgg.utils.WebUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位并列出当前位置的地址, 选中一条后确定: 连同定位的经纬度存到服务器 (setAddress) 和 "config",
 * 再以 "address" 返回给上一页 (setFragmentResult)
 */
public class GetMyLocationAmapFragment extends MapPageFragment implements AMapLocationListener {

    private AMap mAMap;
    private AMapLocationClient mLocationClient;
    private List<NearbyLocationModel> mDatas = new ArrayList<>();
    private NearbyLocationAdapter mAdapter;
    /**
     * Null until the user picks an entry, and the confirm button refuses to send while it is null.
     */
    private NearbyLocationModel mSelected;
    private RecyclerView mRvLocation;
    private Button mBtnConfirm;
    /**
     * Set from the last successful fix. A pick can only be made after such a fix, because the list
     * starts empty.
     */
    private double mLongitude, mLatitude;

    public GetMyLocationAmapFragment() {
    }

    /**
     * 地图 (fragment_amap) + 地址列表 + 确定按钮, 在代码中组合
     */
    @Override
    public Object setLayout() {
        // BaseUIFragment calls setLayout before onBindView, so mRvLocation and mBtnConfirm already
        // exist when onBindView uses them.
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The map and the list each get height 0 with weight 1, so they split equally the space
        // left after the button's wrapped height.
        root.addView(LayoutInflater.from(getContext()).inflate(R.layout.fragment_amap, root, false),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        mRvLocation = new RecyclerView(getContext());
        root.addView(mRvLocation, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        mBtnConfirm = new Button(getContext());
        mBtnConfirm.setText("确定");
        root.addView(mBtnConfirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        mAMap = bindMap(rootView, savedInstanceState);
        // Turns on the map's own location layer. mLocationClient, set up below, is what supplies
        // the address data.
        mAMap.setMyLocationStyle(new MyLocationStyle().myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE));
        mAMap.setMyLocationEnabled(true);
        back(rootView);

        mRvLocation.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given mDatas itself, so onLocationChanged edits that list in place and
        // then only notifies the adapter.
        mAdapter = new NearbyLocationAdapter(mDatas, getContext());
        mAdapter.setLocationCheckListen(new NearbyLocationAdapter.LocationCheckListen() {
            @Override
            public void onCheckedListen(NearbyLocationModel model) {
                mSelected = model;
            }
        });
        mRvLocation.setAdapter(mAdapter);

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers both an empty list and a list where nothing was tapped: only a toast is
                // shown and no request is made.
                if (mSelected == null) {
                    UIUtils.staticToast("请选择地址");
                    return;
                }
                // Concatenating with "" gives the Double.toString form, for example 116.4 becomes
                // "116.4". These same strings are both sent to the server and stored.
                final String address = mSelected.getLocation(), lon = "" + mLongitude, lat = "" + mLatitude;
                // The member id is read from the "config" preferences under "id". getStringFromSp
                // returns null when it was never saved.
                WebUtil.editAddress(CommonUtil.getStringFromSp(getActivity(), "config", "id"), lon, lat, address, new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        // Saved only on success, so a failed update leaves the stored coordinates
                        // as they were. Only longitude and latitude are written to "config" here.
                        CommonUtil.saveString2Sp(getActivity(), "longitude", lon, "config");
                        CommonUtil.saveString2Sp(getActivity(), "latitude", lat, "config");
                        Bundle bundle = new Bundle();
                        bundle.putString("address", address);
                        // Set before pop, while this fragment is still on the stack, so the
                        // previous page receives "address".
                        setFragmentResult(RESULT_OK, bundle);
                        pop();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // The page stays open, so the user can press confirm again.
                        UIUtils.staticToast("修改失败");
                    }
                });
            }
        });

        // Uses the application context so the client does not hold on to the activity.
        mLocationClient = new AMapLocationClient(getContext().getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a single fix, so the list is built from one result. setNeedAddress requests the
        // address fields that onLocationChanged reads.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    /**
     * 列表项: 上行为返回的地址, 下行为对应的POI/AOI名称
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null or failed result only shows a toast, and leaves the list and the coordinates from
        // any earlier fix untouched.
        if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            UIUtils.staticToast("定位失败");
            return;
        }
        // Cleared first, so a repeated callback replaces the candidates instead of appending to
        // them.
        mDatas.clear();
        mLongitude = location.getLongitude();
        mLatitude = location.getLatitude();
        addItem(location.getAddress(), location.getPoiName());
        // Null parts become empty strings rather than "null". For example, city "A", district
        // null, street "B" and number "1" give "AB1". When this equals the first address, addItem
        // drops it.
        addItem(text(location.getCity()) + text(location.getDistrict()) + text(location.getStreet())
                + text(location.getStreetNum()), location.getAoiName());
        mAdapter.notifyDataSetChanged();
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                location.getLongitude()), 17f));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /**
     * Skips an empty or null address and any exact duplicate of one already listed, so each fix
     * leaves 0, 1 or 2 entries. The name may be null.
     */
    private void addItem(String address, String name) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        for (NearbyLocationModel model : mDatas) {
            if (address.equals(model.getLocation())) {
                return;
            }
        }
        mDatas.add(new NearbyLocationModel(address, name));
    }

    @Override
    public void onDestroy() {
        // The superclass destroys the map view first, then the location client is released.
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }
}
