/*
 * Screen-size and dp helpers. dp2px delegates to CommonUtil.dip2px, so both methods round the same
 * way.
 */
package com.dalmedor.ccgg.utils;

import android.content.Context;

public class DimenUtil {

    public static int getScreenWidth(Context ctx) {
        // Width in pixels for the current configuration, so the value changes with orientation.
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context ctx, float dp) {
        return CommonUtil.dip2px(ctx, dp);
    }
}
