package com.dalmedor.ccgg.fragments.personalcenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.activities.LoginActivity;
import com.dalmedor.ccgg.fragments.addtel.AddTelphoneFragment;
import com.dalmedor.ccgg.fragments.album.AlbumEditFragment;
import com.dalmedor.ccgg.fragments.amap.GetMyLocationAmapFragment;
import com.dalmedor.ccgg.fragments.bottom.BaseBottomItemFragment;
import com.dalmedor.ccgg.fragments.brandselected.SelectedBrandFragment;
import com.dalmedor.ccgg.fragments.brandselected.SelectedCarPartsFragment;
import com.dalmedor.ccgg.fragments.suggestion.SuggestionFragment;
import com.dalmedor.ccgg.net.callback.HttpCallBack;
import com.dalmedor.ccgg.utils.CommonUtil;
import com.dalmedor.ccgg.utils.LoggerUtils;
import com.dalmedor.ccgg.utils.NetworkHelper;
import com.dalmedor.ccgg.utils.UIUtils;
import com.dalmedor.ccgg.utils.WebUtil;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Profile page for an agency account. It shows the name, avatar and address cached in the "config"
 * preferences, edits fields through input dialogs, uploads a new avatar and logs out.
 */
public class AgencyPersonInfoDetails extends BaseBottomItemFragment implements View.OnClickListener {

    private TextView mTvInfoName;
    private ImageView mIvBack;
    private static final int EDIT_NAME = 0;
    private static final int EDIT_COMPANY_INTRO = 1;
    private static final int EDIT_ADDRESS = 2;
    /*
     * 对话框输入框中的内容
     * */
    private String etContent;

    private LinearLayoutCompat mLLCAddTel, mLLCAddress, mLLCSuggestion, mLLCAbout, mLLCCompanyIntro, mLLCName, mLLCLoginOut, mLLCProfile, mLLCMajorBrand, mLLCCarParts, mLLCAlbum, mLLCUpdataBase;
    private TextView mTvName;
    private CircleImageView mIvHeader;
    private TextView mTvAddress;
    /*
     * 使用图片选择器的图片选择个数
     * */
    private int maxSelectNum = 1;
    /*
     * 图片选择类型：仅图片
     * */
    private int chooseMode = PictureMimeType.ofImage();
    /*
    * 设置主题色
    * */
    private int themeId = R.style.picture_default_style;

    /**
     * This list is handed back to the picker as the preselection and is replaced by each picker
     * result. The last chosen image therefore appears selected the next time the picker opens.
     */
    private List<LocalMedia> selectList = new ArrayList<>();


    @Override
    public Object setLayout() {
        return R.layout.fragment_personal_agency_data;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_back);
        mLLCCompanyIntro = rootView.findViewById(R.id.llc_company_intro);
        mLLCAddTel = rootView.findViewById(R.id.llc_add_tel);
        mLLCAddress = rootView.findViewById(R.id.llc_address);
        mTvInfoName = rootView.findViewById(R.id.tv_person_info_name);
        mLLCSuggestion = rootView.findViewById(R.id.llc_suggestion);
        mLLCAbout = rootView.findViewById(R.id.llc_about);
        mLLCName = rootView.findViewById(R.id.llc_name);
        mTvAddress = rootView.findViewById(R.id.tv_address);
        // tv_person_info_name is also bound to mTvInfoName above, so both fields refer to the same
        // TextView. A name change made through either one shows in the same place.
        mTvName = rootView.findViewById(R.id.tv_person_info_name);
        mIvHeader = rootView.findViewById(R.id.iv_header);
        mLLCLoginOut = rootView.findViewById(R.id.llc_login_out);
        mLLCProfile = rootView.findViewById(R.id.llc_profile);
        mLLCMajorBrand = rootView.findViewById(R.id.llc_major_brand);
        mLLCCarParts = rootView.findViewById(R.id.llc_car_parts);
        mLLCAlbum = rootView.findViewById(R.id.llc_album);
        mLLCUpdataBase = rootView.findViewById(R.id.llc_updata_data_base);
        /*
        * 添加点击事件
        * */
        mLLCUpdataBase.setOnClickListener(this);
        mLLCAlbum.setOnClickListener(this);
        mLLCCarParts.setOnClickListener(this);
        mLLCMajorBrand.setOnClickListener(this);
        mLLCName.setOnClickListener(this);
        mLLCLoginOut.setOnClickListener(this);
        mLLCSuggestion.setOnClickListener(this);
        mLLCAddress.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mLLCCompanyIntro.setOnClickListener(this);
        mLLCAddTel.setOnClickListener(this);
        mLLCAbout.setOnClickListener(this);
        mLLCProfile.setOnClickListener(this);
        String name = CommonUtil.getStringFromSp(getActivity(), "config", "name");
        String headUrl = CommonUtil.getStringFromSp(getActivity(), "config", "header");
        String address = CommonUtil.getStringFromSp(getActivity(), "config", "address");
        LoggerUtils.d(address);
        // Empty cached values leave the layout's default text and image untouched.
        if (!TextUtils.isEmpty(name)) {
            mTvName.setText(name);
        }
        if (!TextUtils.isEmpty(headUrl)) {
            Glide.with(getContext()).load(headUrl).into(mIvHeader);
        }
        if (!TextUtils.isEmpty(address)) {
            mTvAddress.setText(address);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back reports RESULT_CANCELED to the caller. The about entry below pops with
                // RESULT_OK instead of opening a page.
                setFragmentResult(Activity.RESULT_CANCELED, null);
                pop();
                break;
            case R.id.llc_album:
                start(new AlbumEditFragment());
                break;
            case R.id.llc_profile:
                UploadProfile();

                break;
            case R.id.llc_name:
                showDialog(EDIT_NAME, "修改名称", "新名称", 45, 1);
                break;
            case R.id.llc_address:
                showDialog(EDIT_ADDRESS, "修改地址", "新地址", 45, 1);
                break;
            case R.id.llc_major_brand:
                start(new SelectedBrandFragment());
                break;
            case R.id.llc_car_parts:
                start(new SelectedCarPartsFragment());
                break;
            case R.id.llc_company_intro://点击弹出对话框，编辑公司简介
                showDialog(EDIT_COMPANY_INTRO, "公司简介", "公司新简介", 200, 5);
                break;
            case R.id.llc_add_tel:
                start(new AddTelphoneFragment());
                break;
            case R.id.llc_about:
                setFragmentResult(Activity.RESULT_OK, null);
                pop();
                break;
            case R.id.llc_suggestion:
                start(new SuggestionFragment());
                break;
            case R.id.llc_updata_data_base:
                NetworkHelper networkHelper = new NetworkHelper();//点击事件，更新数据库
                break;
            case R.id.llc_login_out:
                LogOut();
                break;


        }
    }

    /*
    * 选择并上传头像
    * */
    private void UploadProfile() {
        // Opens the gallery for exactly one image, with a circular crop and compression. Images
        // under 100 KB are not compressed. The result comes back through onActivityResult with
        // request code PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(chooseMode)
                .theme(themeId)
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 单选
                .previewImage(true)// 是否可预览图片 true or false
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .compress(true)// 是否压缩 true or false
                .synOrAsy(false)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度 int
                .enableCrop(true)// 是否裁剪 true or false
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .selectionMedia(selectList)// 是否传入已选图片 List
                .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /*
    * 退出登陆
    * */
    private void LogOut() {
        final String memberId = CommonUtil.getStringFromSp(getActivity(), "config", "id");
        LoggerUtils.d("退出登录:" + memberId);

        // Only a null id suppresses the dialog. An empty id still shows it and is sent to the
        // server.
        if (memberId != null) {
            //退出登录的时候弹出对话框
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tips, null);
            TextView tv_tips_title = view.findViewById(R.id.tv_tips_title);
            tv_tips_title.setText("退出");
            TextView tv_tips_content = view.findViewById(R.id.tv_tips_content);
            tv_tips_content.setText("确认退出登录？");
            final Button btnConfirm = view.findViewById(R.id.btn_tips_confirm);
            final Button btnCancel = view.findViewById(R.id.btn_tips_cancel);
            final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setView(view).create();
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebUtil.LoginOut(memberId, new HttpCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            // Local login data is cleared only after the server reports success.
                            // On failure the stored id and profile stay in place.
                            clearAllLoginInformation();
                            String message = JSON.parseObject(json).getString("message");
                            UIUtils.staticToast(message);
                            getProxyActivity().finish();
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                        }

                        private void clearAllLoginInformation() {
                            //清除登录相关信息
                            SharedPreferences sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                            if (sp != null) {
                                // commit() writes synchronously. The whole "config" file is
                                // emptied, including id, name, header and address, before the
                                // login screen starts.
                                sp.edit().clear().commit();
                            }

                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            UIUtils.staticToast("系统繁忙");
                        }
                    });
                    // The dialog closes as soon as the request is sent, without waiting for the
                    // server's answer.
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
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 102 is handled only with RESULT_OK. The returned Bundle must then carry an "address"
            // string, which is shown and also cached in "config" under "address".
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    String address = data.getString("address");
                    mTvAddress.setText(address);
                    CommonUtil.saveString2Sp(getActivity(), "address", address, "config");
                    LoggerUtils.d("保存的地址信息" + CommonUtil.getStringFromSp(getActivity(), "config", "address"));
                }
                break;
        }

    }

    /**
     * type picks the request that runs on confirm and must be one of EDIT_NAME, EDIT_COMPANY_INTRO
     * or EDIT_ADDRESS. Any other value makes confirm do nothing and leaves the dialog open.
     */
    private void showDialog(final int type, String title, String etHint, int etHeight, int etMaxLines) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_one_edittext, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setView(view).create();
        final TextView tvDialog = view.findViewById(R.id.tv_dialog_title);
        final EditText etDialog = view.findViewById(R.id.et_dialog_content);
        // etHeight is given in dp and converted to pixels, so the call sites pass 45 for one-line
        // fields and 200 for the intro.
        etDialog.setHeight(CommonUtil.dip2px(getContext(), etHeight));
        // Zero or negative line counts fall back to a single line.
        etDialog.setMaxLines(etMaxLines <= 0 ? 1 : etMaxLines);
        Button btnConfirm = view.findViewById(R.id.btn_dialog_confirm);
        Button btnCancel = view.findViewById(R.id.btn_dialog_cancel);
        // An empty title hides the title view entirely instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            tvDialog.setVisibility(View.GONE);
        } else {
            tvDialog.setText(title);
        }
        if (TextUtils.isEmpty(etHint)) {
            etDialog.setHint("");
        } else {
            etDialog.setHint(etHint);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // etContent is a shared field that the name and address callbacks read again when
                // the response arrives. They show and cache the text from the latest confirm, not
                // a copy taken at this click.
                etContent = etDialog.getText().toString().trim();
                String id = CommonUtil.getStringFromSp(getActivity(), "config", "id");
                switch (type) {
                    case EDIT_NAME:
                        requestEditUserName(id, alertDialog);
                        break;
                    case EDIT_COMPANY_INTRO:
                        requestEditCompanyIntro(etDialog, alertDialog);
                        break;
                    case EDIT_ADDRESS:
                        requestEditAddress(id, alertDialog);
                        break;
                }
            }
        });
        // The address dialog also offers the map picker, which needs the location permission
        // (answered in onRequestPermissionsResult under the same code).
        if (type == EDIT_ADDRESS) {
            View btnMap = view.findViewById(R.id.btn_dialog_map);
            btnMap.setVisibility(View.VISIBLE);
            btnMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                }
            });
        }
        alertDialog.show();
    }

    private void requestEditCompanyIntro(EditText etDialog, final AlertDialog alertDialog) {
        String memberID = CommonUtil.getStringFromSp(getActivity(), "config", "id");
        // The intro sends the raw, untrimmed EditText text with no empty check. Nothing on this
        // page or in "config" is updated afterwards.
        WebUtil.editUserCompanyIntro(memberID, etDialog.getText().toString(), new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                String message = JSON.parseObject(json).getString("message");
                UIUtils.staticToast(message);
                alertDialog.dismiss();
            }

            @Override
            public void onFailure(Exception e) {
                // On failure the dialog stays open, so the user can retry.
                e.printStackTrace();
            }
        });
    }

    private void requestEditUserName(String id, final AlertDialog alertDialog) {

        // etContent was already trimmed on confirm. An empty name is refused here, while the
        // address is sent even when empty.
        if (TextUtils.isEmpty(etContent.trim())) {
            UIUtils.staticToast("请填写名称");
        } else {
            WebUtil.editUserName(etContent, id, new HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    mTvInfoName.setText(etContent);
                    CommonUtil.saveString2Sp(getActivity(), "name", etContent, "config");
                    alertDialog.dismiss();
                    UIUtils.staticToast("修改成功");
                }

                @Override
                public void onFailure(Exception e) {
                    // On failure the dialog closes and the typed text is discarded.
                    UIUtils.staticToast("修改失败");
                    alertDialog.dismiss();
                }
            });

        }
    }

    /*
    * 提交地址到服务器
    * */
    private void requestEditAddress(String id, final AlertDialog alertDialog) {
        final String memberId = id;
        // The coordinates are fixed at "0.00" and only the typed address text is sent.
        final String longitude = "0.00";
        final String latitude = "0.00";
        final String address = etContent;
        LoggerUtils.d("memberId = " + memberId + ", longitude = " + longitude + ", latitude = "
                + latitude + ", address = " + address);

        WebUtil.editAddress(memberId, longitude, latitude, address, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                mTvAddress.setText(etContent);
                CommonUtil.saveString2Sp(getActivity(), "address", etContent, "config");
                alertDialog.dismiss();
                UIUtils.staticToast("修改成功");
            }

            @Override
            public void onFailure(Exception e) {
                UIUtils.staticToast("修改失败");
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
                                                   int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200:
                // Only the first entry of grantResults decides whether the location page opens.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startForResult(new GetMyLocationAmapFragment(), 102);
                } else {
                    Toast.makeText(getContext(), "未开启定位权限,请手动到设置去开启权限", Toast
                            .LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // CHOOSE_REQUEST must match the request code passed to forResult in UploadProfile.
                case PictureConfig.CHOOSE_REQUEST:

// 图片和视频的返回结果
                    selectList = PictureSelector.obtainMultipleResult(data);
                    final String id = CommonUtil.getStringFromSp(getActivity(), "config", "id");
// 例如 LocalMedia 里面返回三种path
// 1.media.getPath(); 为原图path
// 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true  注意：音视频除外
// 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true  注意：音视频除外
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    for (LocalMedia media : selectList) {
                        String path = media.getPath();
// 压缩
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        }
                        // The File is built from path, the compressed copy when there is one.
                        File file = new File(path);
                        Map<String, String> para = new HashMap<>();
                        // The member id is read from "config". If that key is absent, the value
                        // sent depends on what CommonUtil returns.
                        para.put("memberId", id);
                        // The "image" parameter is sent with the fixed value "image".
                        para.put("image", "image");

                        OkHttpUtils.post()
                                .addFile("files", path, file)
                                .url(WebUtil.uploadProfileImageUrl())
                                .params(para)
                                .build()
                                .execute(new Callback() {
                                    @Override
                                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                                        LoggerUtils.d("parseNetworkResponse" + response);
                                        int code = response.code();
                                        LoggerUtils.d("上传成功或失败" + code);
                                        // Only HTTP status 200 counts as success and the body is
                                        // not read. On success the page pops, so the user leaves
                                        // this screen.
                                        if (code == 200) {
                                            UIUtils.staticToast("上传成功");
                                            pop();
                                        } else {
                                            UIUtils.staticToast("上传失败");
                                        }
                                        // Returning null means onResponse always receives null.
                                        return null;
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        LoggerUtils.d("上传失败" + e.toString());
                                        UIUtils.staticToast("上传失败");

                                    }

                                    @Override
                                    public void onResponse(Object o, int i) {

                                    }
                                });
                    }
                    break;
            }
        }
    }
}
