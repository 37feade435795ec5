/*
 * Shows a mixed list of called and visited merchants, each with its own layout showing name,
 * address, phone, time and a Glide-loaded avatar. convert casts visited rows to LookListBean and
 * called rows to PhoneListBean. Each item's type constant must therefore match its bean class, or
 * binding throws ClassCastException. The constructor logs each initial item's header.
 */
package com.dalmedor.ccgg.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.bean.base.MultipleItem;
import com.dalmedor.ccgg.bean.relationship.RelationshipBean;
import com.dalmedor.ccgg.bean.relationship.RelationshipItemType;
import com.dalmedor.ccgg.utils.LoggerUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RelationshipVisitedAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> implements BaseQuickAdapter.SpanSizeLookup{

    /**
     * Used as Glide's load context for both avatar kinds.
     */
    private Context mContext;

    public RelationshipVisitedAdapter(Context context,List<MultipleItem> data ) {
        super(data);
        mContext = context;
        addItemType(RelationshipItemType.CALLED_ITEM, R.layout.item_called);
        addItemType(RelationshipItemType.VISITED_ITEM, R.layout.item_visited);

        setSpanSizeLookup(this);

        openLoadAnimation();

        isFirstOnly(false);
        // This loop casts every initial item to PhoneListBean, which LookListBean extends, so the
        // constructor's data may hold both visited and called entries.
        for(MultipleItem datum: data){
            RelationshipBean.PhoneListBean phoneListBean = (RelationshipBean.PhoneListBean) datum;
            String header = phoneListBean.getHeader();
            LoggerUtils.d(header);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {

        //根据具体的卡片类型绑定数据

        switch (helper.getItemViewType()) {
            case RelationshipItemType.VISITED_ITEM:
                RelationshipBean.LookListBean visitedBean = (RelationshipBean.LookListBean) item;
                helper.setText(R.id.tv_visited_name,visitedBean.getName());
                helper.setText(R.id.tv_visited_address,visitedBean.getAddress());
                helper.setText(R.id.tv_visited_tel,visitedBean.getTel());
                // String concatenation turns the time value into text before it is passed to
                // setText.
                helper.setText(R.id.tv_visited_date,visitedBean.getTime()+"");

                CircleImageView civVisited = helper.getView(R.id.iv_visited);
                Glide.with(mContext).load(visitedBean.getHeader()).into(civVisited);


                break;

            case RelationshipItemType.CALLED_ITEM:
                // A called row needs only PhoneListBean, so it also accepts a LookListBean.
                RelationshipBean.PhoneListBean calledBean = (RelationshipBean.PhoneListBean) item;



                helper.setText(R.id.tv_called_name,calledBean.getName());
                helper.setText(R.id.tv_called_address,calledBean.getAddress());
                helper.setText(R.id.tv_called_phone,calledBean.getTel());
                helper.setText(R.id.tv_called_date,calledBean.getTime()+"");

                CircleImageView civCalled = helper.getView(R.id.iv_called);
                Glide.with(mContext).load(calledBean.getHeader()).into(civCalled);


                break;

        }
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        // Each item reports its own span, so called and visited rows can take different widths in
        // a grid.
        return getData().get(position).getSpanSize();
    }
}
