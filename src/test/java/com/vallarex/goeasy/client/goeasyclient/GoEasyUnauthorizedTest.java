/*
 * A client whose appkey the server does not know gets 401 at login, and a later publish reports
 * the same code to its own listener.
 */
package com.vallarex.goeasy.client.goeasyclient;

import static org.junit.Assert.assertEquals;

import com.vallarex.goeasy.client.goeasyclient.GoEasyConnectTest.Events;
import com.vallarex.goeasy.client.goeasyclient.GoEasyMessagingTest.Published;
import com.vallarex.goeasy.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoEasyUnauthorizedTest {

    static {
        System.setProperty("java.vendor", "The Android Project");
    }

    @Test
    public void wrongAppkeyFailsTheLoginAndThePublishes() throws Exception {
        StandInServer server = GoEasyConnectTest.startServer();
        Events events = new Events();
        // The first event must be the failed login; no connected event may come before it.
        GoEasy goEasy = new GoEasy("wrong_appkey", RuntimeEnvironment.getApplication(), events);
        assertEquals("failed 401", events.next());

        Published published = new Published();
        // The publish is tried even though login failed, and the test expects 401 on the publish
        // listener rather than a timeout.
        goEasy.publish("news", "hello", published);
        assertEquals("failed 401", published.result());
        server.stop();
    }
}
