/*
 * Thin wrappers over private SharedPreferences files, plus dp conversion and order-keeping
 * de-duplication. Every call opens the named file again. Saves use commit, which writes
 * synchronously and returns whether the write succeeded.
 */
package com.dalmedor.ccgg.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * SharedPreferences读写: 读取参数为 (ctx, 文件名, key), 保存参数为 (ctx, key, value, 文件名)
 */
public class CommonUtil {

    private static SharedPreferences sp(Context ctx, String fileName) {
        return ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * 没有该key时返回null
     */
    public static String getStringFromSp(Context ctx, String fileName, String key) {
        return sp(ctx, fileName).getString(key, null);
    }

    /**
     * 没有该key时返回-1 (未登录, 既不是经销商0也不是汽修厂1)
     */
    public static int getIntFromSp(Context ctx, String fileName, String key) {
        return sp(ctx, fileName).getInt(key, -1);
    }

    /**
     * A missing key gives false.
     */
    public static boolean getBooleanFromSp(Context ctx, String fileName, String key) {
        return sp(ctx, fileName).getBoolean(key, false);
    }

    public static boolean saveString2Sp(Context ctx, String key, String value, String fileName) {
        // commit blocks the calling thread until the value is written, and returns false when the
        // write fails.
        return sp(ctx, fileName).edit().putString(key, value).commit();
    }

    public static boolean saveInt2Sp(Context ctx, String key, int value, String fileName) {
        return sp(ctx, fileName).edit().putInt(key, value).commit();
    }

    public static boolean saveBoolean2Sp(Context ctx, String key, boolean value, String fileName) {
        return sp(ctx, fileName).edit().putBoolean(key, value).commit();
    }

    public static int dip2px(Context ctx, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative values. For
        // example, 10 dp at density 1.5 gives 15.0 + 0.5, which becomes 15, and 3 dp at density
        // 1.5 gives 4.5 + 0.5, which becomes 5.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 去重, 保持原顺序; 返回新的列表, 不改动参数
     */
    public static List<String> ListEliminateDuplicates(List<String> list) {
        // LinkedHashSet keeps each first occurrence in order: [a, b, a, c] gives [a, b, c]. A null
        // element is kept once, and a null list throws.
        return new ArrayList<>(new LinkedHashSet<>(list));
    }
}
