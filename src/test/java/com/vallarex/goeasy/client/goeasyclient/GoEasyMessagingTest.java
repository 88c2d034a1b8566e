/*
 * Exercises subscribe, push, ack, publish and unsubscribe on the socket path. Listeners put their
 * callbacks into queues or a latch that the test thread waits on, with a timeout so a failure ends
 * the test instead of hanging it.
 */
package com.vallarex.goeasy.client.goeasyclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vallarex.goeasy.client.goeasyclient.listener.GoEasyError;
import com.vallarex.goeasy.client.goeasyclient.listener.PublishListener;
import com.vallarex.goeasy.client.goeasyclient.listener.SubscribeListener;
import com.vallarex.goeasy.client.goeasyclient.listener.UnsubscribeListener;
import com.vallarex.goeasy.client.goeasyclient.message.GoEasyClientMessage;
import com.vallarex.goeasy.stub.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** One GoEasy serves every test here, as one per class loader is allowed; each test has its own channel. */
@RunWith(RobolectricTestRunner.class)
public class GoEasyMessagingTest {

    static {
        // Must run before the first GoEasy is made, so that it takes the socket path.
        System.setProperty("java.vendor", "The Android Project");
    }

    private static StandInServer server;
    private static GoEasy goEasy;

    @Before
    public void connect() throws Exception {
        // Both are made on the first test only and kept in static fields for the rest; the server
        // is left running.
        if (goEasy == null) {
            server = GoEasyConnectTest.startServer();
            goEasy = new GoEasy("test_appkey", RuntimeEnvironment.getApplication());
        }
    }

    static String next(BlockingQueue<String> queue) throws InterruptedException {
        return queue.poll(10, TimeUnit.SECONDS);
    }

    /**
     * Messages and subscribe results share one queue, so each test reads the subscribe result
     * before publishing.
     */
    static class Received extends SubscribeListener {
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();

        @Override
        public void onMessage(GoEasyClientMessage message) {
            queue.add(message.getChannel() + ":" + message.getContent());
        }

        @Override
        public void onSuccess() {
            queue.add("success");
        }

        @Override
        public void onFailed(GoEasyError error) {
            queue.add("failed " + error.getCode());
        }
    }

    /** Holds a latch, which Gson can't serialize: the listener must stay off the wire. */
    static class Published extends PublishListener {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Volatile because the callback thread writes it and the test thread reads it; result()
         * still returns null if no callback came within 10 s.
         */
        volatile String result;

        @Override
        public void onSuccess() {
            // Set before countDown, so a thread released by await sees the value.
            result = "success";
            done.countDown();
        }

        @Override
        public void onFailed(GoEasyError error) {
            result = "failed " + error.getCode();
            done.countDown();
        }

        String result() throws InterruptedException {
            done.await(10, TimeUnit.SECONDS);
            return result;
        }
    }

    @Test
    public void subscriberGetsTheChannelsMessagesAndAcksThem() throws Exception {
        Received received = new Received();
        goEasy.subscribe("news", received);
        assertEquals("success", next(received.queue));

        // With no listener here, only the arriving push shows that the publish went through.
        goEasy.publish("news", "hello");
        assertEquals("news:hello", next(received.queue));
        // The ack goes out after the push is handled, so the test waits up to 5 s for the server
        // to record it and then expects exactly one.
        long deadline = System.currentTimeMillis() + 5000;
        while (server.acks.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(1, server.acks.size());

        // An empty channel must fail with 400; the result lands on the same queue as the earlier
        // message.
        goEasy.subscribe("", received);
        assertEquals("failed 400", next(received.queue));
    }

    @Test
    public void publishReportsTheResultThatCarriesItsAckId() throws Exception {
        Published published = new Published();
        goEasy.publish("weather", "sunny", published);
        assertEquals("success", published.result());

        Published empty = new Published();
        // Empty content is reported as 400 through the same listener type.
        goEasy.publish("weather", "", empty);
        assertEquals("failed 400", empty.result());
    }

    @Test
    public void unsubscribedChannelsMessagesStopArriving() throws Exception {
        Received received = new Received();
        goEasy.subscribe("sports", received);
        assertEquals("success", next(received.queue));

        BlockingQueue<String> unsubscribed = new LinkedBlockingQueue<>();
        // Only success reaches this queue, so a failed unsubscribe shows up as null after 10 s.
        goEasy.unsubscribe("sports", new UnsubscribeListener() {
            @Override
            public void onSuccess() {
                unsubscribed.add("success");
            }
        });
        assertEquals("success", next(unsubscribed));

        Published published = new Published();
        goEasy.publish("sports", "goal", published);
        // The publish itself still succeeds; only the unsubscribed listener must stay silent for 1
        // s.
        assertEquals("success", published.result());
        assertNull(received.queue.poll(1, TimeUnit.SECONDS));
    }
}
