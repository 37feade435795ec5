/*
 * Shows a list of merchants handed in through the constructor, with a banner of images loaded from
 * the network above it. setLayout picks the layout from the list and records whether it has
 * entries. onBindView reads that flag, so the banner, list and adapter listeners are only wired
 * when the list was non-empty. Tapping a row, its phone action or a banner image stores a record
 * through WebUtil.saveRecord, then opens the dialer or a merchant detail fragment.
 */
package com.dalmedor.ccgg.fragments.merchant;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.adapter.MerchantListAdapter;
import com.dalmedor.ccgg.bean.index.BannerModelHasTel;
import com.dalmedor.ccgg.bean.merchant.MerchantModel;
import com.dalmedor.ccgg.fragments.bottom.BaseBottomItemFragment;
import com.dalmedor.ccgg.fragments.show.OnlyShowMerchantPersonalCenterFragment;
import com.dalmedor.ccgg.net.callback.HttpCallBack;
import com.dalmedor.ccgg.utils.CommonUtil;
import com.dalmedor.ccgg.utils.Constants;
import com.dalmedor.ccgg.utils.LoggerUtils;
import com.dalmedor.ccgg.utils.WebUtil;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MerchantListFragment extends BaseBottomItemFragment implements View.OnClickListener {
    private static final String TAG = "MerchantListFragment";
    private ImageView mIvBack;
    private RecyclerView mRvMerchantList;
    /**
     * Starts as an empty list, so the no-argument constructor leads to the empty-list layout. The
     * other constructor replaces it with the caller's list, which may be null.
     */
    private List<MerchantModel.ResultListBean> mDatas = new ArrayList<>();
    private MerchantListAdapter mMerchantListAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private ConvenientBanner mConvenientBanner;
    private List<String> mLocalImages;
    private List<BannerModelHasTel.ResultListBean> mBannerList;
    //判断有没有数据
    private boolean mHasData = false;

    public MerchantListFragment() {
    }

    @SuppressLint("ValidFragment")
    public MerchantListFragment(List<MerchantModel.ResultListBean> datas) {
        mDatas = datas;
    }

    @Override
    public Object setLayout() {
        // A null list has nothing to show, so the fragment pops itself and returns no layout.
        if (mDatas == null) {
            pop();
            return null;
        }

        // For an empty list the separate layout is used and mHasData stays false, so onBindView
        // only wires the back button.
        if (mDatas.size() == 0) {
            return R.layout.fragment_merchant_no_list;
        }

        // mHasData is set only here, so it is true only when setLayout took the non-empty path
        // before onBindView reads it.
        mHasData = true;
        return R.layout.fragment_merchant_list;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        // Banner, list and adapter setup depend on the list layout. With the empty-list layout
        // only the back button is looked up.
        if (mHasData) {
            mConvenientBanner = rootView.findViewById(R.id.cbanner);
            initBanner();
            mRvMerchantList = rootView.findViewById(R.id.rv_merchant_list);
            mLinearLayoutManager = new LinearLayoutManager(getContext());

            mRvMerchantList.setLayoutManager(mLinearLayoutManager);
            mMerchantListAdapter = new MerchantListAdapter(getContext(), mDatas);

            mRvMerchantList.setAdapter(mMerchantListAdapter);
            mMerchantListAdapter.setCallPhoneNumberListener(new MerchantListAdapter.CallPhoneNumberListener() {
                @Override
                public void setCallPhoneNumberLister(MerchantModel.ResultListBean merchant) {
                    String num = merchant.getTel().getTel();
                    // 保存拨号记录 (type 2), 结果不等待
                    SavaVisitedRecord(Constants.getUserID(getActivity()), merchant.getTel().getMemberId() + "", 2);
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so the user still confirms it.
                    Intent phoneIntent = new Intent("android.intent.action.DIAL");
                    Uri jumpData = Uri.parse("tel:" + num);
                    phoneIntent.setData(jumpData);
                    startActivity(phoneIntent);
                }
            });
            mMerchantListAdapter.setContainerListener(new MerchantListAdapter.ContainerListener() {
                @Override
                public void setContainerListener(MerchantModel.ResultListBean merchantData) {
                    // A row tap stores a record with state 3 and the merchant's tel, then opens
                    // the detail screen for that member. Navigation does not wait for the save
                    // response.
                    int MemberId = merchantData.getTel().getMemberId();
                    String fromId = Constants.getUserID(getActivity());
                    String tel = merchantData.getTel().getTel();
                    WebUtil.saveRecord(fromId, MemberId + "", tel, 3, new HttpCallBack() {
                        @Override
                        public void onSuccess(String response) {
                            LoggerUtils.d("保存来电");
                            LoggerUtils.d(response);
                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    });
                    // The int member id becomes a string by concatenation, e.g. 57 becomes "57".
                    start(new OnlyShowMerchantPersonalCenterFragment(MemberId + ""));
                }
            });
        }
    }

    /**
     * 初始化轮播图
     **/
    private void initBanner() {
        // Paths go into mLocalImages and the parsed entries stay in mBannerList. Both are filled
        // in the same order, so a banner position maps back to its entry.
        mLocalImages = new ArrayList<>();
        WebUtil.getOtherBanner(new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                // Clearing first keeps a repeated response from appending its paths after the old
                // ones.
                mLocalImages.clear();
                BannerModelHasTel bannerModel = JSON.parseObject(response, BannerModelHasTel.class);
                mBannerList = bannerModel.getResultList();

                for (BannerModelHasTel.ResultListBean resultListBean : mBannerList) {
                    mLocalImages.add(resultListBean.getPath());
                }
                if (mLocalImages != null) {
                    // With no paths, setPages is skipped and the banner gets no pages.
                    if (mLocalImages.size() > 0) {
                        mConvenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                                                       @Override
                                                       public LocalImageHolderView createHolder() {
                                                           return new LocalImageHolderView();
                                                       }
                                                   }, mLocalImages)
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

                    }

                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
        // The click listener is set at once, before the response arrives. Until then mBannerList
        // is null and the check below ignores clicks.
        mConvenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {


                if (mBannerList != null) {
                    // The position indexes mBannerList directly, because paths were added in entry
                    // order; e.g. position 1 gives the second parsed entry.
                    final BannerModelHasTel.ResultListBean bean = mBannerList.get(position);
                    AlertDialog dialog = new AlertDialog.Builder(getContext())
                            .setTitle("提示")
                            .setPositiveButton("查看商家", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The numeric id is turned into text, so it is compared below
                                    // as a string against the stored user id.
                                    String merchantId = String.valueOf(bean.getId()).trim();

                                    if (!TextUtils.isEmpty(merchantId)) {
                                        start(new OnlyShowMerchantPersonalCenterFragment(merchantId));
                                        String uid = CommonUtil.getStringFromSp(getActivity(), "config", "id");
                                        // A visit is recorded only when the merchant id differs
                                        // from the id stored under "id" in the "config"
                                        // preferences, so opening one's own entry leaves no
                                        // record.
                                        if (!TextUtils.equals(merchantId, uid)) {
                                            SavaVisitedRecord(uid, merchantId, 3);
                                        }
                                    }
                                }
                            })
                            .setNegativeButton("拨打电话", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // This button dials the banner entry's own tel, not a merchant
                                    // list record.
                                    String tel = bean.getTel();
                                    Intent phoneIntent = new Intent("android.intent.action.DIAL");
                                    Uri jumpData = Uri.parse("tel:" + tel);
                                    phoneIntent.setData(jumpData);
                                    startActivity(phoneIntent);

                                }
                            })
                            .create();
                    dialog.show();
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it pops the fragment.
        switch (v.getId()) {
            case R.id.iv_back:
                pop();
                break;
        }
    }

    /**
     * The state is passed through as given: 2 for a dial from a list row, 3 for opening a merchant
     * from the banner.
     */
    private void SavaVisitedRecord(String uid, String mid, int state) {
        // The visit or call is sent with an empty tel, and its result is ignored.
        WebUtil.saveRecord(uid, mid, "", state, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }
}
