/*
 * Shows a read-only profile page for one member, chosen by the id given to the constructor.
 * onBindView binds the widgets, clears the contact list and requests the member's profile. The
 * answer fills the name, address, brands, content, avatar, counters and one row per contact entry.
 * Every click on the page goes through the single onClick switch, which sends a vote, opens a
 * record, album or introduction page, shows a brand or address dialog, or starts login. Confirming
 * the address dialog asks for the fine location permission with request code 200.
 * onRequestPermissionsResult then opens the map using mMember, mLongitude and mLatitude saved by
 * the last profile answer, so the address and map steps have data only after a profile answer has
 * arrived.
 */
package com.dalmedor.ccgg.fragments.show;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.bean.album.AlbumBean;
import com.dalmedor.ccgg.bean.center.AgencyModel;
import com.dalmedor.ccgg.bean.center.DetailsTelModel;
import com.dalmedor.ccgg.fragments.about.CompanyIntrodutionFragment;
import com.dalmedor.ccgg.fragments.album.AlbumDisplayFragment;
import com.dalmedor.ccgg.fragments.amap.ShowAPointInMapFragment;
import com.dalmedor.ccgg.fragments.bottom.BaseBottomItemFragment;
import com.dalmedor.ccgg.fragments.relationshiprecord.RelationshipRecordFragment;
import com.dalmedor.ccgg.net.callback.HttpCallBack;
import com.dalmedor.ccgg.utils.CommonUtil;
import com.dalmedor.ccgg.utils.Constants;
import com.dalmedor.ccgg.utils.LoggerUtils;
import com.dalmedor.ccgg.utils.UIUtils;
import com.dalmedor.ccgg.utils.WebUtil;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * * 描 述：仅供展示的商家个人中心界面，没有取消关注按钮，没有修改按钮，没有一键置顶，没有人气
 * * @R.layout.fragment_merchant_ca_only_show
 * * 功能：查看商家详情、浏览联系方式
 * 行为：点赞、点踩、浏览联系方式
 */
@SuppressLint("ValidFragment")
public class OnlyShowMerchantPersonalCenterFragment extends BaseBottomItemFragment implements View.OnClickListener {

    /**
     * Text and image views filled by the profile callback; agencyInitView looks them up once, and
     * it must run before any profile request, since the callback writes to them directly.
     */
    private CircleImageView mIvHeadPortrait;
    private TextView mTvLabelName;
    private TextView mTvVisitedCount;
    private TextView mTvCalledCount;
    private TextView mTvBestCount;
    private TextView mTvBadCount;
    private TextView mTvBrand;
    private TextView mTvContent;
    private TextView mTvAddress;
    private TextView mTvPic;
    /**
     * Container that gets one inflated item_tel row per contact entry; it is emptied on bind and
     * again before each refill, so reloading after a vote does not stack duplicate rows.
     */
    private LinearLayoutCompat mLlcTel;

    /**
     * Clickable rows and counters; agencyInitView wires each one to this fragment's onClick, which
     * tells them apart by view id.
     */
    private LinearLayoutCompat mLinearLayoutCompat;
    private RelativeLayout mRlBriefIntro;
    private RelativeLayout mRlMajorBrand;
    private RelativeLayout mRlAddress;
    private RelativeLayout mRLCompanyAlbum;
    private LinearLayoutCompat mLLCVisited;
    private LinearLayoutCompat mLLCCalled;
    private LinearLayoutCompat mLLCGood;
    private LinearLayoutCompat mLLCBad;
    /**
     * Id of the member being shown; it is sent with the profile, vote, dial-record, album and
     * introduction requests, and an empty or null id makes requestAgencyDatas and both vote
     * methods send nothing.
     */
    private String memberId;
    /**
     * Id of the current user, read from the "config" shared preferences in setLayout and sent as
     * the voter in both vote requests.
     */
    private String mSelfId;
    /**
     * Member part of the last profile answer; it stays null until the first answer with a member
     * arrives, and showAddress and the map step check for that.
     */
    private AgencyModel.MemberBean mMember;
    /**
     * Coordinates kept as the strings the profile answer gave; they become doubles only when the
     * map page is opened after the permission result.
     */
    private String mLongitude;
    private String mLatitude;

    /**
     * Keeps the member id in a field instead of the fragment arguments; the lint check about
     * fragment constructors is suppressed for this constructor and for the class.
     */
    @SuppressLint("ValidFragment")
    public OnlyShowMerchantPersonalCenterFragment(String memberId) {
        this.memberId = memberId;
    }

    @Override
    public Object setLayout() {
        // Reads the user id while the layout is chosen, which happens before onBindView attaches
        // the click handlers that can send votes with it.
        mSelfId = CommonUtil.getStringFromSp(getActivity(), "config", "id");
        return R.layout.fragment_merchant_ca_only_show;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {

        // Binds every view first, because the profile callback started below writes into these
        // fields.
        agencyInitView(rootView);
        //删除所有的子控件
        mLlcTel.removeAllViews();

        requestAgencyDatas(memberId);

        back(rootView);
    }

    /**
     * 请求代理商的数据
     *
     * @param id
     */
    public void requestAgencyDatas(String id) {

        //请求信息
        if (!TextUtils.isEmpty(id)) {
            // Each profile load, including the reload after a successful vote, goes through this
            // call and rewrites every part of the page it touches.
            WebUtil.getAgencyPersonalCenter(id, "", new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    LoggerUtils.d(response);
                    // fastjson maps the answer onto AgencyModel; member, brands, pictures, counts
                    // and phone numbers all come from this one object.
                    AgencyModel agencyModel = JSON.parseObject(response, AgencyModel.class);
                    // An answer that arrives after the page was left has no context to load into.
                    if (agencyModel != null && getContext() != null) {
                        //member
                        mMember = agencyModel.getMember();
                        // With no member in the answer, nothing on the page changes, not even the
                        // counters or contact rows.
                        if (mMember != null) {
                            // Saved even when empty, because the map step reads these fields later
                            // rather than reading the member again.
                            mLongitude = mMember.getLongitude();
                            mLatitude = mMember.getLatitude();
                            //设置名称
                            if (TextUtils.isEmpty(mMember.getName())) {
                                // A fixed label stands in when the member has no name.
                                mTvLabelName.setText("星河传媒");
                            } else {
                                mTvLabelName.setText(mMember.getName());
                            }
                            //设定地址
                            if (TextUtils.isEmpty(mMember.getAddress())) {
                                // Hidden when empty; otherwise it is set visible again, because an
                                // earlier load may have hidden it.
                                mTvAddress.setVisibility(View.GONE);
                            } else {
                                mTvAddress.setText(mMember.getAddress());
                                mTvAddress.setVisibility(View.VISIBLE);
                            }

                            //设定品牌
                            List<AgencyModel.BrandListBean> brandList = agencyModel.getBrandList();
                            if (brandList != null && brandList.size() != 0) {
                                // Brand names are joined, each followed by a space; brands "A" and
                                // "B" give "A B ", and that same text is later shown in the brand
                                // dialog.
                                StringBuilder sb = new StringBuilder();
                                for (AgencyModel.BrandListBean brandListBean : brandList) {
                                    // String concatenation turns a null brand name into "null ",
                                    // so such an entry still appears in the text.
                                    sb.append(brandListBean.getName() + " ");
                                }
                                mTvBrand.setText(sb.toString());
                            } else {
                                mTvBrand.setVisibility(View.GONE);
                            }
                            //内容
                            if (TextUtils.isEmpty(mMember.getContent())) {
                                // An empty introduction text hides its row instead of showing a
                                // blank line.
                                mTvContent.setVisibility(View.GONE);
                            } else {
                                mTvContent.setText(mMember.getContent());
                            }

                            //设定头像
                            Glide.with(getContext()).load(agencyModel.getHeader()).into(mIvHeadPortrait);

                            //有图片时显示相册提示
                            List<String> pathList = agencyModel.getPathList();
                            // Only a hint that pictures exist; the album click asks the server
                            // again before opening anything.
                            if (pathList != null && pathList.size() > 0) {
                                mTvPic.setVisibility(View.VISIBLE);
                            } else {
                                mTvPic.setVisibility(View.GONE);
                            }
                            // Counts are turned into text by concatenation, so a look count of 5
                            // shows as "5".
                            mTvVisitedCount.setText("" + agencyModel.getLookNum());
                            mTvCalledCount.setText("" + agencyModel.getPhoneNum());//拨打电话次数

                            // Good and bad counts come as strings; a null or empty value is shown
                            // as "0".
                            if (TextUtils.isEmpty(mMember.getGood())) {
                                mTvBestCount.setText("0");
                            } else {
                                mTvBestCount.setText(mMember.getGood());
                            }
                            if (TextUtils.isEmpty(mMember.getBad())) {
                                mTvBadCount.setText("0");
                            } else {
                                mTvBadCount.setText(mMember.getBad());
                            }

                            //设定电话
                            List<DetailsTelModel> detailsTelList = new ArrayList<>();
                            String weiXin = mMember.getWeiXin();
                            String qq = mMember.getQq();
                            List<AgencyModel.TelListBean> telList = agencyModel.getTelList();

                            //依次添加到列表中
                            if (!TextUtils.isEmpty(weiXin)) {
                                DetailsTelModel wechat = new DetailsTelModel(R.mipmap.ic_wechat_blue, "微信", weiXin, false);
                                detailsTelList.add(wechat);
                            }
                            if (!TextUtils.isEmpty(qq)) {
                                DetailsTelModel qqNumber = new DetailsTelModel(R.mipmap.ic_qq_blue, "QQ号", qq, false);
                                detailsTelList.add(qqNumber);
                            }
                            if (telList != null && telList.size() != 0) {
                                for (int i = 0; i < telList.size(); i++) {
                                    AgencyModel.TelListBean telListBean = telList.get(i);
                                    String name = telListBean.getName();
                                    String tel = telListBean.getTel();
                                    // Every phone entry uses the same icon and shows the name the
                                    // server gave for that number.
                                    DetailsTelModel telBean = new DetailsTelModel(R.mipmap.ic_sb, name, tel, true);
                                    detailsTelList.add(telBean);
                                }
                            }

                            //根据list中的内容创建布局铺上去
                            if (detailsTelList.size() != 0 && detailsTelList != null) {
                                //清除已有的布局
                                mLlcTel.removeAllViews();
                                for (DetailsTelModel detailsTelModel : detailsTelList) {
                                    // Each entry gets its own inflated row, so its listener
                                    // captures its own number.
                                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tel, null);
                                    LinearLayoutCompat ItemLLCTel = view.findViewById(R.id.llc_tel);
                                    ImageView ivTelIcon = view.findViewById(R.id.iv_tel_icon);
                                    TextView tvTelName = view.findViewById(R.id.tv_tel_name);
                                    TextView tvTelNumber = view.findViewById(R.id.tv_tel);
                                    ImageView ivSmartPhone = view.findViewById(R.id.iv_smart_phone);
                                    TextView tvSmartCall = view.findViewById(R.id.tv_smart_call);

                                    //接受属性
                                    int iconRes = detailsTelModel.getIconRes();
                                    String name = detailsTelModel.getName();
                                    String number = detailsTelModel.getNumber();
                                    boolean hasCallTip = detailsTelModel.isHasCallTip();

                                    ivTelIcon.setImageResource(iconRes);
                                    tvTelName.setText(name);
                                    // A row with no name shows just the number.
                                    tvTelName.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
                                    tvTelNumber.setText(number);

                                    // The call icon, the hint text and the click listener come
                                    // only with the call tip, so WeChat and QQ rows show a value
                                    // but do nothing when tapped.
                                    if (hasCallTip) {
                                        ivSmartPhone.setVisibility(View.VISIBLE);
                                        tvSmartCall.setVisibility(View.VISIBLE);
                                        //设定点击监听事件
                                        ItemLLCTel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //保存拨号记录并打开拨号界面
                                                String objId = memberId;
                                                String userID = Constants.getUserID(getActivity());
                                                // The record request runs in the background: success
                                                // is only logged and failure is ignored, and the
                                                // dialer opens right away without waiting for
                                                // either.
                                                WebUtil.saveRecord(userID, objId, "" + number, 2, new HttpCallBack() {
                                                    @Override
                                                    public void onSuccess(String response) {
                                                        LoggerUtils.d("保存来电");
                                                        LoggerUtils.d(response);
                                                    }

                                                    @Override
                                                    public void onFailure(Exception e) {

                                                    }
                                                });
                                                // ACTION_DIAL opens the dialer with the number
                                                // filled in but does not place the call, so no call
                                                // permission is requested here.
                                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                                Uri data = Uri.parse("tel:" + number);
                                                intent.setData(data);
                                                startActivity(intent);
                                            }
                                        });

                                    } else {
                                        ivSmartPhone.setVisibility(View.GONE);
                                        tvSmartCall.setVisibility(View.GONE);
                                    }
                                    //铺上去
                                    mLlcTel.addView(view);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // A failed profile load is only printed; the page keeps whatever an earlier
                    // load showed.
                    e.printStackTrace();
                }
            });
        }

    }


    /**
     * Binds all views, sends the eight clickable items to onClick, and sets the login hint from
     * the login state at bind time.
     */
    private void agencyInitView(View rootView) {
        //头像
        mIvHeadPortrait = rootView.findViewById(R.id.iv_head_portrait);
        mTvLabelName = rootView.findViewById(R.id.tv_label_name);
        mTvVisitedCount = rootView.findViewById(R.id.tv_visited_count);
        mTvCalledCount = rootView.findViewById(R.id.tv_called_count);
        mTvBestCount = rootView.findViewById(R.id.tv_best_count);
        mTvBadCount = rootView.findViewById(R.id.tv_bad_count);
        mTvBrand = rootView.findViewById(R.id.tv_label_brand_sub_title_1);
        mTvContent = rootView.findViewById(R.id.tv_label_brand_sub_title_2);
        mTvAddress = rootView.findViewById(R.id.tv_label_brand_sub_title_3);
        mTvPic = rootView.findViewById(R.id.tv_label_brand_sub_title_4);
        mLlcTel = rootView.findViewById(R.id.llc_tel);
        //需要点击的条目
        mRlAddress = rootView.findViewById(R.id.rl_company_address);
        mRlBriefIntro = rootView.findViewById(R.id.rl_company_brief_intro);
        mRlMajorBrand = rootView.findViewById(R.id.rl_major_brand);
        mRLCompanyAlbum = rootView.findViewById(R.id.rl_company_album);
        mLLCVisited = rootView.findViewById(R.id.llc_visited);
        mLLCCalled = rootView.findViewById(R.id.llc_call);
        mLLCGood = rootView.findViewById(R.id.llc_good);
        mLLCBad = rootView.findViewById(R.id.llc_bad);


        //设定点击事件；在onClick方法中
        mRlMajorBrand.setOnClickListener(this);
        mRlBriefIntro.setOnClickListener(this);
        mRLCompanyAlbum.setOnClickListener(this);
        mRlAddress.setOnClickListener(this);
        mLLCGood.setOnClickListener(this);
        mLLCBad.setOnClickListener(this);
        mLLCVisited.setOnClickListener(this);
        mLLCCalled.setOnClickListener(this);
        //未登录时显示登录提示
        View pleaseLogin = rootView.findViewById(R.id.llc_please_login);
        // The login hint shows only while the user is not logged in; tapping it reaches the
        // llc_please_login case in onClick.
        pleaseLogin.setVisibility(WebUtil.getLoginState(getActivity()) ? View.GONE : View.VISIBLE);
        pleaseLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click registered in agencyInitView arrives here and is told apart by view id;
        // unknown ids do nothing.
        switch (v.getId()) {
            case R.id.llc_visited:
                openVisitedFragment();
                break;
            // The called counter opens the same record page as the visited counter.
            case R.id.llc_call:
                openVisitedFragment();
                break;
            case R.id.llc_good:
                addGoodRecom();
                break;
            case R.id.llc_bad:
                addBadRecom();
                break;
            case R.id.rl_major_brand:
                //dialog 展示主营品牌;先判断有没有主营品牌
                if (mTvBrand.getVisibility() == View.VISIBLE) {
                    //判断下 如果没有品牌就不显示
                    // The dialog shows the joined brand text exactly as it appears on the page.
                    dialog("主营品牌", mTvBrand.getText().toString());
                } else {
                    UIUtils.staticToast("暂无品牌");
                }
                break;
            case R.id.rl_company_brief_intro:
                //公司简介
                showCompanyIntroDialog();
                break;
            case R.id.rl_company_album:
                // The album needs a network round trip before any page opens.
                checkHasPic();
                break;
            case R.id.rl_company_address:
                //联系地址
                showAddress();
                break;
            case R.id.llc_please_login:
                //登录
                WebUtil.startLoginFragment(getActivity(), this);
                break;
            default:
                break;
        }

    }

    /**
     * Reads the address from the last profile answer, so a click before the first answer arrives
     * only shows the toast.
     */
    private void showAddress() {
        //判断联系地址
        String address = mMember != null ? mMember.getAddress() : null;
        if (TextUtils.isEmpty(address)) {
            UIUtils.staticToast("暂无地址");
        } else {
            //展示dialog
            //简单的布局
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tips, null);
            TextView tvTitle = view.findViewById(R.id.tv_tips_title);
            tvTitle.setText("联系地址");
            TextView tvContent = view.findViewById(R.id.tv_tips_content);
            tvContent.setText(address);
            Button btnConfirm = view.findViewById(R.id.btn_tips_confirm);
            Button btnCancel = view.findViewById(R.id.btn_tips_cancel);

            // The dialog uses its own buttons, so each listener below must dismiss it itself.
            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setView(view).create();
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then asks for permission with code 200; that code must
                    // match the case in onRequestPermissionsResult, which opens the map.
                    alertDialog.dismiss();
                    //请求定位权限, 结果在onRequestPermissionsResult (200) 中打开地图
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        }
    }

    /**
     * Sends a bad vote, type 1, from the current user for this member; the good vote sends 0.
     */
    private void addBadRecom() {
        if (!TextUtils.isEmpty(memberId)) {
            WebUtil.addOneGoodOrBadRecommend(mSelfId, memberId, 1, new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    //提示结果，成功后刷新数据
                    JSONObject jsonObject = JSON.parseObject(response);
                    // The server's message is shown whatever the status; only the string status
                    // "200" triggers a full profile reload, so the new counts appear.
                    String message = jsonObject.getString("message");
                    UIUtils.staticToast(message);
                    if (TextUtils.equals(jsonObject.getString("status"), "200")) {
                        requestAgencyDatas(memberId);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // A network failure shows a generic busy message, and the counts stay as they
                    // were.
                    UIUtils.staticToast("系统繁忙");
                }
            });
        }
    }

    /**
     * Good vote counterpart of addBadRecom, with type 0 and the same handling of the answer.
     */
    private void addGoodRecom() {

        if (!TextUtils.isEmpty(memberId)) {
            WebUtil.addOneGoodOrBadRecommend(mSelfId, memberId, 0, new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    //提示结果，成功后刷新数据
                    JSONObject jsonObject = JSON.parseObject(response);
                    String message = jsonObject.getString("message");
                    UIUtils.staticToast(message);
                    // Reloading on success rewrites every view and rebuilds the contact rows, not
                    // just the good count.
                    if (TextUtils.equals(jsonObject.getString("status"), "200")) {
                        requestAgencyDatas(memberId);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    UIUtils.staticToast("系统繁忙");
                }
            });
        }
    }


    /**
     * The record page is started from this page, which is itself a page of the activity's stack.
     */
    private void openVisitedFragment() {
        //访问记录
        start(new RelationshipRecordFragment());
    }


    /**
     * Asks the server for the album instead of trusting the picture hint, and opens the album page
     * only when the list has at least one path.
     */
    private void checkHasPic() {
        //先判断相册里有没有图片，有的才跳转，要不然没有展示的必要
        WebUtil.getAlbum(memberId, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                LoggerUtils.d("展示界面:" + memberId + ":" + response);
                AlbumBean albumBean = JSON.parseObject(response, AlbumBean.class);
                List<String> pathList = albumBean.getPathList();
                // A null or empty path list gives only a toast, so the album page is never opened
                // with nothing to show.
                if (pathList == null || pathList.size() == 0) {
                    UIUtils.staticToast("暂无图片");
                } else {
                    AlbumDisplayFragment albumDisplayFragment = new AlbumDisplayFragment(memberId);
                    start(albumDisplayFragment);
                }
            }

            @Override
            public void onFailure(Exception e) {
                UIUtils.staticToast("系统繁忙");
            }
        });
    }

    /**
     * Opens a page, not a dialog: the introduction fragment starts only when the status is "200"
     * and the text is not empty.
     */
    private void showCompanyIntroDialog() {

        WebUtil.getCompanyIntro(memberId, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                //跳转到展示公司简介的fragment
                JSONObject jsonObject = JSON.parseObject(response);
                String status = jsonObject.getString("status");
                // Status "400" means there is no introduction; any status other than "400" or
                // "200" does nothing at all.
                if (TextUtils.equals(status, "400")) {
                    //暂无简介
                    UIUtils.staticToast("暂无简介");
                } else if (TextUtils.equals(status, "200")) {
                    String name = jsonObject.getString("name");
                    String introduce = jsonObject.getString("introduce");
                    //判断简介是否为空
                    if (TextUtils.isEmpty(introduce)) {
                        UIUtils.staticToast("暂无简介");
                    } else {
                        // The text and the title go to the introduction fragment under these two
                        // keys.
                        Bundle bundle = new Bundle();
                        bundle.putString("companyIntroduction", introduce);
                        bundle.putString("companyIntroductionTitle", name);
                        CompanyIntrodutionFragment companyIntrodutionFragment = CompanyIntrodutionFragment.newInstance(bundle);
                        start(companyIntrodutionFragment);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                UIUtils.staticToast("系统繁忙");
            }
        });
    }


    /**
     * Shows a titled text dialog whose scroll area stops growing at a height derived from 400, and
     * closes through its own button.
     */
    private void dialog(String name, String content) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.simple_dialog_1, null);
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setView(view).create();

        TextView tvIntro = view.findViewById(R.id.tv_company_intro);
        TextView title = view.findViewById(R.id.tv_dialog_title_1);

        ScrollView diaContent = view.findViewById(R.id.dia_content);
        //内容高度达到400dp时固定为400dp，否则包裹内容
        diaContent.post(new Runnable() {
            @Override
            public void run() {
                int contentHeight = diaContent.getHeight();
                LinearLayoutCompat.LayoutParams layoutParams;
                // The measured pixel height is compared with the 400 result of CommonUtil.dip2px.
                // If that result were 1200 and the content measured 1500, the view would be fixed
                // at 1200 and scroll; content of 700 would keep wrap-content.
                if (contentHeight >= CommonUtil.dip2px(getProxyActivity(), 400)) {
                    layoutParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(getProxyActivity(), 400));
                } else {
                    layoutParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                diaContent.setLayoutParams(layoutParams);
            }
        });
        title.setText(name);
        tvIntro.setText(content);

        ImageButton ivClose = view.findViewById(R.id.ib_close_dialog);
        // Shown before the close listener is attached; the listener is set before any tap can
        // arrive, so the button still works.
        alertDialog.show();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200:
                // Only the first result is read, because showAddress asks for a single permission.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //处理成功逻辑 跳转到地图界面;并把定位的数据传递给下个界面
                    if (mMember != null) {
                        // Opens the map for a result with code 102, passing the member's name and
                        // address and the stored coordinate strings parsed to doubles.
                        startForResult(new ShowAPointInMapFragment(mMember.getName(), mMember.getAddress(), Double.valueOf(mLongitude), Double.valueOf(mLatitude)), 102);
                    }
                } else {
                    // A denial shows a long toast telling the user to turn on location in
                    // settings; no map is opened.
                    Toast.makeText(getContext(), "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
}
