/*
 * Base for the app's activities, giving each one lazily built loading dialog that callers show and
 * hide around slow work.
 */
package com.belrovio;

import android.app.Activity;
import android.app.ProgressDialog;

public class DHCC_BaseActivity extends Activity {
    private ProgressDialog loadingDialog;

    /**
     * 显示加载框
     */
    public void showProgressDialog() {
        // The dialog is built on the first show and reused, so repeated show calls raise the same
        // dialog rather than stacking new ones.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.show();
    }

    /**
     * 关闭加载框
     */
    public void dismissProgressDialog() {
        // Does nothing if show was never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
