/*
 * Marks the PDD integration as ready and opens links in the PDD app. init only sets the static
 * isInit flag and calls the listener synchronously. openInPdd targets the PDD package directly
 * from the application context, so it needs DHCC_App.onCreate to have run.
 */
package com.belrovio.util.duoduojinbao;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belrovio.DHCC_App;
import com.belrovio.util.DHCC_AppCheckUtils;

public class DHCC_DuoJinBaoUtil {
    /**
     * 多多进宝 ready
     */
    public static boolean isInit;

    public interface OnInitListener {
        void onInit();
    }

    /**
     * The context is not used; calling init again just sets the flag and fires the listener again.
     */
    public static void init(Context context, OnInitListener listener) {
        isInit = true;
        if (listener != null) {
            listener.onInit();
        }
    }

    /**
     * Opens the URL in the Pinduoduo app.
     */
    public static void openInPdd(String url) {
        // Because the package is fixed, startActivity throws ActivityNotFoundException when the
        // PDD app isn't installed, which is why the filing test installs it before expecting this
        // intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(DHCC_AppCheckUtils.PackNameValue.PDD.packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DHCC_App.context.startActivity(intent);
    }
}
