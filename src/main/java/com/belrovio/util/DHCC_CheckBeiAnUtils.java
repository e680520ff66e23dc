/*
 * Decides whether the user must complete a record filing for platform types 1, 2, 4 or 9 before
 * going on, and leads them through it. One shared instance, reached through getInstance, keeps
 * weak references to the latest Context and the last dialog. checkBeianInternal, checkBeianAuth
 * and showBeianInfo each overwrite contextRef, and the helpers they lead to read it back, so those
 * helpers need one of these entry calls first. In the checkBeian path, a need_beian of zero from
 * the server reports success to the BeiAnListener and anything else opens a tip dialog, while
 * checkBeianAuth goes to an Alibc login and the TopAuth dialog. The tokens from that dialog are
 * uploaded to the server.
 */
package com.belrovio.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.belrovio.R;
import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.DHCC_BeianInfoBean;
import com.belrovio.entity.DHCC_CheckBeianEntity;
import com.belrovio.manager.DHCC_AlibcManager;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.manager.DHCC_DialogManager;
import com.belrovio.manager.reyun.DHCC_ReYunManager;
import com.belrovio.util.duoduojinbao.DHCC_DuoJinBaoUtil;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.randy.alibcextend.auth.AuthCallback;
import com.randy.alibcextend.auth.TopAuth;

import java.lang.ref.WeakReference;

/**
 * 检查备案工具（只支持淘宝、拼多多和唯品会）
 */

public class DHCC_CheckBeiAnUtils {
    /**
     * Set only by showBeianDialog, to the dialog it opened. It is held weakly so the long-lived
     * shared instance does not stop the dialog from being collected; getDialog returns null before
     * any dialog is shown or once the dialog is gone.
     */
    public WeakReference<Dialog> dialog;

    public Dialog getDialog() {
        return dialog == null ? null : dialog.get();
    }

    /**
     * Starts null and is overwritten by every entry call on the shared instance. A request still
     * in flight therefore reads whichever Context was set last when its callback runs.
     */
    public WeakReference<Context> contextRef;

    /**
     * The startsWith check also accepts https, which opens in the in-app web page; any other
     * scheme goes to the system as an ACTION_VIEW intent. FLAG_ACTIVITY_NEW_TASK lets
     * startActivity work when the Context is not an Activity. The event is logged on both of these
     * paths but not for an empty URL.
     */
    public final void openBeianUrl(Context context, String beiAnUrl) {
        if (TextUtils.isEmpty(beiAnUrl)) {
            DHCC_ToastUtils.show(context, "备案地址不存在~");
        } else {
            DHCC_ReYunManager.getInstance().logBeianEvent();
            if (beiAnUrl.startsWith("http")) {
                DHCC_CbPageManager.openWebPage(context, beiAnUrl, "");
            } else {
                Uri uri = Uri.parse(beiAnUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

    }

    /**
     * When isChecked returns true, the server request is skipped and onSuccess2 is called at once.
     * showLoading and dismissLoading wrap the checkBeian request, and dismissLoading runs in both
     * its success and error callbacks.
     */
    public interface BeiAnListener {
        boolean isChecked();
        void onSuccess2();
        void dismissLoading();
        void showLoading();
    }

    public interface ShowDialogListener {
        void onShow();
    }

    /**
     * Returns the schema URL only when DHCC_AppCheckUtils.b gives true for PackNameValue.PDD and
     * the schema URL is non-empty; otherwise it returns the short URL, even if that is empty.
     */
    public final String pickPddUrl(Context context, String schemaUrl, String shortUrl) {
        boolean isPddInstalled = DHCC_AppCheckUtils.b(context, DHCC_AppCheckUtils.PackNameValue.PDD);
        return isPddInstalled && !TextUtils.isEmpty(schemaUrl) ? schemaUrl : shortUrl;
    }

    public final String pickVipshopUrl(Context context, String deeplinkUrl, String url) {
        boolean isVipshopInstalled = DHCC_AppCheckUtils.b(context, DHCC_AppCheckUtils.PackNameValue.Vipshop);
        return isVipshopInstalled && !TextUtils.isEmpty(deeplinkUrl) ? deeplinkUrl : url;
    }

    /**
     * Opens the tip dialog straight from data the caller already has, without asking the server
     * whether filing is needed.
     */
    public void showBeianInfo(Context context, DHCC_BeianInfoBean beianInfoBean) {
        contextRef = new WeakReference<>(context);
        // A WeakReference made the line before yields null here only when context itself was null.
        if (contextRef.get() == null) {
            return;
        }
        if (beianInfoBean == null) {
            return;
        }

        int platform = DHCC_StringUtils.toInt(beianInfoBean.getPlatform());
        String url = beianInfoBean.getBeian_url();

        showBeianDialog(platform, url);
    }

    /**
     * The static initializer builds the single instance when InstanceFactory is first loaded,
     * which the outer getInstance triggers.
     */
    public static class InstanceFactory {
        public static DHCC_CheckBeiAnUtils instance;

        static {
            instance = new DHCC_CheckBeiAnUtils();
        }

        public static DHCC_CheckBeiAnUtils getInstance() {
            return instance;
        }
    }

    public static DHCC_CheckBeiAnUtils getInstance() {
        return InstanceFactory.getInstance();
    }

    public void checkBeian(Context context, int platform, BeiAnListener beiAnListener) {
        checkBeianInternal(context, platform, true, beiAnListener, null);
    }

    /**
     * With showDialog false, showDialogListener still learns that filing is needed, but no dialog
     * appears.
     */
    public void checkBeianInternal(Context context, int platform, boolean showDialog, BeiAnListener beiAnListener, ShowDialogListener showDialogListener) {
        contextRef = new WeakReference<>(context);
        //只支持淘宝(1、2)、拼多多(4)、唯品会(9)
        if (platform != 1 && platform != 2 && platform != 4 && platform != 9) {
            //如果是其他平台认为备案成功
            if (beiAnListener != null) {
                // With a null listener, an unsupported platform ends with no effect at all.
                // markBeianChecked also does nothing for these values, since it records only 1 and
                // 2.
                beiAnListener.onSuccess2();
                markBeianChecked(platform);
            }

            return;
        }

        // With DHCC_CommonConstants.initAlibcOnFirstUse set, Taobao checks run only from the initAliBaiChuan
        // callback.
        if (DHCC_CommonConstants.initAlibcOnFirstUse && (platform == 1 || platform == 2)) {
            DHCC_AlibcManager.getInstance(context).initAliBaiChuan(new DHCC_AlibcManager.OnResultListener() {
                @Override
                public void onResult() {
                    requestBeian(platform, showDialog, beiAnListener, showDialogListener);
                }
            });
        } else {
            requestBeian(platform, showDialog, beiAnListener, showDialogListener);
        }
    }

    /**
     * A listener whose isChecked is true short-circuits before any request and still marks the
     * platform. The factory code maps 4 to "4", 9 to "9", and both 1 and 2 to "1", so the two
     * types share one server check.
     */
    public final void requestBeian(final int platform, boolean needDialog, final BeiAnListener beiAnListener, final ShowDialogListener showDialogListener) {
        if (beiAnListener != null && beiAnListener.isChecked()) {
            beiAnListener.onSuccess2();
            markBeianChecked(platform);
        } else {
            if (beiAnListener != null) {
                beiAnListener.showLoading();
            }
            String factory = "1";
            if (platform == 4) {
                factory = "4";
            } else if (platform == 9) {
                factory = "9";
            }
            DHCC_NetManager.getInstance().getApi().checkBeian(factory).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_CheckBeianEntity>(contextRef.get()) {
                @Override
                public void success(DHCC_CheckBeianEntity entity) {
                    super.success(entity);
                    if (beiAnListener != null) {
                        beiAnListener.dismissLoading();
                    }

                    // A need_beian of zero counts as passed; any other value takes the dialog
                    // path.
                    if (entity.getNeed_beian() == 0) {
                        if (beiAnListener != null) {
                            beiAnListener.onSuccess2();
                            markBeianChecked(platform);
                        }
                    } else {
                        //显示备案弹窗
                        final Context context = contextRef.get();
                        // The Context may have been collected while the request ran.
                        // dismissLoading has already run for a non-null listener, so returning
                        // here leaves no loading state open.
                        if (context == null) {
                            return;
                        }

                        // onShow fires before the needDialog check, so a caller that passed false
                        // still learns that filing is needed.
                        if (showDialogListener != null) {
                            showDialogListener.onShow();
                        }

                        if (!needDialog) {
                            return;
                        }

                        // Each branch takes its URL from beian_urls or beian_url according to the
                        // platform and hands it to showBeianDialog, which reads contextRef again.
                        if (platform == 4) {
                            //拼多多
                            String schemaUrl = pickPddUrl(context, entity.getBeian_urls().getSchema_url(), entity.getBeian_urls().getShort_url());
                            showBeianDialog(platform, schemaUrl);

                            // Besides the dialog, DHCC_DuoJinBaoUtil.init(context, null) runs while
                            // the flag DHCC_DuoJinBaoUtil.isInit is false.
                            if (!DHCC_DuoJinBaoUtil.isInit) {
                                DHCC_DuoJinBaoUtil.init(context, null);
                            }

                        } else if (platform == 9) {
                            //唯品会
                            String deeplinkUrl = pickVipshopUrl(context, entity.getBeian_urls().getDeeplinkUrl(), entity.getBeian_urls().getUrl());
                            showBeianDialog(platform, deeplinkUrl);

                        } else {
                            String url = entity.getBeian_url();
                            showBeianDialog(platform, url);
                        }
                    }
                }

                @Override
                public void error(int errno, String msg) {
                    super.error(errno, msg);
                    if (beiAnListener != null) {
                        beiAnListener.dismissLoading();
                    }

                    // An error shows the server message as a toast and never calls onSuccess2, so
                    // the caller's flow stops here.
                    if (contextRef.get() != null) {
                        DHCC_ToastUtils.show(contextRef.get(), msg);
                    }
                }
            });
        }
    }

    /**
     * Checks platform type 1 with the dialog enabled and no show listener.
     */
    public void checkBeianDefault(Context context, final BeiAnListener beiAnListener) {
        checkBeian(context, 1, beiAnListener);
    }

    public interface LoginListener {
        void onLoginSuccess();

        void onLoginFailure();
    }

    /**
     * isChecked always returns false, so a caller using this class always goes to the server; the
     * other callbacks do nothing and can be overridden one at a time.
     */
    public static class SimpleBeiAnListener implements BeiAnListener {

        @Override
        public boolean isChecked() {
            return false;
        }

        @Override
        public void onSuccess2() {

        }

        @Override
        public void dismissLoading() {

        }

        @Override
        public void showLoading() {

        }
    }

    /**
     * Differs from checkBeian in three ways: it always checks factory "1", it needs an Alibc login
     * even when no filing is needed, and it never calls markBeianChecked. A listener reporting
     * isChecked true gets onSuccess2 with no login or request.
     */
    public void checkBeianAuth(Context context, final BeiAnListener beianListener) {
        contextRef = new WeakReference<>(context);

        if (beianListener != null && beianListener.isChecked()) {
            beianListener.onSuccess2();
        } else {
            if (DHCC_CommonConstants.initAlibcOnFirstUse) {
                DHCC_AlibcManager.getInstance(context).initAliBaiChuan(new DHCC_AlibcManager.OnResultListener() {
                    @Override
                    public void onResult() {
                        requestBeianByAuth(beianListener);
                    }
                });
            } else {
                requestBeianByAuth(beianListener);
            }
        }
    }

    public final void requestBeianByAuth(final BeiAnListener beianListener) {
        if (beianListener != null) {
            beianListener.showLoading();
        }
        //1代表淘宝
        DHCC_NetManager.getInstance().getApi().checkBeian("1").enqueue(new DHCC_NewSimpleHttpCallback<DHCC_CheckBeianEntity>(contextRef.get()) {
            @Override
            public void success(DHCC_CheckBeianEntity entity) {
                super.success(entity);

                if (beianListener != null) {
                    beianListener.dismissLoading();
                }

                // Even when no filing is needed, onSuccess2 waits for a successful Alibc login; a
                // failed login only shows a toast.
                if (entity.getNeed_beian() == 0) {
                    //登录阿里
                    loginAlibc(new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            if (beianListener != null) {
                                beianListener.onSuccess2();
                            }
                        }

                        @Override
                        public void onLoginFailure() {
                            if (contextRef.get() != null) {
                                DHCC_ToastUtils.show(contextRef.get(), "授权登录失败");
                            }
                        }
                    });

                } else {
                    final Context context = contextRef.get();
                    if (context == null) {
                        return;
                    }

                    // When filing is needed, the login leads to the auth dialog, and
                    // showAuthDialog calls onSuccess2 only after the server accepts the uploaded
                    // tokens.
                    loginAlibc(new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            showAuthDialog(beianListener);
                        }

                        @Override
                        public void onLoginFailure() {
                            if (contextRef.get() != null) {
                                DHCC_ToastUtils.show(contextRef.get(), "授权登录失败");
                            }
                        }
                    });
                }
            }

            @Override
            public void error(int errno, String msg) {
                super.error(errno, msg);
                if (beianListener != null) {
                    beianListener.dismissLoading();
                }

                if (contextRef.get() != null) {
                    DHCC_ToastUtils.show(contextRef.get(), msg);
                }
            }
        });
    }

    /**
     * If the Context has been collected, failure is reported at once with no login attempt;
     * otherwise the result of DHCC_AlibcManager.login is passed through as it is.
     */
    public final void loginAlibc(final LoginListener loginListener) {
        Context context = contextRef.get();

        if (context == null) {
            if (loginListener != null) {
                loginListener.onLoginFailure();
            }
            return;
        }

        DHCC_AlibcManager.getInstance(context).login(new DHCC_AlibcManager.OnLoginCallback() {
            @Override
            public void onFailure() {
                if (loginListener != null) {
                    loginListener.onLoginFailure();
                }
            }

            @Override
            public void onSuccess() {
                if (loginListener != null) {
                    loginListener.onLoginSuccess();
                }
            }
        });
    }

    /**
     * Only Taobao platforms record a pass in DHCC_CommonConstants.taobaoBeianChecked. Platforms 4, 9 and any others
     * leave it untouched, and nothing here resets it.
     */
    public final void markBeianChecked(int platform) {
        if (platform == 2 || platform == 1) {
            DHCC_CommonConstants.taobaoBeianChecked = true;
        }
    }

    /**
     * For Taobao types, initAliBaiChuan starts with an empty callback, and the dialog opens
     * without waiting for it. The dialog is kept weakly in the field for getDialog.
     */
    public final void showBeianDialog(final int type, final String beianUrl) {
        final Context context = contextRef.get();
        if (context == null) {
            return;
        }

        //初始化阿里百川SDK
        if (type == 1 || type == 2) {
            if (DHCC_CommonConstants.initAlibcOnFirstUse) {
                DHCC_AlibcManager.getInstance(context).initAliBaiChuan(new DHCC_AlibcManager.OnResultListener() {
                    @Override
                    public void onResult() {

                    }
                });
            }
        }

        // The confirm handler branches on type. Types 1 and 2 log in and open the auth dialog with
        // a null listener, so no caller hears of the outcome. Type 4 and all other types go to the
        // URL-opening paths below.
        dialog = new WeakReference<>(DHCC_DialogManager.getInstance(context).showBeianTipDialog(type, new DHCC_DialogManager.OnBeiAnTipDialogListener() {

            @Override
            public void onConfirm() {
                if (type == 1 || type == 2) {
                    loginAlibc(new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            showAuthDialog(null);
                        }

                        @Override
                        public void onLoginFailure() {
                            if (contextRef.get() != null) {
                                DHCC_ToastUtils.show(contextRef.get(), "授权登录失败");
                            }
                        }
                    });

                } else if (type == 4) {
                    // With PDD installed, the URL goes to DHCC_DuoJinBaoUtil.openInPdd; otherwise it opens
                    // the same way as for other platforms.
                    if (DHCC_AppCheckUtils.b(context, DHCC_AppCheckUtils.PackNameValue.PDD)) {
                        //跳转拼多多进行备案
                        DHCC_DuoJinBaoUtil.openInPdd(beianUrl);
                    } else {
                        openBeianUrl(context, beianUrl);
                    }
                } else {
                    openBeianUrl(context, beianUrl);
                }
            }

        }));
    }

    /**
     * The context must be an Activity; the cast throws for any other Context. Only the server
     * accepting the returned tokens counts as success. Errors from the auth dialog or from the
     * server both show a toast and call DHCC_AlibcManager.getInstance(context).logout().
     */
    public final void showAuthDialog(final BeiAnListener beianListener) {
        final Context context = contextRef.get();

        if (context == null) {
            return;
        }

        TopAuth.showAuthDialog((Activity) context, R.mipmap.ic_launcher, DHCC_CommonUtils.getAppName(context),
                "YOUR_APP_KEY", new AuthCallback() {
                    @Override
                    public void onError(String code, String msg) {
                        DHCC_ToastUtils.show(context, TextUtils.isEmpty(msg) ? "授权失败" : msg);
                        DHCC_AlibcManager.getInstance(context).logout();
                    }

                    @Override
                    public void onSuccess(String openId, String accessToken) {
                        // The session is read from MemberSDK after the auth dialog succeeds, and
                        // its avatarUrl and nick are sent along with openId and accessToken.
                        Session session = MemberSDK.getService(LoginService.class).getSession();

                        DHCC_NetManager.getInstance().getApi().uploadTaobaoAuth(openId, accessToken, session.avatarUrl, session.nick)
                                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(context) {
                                    @Override
                                    public void error(int errno, String msg) {
                                        super.error(errno, msg);

                                        DHCC_ToastUtils.show(context, TextUtils.isEmpty(msg) ? "授权失败" : msg);
                                        DHCC_AlibcManager.getInstance(context).logout();
                                    }

                                    @Override
                                    public void success(DHCC_BaseEntity entity) {
                                        super.success(entity);
                                        DHCC_ToastUtils.show(context, "授权成功");
                                        if (beianListener != null) {
                                            beianListener.onSuccess2();
                                        }
                                        // The event is logged only after the upload succeeds, and
                                        // after onSuccess2 has run for a non-null listener.
                                        DHCC_ReYunManager.getInstance().logBeianEvent();
                                    }
                                });
                    }
                });
    }

}
