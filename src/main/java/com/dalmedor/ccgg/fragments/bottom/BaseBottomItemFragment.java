/*
 * Gives bottom-item pages a helper that makes the back control in their root view pop this
 * fragment off the stack.
 */
package com.dalmedor.ccgg.fragments.bottom;

import android.view.View;

import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.fragments.BaseFragment;

public abstract class BaseBottomItemFragment extends BaseFragment {

    /**
     * 返回按钮 (R.id.iv_back) 点击后出栈
     */
    protected void back(View rootView) {
        View back = rootView.findViewById(R.id.iv_back);
        // Layouts without iv_back are allowed, and then nothing is wired.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop();
                }
            });
        }
    }
}
