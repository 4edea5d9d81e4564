/*
 * Base class for Robolectric tests. Before each test it points every G host at the server's url,
 * sets the REAL phase and calls G.init with the test application. After each test it stops the
 * server and clears the tab provider, the tagged fragments and the back stack. await pumps the
 * main looper so that asynchronous work can finish.
 */
package com.naver.glink.android.sdk;

import android.os.Looper;

import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.tabs.TabsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stub.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server on a loopback port and points G's hosts at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        Configuration.Hosts hosts = G.configure().hosts;
        // Every host gets the same url, so all requests reach this one server.
        hosts.apiHost = hosts.webHost = hosts.uploadHost = server.url();
        hosts.videoHost = hosts.logHost = hosts.statsHost = server.url();
        G.configure().phase = Configuration.Phase.REAL;
        G.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
        // Restores the default provider so that a test which swaps it does not affect the next
        // test.
        TabNavigator.setProvider(new TabsProvider.DefaultTabsProvider());
        PlugFragmentManager manager = PlugFragmentManager.getInstance();
        for (String tag : manager.getTags()) {
            manager.removeByTag(tag);
        }
        while (manager.popBackStack()) {
            // empties the back stack
        }
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        // The condition is checked before the deadline, so a condition that already holds returns
        // at once without idling.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
