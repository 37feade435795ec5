/*
 * Builds the fragment's view from whatever the subclass's setLayout returns, then hands the root
 * to onBindView before returning it.
 */
package com.dalmedor.ccgg.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmedor.ccgg.activities.base.ProxyActivity;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseUIFragment extends SupportFragment {

    /**
     * 返回布局id (Integer) 或已建好的View; 返回null时不绑定视图
     */
    public abstract Object setLayout();

    /**
     * Called only when a root view exists, once per onCreateView, before that view is returned.
     */
    public abstract void onBindView(@Nullable Bundle savedInstanceState, View rootView);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object layout = setLayout();
        View rootView = null;
        // An Integer is inflated without attaching, because the fragment manager adds the returned
        // view itself. Any other type, or null, produces no view and skips onBindView.
        if (layout instanceof Integer) {
            rootView = inflater.inflate((Integer) layout, container, false);
        } else if (layout instanceof View) {
            rootView = (View) layout;
        }
        if (rootView != null) {
            onBindView(savedInstanceState, rootView);
        }
        return rootView;
    }

    /**
     * Casts the host activity. This throws ClassCastException when the host is not a
     * ProxyActivity, and returns null when the fragment is detached.
     */
    public ProxyActivity getProxyActivity() {
        return (ProxyActivity) getActivity();
    }
}
