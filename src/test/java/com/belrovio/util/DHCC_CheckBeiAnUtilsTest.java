/*
 * Drives DHCC_CheckBeiAnUtils against the test server through each filing path. The paths are: a
 * type with no check, a pending filing that raises the prompt, server and network errors, the
 * confirm action opening the PDD app or the in-app page, and the auth flow that files platform 1.
 * The listener logs callbacks in order into calls, so each test checks both which callbacks ran
 * and that nothing else did.
 */
package com.belrovio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.login.LoginService;
import com.belrovio.DHCC_BindPhoneActivity;
import com.belrovio.DHCC_IndexActivity;
import com.belrovio.DHCC_ServerTest;
import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.entity.DHCC_BeianInfoBean;
import com.belrovio.entity.DHCC_CheckBeianEntity;
import com.belrovio.util.duoduojinbao.DHCC_DuoJinBaoUtil;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class DHCC_CheckBeiAnUtilsTest extends DHCC_ServerTest {
    /**
     * A shared instance, so what it holds, such as the dialog getDialog returns, can carry over
     * between tests.
     */
    private final DHCC_CheckBeiAnUtils utils = DHCC_CheckBeiAnUtils.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    /**
     * Only onSuccess2 and dismissLoading are recorded; any other listener callback leaves calls
     * unchanged.
     */
    private final DHCC_CheckBeiAnUtils.BeiAnListener listener = new DHCC_CheckBeiAnUtils.SimpleBeiAnListener() {
        @Override
        public void onSuccess2() {
            calls.add("success");
        }

        @Override
        public void dismissLoading() {
            calls.add("dismiss");
        }
    };
    private DHCC_BindPhoneActivity activity;

    @Before
    public void setUp() {
        // Any DHCC_BaseActivity serves as host; it gives a real Activity for dialogs and the
        // loading box.
        activity = Robolectric.setupActivity(DHCC_BindPhoneActivity.class);
        // Static, and set true by the auth test, so it must be cleared or a passed state would
        // leak into later tests.
        DHCC_CommonConstants.taobaoBeianChecked = false;
    }

    private String latestDialogText() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Dialog button clicks reach their listener through a Handler message on the main looper;
        // idling runs that listener before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkBeianPassesOtherPlatformsAndShowsTaobaoFilingDialog() throws Exception {
        // Type 3 is none of 1, 4 or 9: success is reported at once, before any await, with no
        // dismiss and no flag change.
        utils.checkBeian(activity, 3, listener);
        assertEquals(List.of("success"), calls);
        assertFalse(DHCC_CommonConstants.taobaoBeianChecked);

        calls.clear();
        // The default check covers platform 1, which the server has not filed. The reply has
        // need_beian 1, so the utility only dismisses loading and shows the prompt, with no
        // success.
        utils.checkBeianDefault(activity, listener);
        await(() -> calls.contains("dismiss"));
        assertEquals(List.of("dismiss"), calls);
        assertTrue(utils.getDialog().isShowing());
        assertTrue(latestDialogText().contains("淘宝"));
    }

    @Test
    public void serverErrorsReachTheCallbackAndToast() throws Exception {
        String[] error = new String[1];
        // Calls the API directly. Factory "7" is not in the server's list, so it replies with
        // rsp_code 0, which enqueue routes to error with the server's code and message.
        DHCC_NetManager.getInstance().getApi().checkBeian("7").enqueue(new DHCC_NewSimpleHttpCallback<DHCC_CheckBeianEntity>(app) {
            @Override
            public void error(int errno, String msg) {
                error[0] = errno + " " + msg;
            }
        });
        await(() -> error[0] != null);
        // errno 0 comes from the server's refusal; a failed request would give -1 instead.
        assertEquals("0 不支持的平台", error[0]);

        // With the server down, the request fails in OkHttp, so error(-1, message) reaches the
        // utility. The utility is expected to dismiss loading and toast the message, without
        // calling success.
        server.stop();
        utils.checkBeian(activity, 9, listener);
        await(() -> calls.contains("dismiss"));
        assertEquals(List.of("dismiss"), calls);
        // OkHttp's connect-failure message names the host and port being dialled, so the toast
        // shows the raw exception text.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
    }

    @Test
    public void filingDialogConfirmOpensPinduoduoOrWebPageAndOtherUrls() throws Exception {
        // Platform 4 is unfiled, so the reply carries schema_url and short_url; the check is
        // expected to set up DHCC_DuoJinBaoUtil along the way.
        utils.checkBeian(activity, 4, listener);
        await(() -> calls.contains("dismiss"));
        assertTrue(DHCC_DuoJinBaoUtil.isInit);
        // The PDD package is not installed yet, so confirm falls back to the in-app page at base +
        // "beian/4".
        click(AlertDialog.BUTTON_POSITIVE);
        // getNextStartedActivity only records the intent and the page is never created, so the
        // server never sees /beian/4 and platform 4 stays unfiled for the next check.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(DHCC_IndexActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.base + "beian/4", web.getStringExtra("url"));

        PackageInfo pdd = new PackageInfo();
        pdd.packageName = DHCC_AppCheckUtils.PackNameValue.PDD.packageName;
        // Registering the package with the shadow PackageManager makes getPackageInfo for it
        // succeed, which is what DHCC_AppCheckUtils.b checks.
        shadowOf(app.getPackageManager()).installPackage(pdd);
        calls.clear();
        utils.checkBeian(activity, 4, listener);
        await(() -> calls.contains("dismiss"));
        click(AlertDialog.BUTTON_POSITIVE);
        Intent pddIntent = shadowOf(app).getNextStartedActivity();
        // Confirm now sends an intent targeting the PDD package with schema_url as its data, the
        // shape DHCC_DuoJinBaoUtil.openInPdd builds.
        assertEquals(pdd.packageName, pddIntent.getPackage());
        assertEquals("pinduoduo://beian/4", pddIntent.getDataString());

        // With no URL, the expected result is only a toast.
        utils.openBeianUrl(activity, "");
        assertEquals("备案地址不存在~", ShadowToast.getTextOfLatestToast());
        // A scheme URL is expected to go out as a plain ACTION_VIEW intent carrying it as data.
        utils.openBeianUrl(activity, "vipshop://beian/9");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("vipshop://beian/9", view.getDataString());

        // platform arrives as the text "9" and must map to type 9, whose name the prompt shows.
        utils.showBeianInfo(activity, new Gson().fromJson("{\"platform\":\"9\",\"beian_url\":\"u\"}", DHCC_BeianInfoBean.class));
        assertTrue(latestDialogText().contains("唯品会"));
    }

    @Test
    public void checkBeianAuthSignsInAndSendsTokensOnAllow() throws Exception {
        // MemberSDK.getService returns one shared LoginService, so getSession later shows whether
        // the flow signed in.
        LoginService loginService = MemberSDK.getService(LoginService.class);
        utils.checkBeianAuth(activity, listener);
        // Loading is dismissed before the auth dialog waits for an answer.
        await(() -> calls.contains("dismiss"));
        assertEquals("Belrovio", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Cancel makes TopAuth report onError with its message, which is toasted. No sign-in
        // happens, so the session stays null.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        assertNull(loginService.getSession());

        calls.clear();
        utils.checkBeianAuth(activity, listener);
        await(() -> calls.contains("dismiss"));
        // Allow yields a random openId and token. The beian/auth upload succeeds because both are
        // non-empty, and the server then marks platform 1 as filed.
        click(AlertDialog.BUTTON_POSITIVE);
        await(() -> calls.contains("success"));
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());

        calls.clear();
        // Platform 1 now comes back with need_beian 0, so the check succeeds and records the pass
        // in taobaoBeianChecked.
        utils.checkBeian(activity, 1, listener);
        await(() -> calls.contains("success"));
        assertTrue(DHCC_CommonConstants.taobaoBeianChecked);
    }
}
