/*
 * Toast and loading-dialog helpers. Toasts are moved to the main thread through one static
 * Handler, and at most one progress dialog is tracked in a static field.
 */
package com.dalmedor.ccgg.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalmedor.ccgg.application.CCGGApplication;

public class UIUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Only one dialog is tracked: showing a new one closes the old one first.
     */
    private static ProgressDialog sLoadingDialog;

    /**
     * 可在任意线程调用, 在主线程用Application的Context弹出
     */
    public static void staticToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(CCGGApplication.getmContext(), msg, Toast.LENGTH_SHORT).show();
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Runs again on the main thread, where the first branch now applies.
                staticToast(msg);
            }
        });
    }

    public static void showLoadingDialog(Context ctx, String message, boolean cancelable) {
        closeLoadingDialog();
        // ctx must be able to host a dialog, such as an Activity. An application context cannot.
        sLoadingDialog = new ProgressDialog(ctx);
        sLoadingDialog.setMessage(message);
        sLoadingDialog.setCancelable(cancelable);
        sLoadingDialog.show();
    }

    public static void closeLoadingDialog() {
        if (sLoadingDialog != null) {
            if (sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
            // Cleared even when the dialog was already hidden, so the Activity it was built with
            // is not kept.
            sLoadingDialog = null;
        }
    }
}
