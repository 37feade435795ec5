/*
 * Shows a personal-center page whose layout and data depend on the stored user type: an agency
 * profile, a garage profile, or a login prompt. setLayout reads the type and the own id from the
 * "config" preferences, and onBindView then binds the views of the chosen layout and starts the
 * matching request, so setLayout has to run first. Each request callback fills the labels, loads
 * the header image with Glide and inflates one row per contact (WeChat, QQ, phones), where only
 * phone rows get a dial action. mMySelfVisited and mObjId decide whose id is requested, and only
 * on one's own page are the name, address, header and moderate permission written back to
 * preferences. onClick routes taps to the detail, record, album, introduction, permission and
 * login screens, and to good/bad votes that reload the agency data.
 */
package com.dalmedor.ccgg.fragments.personalcenter;

import android.Manifest;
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
import com.dalmedor.ccgg.activities.LoginActivity;
import com.dalmedor.ccgg.bean.album.AlbumBean;
import com.dalmedor.ccgg.bean.center.AgencyModel;
import com.dalmedor.ccgg.bean.center.DetailsTelModel;
import com.dalmedor.ccgg.bean.center.GarageModel;
import com.dalmedor.ccgg.fragments.about.CompanyIntrodutionFragment;
import com.dalmedor.ccgg.fragments.album.AlbumDisplayFragment;
import com.dalmedor.ccgg.fragments.amap.ShowAPointInMapFragment;
import com.dalmedor.ccgg.fragments.bottom.BaseBottomItemFragment;
import com.dalmedor.ccgg.fragments.relationshiprecord.RelationshipRecordFragment;
import com.dalmedor.ccgg.net.callback.HttpCallBack;
import com.dalmedor.ccgg.utils.CommonUtil;
import com.dalmedor.ccgg.utils.LoggerUtils;
import com.dalmedor.ccgg.utils.UIUtils;
import com.dalmedor.ccgg.utils.WebUtil;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the views it wires up, so onClick switches on the view id. Ids
 * from all three layouts are listed there, but listeners are set only on the views of the layout
 * in use.
 */
public class PersonalCenterAgencyFragment extends BaseBottomItemFragment implements View.OnClickListener {

    private CircleImageView mIvHeadPortrait;
    private RelativeLayout mRlPersonInfo;
    private TextView mTvLabelName;
    private TextView mTvVisitedCount;
    private TextView mTvCalledCount;
    private TextView mTvBestCount;
    private TextView mTvBadCount;
    private TextView mTvBrand;
    private TextView mTvContent;
    private TextView mTvAddress;
    private TextView mTvPic;
    private LinearLayoutCompat mLinearLayoutCompat;
    private RelativeLayout mRLGaragePersonInfo;
    // 某个车企
    private CircleImageView mIvGarageHeader;
    private TextView mTvGarageName;
    private LinearLayoutCompat mLLCGarage;
    private LinearLayoutCompat mLLCVisited;
    private LinearLayoutCompat mLLCCalled;
    private LinearLayoutCompat mLLCGood;
    private LinearLayoutCompat mLLCBad;
    /**
     * True by default, meaning the page shows the signed-in user's own data. When false, requests
     * use mObjId instead, the vote rows react and the info row does not open details. It is
     * public, so it can be set from outside before onBindView starts the requests.
     */
    public boolean mMySelfVisited = true;
    private LinearLayoutCompat mLlcTel;
    private RelativeLayout mRlAddress;
    private RelativeLayout mRlBriefIntro;
    private RelativeLayout mRlMajorBrand;
    private RelativeLayout mRLCompanyAlbum;
    private RelativeLayout mRLPermission;
    /**
     * Set in setLayout; it picks both the layout and which init and request path onBindView runs.
     */
    private int mUserType;
    /**
     * Id of the member being viewed when mMySelfVisited is false; it is also the target of
     * good/bad votes, which are skipped while it is empty.
     */
    public String mObjId;
    /**
     * The own id read in setLayout, sent as the voter in addOneGoodOrBadRecommend.
     */
    public String mSelfId;

    @Override
    public Object setLayout() {
        // Read here rather than in onBindView because the layout depends on it: GARAGE gets the
        // garage layout, AGENCY the merchant layout, and any other value the login prompt layout.
        mUserType = CommonUtil.getIntFromSp(getActivity(), "config", "user_type");
        mSelfId = CommonUtil.getStringFromSp(getActivity(), "config", "id");
        return mUserType == LoginActivity.GARAGE ? R.layout.fragment_pc_garage :
                mUserType == LoginActivity.AGENCY ? R.layout.fragment_merchant_ca : R.layout.fragment_personal_center;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        // Each branch first binds its views, then empties the contact container so that no
        // children remain before the request adds rows.
        switch (mUserType) {
            case LoginActivity.AGENCY:
                agencyInitView(rootView);
                mLlcTel.removeAllViews();
                requestAgencyDatas();
                break;
            case LoginActivity.GARAGE:
                garageInitView(rootView);
                mLLCGarage.removeAllViews();
                requestGarageDatas();
                break;
            default:
                // Only the login prompt is bound for other user types; a tap on it opens login
                // through onClick.
                mLinearLayoutCompat = rootView.findViewById(R.id.llc_please_login);
                mLinearLayoutCompat.setOnClickListener(this);
                break;
        }

    }

    /**
     * Unlike the agency request, the id is sent here even when it is empty, together with an empty
     * type.
     */
    private void requestGarageDatas() {
        String id;
        if (mMySelfVisited) {
            id = CommonUtil.getStringFromSp(getActivity(), "config", "id");
        } else {
            id = mObjId;
        }
        String type = "";
        WebUtil.getGaragePersonalCenter(id, type, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                // The header path comes from the top-level model, while the name and contact
                // handles come from the member.
                GarageModel garageModel = JSON.parseObject(response, GarageModel.class);
                GarageModel.MemberBean member = garageModel.getMember();
                String headerPath = garageModel.getHeader();
                List<GarageModel.TelListBean> telList = garageModel.getTelList();
                // An answer without a member shows nothing, as on the agency path; one that
                // arrives after the page was left has no context to load into.
                if (member == null || getContext() == null) {
                    return;
                }
                String name = member.getName();
                String qq = member.getQq();
                String weiXin = member.getWeiXin();
                mTvGarageName.setText(name);
                Glide.with(getContext()).load(headerPath).into(mIvGarageHeader);
                // Rows are built in a fixed order: WeChat, then QQ, then each phone entry in
                // server order. For example, a WeChat handle, an empty QQ and two phones give
                // three rows.
                List<DetailsTelModel> mDetailsTelList = new ArrayList<>();
                if (!TextUtils.isEmpty(weiXin)) {
                    DetailsTelModel wechat = new DetailsTelModel(R.mipmap.ic_wechat_blue, "微信", weiXin, false);
                    mDetailsTelList.add(wechat);
                }
                if (!TextUtils.isEmpty(qq)) {
                    DetailsTelModel qqNumber = new DetailsTelModel(R.mipmap.ic_qq_blue, "QQ号", qq, false);
                    mDetailsTelList.add(qqNumber);
                }

                if (telList != null) {
                    for (GarageModel.TelListBean telListBean : telList) {
                        String telName = telListBean.getName();
                        String tel = telListBean.getTel();
                        // Phone rows keep the server's label and are the only rows built with the
                        // call tip set.
                        DetailsTelModel detailsTelModel = new DetailsTelModel(R.mipmap.ic_tel_blue, telName, tel, true);
                        mDetailsTelList.add(detailsTelModel);
                    }
                }

                // The container is cleared again just before adding, so a later response replaces
                // the rows instead of appending to them; with no rows at all, the previous
                // children stay.
                if (mDetailsTelList.size() != 0 && mDetailsTelList != null) {
                    mLLCGarage.removeAllViews();
                    for (DetailsTelModel detailsTelModel : mDetailsTelList) {
                        // Inflated with a null parent, so the layout_ attributes on the row's root
                        // in XML are not applied when it is added.
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tel, null);
                        LinearLayoutCompat ItemLLCTel = view.findViewById(R.id.llc_tel);
                        ImageView ivTelIcon = view.findViewById(R.id.iv_tel_icon);
                        TextView tvTelName = view.findViewById(R.id.tv_tel_name);
                        TextView tvTelNumber = view.findViewById(R.id.tv_tel);
                        ImageView ivSmartPhone = view.findViewById(R.id.iv_smart_phone);
                        TextView tvSmartCall = view.findViewById(R.id.tv_smart_call);
                        final int iconRes = detailsTelModel.getIconRes();
                        final String name1 = detailsTelModel.getName();
                        final String number = detailsTelModel.getNumber();
                        final boolean hasCallTip = detailsTelModel.isHasCallTip();
                        ivTelIcon.setImageResource(iconRes);
                        tvTelName.setText(name1);
                        LoggerUtils.d("test", name1 + "sasa");
                        // The label is hidden when empty, so unlabeled rows do not leave a blank
                        // gap.
                        tvTelName.setVisibility( TextUtils.isEmpty(name1) ?View.GONE:View.VISIBLE );
                        tvTelNumber.setText(number);
                        // Only rows with the call tip show the phone icon and text and get a click
                        // handler. ACTION_DIAL opens the dialer with the number filled in but does
                        // not place the call.
                        if (hasCallTip) {
                            ivSmartPhone.setVisibility(View.VISIBLE);
                            tvSmartCall.setVisibility(View.VISIBLE);
                            ItemLLCTel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
                        mLLCGarage.addView(view);
                    }
                }

            }

            @Override
            public void onFailure(Exception e) {
                // On failure only a toast appears, and the container stays as onBindView left it.
                UIUtils.staticToast("系统繁忙");
            }
        });

    }

    /**
     * Only the header area is clickable; onClick opens the garage detail screen for result from
     * it.
     */
    private void garageInitView(View rootView) {
        mIvGarageHeader = rootView.findViewById(R.id.iv_garage);
        mTvGarageName = rootView.findViewById(R.id.tv_garage_name);
        mRLGaragePersonInfo = rootView.findViewById(R.id.rl_garage);
        mLLCGarage = rootView.findViewById(R.id.llc_garage);
        mRLGaragePersonInfo.setOnClickListener(this);

    }

    /**
     * Public and re-run after each vote, so the counts refresh. Nothing is requested when the
     * resolved id is empty.
     */
    public void requestAgencyDatas() {
        // 数据请求到的用户id
        String id;
        if (mMySelfVisited) {
            id = CommonUtil.getStringFromSp(getActivity(), "config", "id");
        } else {
            id = mObjId;
        }
        if (!TextUtils.isEmpty(id)) {
            WebUtil.getAgencyPersonalCenter(id, "", new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    LoggerUtils.d(response);
                    AgencyModel agencyModel = JSON.parseObject(response, AgencyModel.class);
                    // An answer that arrives after the page was left has no context to load into.
                    if (agencyModel != null && getContext() != null) {
                        AgencyModel.MemberBean member = agencyModel.getMember();
                        if (member != null) {
                            // Only one's own flag "3" grants moderate permission and reveals the
                            // permission row. An empty or any other flag stores false. Another
                            // member's flag changes neither. The row is never hidden here, so its
                            // default visibility comes from the layout.
                            if (mMySelfVisited) {
                                if (TextUtils.isEmpty(member.getFlag())) {
                                    CommonUtil.saveBoolean2Sp(getActivity(), "moderate_permission", false, "config");
                                } else if (TextUtils.equals(member.getFlag(), "3")) {
                                    CommonUtil.saveBoolean2Sp(getActivity(), "moderate_permission", true, "config");
                                    mRLPermission.setVisibility(View.VISIBLE);
                                } else {
                                    CommonUtil.saveBoolean2Sp(getActivity(), "moderate_permission", false, "config");
                                }
                            }

                            // An empty name shows a fixed placeholder company name instead.
                            if (TextUtils.isEmpty(member.getName())) {
                                mTvLabelName.setText("示例公司");
                            } else {
                                mTvLabelName.setText(member.getName());
                                // The stored name and address are read back when the location
                                // permission is granted, to label the map point. Only one's own
                                // are stored; an empty name or address leaves the previously
                                // stored value in place.
                                if (mMySelfVisited) {
                                    CommonUtil.saveString2Sp(getActivity(), "name", member.getName(), "config");
                                }
                            }
                            if (TextUtils.isEmpty(member.getAddress())) {
                                mTvAddress.setVisibility(View.GONE);
                            } else {
                                mTvAddress.setText(member.getAddress());
                                mTvAddress.setVisibility(View.VISIBLE);
                                if (mMySelfVisited) {
                                    CommonUtil.saveString2Sp(getActivity(), "address", member.getAddress(), "config");
                                }
                            }
                            List<AgencyModel.BrandListBean> brandList = agencyModel.getBrandList();
                            // Each brand name is followed by a space, so ["A", "B"] becomes "A B
                            // ". This text is what the brand dialog later shows, and the label's
                            // visibility decides whether that dialog opens at all.
                            if (brandList != null && brandList.size() != 0) {
                                StringBuilder sb = new StringBuilder();
                                for (AgencyModel.BrandListBean brandListBean : brandList) {
                                    sb.append(brandListBean.getName() + " ");
                                }
                                String s = sb.toString();
                                mTvBrand.setText(s);
                                mTvBrand.setVisibility(View.VISIBLE);
                            } else {
                                mTvBrand.setVisibility(View.GONE);
                            }
                            if (TextUtils.isEmpty(member.getContent())) {
                                mTvContent.setVisibility(View.GONE);
                            } else {
                                mTvContent.setText(member.getContent());
                                mTvContent.setVisibility(View.VISIBLE);
                            }
                            // The header is loaded even when the path is empty; on one's own page
                            // its path is also stored.
                            Glide.with(getContext()).load(agencyModel.getHeader()).into(mIvHeadPortrait);
                            if (mMySelfVisited) {
                                CommonUtil.saveString2Sp(getActivity(), "header", agencyModel.getHeader(), "config");
                            }

                            /**
                             * pic
                             */
                            List<String> pathList = agencyModel.getPathList();
                            // Only the album label depends on these paths; checkHasPic fetches the
                            // album again when it is tapped.
                            if (pathList != null && pathList.size() > 0) {
                                mTvPic.setVisibility(View.VISIBLE);
                            } else {
                                mTvPic.setVisibility(View.GONE);
                            }
                            // Joined with an empty string, so whatever the getters return is shown
                            // as text.
                            mTvVisitedCount.setText("" + agencyModel.getLookNum());
                            mTvCalledCount.setText("" + agencyModel.getPhoneNum());
                            // Empty good or bad counts show "0" rather than a blank label.
                            if (TextUtils.isEmpty(member.getGood())) {
                                mTvBestCount.setText("0");
                            } else {
                                mTvBestCount.setText(member.getGood());
                            }
                            if (TextUtils.isEmpty(member.getBad())) {
                                mTvBadCount.setText("0");
                            } else {
                                mTvBadCount.setText(member.getBad());
                            }
                            /**
                             * 联系方式
                             */
                            List<DetailsTelModel> mDetailsTelList = new ArrayList<>();
                            String weiXin = member.getWeiXin();
                            String qq = member.getQq();
                            // Agency phone rows use their own icon and an empty label, unlike
                            // garage phone rows, which keep the server's name.
                            List<AgencyModel.TelListBean> telList = agencyModel.getTelList();
                            if (!TextUtils.isEmpty(weiXin)) {
                                DetailsTelModel wechat = new DetailsTelModel(R.mipmap.ic_wechat_blue, "微信", weiXin, false);
                                mDetailsTelList.add(wechat);
                            }
                            if (!TextUtils.isEmpty(qq)) {
                                DetailsTelModel qqNumber = new DetailsTelModel(R.mipmap.ic_qq_blue, "QQ号", qq, false);
                                mDetailsTelList.add(qqNumber);
                            }
                            if (telList != null && telList.size() != 0) {
                                for (int i = 0; i < telList.size(); i++) {
                                    String tel = telList.get(i).getTel();
                                    DetailsTelModel telBean = new DetailsTelModel(R.mipmap.ic_sb, "", tel, true);
                                    mDetailsTelList.add(telBean);
                                }
                            }
                            // Cleared just before adding, as on the garage path, so a reload after
                            // a vote replaces the old rows.
                            if (mDetailsTelList.size() != 0 && mDetailsTelList != null) {
                                mLlcTel.removeAllViews();
                                for (DetailsTelModel detailsTelModel : mDetailsTelList) {
                                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tel, null);
                                    LinearLayoutCompat ItemLLCTel = view.findViewById(R.id.llc_tel);
                                    ImageView ivTelIcon = view.findViewById(R.id.iv_tel_icon);
                                    TextView tvTelName = view.findViewById(R.id.tv_tel_name);
                                    TextView tvTelNumber = view.findViewById(R.id.tv_tel);
                                    ImageView ivSmartPhone = view.findViewById(R.id.iv_smart_phone);
                                    TextView tvSmartCall = view.findViewById(R.id.tv_smart_call);
                                    final int iconRes = detailsTelModel.getIconRes();
                                    final String name = detailsTelModel.getName();
                                    final String number = detailsTelModel.getNumber();
                                    final boolean hasCallTip = detailsTelModel.isHasCallTip();
                                    ivTelIcon.setImageResource(iconRes);
                                    tvTelName.setText(name);
                                    tvTelName.setVisibility( TextUtils.isEmpty(name) ?View.GONE:View.VISIBLE );
                                    tvTelNumber.setText(number);
                                    if (hasCallTip) {
                                        ivSmartPhone.setVisibility(View.VISIBLE);
                                        tvSmartCall.setVisibility(View.VISIBLE);
                                        ItemLLCTel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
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
                                    // Rows whose number is blank after trimming are left out. For
                                    // example, a phone entry with a null or "  " number, or a QQ
                                    // value of only spaces, which passed the isEmpty check above,
                                    // adds no row. The garage path has no such check.
                                    if (!TextUtils.isEmpty(tvTelNumber.getText().toString().trim())) {
                                        mLlcTel.addView(view);
                                    }

                                }
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Exception e) {
                    // A failure only prints the stack trace; no toast appears and the labels keep
                    // what they showed before.
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Binds the agency views and sets this fragment as the click listener of ten rows and
     * counters, all handled in onClick.
     */
    private void agencyInitView(View rootView) {
        mRlPersonInfo = rootView.findViewById(R.id.rl_personal_info);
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
        mRlAddress = rootView.findViewById(R.id.rl_company_address);
        mRlBriefIntro = rootView.findViewById(R.id.rl_company_brief_intro);
        mRlMajorBrand = rootView.findViewById(R.id.rl_major_brand);
        mRLCompanyAlbum = rootView.findViewById(R.id.rl_company_album);
        mLLCVisited = rootView.findViewById(R.id.llc_visited);
        mLLCCalled = rootView.findViewById(R.id.llc_call);
        mLLCGood = rootView.findViewById(R.id.llc_good);
        mLLCBad = rootView.findViewById(R.id.llc_bad);
        mRLPermission = rootView.findViewById(R.id.rl_company_permission);

        mRlMajorBrand.setOnClickListener(this);
        mRlPersonInfo.setOnClickListener(this);
        mRlBriefIntro.setOnClickListener(this);
        mRLCompanyAlbum.setOnClickListener(this);
        mRlAddress.setOnClickListener(this);
        mLLCVisited.setOnClickListener(this);
        mLLCCalled.setOnClickListener(this);
        mLLCGood.setOnClickListener(this);
        mLLCBad.setOnClickListener(this);
        mRLPermission.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_personal_info:
                // Details open only on one's own page, with request code 101, the same code the
                // garage detail screen uses.
                if (mMySelfVisited) {
                    getParent().startForResult(new AgencyPersonInfoDetails(), 101);
                }


                break;
            // The visited and called counters both open the same record screen.
            case R.id.llc_visited:
                openVisitedFragment();
                break;
            case R.id.llc_call:
                openVisitedFragment();
                break;
            case R.id.llc_good:
                // Votes count only on another member's page; on one's own page the good and bad
                // counters ignore taps.
                if (!mMySelfVisited) {
                    addGoodRecom();
                }
                break;
            case R.id.llc_bad:
                if (!mMySelfVisited) {
                    addBadRecom();
                }
                break;
            case R.id.rl_major_brand:
                // The dialog content is the label's current text, so it shows whatever the last
                // agency response wrote there.
                if (mTvBrand.getVisibility() == View.VISIBLE) {
                    String s = mTvBrand.getText().toString();
                    dialog("主营品牌", s);
                }else {
                    UIUtils.staticToast("暂无品牌");
                }
                break;
            case R.id.rl_company_brief_intro:
                showCompanyIntroDialog();
                break;
            case R.id.rl_company_address:
                // The dialog shows the address label's current text. Confirm asks for the location
                // permission (code 200) to show the stored point on the map; cancel only dismisses.
                final String address = mTvAddress.getText().toString();
                final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tips, null);
                TextView tvTitle = view.findViewById(R.id.tv_tips_title);
                tvTitle.setText("联系地址");
                TextView tvContent = view.findViewById(R.id.tv_tips_content);
                tvContent.setText(address);
                final Button btnConfirm = view.findViewById(R.id.btn_tips_confirm);
                Button btnCancel = view.findViewById(R.id.btn_tips_cancel);
                // Built from a custom view with no builder buttons, so the view's own buttons must
                // dismiss the dialog.
                final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setView(view).create();
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Calling the fragment's requestPermissions delivers the answer to this
                        // fragment's onRequestPermissionsResult.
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

                break;
            case R.id.rl_company_album:
                checkHasPic();
                break;
            case R.id.rl_company_permission:
                // Opened with start, not for result; the row becomes visible only after one's own
                // flag "3" is loaded.
                getParent().start(new PermissionFragment());
                break;
            case R.id.rl_garage:
                // Same request code, 101, as the agency detail screen.
                getParent().startForResult(new GaragePersonInfoDetails(), 101);
                break;
            case R.id.llc_please_login:
                // The fragment itself is passed along to startLoginFragment together with the
                // activity.
                WebUtil.startLoginFragment(getActivity(), this);
                break;
            default:
                break;

        }
    }

    /**
     * Sends a bad vote, type 1, from mSelfId to mObjId; addGoodRecom sends type 0 the same way.
     * Nothing is sent while mObjId is empty.
     */
    private void addBadRecom() {
        if (!TextUtils.isEmpty(mObjId)) {
            WebUtil.addOneGoodOrBadRecommend(mSelfId, mObjId, 1, new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    // The server's message is shown and the page reloaded for the new counts.
                    UIUtils.staticToast(JSON.parseObject(response).getString("message"));
                    requestAgencyDatas();
                }

                @Override
                public void onFailure(Exception e) {
                    // On failure only a toast appears and the counts are not reloaded.
                    UIUtils.staticToast("系统繁忙");
                }
            });
        }
    }

    /**
     * Same as addBadRecom but with type 0 for a good vote.
     */
    private void addGoodRecom() {
        if (!TextUtils.isEmpty(mObjId)) {
            WebUtil.addOneGoodOrBadRecommend(mSelfId, mObjId, 0, new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    // The server's message is shown and the page reloaded for the new counts.
                    UIUtils.staticToast(JSON.parseObject(response).getString("message"));
                    requestAgencyDatas();
                }

                @Override
                public void onFailure(Exception e) {
                    UIUtils.staticToast("系统繁忙");
                }
            });
        }
    }

    /**
     * Opens the record screen without arguments, so mObjId is not handed over from here.
     */
    private void openVisitedFragment() {
        getParent().start(new RelationshipRecordFragment());
    }

    private void checkHasPic() {
        // The album is looked up by the stored own id, or by mObjId while viewing another member.
        // The album screen opens only when at least one path exists; otherwise a toast says there
        // are no pictures.
        final String id = mMySelfVisited ? CommonUtil.getStringFromSp(getActivity(), "config", "id") : mObjId;
        // The id is final because the callback captures it and passes it on to the album display
        // screen.
        WebUtil.getAlbum(id, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                AlbumBean albumBean = JSON.parseObject(response, AlbumBean.class);
                List<String> pathList = albumBean.getPathList();
                if (pathList == null || pathList.size() == 0) {
                    UIUtils.staticToast("暂无图片");
                } else {
                    getParent().start(new AlbumDisplayFragment(id));
                }

            }

            // Failures are ignored: no toast appears and nothing opens.
            @Override
            public void onFailure(Exception e) {

            }
        });

    }

    /**
     * 展示简介
     */
    private void showCompanyIntroDialog() {
        // The introduction is fetched by the stored own id, or by mObjId while viewing another
        // member, as the album is.
        String id = mMySelfVisited ? CommonUtil.getStringFromSp(getActivity(), "config", "id") : mObjId;
        WebUtil.getCompanyIntro(id, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // The status is compared as a string. "400" shows the no-introduction toast, "200"
                // with an empty introduction shows the same toast, and any other status does
                // nothing.
                String status = jsonObject.getString("status");
                if (TextUtils.equals(status, "400")) {
                    UIUtils.staticToast("暂无简介");
                } else if (TextUtils.equals(status, "200")) {
                    String name = jsonObject.getString("name");
                    String introduce = jsonObject.getString("introduce");
                    if (TextUtils.isEmpty(introduce)) {
                        UIUtils.staticToast("暂无简介");
                    } else {
                        // The introduction text and the name travel to the introduction screen
                        // under these two keys.
                        Bundle bundle = new Bundle();
                        bundle.putString("companyIntroduction", introduce);
                        bundle.putString("companyIntroductionTitle", name);
                        CompanyIntrodutionFragment companyIntrodutionFragment = CompanyIntrodutionFragment.newInstance(bundle);
                        getParent().start(companyIntrodutionFragment);
                    }
                }
            }

            // Failures are ignored here as well, so a tap can end with no visible result.
            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Shows a title and scrollable text in a custom dialog closed by its own button. The scroll
     * area's height is capped after layout: if dip2px gives 1200 for 400, a scroll area 1500 px
     * tall is cut to 1200, while one 900 px tall wraps its content.
     */
    private void dialog(String name, String content) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.simple_dialog_1, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setView(view).create();
        final ScrollView diaContent = view.findViewById(R.id.dia_content);
        // Posting defers the measurement until the view has been through layout, so getHeight
        // returns the laid-out height rather than 0.
        diaContent.post(new Runnable() {
            @Override
            public void run() {
                int contentHeight = diaContent.getHeight();
                LinearLayoutCompat.LayoutParams layoutParams;
                if (contentHeight >= CommonUtil.dip2px(getProxyActivity(), 400)) {
                    layoutParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(getProxyActivity(), 400));
                } else {
                    layoutParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // The new params replace the ScrollView's existing ones, keeping full width and
                // changing only the height rule.
                diaContent.setLayoutParams(layoutParams);
            }
        });
        TextView tvIntro = view.findViewById(R.id.tv_company_intro);
        TextView title = view.findViewById(R.id.tv_dialog_title_1);
        title.setText(name);
        tvIntro.setText(content);
        ImageButton ivClose = view.findViewById(R.id.ib_close_dialog);
        alertDialog.show();
        // The close listener is set after show, which still precedes any tap on the button.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Handles only code 200, from the address dialog. The map point uses the stored latitude and
     * longitude, parsed with Double.valueOf, and the stored name and address. Because only one's
     * own name and address are stored, the point is labeled with one's own values even while
     * viewing another member.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String latitude = CommonUtil.getStringFromSp(getActivity(), "config", "latitude");
                    String longitude = CommonUtil.getStringFromSp(getActivity(), "config", "longitude");
                    String name = CommonUtil.getStringFromSp(getActivity(), "config", "name");
                    String location = CommonUtil.getStringFromSp(getActivity(), "config", "address");
                    getParent().start(new ShowAPointInMapFragment(name, location, Double.valueOf(longitude), Double.valueOf(latitude)));

                } else {
                   // On refusal, a long toast tells the user to enable location access in the
                   // system settings.
                   Toast.makeText(getContext(),"未开启定位权限,请手动到设置去开启权限",Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
}
