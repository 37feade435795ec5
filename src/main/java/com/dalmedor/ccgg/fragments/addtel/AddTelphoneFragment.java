/*
 * Shows the current user's phone numbers in a list and lets the user add, edit, delete or mark one
 * as default, each through a server request. mDatas is the one list shared with the adapter:
 * initData refills it from the server, and every successful change calls initData again so the
 * rows match the server. The adapter reports row actions back through the three listener methods.
 * Editing takes two steps: editTelNumber puts the fragment into edit mode and fills the input, and
 * the next press of the add button sends the change.
 */
package com.dalmedor.ccgg.fragments.addtel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.adapter.DisplayAddedTelNumberAdapter;
import com.dalmedor.ccgg.bean.displaytelnumber.DisplayTelNumebrBean;
import com.dalmedor.ccgg.fragments.bottom.BaseBottomItemFragment;
import com.dalmedor.ccgg.net.callback.HttpCallBack;
import com.dalmedor.ccgg.utils.CommonUtil;
import com.dalmedor.ccgg.utils.LoggerUtils;
import com.dalmedor.ccgg.utils.UIUtils;
import com.dalmedor.ccgg.utils.WebUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @package com.dalmedor.ccgg.fragments.addtel
 * @description 处理用户添加的多个电话号码
 */
public class AddTelphoneFragment extends BaseBottomItemFragment implements View.OnClickListener, DisplayAddedTelNumberAdapter.TelDeleteClickListen, DisplayAddedTelNumberAdapter.TelEditClickListen, DisplayAddedTelNumberAdapter.TelSetDefaultClickListen {

    /**
     * Backing list shared by reference with the adapter; it is cleared and refilled in place,
     * never replaced, so the adapter keeps seeing the same object.
     */
    private List<DisplayTelNumebrBean> mDatas = new ArrayList<>();
    private EditText mEtTelNumber;
    private ImageView mIvDelete;
    private ImageView mIvBack;
    private LinearLayoutCompat mBtnAddTelNumber;
    private CheckBox mCBDef;
    private RecyclerView mRvDisplayTelNumber;
    private DisplayAddedTelNumberAdapter mDisplayAddedTelNumberAdapter;
    /**
     * Read once in onBindView and sent with the list request and with every add and edit request.
     */
    private String mId;// 当前用户的id
    private TextView mTvLabelTel;
    /**
     * Set by editTelNumber and cleared once an edit request is sent; it decides whether the add
     * button sends mEditTelNumberBean's id or an empty id.
     */
    private boolean mIsEdit = false;
    private DisplayTelNumebrBean mEditTelNumberBean;

    @Override
    public Object setLayout() {
        return R.layout.fragment_add_tel;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        // Read before initView and initData because the first load and every later request depend
        // on it.
        mId =CommonUtil.getStringFromSp(getActivity(),"config","id");
        initView(rootView);
        initData();
    }

    private void initData() {
        WebUtil.getAddedTelNumberList(mId, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                LoggerUtils.d("获取用户电话号码");
                LoggerUtils.d(response);
                // Cleared first so a reload after any change replaces the rows instead of
                // appending duplicates.
                mDatas.clear();
                // The response must be a JSON object with a telList array; each element is parsed
                // again on its own into a bean, so a two-element array yields two rows.
                JSONArray telList = JSON.parseObject(response).getJSONArray("telList");
                for (int i = 0; i < telList.size(); i++) {
                    DisplayTelNumebrBean bean = JSON.parseObject(telList.getString(i), DisplayTelNumebrBean.class);
                    mDatas.add(bean);
                }
                mDisplayAddedTelNumberAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void initView(View rootView) {
        mEtTelNumber = rootView.findViewById(R.id.et_tel_number);
        mIvDelete = rootView.findViewById(R.id.iv_tel_delete);
        mIvBack = rootView.findViewById(R.id.iv_back);
        mBtnAddTelNumber = rootView.findViewById(R.id.btn_add_tel);
        mCBDef = rootView.findViewById(R.id.cb_def);
        mTvLabelTel = rootView.findViewById(R.id.tv_label_tel);
        mRvDisplayTelNumber = rootView.findViewById(R.id.rv_display_tel_number);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRvDisplayTelNumber.setLayoutManager(linearLayoutManager);
        // The adapter is built on mDatas itself, so initData only has to mutate that list and
        // notify; initView must run before initData because the load callback uses this adapter.
        mDisplayAddedTelNumberAdapter = new DisplayAddedTelNumberAdapter(getContext(), mDatas);
        mRvDisplayTelNumber.setAdapter(mDisplayAddedTelNumberAdapter);
        mDisplayAddedTelNumberAdapter.setDeleteClickListen(this);
        mDisplayAddedTelNumberAdapter.setEditClickListen(this);
        mDisplayAddedTelNumberAdapter.setSetDefaultClickListen(this);
        mIvDelete.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mBtnAddTelNumber.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                pop();
                break;
            case R.id.iv_tel_delete:
                mEtTelNumber.setText("");
                break;
            case R.id.btn_add_tel:
                String telNumber = mEtTelNumber.getText().toString().trim();
                // The checkbox state is sent with both adds and edits as the default flag.
                boolean checked = mCBDef.isChecked();
                // In edit mode the stored bean's id is sent so that record is changed; otherwise
                // the else branch sends the same call with an empty id.
                if (mIsEdit) {
                    if (TextUtils.isEmpty(telNumber)) {
                        UIUtils.staticToast("电话号码无效");
                        return;
                    }
                    // If edit mode is set but no bean is stored, the press sends nothing and edit
                    // mode stays on.
                    if (mEditTelNumberBean != null) {
                        WebUtil.editTelNumber(mId, mEditTelNumberBean.getId(), telNumber, checked, new HttpCallBack() {

                            @Override
                            public void onSuccess(String response) {
                                initData();
                                mEtTelNumber.setText("");
                                UIUtils.staticToast("修改成功");
                            }

                            @Override
                            public void onFailure(Exception e) {
                                UIUtils.staticToast("修改失败");
                            }
                        });
                        // Edit mode is left as soon as the request is sent, not on success, so
                        // after a failed edit the next press goes through the empty-id branch.
                        mIsEdit = false;
                        mTvLabelTel.setText("添加号码");
                    }
                } else {
                    if (TextUtils.isEmpty(telNumber)) {
                        UIUtils.staticToast("电话号码无效");
                        return;
                    }
                    // Same editTelNumber call as in edit mode, with an empty record id in place of
                    // an existing one.
                    WebUtil.editTelNumber(mId, "", telNumber, checked, new HttpCallBack() {

                        @Override
                        public void onSuccess(String response) {
                            initData();
                            mEtTelNumber.setText("");
                            UIUtils.staticToast("修改成功");
                        }

                        @Override
                        public void onFailure(Exception e) {
                            UIUtils.staticToast("修改失败");
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void deleteTelNumber(DisplayTelNumebrBean bean) {
        String id = bean.getId();
        // The member id comes from the row itself, not from mId.
        String memberId = bean.getMemberId();
        WebUtil.deleteUserTelNumber(id, memberId, new HttpCallBack() {

            @Override
            public void onSuccess(String response) {
                // Only a status field equal to the string 200 counts as success; any other value
                // shows nothing and leaves the list as it was.
                if (TextUtils.equals(JSONObject.parseObject(response).getString("status"),"200")) {
                    UIUtils.staticToast("删除成功");
                    initData();
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void setDefTelNumber(DisplayTelNumebrBean bean) {
        // Marking as default resends the row's id and unchanged number with the default flag
        // forced to true.
        WebUtil.editTelNumber(mId, bean.getId(), bean.getTel(), true, new HttpCallBack() {

            @Override
            public void onSuccess(String response) {
                initData();
                UIUtils.staticToast("修改成功");
            }

            @Override
            public void onFailure(Exception e) {
                UIUtils.staticToast("修改失败");
            }
        });
    }

    @Override
    public void editTelNumber(DisplayTelNumebrBean bean) {
        String tel = bean.getTel();
        // Only stores state and fills the input; nothing is sent until the add button is pressed,
        // which then reads mIsEdit and mEditTelNumberBean.
        mIsEdit = true;
        mTvLabelTel.setText("编辑号码");
        mEtTelNumber.setText(tel);
        mEditTelNumberBean = bean;
    }
}
