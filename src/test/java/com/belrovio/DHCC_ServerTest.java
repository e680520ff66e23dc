/*
 * Base for tests that talk to the app's HTTP API. It gives each test a fresh DHCC_AppServer and
 * points the static DHCC_CommonConstants.BASE_URL at it, so ApiCalls built during the test reach
 * that server.
 */
package com.belrovio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.server.DHCC_AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * Runs each test against a new server stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DHCC_ServerTest {
    protected DHCC_AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new DHCC_AppServer();
        // Static, so it must be reset before every test; an ApiCall built in an earlier test would
        // still target that test's server.
        DHCC_CommonConstants.BASE_URL = server.base;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Idles the main looper, where replies are posted, until done holds (5 s at most).
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // done is checked before each wait, so a condition already met returns at once without
        // sleeping.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Robolectric runs posted main-looper work only when idled; without this, reply
            // callbacks would never fire.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if done still doesn't hold after the last try.
        assertTrue(done.getAsBoolean());
    }
}
