/*
 * Starts the app's own pages. Web pages open in DHCC_IndexActivity with url and title extras. The
 * phone-binding page always starts from the static application context, so it can be opened where
 * no Activity is at hand.
 */
package com.belrovio.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrovio.DHCC_App;
import com.belrovio.DHCC_BindPhoneActivity;
import com.belrovio.DHCC_IndexActivity;

public class DHCC_CbPageManager {

    /**
     * 打开网页
     */
    public static void openWebPage(Context context, String url, String title) {
        Intent intent = new Intent(context, DHCC_IndexActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws. An Activity context keeps the new page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 绑定手机号
     */
    public static void openBindPhonePage(int type) {
        // Needs DHCC_App.onCreate to have set the static context first.
        Intent intent = new Intent(DHCC_App.context, DHCC_BindPhoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DHCC_App.context.startActivity(intent);
    }
}
