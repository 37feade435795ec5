/*
 * Builds the home screen as a single four-column RecyclerView whose mixed items live in mDatas and
 * are drawn by IndexAdpater. initData chains the requests. The banner answer adds the banner item
 * and an IndexThreePage row, and only then are two card-brand requests sent, one keeping the 配件专区
 * groups and one keeping the 加装区 groups. Adapter callbacks route taps on the search box and on
 * brands and banners to other screens: a brand tap first fetches its merchant list, and a banner
 * tap offers either the merchant's page or the dialer. Two text views outside the list open search
 * and the map directly.
 */
package com.dalmedor.ccgg.fragments.index;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.adapter.IndexAdpater;
import com.dalmedor.ccgg.bean.base.MultipleItem;
import com.dalmedor.ccgg.bean.index.BannerModelHasTel;
import com.dalmedor.ccgg.bean.index.BannerModelWithIDList;
import com.dalmedor.ccgg.bean.index.IndexModel;
import com.dalmedor.ccgg.bean.index.IndexThreePage;
import com.dalmedor.ccgg.bean.merchant.MerchantModel;
import com.dalmedor.ccgg.dialog.UpdateDialog;
import com.dalmedor.ccgg.fragments.amap.AmapFragment;
import com.dalmedor.ccgg.fragments.bottom.BaseBottomItemFragment;
import com.dalmedor.ccgg.fragments.merchant.MerchantListFragment;
import com.dalmedor.ccgg.fragments.search.SearchFragment;
import com.dalmedor.ccgg.fragments.show.OnlyShowMerchantPersonalCenterFragment;
import com.dalmedor.ccgg.net.callback.HttpCallBack;
import com.dalmedor.ccgg.utils.CommonUtil;
import com.dalmedor.ccgg.utils.LoggerUtils;
import com.dalmedor.ccgg.utils.UIUtils;
import com.dalmedor.ccgg.utils.WebUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseBottomItemFragment{
    /**
     * Captured in onBindView and used later to build the banner dialog.
     */
    private Context mContext;
    /**
     * Shared with mIndexAdpater by reference. Its order of banner, three-page row, 配件专区 groups and
     * 加装区 groups comes from how initData inserts items.
     */
    private List<MultipleItem> mDatas = new ArrayList<>();
    private RecyclerView mRVIndex;
    private IndexAdpater mIndexAdpater;

    @Override
    public Object setLayout() {
        return R.layout.fragment_index;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        // start 初始化最外面的那一层
        mContext = getContext();
        mRVIndex = rootView.findViewById(R.id.rv_index);
        GridLayoutManager glm = new GridLayoutManager(getContext(), 4);
        mRVIndex.setLayoutManager(glm);
        // The adapter receives the fragment manager along with the data list.
        mIndexAdpater = new IndexAdpater(mDatas, getContext(),getFragmentManager());
        mRVIndex.setAdapter(mIndexAdpater);
        // Child clicks are accepted but do nothing.
        mIndexAdpater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //内部list的点击事件
            }
        });
        // start 设置监听器
        // 设置搜索框点击事件的监听
        mIndexAdpater.setOnClickListener(new IndexAdpater.onClickListener() {
            @Override
            public void onSearchClick() {
                getProxyActivity().start(new SearchFragment());
            }
        });
        // 设置品牌点击事件的监听
        mIndexAdpater.setOnBrandClickListener(new IndexAdpater.onBrandClickListener() {
            @Override
            public void onBrandClick(int id) {
                // Same merchant lookup as in the zone fragments. Status "400" shows the server
                // message, anything else is read as a merchant list, and an answer without one is
                // told as busy. Here the list is opened through the proxy activity.
                WebUtil.getBrandList("" + id, new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LoggerUtils.d("商家列表"+ response);
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        String status = jsonObject.getString("status");
                        if(TextUtils.equals(status,"400")){
                            String message = jsonObject.getString("message");
                            UIUtils.staticToast(message);
                        } else {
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
                                // Built even when the merchant has no tel object, so every
                                // merchant bean carries a tel, empty in that case.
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
                            // An empty resultList still opens the merchant list, which then has no
                            // rows.
                            getProxyActivity().start(new MerchantListFragment(data));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        UIUtils.staticToast("系统繁忙");
                    }
                });
            }
        });

        // Sent after the search and brand listeners are set; the banner listener is added only
        // once the banner answer arrives.
        initData();

        // A second search entry outside the list that opens the same SearchFragment as the
        // adapter's search box.
        TextView tvSearch = rootView.findViewById(R.id.test_tv_search);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProxyActivity().start(new SearchFragment());
            }
        });


        // Opens the map screen.
        TextView tvMap = rootView.findViewById(R.id.test_tv_map);
        tvMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProxyActivity().start(new AmapFragment());
            }
        });
    }
    private UpdateDialog mUpdateDialog;
    private boolean BannerListAlreadyLoaded = false;
    //添加访问记录
    private void SavaVisitedRecord(String memberId ,String objId,int type){
        WebUtil.saveRecord(memberId,objId,"",type,new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
            }
            @Override
            public void onFailure(Exception e) {

            }
        });
    }
    /**
     * 加载数据，分三块加载
     */
    private void initData() {
        // 加载LoopView的数据
        WebUtil.getIndexFragmentBanner(new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                LoggerUtils.d("首页轮播图数据" + response);
                BannerModelHasTel bannerModel = JSONObject.parseObject(response, BannerModelHasTel.class);
                // Read straight from the parsed banner answer, which also decides whether the
                // card-brand requests below are sent at all.
                List<BannerModelHasTel.ResultListBean> resultList = bannerModel.getResultList();
                // An error answer carries no banner list; it is told as a failed request is.
                if (resultList == null) {
                    UIUtils.staticToast("系统繁忙");
                    return;
                }
                //填充首页的LoopView的数据
                BannerModelWithIDList bannerModelWithIDList = new BannerModelWithIDList(resultList);
                mDatas.add(bannerModelWithIDList);
                //监听轮播图的点击
                mIndexAdpater.setOnBannerClickListener(new IndexAdpater.onBannerClickListener() {
                    @Override
                    public void onJump2MerchantDetails(BannerModelHasTel.ResultListBean bean) {
                        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setPositiveButton("查看商家", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The id is converted to a string and trimmed. An empty
                                        // result skips both the navigation and the visit record.
                                        String id = String.valueOf(bean.getId()).trim();
                                        if (!TextUtils.isEmpty(id)) {
                                            getParent().start(new OnlyShowMerchantPersonalCenterFragment(id));
                                            // The logged-in member id is read from the "config"
                                            // preferences under the key "id".
                                            String memberId = CommonUtil.getStringFromSp(getActivity(),"config","id");
                                            //如果该商店是当前登陆用户 那么不保存
                                            if(!TextUtils.equals(id,memberId)){
                                                SavaVisitedRecord(memberId,id,3);
                                            }

                                        }
                                    }
                                })
                                .setNegativeButton("拨打电话", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String tel = bean.getTel();
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // rather than placing the call; a tel of 12345 becomes the
                                        // URI tel:12345.
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        Uri data = Uri.parse("tel:" + tel);
                                        intent.setData(data);
                                        startActivity(intent);

                                    }
                                })
                                .create();
                        alertDialog.show();
                    }
                });
                // Refreshes once the banner item is in; the three-page row added next is drawn
                // with the later card-brand refreshes.
                mIndexAdpater.notifyDataSetChanged();

                // Takes index 1, which the accessory insertion below counts on.
                mDatas.add(new IndexThreePage());
                // start 获取配件专区的数据
                WebUtil.getIndexFragmentCardBrand(new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        // Unlike the zone fragments, there is no status check or parse guard here;
                        // an answer without a list adds nothing, as a failed request does. Every
                        // group with the matching name becomes its own item.
                        IndexModel indexModel = JSON.toJavaObject(JSON.parseObject(response), IndexModel.class);
                        List<IndexModel.ResultListBean> resultList = indexModel.getResultList();
                        if (resultList == null) {
                            return;
                        }
                        //目前只展示 配件专区 和 加装区
                        // 配件专区 goes right after the banner and the zone row, ahead of 加装区
                        // even when that answer came first.
                        int at = 2;
                        for (int i = 0; i < resultList.size(); i++) {
                            IndexModel.ResultListBean resultListBean = resultList.get(i);
                            if (TextUtils.equals(resultListBean.getName(), "配件专区")) {
                                // With two matching groups these take indexes 2 and 3, which
                                // pushes a 加装区 item already appended at index 2 down to index 4.
                                mDatas.add(at++, resultListBean);
                            }
                        }
                        mIndexAdpater.notifyDataSetChanged();

                    }

                    // A failure in either card-brand request adds nothing and shows no message.
                    @Override
                    public void onFailure(Exception e) {

                    }
                });
                // start 获取加装区的数据
                WebUtil.getIndexFragmentCardBrand(new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        // Parsed without a status check, as in the accessory request above.
                        IndexModel indexModel = JSON.toJavaObject(JSON.parseObject(response), IndexModel.class);
                        List<IndexModel.ResultListBean> resultList = indexModel.getResultList();
                        if (resultList == null) {
                            return;
                        }
                        //目前只展示 配件专区 和 加装区
                        for (int i = 0; i < resultList.size(); i++) {
                            IndexModel.ResultListBean resultListBean = resultList.get(i);
                            if (TextUtils.equals(resultListBean.getName(), "加装区")) {
                                // Appended at the end, so it lands after the 配件专区 groups whatever
                                // order the two answers come in.
                                mDatas.add(resultListBean);
                            }
                        }
                        mIndexAdpater.notifyDataSetChanged();

                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });

            }

            // Without a banner answer neither card-brand request is sent, so the list stays empty
            // apart from the toast.
            @Override
            public void onFailure(Exception e) {
                //请求数据失败 提示用户
                UIUtils.staticToast("系统繁忙");
            }
        });


    }
    /**
     * Maps a position to a nav icon. All four remainders and the default give the same icon; a
     * negative i reaches the default because i % 4 is then negative.
     */
    private int getNavIconRes(int i) {
        int resId;
        switch (i % 4) {
            case 0:
                resId = R.mipmap.ic_nav_item;
                break;
            case 1:
                resId = R.mipmap.ic_nav_item;
                break;
            case 2:
                resId = R.mipmap.ic_nav_item;
                break;
            case 3:
                resId = R.mipmap.ic_nav_item;
                break;
            default:
                resId = R.mipmap.ic_nav_item;
                break;
        }
        return resId;
    }

}
