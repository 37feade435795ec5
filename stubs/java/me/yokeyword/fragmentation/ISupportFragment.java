package me.yokeyword.fragmentation;

import android.os.Bundle;

/**
 * Stand-in for the Fragmentation library's ISupportFragment (not served): the result codes and the
 * hooks the fragment stack calls on a page.
 */
public interface ISupportFragment {
    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    void onSupportVisible();

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    boolean onBackPressedSupport();
}
