/*
 * Fills the screen with a JavaScript-enabled WebView. Without a url extra, it asks
 * DHCC_BaseWebUrlHostUtils.getH5Url for the address and loads it when the callback arrives.
 * Otherwise it loads the given URL and uses the title extra as the window title.
 */
package com.belrovio;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrovio.util.DHCC_BaseWebUrlHostUtils;

/**
 * The launcher, showing the H5 index; with a "url" extra, the in-app web page for that URL.
 */
public class DHCC_IndexActivity extends DHCC_BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            // The address arrives through a callback, possibly after a network reply, so nothing
            // may be loaded when onCreate returns.
            DHCC_BaseWebUrlHostUtils.getH5Url(this, webView::loadUrl);
        } else {
            setTitle(getIntent().getStringExtra("title"));
            webView.loadUrl(url);
        }
    }
}
