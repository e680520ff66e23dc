/*
 * Resolves addresses for H5 pages. It fetches a host path and xid from the server and caches them.
 * It also rewrites template URLs, either by filling placeholders or by appending a code issued by
 * the server. getH5Host keeps both values in static fields, so once both are filled every later
 * call is answered without a request; getH5Url builds an entry URL on top of it. matchUrl sends
 * integral URLs through matchIntegralUrl, which wraps its request in showLoading and
 * finishLoading, and fills {device_id} and {phone} in all other URLs. Results come back through
 * listener callbacks, not return values.
 */
package com.belrovio.util;

import android.content.Context;
import android.text.TextUtils;

import com.belrovio.DHCC_BaseActivity;
import com.belrovio.DHCC_CommonConstant;
import com.belrovio.entity.DHCC_IntegralCodeEntity;
import com.belrovio.entity.common.DHCC_WebH5HostEntity;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;

/**
 * webH5Host
 */

public class DHCC_BaseWebUrlHostUtils {

    /**
     * Stays empty until a getH5Host response with a cfg arrives, and is shared by every caller
     * through the static setters and getters.
     */
    public static String h5UrlPath = "";
    public static String xid = "";

    // 补全H5的域名(需要拼接参数)
    public interface GetH5HostListener {
        /**
         * @param h5UrlPath h5路径
         * @param xid xid
         */
        void onHostReady(String h5UrlPath, String xid);
    }

    /**
     * 获取Host相关
     */
    public static void getH5Host(Context context, GetH5HostListener getHostListener) {
        // If either value is still empty, a fetch is forced, so a response that sets only one of
        // them makes later calls request again. Once both are filled, the listener is called
        // synchronously with the cached values.
        if (h5UrlPath.equals("") || xid.equals("")) {
            DHCC_NetManager.getInstance().getApi().getH5Host("").enqueue(new DHCC_NewSimpleHttpCallback<DHCC_WebH5HostEntity>(context) {
                @Override
                public void success(DHCC_WebH5HostEntity entity) {
                    super.success(entity);
                    DHCC_WebH5HostEntity.HostCfg hostCfg = entity.getCfg();
                    // A null cfg ends without calling the listener, as the error branch does, so a
                    // caller waiting on onHostReady gets no answer.
                    if (hostCfg != null) {
                        setH5UrlPath(hostCfg.getH5_url_path());
                        setXid(hostCfg.getXid());
                        if (getHostListener != null) {
                            getHostListener.onHostReady(getH5UrlPath(), getXid());
                        }
                    }
                }

                @Override
                public void error(int errno, String msg) {
                    super.error(errno, msg);
                }
            });

        } else {
            if (getHostListener != null) {
                getHostListener.onHostReady(h5UrlPath, xid);
            }
        }

    }



    public interface OnMatchUrlListener {
        void onUrlMatched(String matchedUrl);
    }

    /**
     * Only a DHCC_BaseActivity has a progress dialog to close; a null or any other Context is
     * ignored.
     */
    public static void dismissLoading(Context context) {
        if (context == null) {
            return;
        }

            if (context instanceof DHCC_BaseActivity) {
                ((DHCC_BaseActivity) context).dismissProgressDialog();
            }
    }

    /**
     * The listener gets the URL at most once. It gets nothing when a {phone} placeholder is
     * present and the user has no mobile number; the bind-phone page opens instead.
     */
    public static void matchUrl(Context context, String url, OnMatchUrlListener onMatchUrlListener) {
        if (TextUtils.isEmpty(url)) {
            onMatchUrlListener.onUrlMatched(url);
            return;
        }
        //积分专用code获取
        if (url.contains("/integral/")) {
            matchIntegralUrl(context, url, onMatchUrlListener);
        } else {
            // The {device_id} placeholder takes DHCC_CommonConstant.oaid when it is non-empty,
            // otherwise DHCC_CommonConstant.androidId.
            if (!TextUtils.isEmpty(DHCC_CommonConstant.oaid)) {
                url = url.replaceAll("\\{device_id\\}", "" + DHCC_CommonConstant.oaid);
            } else {
                url = url.replaceAll("\\{device_id\\}", "" + DHCC_CommonConstant.androidId);
            }

            // For example, "a?d={device_id}&p={phone}" with oaid "o1" and mobile "138" becomes
            // "a?d=o1&p=138".
            String phone = DHCC_UserManager.getInstance().getUserInfo().getMobile();
            if (!TextUtils.isEmpty(phone)) {
                url = url.replaceAll("\\{phone\\}", "" + phone);
                onMatchUrlListener.onUrlMatched(url);
            } else {
                // Without a phone number, only a URL that needs one is held back; any other URL is
                // passed on as it is.
                if (url.contains("{phone}")) {
                    DHCC_ToastUtils.show(context, "请先绑定手机号！");
                    DHCC_CbPageManager.openBindPhonePage(0);

                } else {
                    onMatchUrlListener.onUrlMatched(url);
                }
            }
        }
    }

    /**
     * 匹配获取积分
     */
    public static void matchIntegralUrl(Context context, final String url, final OnMatchUrlListener onMatchUrlListener) {
        // The loading dialog opens before the request, and both callbacks close it before calling
        // the listener.
        showLoading(context);
        DHCC_NetManager.getInstance().getApi().getIntegralCode("").enqueue(new DHCC_NewSimpleHttpCallback<DHCC_IntegralCodeEntity>(context) {
            @Override
            public void success(DHCC_IntegralCodeEntity entity) {
                super.success(entity);
                finishLoading(context);
                String code = entity.getCode();
                if (!TextUtils.isEmpty(code)) {
                    // For example, url "/integral/a" with code "7" gives "/integral/a?code=7", and
                    // "/integral/a?x=1" gives "/integral/a?x=1&code=7". An empty code or a failed
                    // request hands back the URL unchanged, so this path calls the listener
                    // exactly once.
                    String matchedUrl = String.format("%s%scode=%s", url, url.contains("?") ? "&" : "?", code);
                    onMatchUrlListener.onUrlMatched(matchedUrl);
                    return;
                }
                onMatchUrlListener.onUrlMatched(url);
            }

            @Override
            public void error(int errno, String msg) {
                super.error(errno, msg);
                finishLoading(context);
                onMatchUrlListener.onUrlMatched(url);
            }
        });
    }

    public static void showLoading(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof DHCC_BaseActivity) {
            ((DHCC_BaseActivity) context).showProgressDialog();
        }
    }

    public static void finishLoading(Context context) {
        dismissLoading(context);
    }

    // 获取完整的H5链接地址(需要拼接参数)
    public interface GetH5UrlListener {
        /**
         * @param url h5路径
         */
        void onUrlReady(String url);
    }

    /**
     * Nothing is delivered when the host path is empty or the host request fails.
     */
    public static void getH5Url(Context context, GetH5UrlListener urlListener) {
        getH5Host(context, new GetH5HostListener() {
            @Override
            public void onHostReady(String h5UrlPath, String xid) {
                if (TextUtils.isEmpty(h5UrlPath)) {
                    return;
                }
                // For example, h5UrlPath "p/" and xid "x1" give
                // "p/transformUrl/index.html?xid=x1#". No separator is inserted between the path
                // and transformUrl.
                String fullUrlForIndexActivity = h5UrlPath + "transformUrl/index.html?xid=" + xid + "#";
                urlListener.onUrlReady(fullUrlForIndexActivity);
            }
        });
    }

    public static String getH5UrlPath() {
        return h5UrlPath;
    }

    /**
     * Overwrites the cached value without checking it; setting it to empty makes the next
     * getH5Host fetch again.
     */
    public static void setH5UrlPath(String h5UrlPath) {
        DHCC_BaseWebUrlHostUtils.h5UrlPath = h5UrlPath;
    }

    public static String getXid() {
        return xid;
    }

    public static void setXid(String xid) {
        DHCC_BaseWebUrlHostUtils.xid = xid;
    }
}
