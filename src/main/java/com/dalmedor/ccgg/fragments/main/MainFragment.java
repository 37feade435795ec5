/*
 * Builds the main bottom-tab screen. setItems fills an ordered map of tab entries to fragments:
 * home and about come first, then a personal-center tab chosen by the stored user type. The map
 * goes to the builder, and setIndexFragment makes the first tab the initial one. onFragmentResult
 * reacts to results from child screens by switching tab or by asking the personal-center fragment
 * to reload its data.
 */
package com.dalmedor.ccgg.fragments.main;

import android.os.Bundle;

import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.activities.LoginActivity;
import com.dalmedor.ccgg.fragments.about.AboutFragment;
import com.dalmedor.ccgg.fragments.bottom.BaseBottomFragment;
import com.dalmedor.ccgg.fragments.bottom.BaseBottomItemFragment;
import com.dalmedor.ccgg.fragments.bottom.BottomTabEntry;
import com.dalmedor.ccgg.fragments.bottom.ItemBuilder;
import com.dalmedor.ccgg.fragments.index.IndexFragment;
import com.dalmedor.ccgg.fragments.personalcenter.PersonalCenterAgencyFragment;
import com.dalmedor.ccgg.fragments.personalcenter.PersonalCenterGarageFragment;
import com.dalmedor.ccgg.utils.Constants;
import com.dalmedor.ccgg.utils.LoggerUtils;

import java.util.LinkedHashMap;

public class MainFragment extends BaseBottomFragment {

    private final static String TAG = "MainFragment";

    @Override
    protected LinkedHashMap<BottomTabEntry, BaseBottomItemFragment> setItems(ItemBuilder builder) {
        // A LinkedHashMap keeps insertion order, so the entries run home, about, then personal
        // center. The positions 1 and 2 used in onFragmentResult line up with this order.
        LinkedHashMap<BottomTabEntry, BaseBottomItemFragment> items = new LinkedHashMap<>();
        items.put(new BottomTabEntry("首页", getProxyActivity().getResources().getDrawable(R.drawable.ic_home_selected), getProxyActivity().getResources().getDrawable(R
                .drawable.ic_home_normal), 0xFF4D77F0, 0xFF666666), new IndexFragment());
        items.put(new BottomTabEntry("关于", getProxyActivity().getResources().getDrawable(R.drawable.ic_about_selected), getProxyActivity().getResources().getDrawable(R
                .drawable.ic_about_normal), 0xFF4D77F0, 0xFF666666), new AboutFragment());

        // The type is read each time the tabs are built. If it matches neither constant, no third
        // tab is added and the map holds only two entries.
        int type = Constants.getUserType(getActivity());
        // 0: agency user, 1: garage user
        if (type == LoginActivity.AGENCY){
            LoggerUtils.d(TAG,"经销商");
            items.put(new BottomTabEntry("我的", getProxyActivity().getResources().getDrawable(R.drawable.ic_my_pressed), getProxyActivity().getResources().getDrawable(R.drawable.ic_my_normal), 0xFF4D77F0, 0xFF666666), new
                    PersonalCenterAgencyFragment());
        }else if (type == LoginActivity.GARAGE){
            LoggerUtils.d(TAG,"汽修厂");
            items.put(new BottomTabEntry("我的", getProxyActivity().getResources().getDrawable(R.drawable.ic_my_pressed), getProxyActivity().getResources().getDrawable(R.drawable.ic_my_normal), 0xFF4D77F0, 0xFF666666), new
                    PersonalCenterGarageFragment());
        }


        return builder.addItems(items).build();

    }

    @Override
    protected int setIndexFragment() {
        // Position 0 is the home entry, the first one put into the map.
        return 0;
    }



@Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    LoggerUtils.d("我回调了");
    // Both request codes follow one pattern. RESULT_OK switches to position 1, the about entry.
    // RESULT_CANCELED refreshes the personal-center fragment, but only for the user type whose
    // fragment was put at position 2, so the cast always meets the class it expects.
    switch (requestCode){
        case 101:
            if (resultCode==RESULT_OK){
                setTab(1);
            }else if (resultCode ==RESULT_CANCELED){
                int type = Constants.getUserType(getActivity());
                if (type == LoginActivity.AGENCY){
                    // For an agency user the third inserted entry is PersonalCenterAgencyFragment,
                    // so position 2 returns it.
                    PersonalCenterAgencyFragment agencyFragment = (PersonalCenterAgencyFragment) getFragment(2);
                    agencyFragment.requestAgencyDatas();
                }
            }
            break;
        case 180:
            if (resultCode==RESULT_OK){
                setTab(1);
            }else if (resultCode ==RESULT_CANCELED){
                int type = Constants.getUserType(getActivity());
                if (type == LoginActivity.GARAGE){
                    // For a garage user position 2 holds PersonalCenterGarageFragment, the third
                    // entry setItems inserted.
                    PersonalCenterGarageFragment garageFragment = (PersonalCenterGarageFragment) getFragment(2);
                    garageFragment.requestGarageDatas();
                }
            }
            break;
    }
    }


}
