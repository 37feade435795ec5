/*
 * Shows the signed-in garage user's personal center. On bind it reads the user id saved under "id"
 * in the "config" preferences, requests the garage profile and fills in the name, the header image
 * and one contact row per WeChat, QQ or phone entry. Taps on the four section rows all reach
 * onClick, which opens a dialog or starts a fragment on getParent(). The intro and album rows each
 * make their own request with the same saved id and open a page only when the reply has content.
 * The address comes straight from preferences.
 */
package com.dalmedor.ccgg.fragments.personalcenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.bean.album.AlbumBean;
import com.dalmedor.ccgg.bean.center.DetailsTelModel;
import com.dalmedor.ccgg.bean.center.GarageModel;
import com.dalmedor.ccgg.fragments.about.CompanyIntrodutionFragment;
import com.dalmedor.ccgg.fragments.album.AlbumDisplayFragment;
import com.dalmedor.ccgg.fragments.bottom.BaseBottomItemFragment;
import com.dalmedor.ccgg.net.callback.HttpCallBack;
import com.dalmedor.ccgg.utils.CommonUtil;
import com.dalmedor.ccgg.utils.LoggerUtils;
import com.dalmedor.ccgg.utils.UIUtils;
import com.dalmedor.ccgg.utils.WebUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the single click listener for the header row and the three company rows, which
 * garageInitView wires to it.
 */
public class PersonalCenterGarageFragment extends BaseBottomItemFragment implements View.OnClickListener {
    /**
     * Rebuilt on every successful profile reply; entries keep display order: WeChat, then QQ, then
     * each phone entry from the reply.
     */
    private List<DetailsTelModel> mMDetailsTelList;
    private ImageView mIvGarageHeader;
    private TextView mTvGarageName;
    private RelativeLayout mRLGaragePersonInfo;

    private LinearLayoutCompat mLLCGarage;

    /**
     * Holds one inflated item_tel row per contact entry that has a non-empty number.
     */
    private LinearLayoutCompat mLlcTel;

    @Override
    public Object setLayout() {
        return R.layout.fragment_pc_garage;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        // Must run before the request, because removeAllViews here and the reply callback both use
        // fields that garageInitView assigns.
        garageInitView(rootView);
        mLLCGarage.removeAllViews();
        requestGarageDatas();
    }

    public void requestGarageDatas() {
        // The same preference key is read again by the album and intro requests, so all three
        // concern the same account.
        String id = CommonUtil.getStringFromSp(getActivity(), "config", "id");
        LoggerUtils.d("当前用户的id:" + id);
        WebUtil.getGaragePersonalCenter(id, "", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                LoggerUtils.d("当前用户个人中心请求的数据:" + response);
                GarageModel garageModel = JSON.parseObject(response, GarageModel.class);
                GarageModel.MemberBean member = garageModel.getMember();
                String headerPath = garageModel.getHeader();
                List<GarageModel.TelListBean> telList = garageModel.getTelList();
                // An answer without a member shows nothing; one that arrives after the page was
                // left has no context to load into.
                if (member == null || getContext() == null) {
                    return;
                }
                String name = member.getName();
                String qq = member.getQq();
                String weiXin = member.getWeiXin();
                mTvGarageName.setText(name);
                Glide.with(getContext()).load(headerPath).into(mIvGarageHeader);
                // A fresh list per reply keeps a repeated request from adding to the entries of an
                // earlier one.
                mMDetailsTelList = new ArrayList<>();
                mMDetailsTelList.clear();

                // WeChat and QQ entries pass false as the call-tip flag, so their rows show no
                // dial icon and take no taps; phone entries pass true.
                if (!TextUtils.isEmpty(weiXin)) {
                    DetailsTelModel wechat = new DetailsTelModel(R.mipmap.ic_wechat_blue, "微信", weiXin, false);
                    mMDetailsTelList.add(wechat);
                }
                if (!TextUtils.isEmpty(qq)) {
                    DetailsTelModel qqNumber = new DetailsTelModel(R.mipmap.ic_qq_blue, "QQ号", qq, false);
                    mMDetailsTelList.add(qqNumber);
                }
                // A reply without telList yields only the WeChat and QQ rows. Example: weiXin
                // "abc", empty qq and two tel entries give three entries: WeChat, tel 1, tel 2.
                if (telList != null) {
                    for (GarageModel.TelListBean telListBean : telList) {
                        String telName = telListBean.getName();
                        String tel = telListBean.getTel();
                        DetailsTelModel detailsTelModel = new DetailsTelModel(R.mipmap.ic_sb, telName, tel, true);
                        mMDetailsTelList.add(detailsTelModel);

                    }
                }
                // With no entries it returns before mLlcTel is cleared, so rows from an earlier
                // reply stay on screen.
                if (mMDetailsTelList.size() == 0 || mMDetailsTelList == null) {
                    return;
                }
                // Cleared right before adding, so a second reply replaces the rows instead of
                // duplicating them.
                mLlcTel.removeAllViews();
                for (DetailsTelModel detailsTelModel : mMDetailsTelList) {

                    // Inflated without a parent and attached below only if its number text is
                    // non-empty.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tel, null);
                    LinearLayoutCompat ItemLLCTel = view.findViewById(R.id.llc_tel);
                    ImageView ivTelIcon = view.findViewById(R.id.iv_tel_icon);
                    TextView tvTelName = view.findViewById(R.id.tv_tel_name);
                    TextView tvTelNumber = view.findViewById(R.id.tv_tel);
                    ImageView ivSmartPhone = view.findViewById(R.id.iv_smart_phone);
                    TextView tvSmartCall = view.findViewById(R.id.tv_smart_call);
                    int iconRes = detailsTelModel.getIconRes();
                    String name1 = detailsTelModel.getName();
                    String number = detailsTelModel.getNumber();
                    final boolean hasCallTip = detailsTelModel.isHasCallTip();
                    ivTelIcon.setImageResource(iconRes);
                    tvTelName.setText(name1);
                    // An empty label is hidden, so the row shows the number alone.
                    tvTelName.setVisibility(TextUtils.isEmpty(name1) ? View.GONE : View.VISIBLE);
                    tvTelNumber.setText(number);
                    if (hasCallTip) {
                        ivSmartPhone.setVisibility(View.VISIBLE);
                        tvSmartCall.setVisibility(View.VISIBLE);
                        ItemLLCTel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_DIAL opens the dialer with the number filled in and
                                // leaves placing the call to the user.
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
                    // Entries whose number is empty or whitespace are inflated but never added, so
                    // they leave no row.
                    if (!TextUtils.isEmpty(tvTelNumber.getText().toString().trim())) {
                        mLlcTel.addView(view);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                UIUtils.staticToast("系统繁忙");
            }
        });
    }

    private void garageInitView(View rootView) {
        mIvGarageHeader = rootView.findViewById(R.id.iv_garage);
        mTvGarageName = rootView.findViewById(R.id.tv_garage_name);
        mRLGaragePersonInfo = rootView.findViewById(R.id.rl_garage);
        mLLCGarage = rootView.findViewById(R.id.llc_garage);
        mLlcTel = rootView.findViewById(R.id.llc_tel);
        // All four rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        mRLGaragePersonInfo.setOnClickListener(PersonalCenterGarageFragment.this);
        rootView.findViewById(R.id.rl_company_brief_intro).setOnClickListener(PersonalCenterGarageFragment.this);
        rootView.findViewById(R.id.rl_company_address).setOnClickListener(PersonalCenterGarageFragment.this);
        rootView.findViewById(R.id.rl_company_album).setOnClickListener(PersonalCenterGarageFragment.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_company_brief_intro:
                showCompanyIntroDialog();
                break;
            case R.id.rl_company_address:
                showAddress();
                break;
            case R.id.rl_company_album:
                checkHasPic();
                break;
            case R.id.rl_garage:
                // Opens the profile details page on the parent, using request code 180.
                getParent().startForResult(new GaragePersonInfoDetails(), 180);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the album of the saved id. It opens AlbumDisplayFragment only when the reply's path
     * list is non-empty and shows a toast when the list is null or empty.
     */
    private void checkHasPic() {
        String id = CommonUtil.getStringFromSp(getActivity(), "config", "id");
        WebUtil.getAlbum(id, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                AlbumBean albumBean = JSON.parseObject(response, AlbumBean.class);
                List<String> pathList = albumBean.getPathList();
                if (pathList == null || pathList.size() == 0) {
                    UIUtils.staticToast("暂无图片");
                } else {
                    //进入相册
                    getParent().start(new AlbumDisplayFragment(id));
                }
            }

            @Override
            public void onFailure(Exception e) {
                UIUtils.staticToast("系统繁忙");
            }
        });

    }

    private void showAddress() {
        // Read from preferences rather than fetched, so a missing value shows an empty dialog
        // body.
        String address = CommonUtil.getStringFromSp(getActivity(), "config", "address");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tips, null);
        ((TextView) view.findViewById(R.id.tv_tips_title)).setText("联系地址");
        TextView tvContent = view.findViewById(R.id.tv_tips_content);
        tvContent.setText(address);
        Button btnConfirm = view.findViewById(R.id.btn_tips_confirm);
        Button btnCancel = view.findViewById(R.id.btn_tips_cancel);
        // Built from the custom dialog_tips view, so the title and both buttons come from that
        // layout, and either button just dismisses it.
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setView(view).create();
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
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

    /**
     * 显示公司简介
     */
    private void showCompanyIntroDialog() {
        // Status "400" shows a toast. Status "200" with a non-empty introduce opens
        // CompanyIntrodutionFragment, passing introduce and name in the bundle. Any other status,
        // or "200" with an empty introduce besides the toast, changes nothing else.
        String id = CommonUtil.getStringFromSp(getActivity(), "config", "id");
        WebUtil.getCompanyIntro(id, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                String status = jsonObject.getString("status");
                if (TextUtils.equals(status, "400")) {
                    UIUtils.staticToast("暂无简介");
                } else if (TextUtils.equals(status, "200")) {
                    String name = jsonObject.getString("name");
                    String introduce = jsonObject.getString("introduce");
                    if (TextUtils.isEmpty(introduce)) {
                        UIUtils.staticToast("暂无简介");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("companyIntroduction", introduce);
                        bundle.putString("companyIntroductionTitle", name);
                        CompanyIntrodutionFragment companyIntrodutionFragment = CompanyIntrodutionFragment.newInstance(bundle);
                        getParent().start(companyIntrodutionFragment);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });

    }
}
