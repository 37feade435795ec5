package com.dalmedor.ccgg.fragments.top;

/**
 * Only the type of BaseTopFragment's unused mTabAdapter field.
 */
public class TabFragmentAdapter {
}
