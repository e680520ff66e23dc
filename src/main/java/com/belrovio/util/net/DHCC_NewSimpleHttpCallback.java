/*
 * The type parameter matches the ApiCall's reply class, so success receives the parsed entity,
 * such as DHCC_CheckBeianEntity for checkBeian.
 */
package com.belrovio.util.net;

import android.content.Context;

/**
 * Reply hooks, called on the main thread; both do nothing unless overridden.
 */
public class DHCC_NewSimpleHttpCallback<T> {

    public DHCC_NewSimpleHttpCallback(Context context) {
    }

    public void success(T entity) {
    }

    public void error(int errno, String msg) {
    }
}
