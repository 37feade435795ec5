/*
 * Lists merchants. Each row loads the avatar through Glide and shows the merchant's address and
 * name. Taps go to the host through two listener interfaces. The call icon hands the merchant to
 * CallPhoneNumberListener, and a tap on the row container hands it to ContainerListener. The
 * adapter keeps the caller's list by reference and getItemCount reads its current size, so the
 * caller must notify the adapter after changing that list.
 */
package com.dalmedor.ccgg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.bean.merchant.MerchantModel;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MerchantListAdapter extends RecyclerView.Adapter<MerchantListAdapter.MerchanListViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's; passing null makes getItemCount
     * throw.
     */
    private List<MerchantModel.ResultListBean> mDatas = new ArrayList<>();
    private Context mContext;
    private CallPhoneNumberListener mCallPhoneNumberListener;
    private ContainerListener mContainerListener;

    /**
     * context is used both to inflate rows and as Glide's load context.
     */
    public MerchantListAdapter(Context context, List<MerchantModel.ResultListBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @NonNull
    @Override
    public MerchanListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_merchant_list, parent, false);
        return new MerchanListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MerchanListViewHolder holder, int position) {
        // Final so that both click handlers capture this row's bean; the next bind of a recycled
        // holder replaces them.
        final MerchantModel.ResultListBean resultListBean = mDatas.get(position);
        //处理数据绑定
        Glide.with(mContext).load(resultListBean.getHeader()).into(holder.mImageView);

        holder.mTvLocation.setText(resultListBean.getAddress());

        holder.mTvName.setText(resultListBean.getName());

        // This handler has no null check, so setCallPhoneNumberListener must be called before the
        // call icon can be tapped. The listener gets the merchant, to dial and record the call.
        holder.mIvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            mCallPhoneNumberListener.setCallPhoneNumberLister(resultListBean);
            }
        });

        holder.mLLCContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null-checked, unlike the call icon: when no ContainerListener is set, row taps
                // do nothing.
                if(mContainerListener!=null){
                    mContainerListener.setContainerListener(resultListBean);
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * Looks up the row's views once per holder, so binds only fill them.
     */
    class MerchanListViewHolder extends RecyclerView.ViewHolder{

        public CircleImageView mImageView;
        public TextView mTvLocation;
        public TextView mTvName;
        public ImageView mIvCall;
        public TextView mTvOrder;
        public LinearLayoutCompat mLLCContainer;

        public MerchanListViewHolder(View view) {
            super(view);
            mTvLocation = view.findViewById(R.id.tv_merchant_location);
            mTvName = view.findViewById(R.id.tv_merchant_name);
            mImageView = view.findViewById(R.id.iv_merchant_head);
            mIvCall = view.findViewById(R.id.iv_call);
            mLLCContainer = view.findViewById(R.id.llc_merchant_container);
            mTvOrder = view.findViewById(R.id.tv_order);
        }
    }

    public CallPhoneNumberListener getCallPhoneNumberListener() {
        return mCallPhoneNumberListener;
    }

    public void setCallPhoneNumberListener(CallPhoneNumberListener callPhoneNumberListener) {
        this.mCallPhoneNumberListener = callPhoneNumberListener;
    }

    /**
     * Implemented by the host to handle a call-icon tap for one merchant.
     */
    public interface CallPhoneNumberListener{
        void setCallPhoneNumberLister(MerchantModel.ResultListBean merchantBean);
    }


    public ContainerListener getContainerListener() {
        return mContainerListener;
    }

    public void setContainerListener(ContainerListener containerListener) {
        this.mContainerListener = containerListener;
    }

    /**
     * Implemented by the host to handle a tap on a whole merchant row.
     */
    public interface ContainerListener{
        void setContainerListener(MerchantModel.ResultListBean merchantBean);
    }

}
