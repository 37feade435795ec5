/*
 * Lists nearby places with a check box on each and keeps at most one selected. The selected flag
 * lives on the model objects, and mSelectedItemPosition remembers which row holds it. A check
 * change clears the old row's flag and sets the new one. Both rows are notified so they rebind
 * with the right icon. The selected model then goes to LocationCheckListen.
 */
package com.dalmedor.ccgg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.bean.map.NearbyLocationModel;

import java.util.ArrayList;
import java.util.List;

public class NearbyLocationAdapter extends RecyclerView.Adapter<NearbyLocationAdapter.NearbyLocationAdapterViewHolder> {

    private List<NearbyLocationModel> mDatas = new ArrayList<>();
    private Context mContext;
    //记录选中的条目位置
    private int mSelectedItemPosition = -1;
    private LocationCheckListen mLocationCheckListen;

    public NearbyLocationAdapter(List<NearbyLocationModel> datas, Context context) {
        this.mDatas = datas;
        this.mContext = context;
    }

    @Override
    @NonNull
    public NearbyLocationAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_nearby_location, parent, false);
        return new NearbyLocationAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NearbyLocationAdapterViewHolder holder, final int position) {
        NearbyLocationModel nearbyLocationModel = mDatas.get(position);

        final String location = nearbyLocationModel.getLocation();
        final String subLocation = nearbyLocationModel.getSubLocation();
        // The icon comes from the model's flag, not from the CheckBox's own state, so a rebind
        // after notifyItemChanged shows the right drawable.
        if (nearbyLocationModel.isSelected()) {
            holder.mIvChecked.setBackgroundResource(R.drawable.ic_location_checked);
        } else {
            holder.mIvChecked.setBackgroundResource(R.drawable.ic_location_normal);
        }

        holder.mTvLocation.setText(location);
        holder.mTvSubLocation.setText(subLocation);

        // The handler captures the position from bind time and runs on any check change, whether
        // checking or unchecking.
        holder.mIvChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: with row 2 selected, a change on row 5 clears and notifies row 2, then
                // selects and notifies row 5. A second change on row 5 skips this block.
                if (mSelectedItemPosition != position) {
                    if (mSelectedItemPosition != -1) {
                        mDatas.get(mSelectedItemPosition).setSelected(false);
                        notifyItemChanged(mSelectedItemPosition);
                    }

                    mSelectedItemPosition = position;
                    mDatas.get(position).setSelected(true);
                    notifyItemChanged(mSelectedItemPosition);
                }

                // The listener is called on every change, including a repeat on the selected row.
                // It has no null check, so setLocationCheckListen must be called before any box is
                // tapped.
                if(mSelectedItemPosition!=-1)
                mLocationCheckListen.onCheckedListen(mDatas.get(mSelectedItemPosition));
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class NearbyLocationAdapterViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvLocation;
        public TextView mTvSubLocation;
        public CheckBox mIvChecked;


        public NearbyLocationAdapterViewHolder(View itemView) {
            super(itemView);

            mTvLocation = itemView.findViewById(R.id.tv_location);
            mTvSubLocation = itemView.findViewById(R.id.tv_sub_location);
            mIvChecked = itemView.findViewById(R.id.cb_location);

        }
    }

    public LocationCheckListen getLocationCheckListen() {
        return mLocationCheckListen;
    }

    public void setLocationCheckListen(LocationCheckListen locationCheckListen) {
        this.mLocationCheckListen = locationCheckListen;
    }

    /**
     * Receives the model of the row that is now selected.
     */
    public interface LocationCheckListen {
        void onCheckedListen(NearbyLocationModel model);
    }
}
