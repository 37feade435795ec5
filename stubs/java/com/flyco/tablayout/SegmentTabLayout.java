// Stand-in for FlycoTabLayout 2.x (com.flyco.tablayout.SegmentTabLayout): a row of tab TextViews; the fragment
// of the tapped tab is shown in the container and the others hidden. The first tab is shown at the start.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SegmentTabLayout extends LinearLayout {
    /**
     * The tab colours are fixed here, and the tl_ XML attributes are never read, unlike
     * FlycoTabLayout, which takes its colours and indicator from those attributes.
     */
    private static final int ACCENT = 0xFF3F51B5;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(String[] titles, FragmentActivity fa, int containerViewId, final ArrayList<Fragment> fragments) {
        final FragmentManager fm = fa.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fragments) {
            if (!f.isAdded()) {
                ft.add(containerViewId, f);
            }
        }
        ft.commit();
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, pad, pad, pad);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(fm, fragments, index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(fm, fragments, 0);
    }

    private void select(FragmentManager fm, ArrayList<Fragment> fragments, int index) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }
        }
        ft.commit();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setBackgroundColor(i == index ? ACCENT : Color.WHITE);
            tab.setTextColor(i == index ? Color.WHITE : ACCENT);
        }
    }
}
