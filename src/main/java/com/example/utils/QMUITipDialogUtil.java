/*
 * Holds at most one loading dialog in a static field. showLoadingDialog dismisses any dialog
 * already showing before it shows a new one, and dismiss does nothing when no dialog is held.
 */
package com.example.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框，同一时间只显示一个
 */
public class QMUITipDialogUtil {

    private static ProgressDialog dialog;

    public static void showLoadingDialog(Context context, String msg) {
        dismiss();
        dialog = ProgressDialog.show(context, null, msg);
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
