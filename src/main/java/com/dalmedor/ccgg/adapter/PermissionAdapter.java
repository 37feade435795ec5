/*
 * Lists pending permission requests, showing each one's name and login id, with accept and refuse
 * buttons that pass the request's bean to two host listeners. Both handlers call their listener
 * without a null check, so setBtnOkClickListener and setBtnRefuseClickListener must be called
 * before either button can be tapped.
 */
package com.dalmedor.ccgg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.bean.center.PermissionModel.PremissionListBean;
import com.dalmedor.ccgg.utils.LoggerUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder> {

    /**
     * The constructor replaces this with the caller's list, kept by reference, so changes to it
     * need a notify call.
     */
    private List<PremissionListBean> mList = new ArrayList<>();
    private Context mContext;
    private btnRefuseClickListener mBtnRefuseClickListener;
    private btnOkClick mBtnOkClick;

    public PermissionAdapter(Context context, List<PremissionListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    @NonNull
    public PermissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_permission, parent, false);
        return new PermissionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PermissionViewHolder holder, int position) {
        if (holder == null)
            LoggerUtils.d("Holder is null");
        else
            LoggerUtils.d("Holder is not null");

        // Final so that both button handlers capture this row's bean; each bind replaces the
        // handlers on a recycled holder.
        final PremissionListBean b = mList.get(position);
        holder.tvName.setText(b.getName());
        // The login id is shown in the view named for the phone number.
        holder.tvTel.setText(b.getLoginId());
        holder.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnOkClick.btnOkClickListener(b);
            }
        });
        holder.btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnRefuseClickListener.btnRefuseClickListener(b);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class PermissionViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tvTel;
        public Button btnRefuse;
        public Button btnOk;

        public PermissionViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_permission_name);
            tvTel = itemView.findViewById(R.id.tv_permission_tel);
            btnRefuse = itemView.findViewById(R.id.btn_permission_refuse);
            btnOk = itemView.findViewById(R.id.btn_permission_ok);
        }
    }


    public PermissionAdapter.btnRefuseClickListener getBtnRefuseClickListener() {
        return mBtnRefuseClickListener;
    }

    public void setBtnRefuseClickListener(PermissionAdapter.btnRefuseClickListener btnRefuseClickListener) {
        this.mBtnRefuseClickListener = btnRefuseClickListener;
    }

    /**
     * Receives the bean of the request whose refuse button was tapped.
     */
    public interface btnRefuseClickListener {
        void btnRefuseClickListener(PremissionListBean permissionListBean);
    }


    public PermissionAdapter.btnOkClick getBtnOkClickListener() {
        return mBtnOkClick;
    }

    public void setBtnOkClickListener(PermissionAdapter.btnOkClick btnOkClick) {
        this.mBtnOkClick = btnOkClick;
    }

    /**
     * Receives the bean of the request whose accept button was tapped.
     */
    public interface btnOkClick {
        void btnOkClickListener(PremissionListBean permissionListBean);
    }
}
