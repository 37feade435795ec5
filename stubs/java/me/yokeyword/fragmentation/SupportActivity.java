package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the Fragmentation library's SupportActivity (not served): loads the root page and
 * runs start/pop on the top page of the activity's fragment manager; Back goes to the shown pages
 * first, then pops the top page, and finishes the activity when only the root page is left.
 */
public class SupportActivity extends AppCompatActivity {
    private int mContainerId;

    /** Adds the root page at once (call it in onCreate, after setContentView). */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        mContainerId = containerId;
        SupportFragment to = (SupportFragment) toFragment;
        getSupportFragmentManager().beginTransaction().add(containerId, to, to.getClass().getName())
                .commitNowAllowingStateLoss();
    }

    private SupportFragment top() {
        return SupportFragment.top(getSupportFragmentManager(), mContainerId);
    }

    public void start(final ISupportFragment toFragment) {
        SupportFragment.onMain(new Runnable() {
            @Override
            public void run() {
                SupportFragment top = top();
                if (top != null) top.start(toFragment);
                else loadRootFragment(mContainerId, toFragment);
            }
        });
    }

    public void startWithPop(final ISupportFragment toFragment) {
        SupportFragment.onMain(new Runnable() {
            @Override
            public void run() {
                SupportFragment top = top();
                if (top != null) top.startWithPop(toFragment);
                else loadRootFragment(mContainerId, toFragment);
            }
        });
    }

    public void pop() {
        SupportFragment.onMain(new Runnable() {
            @Override
            public void run() {
                SupportFragment top = top();
                if (top != null) top.pop();
            }
        });
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = top();
        if (top == null || !top.dispatchBack()) onBackPressedSupport();
    }

    /** Back that no page handled: pop the top page, or finish when only the root is left. */
    public void onBackPressedSupport() {
        SupportFragment top = top();
        if (top != null && top.mPre != null) top.pop();
        else finish();
    }
}
