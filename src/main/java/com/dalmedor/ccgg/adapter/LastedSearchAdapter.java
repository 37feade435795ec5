/*
 * Shows recent search entries with one registered layout, for SEARCH_CONTENT, binding each entry's
 * title into its text view. Each item sets its own span, so a grid can give an entry part of a row
 * or a whole one.
 */
package com.dalmedor.ccgg.adapter;

import android.support.v7.widget.GridLayoutManager;

import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.bean.base.MultipleItem;
import com.dalmedor.ccgg.bean.search.SearchItemType;
import com.dalmedor.ccgg.bean.search.SearchModel;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LastedSearchAdapter extends BaseMultiItemQuickAdapter<MultipleItem,BaseViewHolder> implements BaseQuickAdapter.SpanSizeLookup{

    public LastedSearchAdapter(List<MultipleItem> data ) {
        // isFirstOnly(false) replays the load animation each time a row scrolls into view.
        super(data);
        addItemType(SearchItemType.SEARCH_CONTENT, R.layout.item_search_content);
        setSpanSizeLookup(this);

        openLoadAnimation();

        isFirstOnly(false);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        switch (helper.getItemViewType()) {
            case SearchItemType.SEARCH_CONTENT:
                // The cast requires every SEARCH_CONTENT item to be a SearchModel.LastedBean.
                helper.setText(R.id.tv_lasted_search,((SearchModel.LastedBean)item).getTitle());
                break;

        }
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        return getData().get(position).getSpanSize();
    }
}
