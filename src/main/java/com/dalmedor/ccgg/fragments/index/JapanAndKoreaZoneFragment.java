/*
 * Loads brands for one zone from the index card-brand request and shows them in a four-column
 * grid, then opens a merchant list when a brand is tapped. The adapter and this fragment share the
 * mDatas list, so initData refills that list in place and calls notifyDataSetChanged. On a brand
 * tap, onMerchantBrandClick requests that brand's merchants and copies each raw JSON entry into a
 * MerchantModel bean. It then starts MerchantListFragment on the parent with the resulting list.
 */
package com.dalmedor.ccgg.fragments.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.adapter.BrandAdapter;
import com.dalmedor.ccgg.bean.index.IndexModel;
import com.dalmedor.ccgg.bean.merchant.MerchantModel;
import com.dalmedor.ccgg.fragments.bottom.BaseBottomItemFragment;
import com.dalmedor.ccgg.fragments.merchant.MerchantListFragment;
import com.dalmedor.ccgg.net.callback.HttpCallBack;
import com.dalmedor.ccgg.utils.LoggerUtils;
import com.dalmedor.ccgg.utils.UIUtils;
import com.dalmedor.ccgg.utils.WebUtil;

import java.util.ArrayList;
import java.util.List;

public class JapanAndKoreaZoneFragment extends BaseBottomItemFragment implements BrandAdapter.onMerchantBrandClickListener {
    private RecyclerView mRecyclerView;
    /**
     * The BrandAdapter keeps this same list instance, so it must be cleared and refilled rather
     * than reassigned, or the grid would keep showing the old contents.
     */
    private List<IndexModel.ResultListBean.BrandBean> mDatas = new ArrayList<>();
    private BrandAdapter mBrandAdapter;
    @Override
    public Object setLayout() {
        return R.layout.item_recycle_view_2;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        initView(rootView);
    }
    private void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.rv_original_area);
        // Span count 4 puts four brands in each row.
        GridLayoutManager glm = new GridLayoutManager(getContext(),4);
        mRecyclerView.setLayoutManager(glm);
        mBrandAdapter = new BrandAdapter(mDatas,getContext());
        mBrandAdapter.setOnMerchantBrandClickListener(this);
        mRecyclerView.setAdapter(mBrandAdapter);
        // The request starts only after the adapter is attached, so the success callback always
        // has an adapter to notify.
        initData();
    }
    private IndexModel mIndexModel;
    private void initData() {
        WebUtil.getIndexFragmentCardBrand(new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                LoggerUtils.d("专区"+response);

                // Resetting first means a response that fails to parse leaves the model null, and
                // the list is then left as it was instead of being rebuilt from an earlier model.
                mIndexModel = null;
                try {
                    mIndexModel = JSONObject.parseObject(response, IndexModel.class);
                } catch (Exception e) {
                    // unparsable response leaves mIndexModel null
                }
                if(mIndexModel!=null){
                    // The status is compared as a string. Any value other than "200" leaves mDatas
                    // as it was, although the adapter is still notified below.
                    if(TextUtils.equals(mIndexModel.getStatus(),"200")){
                        List<IndexModel.ResultListBean> resultList = mIndexModel.getResultList();
                        // Clearing before the refill keeps repeated loads from stacking duplicate
                        // brands.
                        mDatas.clear();
                        for(int i=0;i<resultList.size();i++){
                            IndexModel.ResultListBean resultListBean = resultList.get(i);
                            // Only result entries whose name equals this zone's label contribute.
                            // If several match, their brands are appended in response order.
                            if(TextUtils.equals(resultListBean.getName(),"日韩专区")){
                                List<IndexModel.ResultListBean.BrandBean> list = resultListBean.getList();
                                for(IndexModel.ResultListBean.BrandBean bean : list){
                                    mDatas.add(bean);
                                }
                            }
                        }

                    }
                    LoggerUtils.d("日韩专区"+mDatas.size());
                    // This runs for every parsed model, including one whose status is not 200.
                    mBrandAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }

        });

    }
    @Override
    public void onMerchantBrandClick(int id) {
        // The numeric brand id is sent as text, so 15 becomes "15".
        WebUtil.getBrandList(id+"", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                LoggerUtils.d("商家列表"+response);
                JSONObject jsonObject = JSONObject.parseObject(response);
                String status = jsonObject.getString("status");
                // Status "400" shows the server's message and stops. Any other status goes on to
                // read resultList.
                if(TextUtils.equals(status,"400")){
                    UIUtils.staticToast(jsonObject.getString("message"));
                    return;
                }
                List<MerchantModel.ResultListBean> data = new ArrayList<MerchantModel.ResultListBean>();
                JSONArray resultList = jsonObject.getJSONArray("resultList");
                // A missing resultList shows the generic busy toast and does not navigate.
                if(resultList == null){
                    UIUtils.staticToast("系统繁忙");
                    return;
                }
                for(int i=0;i<resultList.size();i++){
                    JSONObject jsonObj = resultList.getJSONObject(i);
                    String address = jsonObj.getString("address");
                    String name = jsonObj.getString("name");
                    String img = jsonObj.getString("header");
                    JSONObject tel = jsonObj.getJSONObject("tel");
                    // A TelBean is created for every merchant, so each bean gets a non-null tel.
                    // When the "tel" object is absent, its fields keep their defaults.
                    MerchantModel.ResultListBean.TelBean telBean = new MerchantModel.ResultListBean.TelBean();
                    if(tel != null){
                        int id = tel.getInteger("id");
                        int memberId = tel.getInteger("memberId");
                        String telName = tel.getString("name");
                        String telNumber = tel.getString("tel");
                        telBean.setId(id);
                        telBean.setMemberId(memberId);
                        telBean.setName(telName);
                        telBean.setTel(telNumber);
                    }
                    MerchantModel.ResultListBean resultListBean = new MerchantModel.ResultListBean();
                    resultListBean.setAddress(address);
                    resultListBean.setHeader(img);
                    resultListBean.setName(name);
                    resultListBean.setTel(telBean);
                    data.add(resultListBean);
                }
                //start
                getParent().start(new MerchantListFragment(data));

            }

            @Override
            public void onFailure(Exception e) {
                // A failed request only logs and shows a toast, and this screen stays open.
                e.printStackTrace();
                UIUtils.staticToast("系统繁忙");
            }
        });
    }
}
