/*
 * Shows a garage account's profile and lets the user edit its name, address, header image and
 * company introduction, with rows that open the album, phone, feedback and logout flows. Values
 * cached in the "config" SharedPreferences file fill the page at once, and a network request then
 * refreshes the header image and writes it back to that cache. The name and address dialogs send
 * the typed text to the server and, on success, put it on screen and in the cache. An address can
 * also come from a map page, which opens only after the location permission is granted. A new
 * header image is chosen in a picker and posted as a multipart upload.
 */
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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.activities.LoginActivity;
import com.dalmedor.ccgg.bean.center.GarageModel;
import com.dalmedor.ccgg.fragments.addtel.AddTelphoneFragment;
import com.dalmedor.ccgg.fragments.album.AlbumEditFragment;
import com.dalmedor.ccgg.fragments.amap.GetMyLocationAmapFragment;
import com.dalmedor.ccgg.fragments.bottom.BaseBottomItemFragment;
import com.dalmedor.ccgg.fragments.suggestion.SuggestionFragment;
import com.dalmedor.ccgg.net.callback.HttpCallBack;
import com.dalmedor.ccgg.utils.CommonUtil;
import com.dalmedor.ccgg.utils.Constants;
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
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 车馆端个人信息详情
 */
public class GaragePersonInfoDetails extends BaseBottomItemFragment implements View.OnClickListener {


    /**
     * Clickable rows of the layout; initView wires each one to this fragment's onClick.
     */
    private LinearLayoutCompat mLLCUpdataBase;
    private LinearLayoutCompat mLLCAbout;
    private LinearLayoutCompat mLLCAddress;
    private LinearLayoutCompat mLLCSuggestion;
    private LinearLayoutCompat mLLCHeader;
    private LinearLayoutCompat mLLCName;
    private LinearLayoutCompat mLLCLoginOut;
    private LinearLayoutCompat mLLCEditTel;
    private TextView mTvAddress;
    private TextView mTvName;
    private CircleImageView mIvHeader;

    /**
     * Dialog type tags passed to showDialog and switched on when its confirm button is pressed;
     * the values are only tags, and EDIT_NAME is 0.
     */
    private static final int EDIT_COMPANY_INTRO = 1;
    private static final int EDIT_ADDRESS = 2;
    private static final int EDIT_NAME = 0;
    /**
     * Trimmed text of the last confirmed dialog. It is set before requestEditAddress or
     * requestEditUserName runs and read again in their success callbacks, so those callbacks show
     * whatever text was confirmed last.
     */
    private String etContent;
    /**
     * Picker settings read by UploadProfile: at most one image, images only, default picker style.
     */
    private int maxSelectNum = 1; //图片选择数量
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId = R.style.picture_default_style;
    /**
     * Images returned by the picker; handed back to the picker as already-selected media and
     * replaced by each new result in onActivityResult.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    public Object setLayout() {
        return R.layout.fragment_personal_garage_data;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        back(rootView);
        initView(rootView);


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        //网络请求，保存新的头像
        requestWebDatas();
    }

    /**
     * 请求网络，获得最新的头像
     */
    private void requestWebDatas() {

        // The stored user id is sent with an empty second argument; the response is parsed as a
        // GarageModel and only its header is used.
        String userID = Constants.getUserID(getActivity());
        WebUtil.getGaragePersonalCenter(userID,"",new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                GarageModel garageModel = JSON.parseObject(response, GarageModel.class);
                String header = garageModel.getHeader();
                // An answer that arrives after the page was left has no context to load into.
                if (getContext() == null) {
                    return;
                }

                // Loads the fresh header into the view and caches its URL under "header", the key
                // initView reads the next time the page opens.
                Glide.with(GaragePersonInfoDetails.this.getContext()).load(header).into(mIvHeader);

                CommonUtil.saveString2Sp(GaragePersonInfoDetails.this.getActivity(),"header",header,"config");

            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    private void initView(View rootView) {

        // Cached profile values are shown right away, without waiting for any network answer.
        mTvAddress = rootView.findViewById(R.id.tv_address);
        mTvName = rootView.findViewById(R.id.tv_garage_name1);
        mIvHeader = rootView.findViewById(R.id.iv_garage_header);

        // Reads the name, header URL and address from the "config" file, under the same keys that
        // requestWebDatas and the edit callbacks write.
        String name = CommonUtil.getStringFromSp(getActivity(), "config", "name");
        String headUrl = CommonUtil.getStringFromSp(getActivity(), "config", "header");
        String address = CommonUtil.getStringFromSp(getActivity(), "config", "address");

        mTvName.setText(name);
        mTvAddress.setText(address);
        Glide.with(getContext()).load(headUrl).into(mIvHeader);

        mLLCUpdataBase = rootView.findViewById(R.id.llc_updata_data_base);
        mLLCAbout = rootView.findViewById(R.id.llc_garage_about);
        mLLCAddress = rootView.findViewById(R.id.llc_address);
        mLLCSuggestion = rootView.findViewById(R.id.llc_garage_suggestion);
        mLLCHeader = rootView.findViewById(R.id.llc_edit_garage_header);
        mLLCName = rootView.findViewById(R.id.llc_edit_garage_name);
        mLLCLoginOut = rootView.findViewById(R.id.llc_garage_login_out);
        mLLCEditTel = rootView.findViewById(R.id.llc_garage_tel);


        // All rows share this fragment as listener, so onClick tells them apart by view id.
        mLLCUpdataBase.setOnClickListener(this);
        mLLCAbout.setOnClickListener(this);
        mLLCAddress.setOnClickListener(this);
        mLLCSuggestion.setOnClickListener(this);
        mLLCHeader.setOnClickListener(this);
        mLLCName.setOnClickListener(this);
        mLLCLoginOut.setOnClickListener(this);
        mLLCEditTel.setOnClickListener(this);


        //公司简介
        rootView.findViewById(R.id.llc_company_intro).setOnClickListener(this);
        //专辑
        rootView.findViewById(R.id.llc_album).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llc_album:
                start(new AlbumEditFragment());
                break;

            case R.id.llc_company_intro:
                // The intro dialog gets a 200 dp field of up to 5 lines, while the name and
                // address dialogs get 45 dp single-line fields.
                showDialog(EDIT_COMPANY_INTRO, "公司简介", "公司新简介", 200, 5);
                break;

            case R.id.llc_updata_data_base:

                new NetworkHelper();
                break;

            case R.id.llc_edit_garage_header:
                UploadProfile();
                break;

            case R.id.llc_edit_garage_name:
                showDialog(EDIT_NAME, "修改名称", "新名称", 45, 1);
                break;

            case R.id.llc_garage_tel:
                start(new AddTelphoneFragment());
                break;

            case R.id.llc_garage_about:
                // The about row closes this page and hands RESULT_OK, with no data, to the
                // fragment that started it.
                setFragmentResult(Activity.RESULT_OK, null);
                pop();
                break;

            case R.id.llc_address:
                showDialog(EDIT_ADDRESS, "修改地址", "新地址", 45, 1);
                break;

            case R.id.llc_garage_suggestion:
                start(new SuggestionFragment());
                break;

            case R.id.llc_garage_login_out:

                LogOut();
                break;

            default:
                break;
        }
    }

    /**
     * Opens a single-image picker with camera, circular crop and compression, with uncompressed
     * images under 100 KB and 160x160 thumbnails in a 4-column grid. The chosen image comes back
     * in onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void UploadProfile() {
        PictureSelector.create(this)
                .openGallery(chooseMode)// 图片.ofImage()
                .theme(themeId)//主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .imageFormat(".png")
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .compress(true)// 是否压缩 true or false
                .synOrAsy(false)//同步true或异步false 压缩
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .enableCrop(true)// 是否裁剪 true or false
                .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false    true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .selectionMedia(selectList)// 是图片列表图，传入已选的图片 List<LocalMedia> list
                .rotateEnabled(true)// 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code


    }

    /**
     * Shows a confirmation dialog only when a member id is cached; without one the tap does
     * nothing. Confirming starts the server logout and closes the dialog at once, without waiting
     * for the answer. Success clears the cache, finishes the host activity and opens
     * LoginActivity, while failure only shows a busy toast.
     */
    private void LogOut() {
        final String memberId = CommonUtil.getStringFromSp(getActivity(), "config", "id");
        if (memberId != null) {

            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tips, null);
            TextView tvTitle = view.findViewById(R.id.tv_tips_title);
            tvTitle.setText("退出");
            TextView tvContent = view.findViewById(R.id.tv_tips_content);
            tvContent.setText("确认退出登录？");

            Button btnConfirm = view.findViewById(R.id.btn_tips_confirm);
            Button btnCancel = view.findViewById(R.id.btn_tips_cancel);

            final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                    .setView(view).create();
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    WebUtil.LoginOut(memberId, new HttpCallBack() {
                        @Override
                        public void onSuccess(String response) {
                            clearAllLoginInformation();
                            String message = JSON.parseObject(response).getString("message");
                            UIUtils.staticToast(message);
                            getProxyActivity().finish();
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                        }

                        /**
                         * 请求网络成功，清除本地的全部登录信息
                         */
                        private void clearAllLoginInformation() {
                            // clear() removes every key in "config", including the cached name,
                            // header, address and id, not only login fields; commit writes
                            // synchronously before the activity is finished.
                            SharedPreferences sp = GaragePersonInfoDetails.this.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                            if(sp != null){
                                sp.edit().clear().commit();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            UIUtils.staticToast("系统繁忙");
                        }
                    });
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


    /**
     * Builds a dialog with one edit field. etHeight is in dp and converted with dip2px, and an
     * etMaxLines below 1 is raised to 1; for example showDialog(EDIT_NAME, "修改名称", "新名称", 45, 1)
     * gives a 45 dp single-line field. An empty title hides the title view. Confirm routes by type
     * to the matching request, and each request decides when the dialog closes.
     */
    private void showDialog(final int type, String title, String etHint, int etHeight, int etMaxLines) {


        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_one_edittext, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setView(view).create();
        TextView tvDialog = view.findViewById(R.id.tv_dialog_title);
        final EditText etDialog = view.findViewById(R.id.et_dialog_content);
        etDialog.setHeight(CommonUtil.dip2px(getContext(), etHeight));
        etDialog.setMaxLines(etMaxLines > 0 ? etMaxLines : 1);
        Button btnConfirm = view.findViewById(R.id.btn_dialog_confirm);

        Button btnCancel = view.findViewById(R.id.btn_dialog_cancel);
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
                // Kept in a field rather than passed on, because the name and address requests and
                // their success callbacks read etContent directly.
                etContent = etDialog.getText().toString().trim();


                // The id is used by the name and address requests; the intro request reads its own
                // copy.
                String id = CommonUtil.getStringFromSp(getActivity(), "config", "id");
                switch (type) {
                    case EDIT_COMPANY_INTRO:
                        // The intro request gets the EditText itself and sends its text untrimmed.
                        requestEditCompanyIntro(etDialog, alertDialog);
                        break;
                    case EDIT_ADDRESS:
                        requestEditAddress(id, alertDialog);
                        break;
                    case EDIT_NAME:
                        requestEditUserName(id, alertDialog);

                        break;
                }


            }
        });
        // The address dialog also offers the map picker, which needs the location permission
        // (answered in onRequestPermissionsResult under the same code).
        if (type == EDIT_ADDRESS) {
            // The map button is shown only for the address dialog; the other dialog types leave it
            // as the layout defines it.
            View btnMap = view.findViewById(R.id.btn_dialog_map);
            btnMap.setVisibility(View.VISIBLE);
            btnMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes first, so any typed text is dropped on this path. The
                    // request code is matched in onRequestPermissionsResult.
                    alertDialog.dismiss();
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0xC8);
                }
            });
        }
        alertDialog.show();
    }

    /**
     * 请求网络修改公司简介
     */
    private void requestEditCompanyIntro(EditText etDialog, final AlertDialog alertDialog) {
        // Sends the raw text and, on success, shows the server's "message" field and closes the
        // dialog; on failure it only prints the stack trace and the dialog stays open.
        String memberID = CommonUtil.getStringFromSp(getActivity(), "config", "id");
        WebUtil.editUserCompanyIntro(memberID, etDialog.getText().toString(), new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                String message = JSON.parseObject(response).getString("message");
                UIUtils.staticToast(message);
                alertDialog.dismiss();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 请求网络修改用户名
     */
    private void requestEditUserName(String id, final AlertDialog alertDialog) {
        // Blank names are rejected locally with a toast, and the dialog stays open for another
        // try.
        if (!TextUtils.isEmpty(etContent.trim())) {

            WebUtil.editUserName(etContent, id, new HttpCallBack() {
                @Override
                public void onSuccess(String response) {

                    // On success the label and the cached "name" both take the new text, so
                    // initView shows it next time.
                    mTvName.setText(etContent);
                    CommonUtil.saveString2Sp(GaragePersonInfoDetails.this.getActivity(), "name", etContent, "config");
                    alertDialog.dismiss();
                    UIUtils.staticToast("修改成功");
                }

                @Override
                public void onFailure(Exception e) {
                    UIUtils.staticToast("修改失败");
                    alertDialog.dismiss();
                }
            });


        } else {
            UIUtils.staticToast("请填写名称");

        }
    }

    /**
     * 请求网络修改地址
     */
    private void requestEditAddress(String memberId, final AlertDialog alertDialog) {
        // The coordinates are fixed strings; only the typed address text changes between requests.
        String longitude = "0.00", latitude = "0.00";
        String address = etContent;
        LoggerUtils.d("memberId = " + memberId + ", longitude = " + longitude + ", latitude = " + latitude + ", address = " + address);
        WebUtil.editAddress(memberId, longitude, latitude, address, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                // Success updates the label and the cached "address" key; failure only toasts and
                // closes the dialog.
                mTvAddress.setText(etContent);
                CommonUtil.saveString2Sp(GaragePersonInfoDetails.this.getActivity(), "address", etContent, "config");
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

    /**
     * Receives the map page's answer, started from onRequestPermissionsResult under request code
     * 0x8F. On RESULT_OK its "address" string updates the label and the cache; this path sends
     * nothing to the server.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x8F:
                if (resultCode == Activity.RESULT_OK) {
                    String address = data.getString("address");
                    mTvAddress.setText(address);
                    CommonUtil.saveString2Sp(GaragePersonInfoDetails.this.getActivity(), "address", address, "config");
                    LoggerUtils.d("保存的地址信息" + CommonUtil.getStringFromSp(GaragePersonInfoDetails.this.getActivity(), "config", "address"));

                }
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0xC8:
                // Only a granted first result opens the map page; an empty result array counts as
                // denied and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startForResult(new GetMyLocationAmapFragment(), 0x8F);
                } else {
                    Toast.makeText(getContext(), "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    /**
     * Handles only successful results. For each picked image the compressed file is used when
     * there is one, and it is posted as the multipart field "files" together with memberId and a
     * constant "image" parameter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:

                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The member id is read once and shared by every upload in the loop.
                    String id = CommonUtil.getStringFromSp(getActivity(), "config", "id");


                    for (LocalMedia media : selectList) {

                        String path = media.getPath();
                        // Prefers the compressed copy, since the picker was opened with
                        // compression on.
                        if(media.isCompressed()){
                            path = media.getCompressPath();
                        }

                        final File file = new File(path);

                        //上传头像图片
                        String url = WebUtil.uploadProfileImageUrl();

                        //利用okhttputils的post请求

                        Map<String, String> para = new HashMap<>();
                        para.put("memberId", id);
                        para.put("image", "image");


                        OkHttpUtils.post()
                                .addFile("files", path, file)
                                .url(url)
                                .params(para)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        UIUtils.staticToast("上传失败");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        // Only the server's message is shown. The header view and
                                        // the cached "header" are not updated here; they change
                                        // when requestWebDatas runs again in onCreate.
                                        LoggerUtils.d("上传图片" + response);
                                        UIUtils.staticToast(JSON.parseObject(response).getString("message"));

                                    }
                                });


                    }
                    break;
            }
        }
    }
}
