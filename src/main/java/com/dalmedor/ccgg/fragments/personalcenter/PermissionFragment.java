/*
 * Lists members waiting for approval and lets the current member approve or refuse each one.
 * initData fetches the pending list for the cached member id into mDatas, the list the adapter was
 * built with, and then notifies the adapter. The approve and refuse buttons send the row's id and,
 * when the server answers with status "200", call initData again to reload the list.
 */
package com.dalmedor.ccgg.fragments.personalcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.adapter.PermissionAdapter;
import com.dalmedor.ccgg.bean.center.PermissionModel;
import com.dalmedor.ccgg.fragments.bottom.BaseBottomItemFragment;
import com.dalmedor.ccgg.net.callback.HttpCallBack;
import com.dalmedor.ccgg.utils.CommonUtil;
import com.dalmedor.ccgg.utils.LoggerUtils;
import com.dalmedor.ccgg.utils.UIUtils;
import com.dalmedor.ccgg.utils.WebUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends BaseBottomItemFragment {

    private RecyclerView mRVPermission;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, never replaced,
     * so the adapter always sees the same object.
     */
    private List<PermissionModel.PremissionListBean> mDatas=new ArrayList<>();
    private PermissionAdapter mPermissionAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Set by initData, which initView calls before setBtnClick, so the button callbacks find it
     * filled.
     */
    private String mMemberId;

    @Override
    public Object setLayout() {
        return R.layout.fragment_permission;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        initView(rootView);
    }

    private void initView(View rootView) {

        mRVPermission = rootView.findViewById(R.id.rv_permission);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRVPermission.setLayoutManager(mLinearLayoutManager);

        mPermissionAdapter = new PermissionAdapter(getContext(), mDatas);
        mRVPermission.setAdapter(mPermissionAdapter);
        //网络请求
        initData();

        //点击事件
        setBtnClick();

        //返回
        ImageView mIvBack = rootView.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });


    }

    private void setBtnClick() {
        mPermissionAdapter.setBtnOkClickListener(new PermissionAdapter.btnOkClick() {

            @Override
            public void btnOkClickListener(PermissionModel.PremissionListBean b) {

                // b.getId() + "" turns the row id into a string. Any status other than "200" is
                // shown as a missing-permission message, and the list is not reloaded.
                WebUtil.setPermission(mMemberId, b.getId() + "", new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.equals(JSON.parseObject(response).getString("status"), "200")) {
                            UIUtils.staticToast("审核成功");
                            initData();
                        } else {
                            UIUtils.staticToast("无审核权限，请联系管理员");
                        }


                    }

                    @Override
                    public void onFailure(Exception e) {
                        UIUtils.staticToast("网络繁忙");
                    }
                });
            }
        });

        mPermissionAdapter.setBtnRefuseClickListener(new PermissionAdapter.btnRefuseClickListener() {

            @Override
            public void btnRefuseClickListener(PermissionModel.PremissionListBean b) {

                // Same flow as approve: a "200" status reloads the list, and any other status
                // shows the missing-permission toast.
                WebUtil.setRefuse(mMemberId, b.getId() + "", new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.equals(JSON.parseObject(response).getString("status"), "200")) {
                            UIUtils.staticToast("审核成功");
                            initData();
                        } else {
                            UIUtils.staticToast("无审核权限，请联系管理员");
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        UIUtils.staticToast("网络繁忙");
                    }
                });
            }
        });
    }


    /**
     * 请求网络获得数据 (未认证列表)
     */
    private void initData() {

        mMemberId = CommonUtil.getStringFromSp(getActivity(), "config", "id");

        WebUtil.getNoPermissionUserList(mMemberId, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {

                // Cleared before parsing, so a "400" answer leaves the list empty instead of
                // keeping old rows.
                mDatas.clear();
                LoggerUtils.d(response);

                // Any status except "400" is parsed as a PermissionModel, and its rows are copied
                // one by one into the shared list.
                if (!TextUtils.equals(JSON.parseObject(response).getString("status"), "400")) {
                    PermissionModel permissionModel = JSON.toJavaObject(JSONObject.parseObject(response), PermissionModel.class);

                    List<PermissionModel.PremissionListBean> premissionList = permissionModel.getPremissionList();
                    for (PermissionModel.PremissionListBean p : premissionList) {
                        mDatas.add(p);
                    }
                }
                // Notified in both cases, so an emptied list also clears the rows on screen.
                mPermissionAdapter.notifyDataSetChanged();


            }

            @Override
            public void onFailure(Exception e) {

            }
        });


    }
}
