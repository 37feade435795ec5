/*
 * Shows the brands of the 国产专区 group in a four-column grid, and when a brand is tapped it fetches
 * that brand's merchants and opens them in a MerchantListFragment. onBindView hands off to
 * initView, which wires the adapter to mDatas and then calls initData, so the adapter exists
 * before any answer can arrive. The adapter holds the same mDatas list that the fetch fills in
 * place, which is why the list is cleared and refilled rather than replaced. The adapter reports
 * taps back to this fragment through onMerchantBrandClick, which asks the server for the merchant
 * list.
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

public class DomesticZoneFragment extends BaseBottomItemFragment implements BrandAdapter.onMerchantBrandClickListener{
    private RecyclerView mRecyclerView;
    /**
     * Shared with mBrandAdapter by reference, so the grid only sees a change when this list is
     * changed in place and notifyDataSetChanged follows.
     */
    private List<IndexModel.ResultListBean.BrandBean> mDatas = new ArrayList<>();
    private BrandAdapter mBrandAdapter;
    @Override
    public Object setLayout() {
        return R.layout.item_recycle_view;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        initView(rootView);
    }

    /**
     * Holds the last parsed card-brand answer and is read only inside initData's success callback.
     */
    private IndexModel mIndexModel;
    private void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.rv_original_area);
        // Four brands per row.
        GridLayoutManager glm = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(glm);
        mBrandAdapter = new BrandAdapter(mDatas, getContext());
        // Registers this fragment so that brand taps arrive in onMerchantBrandClick with the brand
        // id.
        mBrandAdapter.setOnMerchantBrandClickListener(this);
        mRecyclerView.setAdapter(mBrandAdapter);
        // Called last so the callback below can rely on mBrandAdapter being set.
        initData();

    }

    /**
     * 获取国产专区数据
     */
    private void initData() {
        WebUtil.getIndexFragmentCardBrand(new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                // Reset before parsing so that, if parsing throws, the null check below skips the
                // refresh instead of redrawing from an earlier answer.
                mIndexModel = null;
                try {
                    mIndexModel = JSONObject.parseObject(response, IndexModel.class);
                } catch (Exception e) {
                    // 解析失败时 mIndexModel 保持为 null，列表不更新
                }
                if (mIndexModel != null) {
                    // Only a "200" status refills the list; any other status leaves mDatas as it
                    // was, though the adapter is still notified below.
                    if(TextUtils.equals(mIndexModel.getStatus(), "200")){
                        List<IndexModel.ResultListBean> resultList = mIndexModel.getResultList();
                        // Cleared before the scan so that a repeated answer does not append the
                        // same brands twice.
                        mDatas.clear();
                        for (int i = 0; i < resultList.size(); i++) {
                            IndexModel.ResultListBean resultListBean = resultList.get(i);
                            // Every group with this exact name contributes its brands. With two
                            // such groups of 3 and 5 brands, mDatas ends with 8 entries in answer
                            // order.
                            if (TextUtils.equals(resultListBean.getName(), "国产专区")) {
                                List<IndexModel.ResultListBean.BrandBean> list = resultListBean.getList();
                                for (IndexModel.ResultListBean.BrandBean bean : list) {
                                    mDatas.add(bean);
                                }
                            }
                        }
                    }
                    LoggerUtils.d("国内专区的长度" + mDatas.size());
                    // Runs whenever parsing succeeded, whatever the status was.
                    mBrandAdapter.notifyDataSetChanged();
                }
            }

            // A failed request leaves the grid as it was and shows no message.
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    @Override
    public void onMerchantBrandClick(int id) {
        LoggerUtils.d("点击了国内专区", id);
        // The brand id is sent as a decimal string, so 17 becomes "17".
        WebUtil.getBrandList(id + "", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                LoggerUtils.d("商家列表"+ response);
                JSONObject jsonObject = JSONObject.parseObject(response);
                String status = jsonObject.getString("status");
                // Status "400" shows the server message. Any other status is read as a merchant
                // list, and an answer without one is told as busy.
                if(TextUtils.equals(status,"400")){
                    String message = jsonObject.getString("message");
                    UIUtils.staticToast(message);
                } else {
                    // Each merchant is copied field by field into a new bean rather than bound
                    // straight onto the model class.
                    List<MerchantModel.ResultListBean> data = new ArrayList<>();
                    JSONArray resultList = jsonObject.getJSONArray("resultList");
                    if (resultList == null) {
                        UIUtils.staticToast("系统繁忙");
                        return;
                    }
                    for (int i = 0; i < resultList.size(); i++) {
                        JSONObject jsonObj = resultList.getJSONObject(i);
                        String address = jsonObj.getString("address");
                        String name = jsonObj.getString("name");
                        String img = jsonObj.getString("header");
                        JSONObject tel = jsonObj.getJSONObject("tel");
                        // A merchant without a tel object still gets an empty TelBean, so every
                        // entry in data carries a non-null tel.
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
                    // An empty resultList still opens the merchant list, just with no rows.
                    getParent().start(new MerchantListFragment(data));
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Transport failures are logged and shown with the same busy message as an answer
                // that lacks resultList.
                e.printStackTrace();
                UIUtils.staticToast("系统繁忙");
            }
        });
    }
}
