package me.yokeyword.fragmentation_swipeback;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Stand-in for Fragmentation's SwipeBackActivity (not served): a plain SupportActivity; the
 * edge-swipe gesture is not rebuilt.
 */
public class SwipeBackActivity extends SupportActivity {
}
