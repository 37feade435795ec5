/*
 * Builds the home-page list from rows of four kinds: a search-and-banner header, nav entries,
 * brand grids, and a pager with three zone tabs. Taps go out to the host through three listener
 * interfaces: search tapped, brand id chosen, or banner bean chosen. The zone fragments, their
 * titles and one pager adapter are shared by every bind of a zone row. The adapter remembers which
 * ViewPager holds that pager adapter, so it can detach it there before giving it to another pager.
 * The outer grid asks getSpanSize for each row's width.
 */
package com.dalmedor.ccgg.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.bean.base.MultipleItem;
import com.dalmedor.ccgg.bean.index.BannerModelHasTel;
import com.dalmedor.ccgg.bean.index.BannerModelWithIDList;
import com.dalmedor.ccgg.bean.index.IndexItemType;
import com.dalmedor.ccgg.bean.index.IndexModel;
import com.dalmedor.ccgg.bean.index.NavModel;
import com.dalmedor.ccgg.custom.AutoHeightViewPager;
import com.dalmedor.ccgg.fragments.index.DomesticZoneFragment;
import com.dalmedor.ccgg.fragments.index.EuropeAndUSZoneFragment;
import com.dalmedor.ccgg.fragments.index.JapanAndKoreaZoneFragment;
import com.dalmedor.ccgg.utils.LoggerUtils;
import com.dalmedor.ccgg.view.banner.BannerCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Home-page list adapter that maps item types 0–3 to the banner, nav, brand-grid and tabbed-zone
 * layouts, and takes each item's grid width from the item itself. The fragment list and pager
 * adapter are made once per adapter instance; a banner or pager row gets them whenever its view is
 * new or its banner data changed.
 */
public class IndexAdpater extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> implements BaseQuickAdapter.SpanSizeLookup {
    /**
     * Set by setOnClickListener. It is read when the search box is tapped and null-checked there,
     * so an unset listener makes the tap do nothing.
     */
    private onClickListener mOnClickListener;
    /**
     * Brand clicks call this without a null check, so it must be set before any brand cell can be
     * tapped.
     */
    private onBrandClickListener mOnBrandClickListener;
    /**
     * Null-checked on each banner tap; while it is unset, taps are only logged.
     */
    private onBannerClickListener mOnBannerClickListener;
    private Context mContext;
    /**
     * Shared pager adapter, created on the first bind of a zone row from mFragmentManager, the
     * context cast to Activity, and the two lists below.
     */
    private MyPagerAdapter mPageAdapter;
    /**
     * The ViewPager that last received mPageAdapter; its adapter is cleared before another pager
     * takes mPageAdapter.
     */
    private ViewPager mPageAdapterPager;
    /**
     * The three zone fragments, built on the first zone-row bind and reused after that. list_Title
     * holds their tab titles at matching indexes.
     */
    private ArrayList<Fragment> fragmentList;
    private ArrayList<String> list_Title;
    private final FragmentManager mFragmentManager;


    /**
     * If any zone row is bound, context must be an Activity, because it is cast when the pager
     * adapter is created.
     */
    public IndexAdpater(List<MultipleItem> data, Context context, FragmentManager fragmentManager) {
        super(data);

        mFragmentManager = fragmentManager;

        mContext = context;
        // Registers one layout per item type; convert switches on the same four constants.
        addItemType(IndexItemType.INDEX_BANNER_LIST, R.layout.item_banner_list);
        addItemType(IndexItemType.INDEX_NAV_ITEM, R.layout.item_nav);
        addItemType(IndexItemType.INDEX_AUTOMOBILE_BRAND, R.layout.item_original_area);
        addItemType(IndexItemType.INDEX_ORIGINAL_PAGE, R.layout.item_original_area_three);

        // The adapter is its own span lookup, so getSpanSize sets row widths when the RecyclerView
        // uses a GridLayoutManager.
        setSpanSizeLookup(this);

        openLoadAnimation();

        // With isFirstOnly(false), the load animation plays each time a row scrolls into view, not
        // only the first time.
        isFirstOnly(false);


    }


    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {

        switch (helper.getItemViewType()) {
            case IndexItemType.INDEX_BANNER_LIST:
                BannerModelWithIDList bModel = (BannerModelWithIDList) item;
                List<BannerModelHasTel.ResultListBean> resultList = bModel.getResultList();
                // The banner's click handler indexes into this list, so getResultList must not be
                // null or the loop throws.
                final List<BannerModelHasTel.ResultListBean> banners = new ArrayList<>();
                for (BannerModelHasTel.ResultListBean bannerBean : resultList) {
                    banners.add(bannerBean);
                }


                ConvenientBanner banner = helper.getView(R.id.banner);
                // The banner view remembers the list it was set up with, so a new banner view or new
                // banner data sets up the pages and click handler again, and other binds leave them.
                if (banner.getTag() != resultList) {
                    BannerCreator.setDefault(banner, banners, new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            LoggerUtils.d("banners position:" + position);
                            if (mOnBannerClickListener != null) {
                                // The banner's page position indexes the list the banner was set
                                // up with; tapping the third page passes banners.get(2).
                                BannerModelHasTel.ResultListBean resultListBean = banners.get(position);
                                mOnBannerClickListener.onJump2MerchantDetails(resultListBean);
                            }

                        }
                    });
                    banner.setTag(resultList);
                }

                EditText etSearch = helper.getView(R.id.et_search);

                // Set again on every bind, which replaces the previous handler on the same view;
                // the field is read at tap time, so a later setOnClickListener still takes effect.
                etSearch.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnClickListener != null) {
                                    mOnClickListener.onSearchClick();
                                }
                            }
                        }
            );
                break;


            case IndexItemType.INDEX_NAV_ITEM:
                // item must be a NavModel; its icon resource id and name fill the icon and the
                // title.
                helper.setImageResource(R.id.iv_icon, ((NavModel) item).getIconResId());
                helper.setText(R.id.nav_title, ((NavModel) item).getName());
                break;
            case IndexItemType.INDEX_AUTOMOBILE_BRAND:


                //原创专区
                IndexModel.ResultListBean bean = (IndexModel.ResultListBean) item;
                String name = bean.getName();

                helper.setText(R.id.tv_original_area_title, name);
                RecyclerView brandRV = helper.getView(R.id.rv_original_area);

                // Every bind of a brand row makes a new four-column GridLayoutManager and a new
                // BrandAdapter, so recycled rows never keep the previous brand list.
                GridLayoutManager glm = new GridLayoutManager(mContext, 4);

                brandRV.setLayoutManager(glm);

                BrandAdapter brandAdapter = new BrandAdapter(bean.getList(), mContext);
                brandAdapter.setOnMerchantBrandClickListener(new BrandAdapter.onMerchantBrandClickListener() {
                    @Override
                    public void onMerchantBrandClick(int id) {
                        // Forwards the brand id from BrandAdapter unchanged; this is where
                        // mOnBrandClickListener must already be set.
                        mOnBrandClickListener.onBrandClick(id);

                    }
                });

                brandRV.setAdapter(brandAdapter);


                break;
            case IndexItemType.INDEX_ORIGINAL_PAGE:
                //原创专区

                if (fragmentList == null || fragmentList.size() <= 0) {
                    fragmentList = new ArrayList<>();
                    list_Title = new ArrayList<>();
                    fragmentList.add(new DomesticZoneFragment());
                    fragmentList.add(new EuropeAndUSZoneFragment());
                    fragmentList.add(new JapanAndKoreaZoneFragment());

                    list_Title.add("国内专区");
                    list_Title.add("欧美专区");
                    list_Title.add("日韩专区");
                }

                TabLayout tablayout = helper.getView(R.id.tablayout);
                final AutoHeightViewPager viewpager = helper.getView(R.id.viewpager);

                // Added only while the pager has no adapter, so rebinding the same pager does not
                // pile up listeners.
                if (viewpager.getAdapter() == null) {
                    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Asks the pager to lay itself out again after a page is selected, so
                            // its size is recomputed for the new page.
                            viewpager.requestLayout();
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                }

                // With three pages and a limit of three, every zone page stays attached
                // off-screen, so switching tabs does not destroy their views.
                viewpager.setOffscreenPageLimit(fragmentList.size());

                // The pager adapter is created only once. A pager that does not hold it yet (the
                // first one, or a new view holder's) takes it from the previous pager, which lets go
                // of the zone fragments so their views move over; binds of the same pager just
                // notify it.
                if (mPageAdapter == null) {
                    // The ClassCastException from a non-Activity context would surface here, on
                    // the first zone-row bind.
                    mPageAdapter = new MyPagerAdapter(mFragmentManager, (Activity) mContext, fragmentList, list_Title);
                }
                if (viewpager.getAdapter() != mPageAdapter) {
                    if (mPageAdapterPager != null) {
                        mPageAdapterPager.setAdapter(null);
                    }
                    mPageAdapterPager = viewpager;
                    viewpager.setAdapter(mPageAdapter);
                    // setupWithViewPager fills the tabs from the pager adapter. It runs only when
                    // this pager receives the adapter, so tabs are not rebuilt on every bind.
                    tablayout.setupWithViewPager(viewpager);
                } else {
                    // The same pager already holds the adapter, so the pages are only refreshed.
                    mPageAdapter.notifyDataSetChanged();
                }

                break;
        }
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {

        // Returns the width stored on the item itself; in a four-column grid, an item reporting 1
        // takes a quarter row and one reporting 4 fills it.
        return getData().get(position).getSpanSize();
    }


    public onClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(onClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * Implemented by the host to react to a tap on the search field.
     */
    public interface onClickListener {
        void onSearchClick();
    }

    public onBrandClickListener getOnBrandClickListener() {
        return mOnBrandClickListener;
    }

    public void setOnBrandClickListener(onBrandClickListener onBrandClickListener) {
        this.mOnBrandClickListener = onBrandClickListener;
    }

    /**
     * Receives the brand id that BrandAdapter reports for a tapped cell.
     */
    public interface onBrandClickListener {

        void onBrandClick(int id);
    }


    public onBannerClickListener getOnBannerClickListener() {
        return mOnBannerClickListener;
    }

    public void setOnBannerClickListener(onBannerClickListener onBannerClickListener) {
        this.mOnBannerClickListener = onBannerClickListener;
    }

    /**
     * Receives the bean of the tapped banner page.
     */
    public interface onBannerClickListener {
        void onJump2MerchantDetails(BannerModelHasTel.ResultListBean resultListBean);
    }
}
