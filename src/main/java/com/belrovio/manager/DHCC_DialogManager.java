/*
 * Builds the filing prompt dialog; getInstance returns a new wrapper around the given context on
 * every call.
 */
package com.belrovio.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class DHCC_DialogManager {
    private final Context context;

    private DHCC_DialogManager(Context context) {
        this.context = context;
    }

    public static DHCC_DialogManager getInstance(Context context) {
        return new DHCC_DialogManager(context);
    }

    public interface OnBeiAnTipDialogListener {
        void onConfirm();
    }

    /**
     * 备案弹窗
     */
    public Dialog showBeianTipDialog(int type, OnBeiAnTipDialogListener listener) {
        // Types 4 and 9 get their own platform names. Every other value, including unknown ones
        // such as 3, falls back to the third name.
        String platform = type == 4 ? "拼多多" : type == 9 ? "唯品会" : "淘宝";
        // The context must be an Activity able to show windows. show() both displays and returns
        // the dialog, so callers can later check or dismiss it. The negative button only closes
        // the dialog; the listener runs only on the positive one.
        return new AlertDialog.Builder(context)
                .setTitle("备案提示")
                .setMessage("购买" + platform + "商品前需先完成" + platform + "备案")
                .setPositiveButton("去备案", (dialog, which) -> listener.onConfirm())
                .setNegativeButton("取消", null)
                .show();
    }
}
