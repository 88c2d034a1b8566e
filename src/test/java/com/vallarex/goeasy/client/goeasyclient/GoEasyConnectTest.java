/*
 * Runs the Android path end to end against StandInServer. A login gives a sid that is saved in
 * shared preferences and reported over HTTP, pings keep the socket open, and after the server
 * restarts the client logs in again with the same sid. Listener events go into a queue that the
 * test thread takes in order.
 */
package com.vallarex.goeasy.client.goeasyclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.vallarex.goeasy.client.goeasyclient.listener.ClientListener;
import com.vallarex.goeasy.client.goeasyclient.listener.GoEasyError;
import com.vallarex.goeasy.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GoEasyConnectTest {

    static {
        // Set in a static initializer so the value is in place before any GoEasy is made in this
        // class; it makes GoEasy take the socket path instead of HTTP publishing.
        System.setProperty("java.vendor", "The Android Project");
    }

    /**
     * Both ports come from system properties; if either is unset, Integer.getInteger gives null
     * and unboxing it throws NullPointerException. Other test classes reuse this method.
     */
    static StandInServer startServer() throws Exception {
        StandInServer server = new StandInServer(Set.of("test_appkey"), Integer.getInteger("goeasy.port"),
                Integer.getInteger("test.http.port"));
        server.start();
        return server;
    }

    /** Records the connection events that GoEasy reports. */
    static class Events extends ClientListener {
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();

        @Override
        public void onConnected() {
            queue.add("connected");
        }

        @Override
        public void onDisconnected() {
            queue.add("disconnected");
        }

        @Override
        public void onConnectFailed(GoEasyError error) {
            queue.add("failed " + error.getCode());
        }

        String next() throws InterruptedException {
            // Returns null after 10 s without an event, so a missing event fails the next
            // assertion instead of hanging.
            return queue.poll(10, TimeUnit.SECONDS);
        }
    }

    @Test
    public void logsInStoresTheSidAndLogsInAgainWithItWhenTheServerComesBack() throws Exception {
        StandInServer server = startServer();
        Application application = RuntimeEnvironment.getApplication();
        Events events = new Events();
        GoEasy goEasy = new GoEasy("test_appkey", application, "alice", "user-1", events);

        assertEquals("connected", events.next());
        String sid = goEasy.sid();
        assertNotNull(sid);
        assertEquals(sid, application.getSharedPreferences("GoEasy", Context.MODE_PRIVATE).getString("sid", null));
        // ClientIpUpdator sends the address on its own thread, so it may arrive after onConnected;
        // the loop waits up to 5 s for it.
        long deadline = System.currentTimeMillis() + 5000;
        while (!server.addresses.containsKey(sid) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals("127.0.0.1", server.addresses.get(sid));

        // a ping goes out after 10 s; its pong keeps the connection past the 13 s timeout
        assertEquals(null, events.queue.poll(14, TimeUnit.SECONDS));
        assertTrue(server.pings.get() > 0);

        server.stop();
        assertEquals("disconnected", events.next());
        // While the server was down, reconnect attempts may each report 408. They are skipped, and
        // the first other event must be the new connection.
        StandInServer back = startServer();
        String event = events.next();
        while ("failed 408".equals(event)) {
            event = events.next();
        }
        assertEquals("connected", event);
        assertEquals(sid, goEasy.sid());
        // the first connection's ping task is cancelled: the new connection's first 11.5 s hold one ping
        Thread.sleep(11500);
        assertEquals(1, back.pings.get());
        back.stop();
    }
}
