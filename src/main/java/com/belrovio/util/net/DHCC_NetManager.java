/*
 * Builds and sends GET requests to the server at DHCC_CommonConstants.BASE_URL and hands back
 * Gson-parsed replies. Each Api method makes an ApiCall, which fixes the full URL and query
 * parameters when it is built. enqueue then runs the request on OkHttp's threads, parses the body
 * into the reply class, and posts the outcome to the main looper. All calls share the singleton's
 * one OkHttpClient and Gson.
 */
package com.belrovio.util.net;

import android.os.Handler;
import android.os.Looper;

import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.DHCC_CheckBeianEntity;
import com.belrovio.entity.DHCC_IntegralCodeEntity;
import com.belrovio.entity.common.DHCC_WebH5HostEntity;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests to the app's server (DHCC_CommonConstants.BASE_URL).
 */
public class DHCC_NetManager {
    private static final DHCC_NetManager INSTANCE = new DHCC_NetManager();

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Api api = new Api();

    public static DHCC_NetManager getInstance() {
        return INSTANCE;
    }

    public Api getApi() {
        return api;
    }

    public class Api {
        /**
         * H5 host
         */
        public ApiCall<DHCC_WebH5HostEntity> getH5Host(String type) {
            return new ApiCall<>(DHCC_WebH5HostEntity.class, "h5/host", "type", type);
        }

        /**
         * 积分code
         */
        public ApiCall<DHCC_IntegralCodeEntity> getIntegralCode(String type) {
            return new ApiCall<>(DHCC_IntegralCodeEntity.class, "integral/code", "type", type);
        }

        /**
         * 检查备案
         */
        public ApiCall<DHCC_CheckBeianEntity> checkBeian(String factory) {
            return new ApiCall<>(DHCC_CheckBeianEntity.class, "beian/check", "factory", factory);
        }

        /**
         * 淘宝授权
         */
        public ApiCall<DHCC_BaseEntity> uploadTaobaoAuth(String openId, String accessToken, String avatar, String nick) {
            // Every value travels as a query parameter of a GET, giving
            // beian/auth?open_id=…&access_token=…&avatar=…&nick=….
            return new ApiCall<>(DHCC_BaseEntity.class, "beian/auth", "open_id", openId,
                    "access_token", accessToken, "avatar", avatar, "nick", nick);
        }
    }

    /**
     * Non-static inner class, so every ApiCall uses the outer singleton's client and gson.
     */
    public class ApiCall<T extends DHCC_BaseEntity> {
        private final Class<T> type;
        private final HttpUrl url;

        /**
         * params alternate name and value, so an odd count throws ArrayIndexOutOfBoundsException
         * on the last name. addQueryParameter percent-encodes each value; for example,
         * checkBeian("1") gives BASE_URL + "beian/check?factory=1".
         */
        ApiCall(Class<T> type, String path, String... params) {
            this.type = type;
            // HttpUrl.get throws IllegalArgumentException unless BASE_URL plus path is a valid
            // http or https URL. Reading BASE_URL here fixes the target when the call is built,
            // not when it is sent.
            HttpUrl.Builder builder = HttpUrl.get(DHCC_CommonConstants.BASE_URL + path).newBuilder();
            for (int i = 0; i < params.length; i += 2) {
                builder.addQueryParameter(params[i], params[i + 1]);
            }
            this.url = builder.build();
        }

        /**
         * Sends the request. On the main thread, rsp_code 1 gives success, any other gives error
         * with the server's code and message, and a failed request gives error -1.
         */
        public void enqueue(DHCC_NewSimpleHttpCallback<T> callback) {
            // A fresh Request is built per enqueue, so one ApiCall can be sent several times.
            client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // OkHttp calls this on its own thread. Posting makes error run on the main
                    // thread, the same as the parsed-reply path.
                    post(() -> callback.error(-1, e.getMessage()));
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) {
                    T entity;
                    // try-with-resources closes the response on every path, freeing its
                    // connection.
                    try (response) {
                        // Only rsp_code decides the outcome; the HTTP status is not read, so any
                        // body that parses is routed by its rsp_code.
                        entity = gson.fromJson(response.body().string(), type);
                    } catch (Exception e) {
                        // Body-read and parse failures join the network-failure path, giving
                        // error(-1, message). The message is the wrapped exception's toString(),
                        // such as "com.google.gson.JsonSyntaxException: …".
                        onFailure(call, new IOException(e));
                        return;
                    }
                    // Parsing stays on OkHttp's thread; only the routing and the callbacks run on
                    // the main thread.
                    post(() -> {
                        if (entity.getRsp_code() == 1) {
                            callback.success(entity);
                        } else {
                            callback.error(entity.getRsp_code(), entity.getRsp_msg());
                        }
                    });
                }
            });
        }
    }

    /**
     * Each post wraps the main looper in a new Handler. In Robolectric tests, the posted work runs
     * only when that looper is idled.
     */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
