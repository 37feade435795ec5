package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Stand-in for the Fragmentation library's SupportFragment (not served): a page stack on the
 * support FragmentManager. start adds the new page into the starter's manager and container and
 * hides the starter; pop removes the page, shows its starter again and hands a startForResult
 * result back. Calls made off the main thread are posted to it.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The page this one covers (shown again when this pops); null for a root page. */
    SupportFragment mPre;
    private int mRequestCode = -1;
    private int mResultCode = RESULT_CANCELED;
    private Bundle mResultData;

    static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }

    /**
     * The top page of a manager's page container: the last added one there that is shown and not
     * being removed (fragments a page adds into its own views' containers are not pages).
     */
    static SupportFragment top(FragmentManager fm, int containerId) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof SupportFragment && f.getId() == containerId && f.isAdded() && !f.isHidden() && !f.isRemoving()) {
                return (SupportFragment) f;
            }
        }
        return null;
    }

    public void start(final ISupportFragment toFragment) {
        onMain(new Runnable() {
            @Override
            public void run() {
                SupportFragment to = (SupportFragment) toFragment;
                to.mPre = SupportFragment.this;
                getFragmentManager().beginTransaction().hide(SupportFragment.this)
                        .add(getId(), to, to.getClass().getName()).commitAllowingStateLoss();
            }
        });
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        ((SupportFragment) toFragment).mRequestCode = requestCode;
        start(toFragment);
    }

    /** Starts the new page in this page's place; it covers what this page covered. */
    public void startWithPop(final ISupportFragment toFragment) {
        onMain(new Runnable() {
            @Override
            public void run() {
                SupportFragment to = (SupportFragment) toFragment;
                to.mPre = mPre;
                getFragmentManager().beginTransaction().remove(SupportFragment.this)
                        .add(getId(), to, to.getClass().getName()).commitAllowingStateLoss();
            }
        });
    }

    /** Closes this page (a root page stays), shows its starter and hands over the result. */
    public void pop() {
        onMain(new Runnable() {
            @Override
            public void run() {
                final SupportFragment pre = mPre;
                if (pre == null || getFragmentManager() == null) return;
                mPre = null;
                getFragmentManager().beginTransaction().remove(SupportFragment.this).show(pre)
                        .commitAllowingStateLoss();
                if (mRequestCode != -1) pre.onFragmentResult(mRequestCode, mResultCode, mResultData);
            }
        });
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** Called whenever this page becomes visible to the user. */
    @Override
    public void onSupportVisible() {
    }

    /** Returns true when the page has handled Back itself. */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Adds the pages as children into the container, showing the one at showPosition only. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment f = (Fragment) toFragments[i];
            ft.add(containerId, f, f.getClass().getName() + i);
            if (i != showPosition) ft.hide(f);
        }
        ft.commitAllowingStateLoss();
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        Fragment show = (Fragment) showFragment;
        FragmentTransaction ft = show.getFragmentManager().beginTransaction().show(show);
        if (hideFragment != showFragment) ft.hide((Fragment) hideFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && (getParentFragment() == null || !getParentFragment().isHidden())) onSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) dispatchVisible();
    }

    private void dispatchVisible() {
        onSupportVisible();
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden()) ((SupportFragment) f).dispatchVisible();
        }
    }

    /** Offers Back to the shown child pages first, then to this page. */
    boolean dispatchBack() {
        List<Fragment> list = getChildFragmentManager().getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden() && ((SupportFragment) f).dispatchBack()) {
                return true;
            }
        }
        return onBackPressedSupport();
    }
}
