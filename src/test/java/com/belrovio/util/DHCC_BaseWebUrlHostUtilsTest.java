/*
 * Tests DHCC_BaseWebUrlHostUtils.matchUrl on two kinds of URL. One has {device_id} and {phone}
 * placeholders, which need a bound phone and otherwise send the user to DHCC_BindPhoneActivity.
 * The other is an integral URL, which gets a code from the server while the loading dialog shows,
 * and comes back unchanged when the request fails.
 */
package com.belrovio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.belrovio.DHCC_App;
import com.belrovio.DHCC_BindPhoneActivity;
import com.belrovio.DHCC_ServerTest;
import com.belrovio.R;
import com.belrovio.manager.DHCC_UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DHCC_BaseWebUrlHostUtilsTest extends DHCC_ServerTest {

    @Test
    public void matchUrlFillsDeviceIdAndAsksForPhoneUntilBound() throws Exception {
        DHCC_App app = (DHCC_App) RuntimeEnvironment.getApplication();
        // ANDROID_ID is read only in DHCC_App.onCreate, which ran before this put, so onCreate is
        // called again to pick up the new value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1d");
        app.onCreate();
        String url = "http://h5/?d={device_id}&p={phone}";
        String[] matched = new String[1];
        // The shared user lives for the whole process, so the number is cleared to start unbound.
        DHCC_UserManager.getInstance().getUserInfo().setMobile(null);

        DHCC_BaseWebUrlHostUtils.matchUrl(app, url, m -> matched[0] = m);
        // Without a number, the callback is never called; the user gets a toast and the bind page
        // instead.
        assertNull(matched[0]);
        assertEquals("请先绑定手机号！", ShadowToast.getTextOfLatestToast());
        // The bind page is started from DHCC_App.context, so its intent is recorded on the
        // application.
        Intent bind = shadowOf(app).getNextStartedActivity();
        assertEquals(DHCC_BindPhoneActivity.class.getName(), bind.getComponent().getClassName());

        DHCC_BindPhoneActivity page = Robolectric.buildActivity(DHCC_BindPhoneActivity.class, bind).setup().get();
        // With the field empty, the page shows its toast and stays open.
        page.findViewById(R.id.bt_bind).performClick();
        assertFalse(page.isFinishing());
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800000000");
        page.findViewById(R.id.bt_bind).performClick();
        assertTrue(page.isFinishing());

        // Once bound, both placeholders are replaced in place: {device_id} becomes a1d and {phone}
        // becomes 13800000000.
        DHCC_BaseWebUrlHostUtils.matchUrl(app, url, m -> matched[0] = m);
        assertEquals("http://h5/?d=a1d&p=13800000000", matched[0]);
    }

    @Test
    public void integralUrlGetsCodeUnderLoadingAndStaysOnError() throws Exception {
        // Any DHCC_BaseActivity works as host; it supplies the loading dialog that matchUrl shows.
        DHCC_BindPhoneActivity activity = Robolectric.setupActivity(DHCC_BindPhoneActivity.class);
        String url = server.base + "integral/a";
        String[] matched = new String[1];

        DHCC_BaseWebUrlHostUtils.matchUrl(activity, url, m -> matched[0] = m);
        // Checked right after the call, with no await, so the dialog must already be up before the
        // reply.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> matched[0] != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The server hands out c1, c2, … from a counter, so only the c-plus-digits shape is
        // pinned. The code goes after "?" when the URL has no query, and after "&" when it has
        // one.
        assertTrue(matched[0], matched[0].matches(".*/integral/a\\?code=c\\d+"));
        matched[0] = null;
        DHCC_BaseWebUrlHostUtils.matchUrl(activity, url + "?x=1", m -> matched[0] = m);
        await(() -> matched[0] != null);
        assertTrue(matched[0], matched[0].matches(".*/integral/a\\?x=1&code=c\\d+"));

        server.stop();
        matched[0] = null;
        // With the server down, the request fails and the URL is expected back without a code.
        DHCC_BaseWebUrlHostUtils.matchUrl(activity, url, m -> matched[0] = m);
        await(() -> matched[0] != null);
        assertEquals(url, matched[0]);
    }
}
