/*
 * Launches DHCC_IndexActivity with no url extra and checks that the index URL is built from the
 * server's h5/host reply. It then checks that the host stays available after the server stops.
 */
package com.belrovio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.belrovio.util.DHCC_BaseWebUrlHostUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DHCC_IndexActivityTest extends DHCC_ServerTest {

    @Test
    public void launcherLoadsH5IndexFromServerThenHostIsCached() throws Exception {
        DHCC_IndexActivity activity = Robolectric.setupActivity(DHCC_IndexActivity.class);
        // setContentView made the WebView the only child of the content frame, so it sits at index
        // 0.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> shadowOf(webView).getLastLoadedUrl() != null);

        String url = shadowOf(webView).getLastLoadedUrl();
        System.out.println("Launcher loads: " + url);
        assertEquals(server.base + "h5/transformUrl/index.html?xid=" + server.xid + "#", url);

        // Stopping the server first means any answer below must come from the reply already
        // received.
        server.stop();
        String[] cached = new String[1];
        // There is no await here, so the callback is expected to run synchronously from the stored
        // host.
        DHCC_BaseWebUrlHostUtils.getH5Host(activity, (h5UrlPath, xid) -> cached[0] = h5UrlPath);
        assertEquals(server.base + "h5/", cached[0]);
    }
}
