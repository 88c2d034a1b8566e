/*
 * Keeps the socket client's link alive and detects a dead one. One scheduler sends a ping every 10
 * s while the client is CONNECTED, and a second holds a deadline that each pong pushes forward.
 * start must run once the connection is up, and onPong is fed the ping time carried back in each
 * pong. Either a failed send or a missed deadline cancels both tasks and disconnects the client.
 */
package com.vallarex.goeasy.client.socketclient;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HeartBeatPinger {

    /**
     * Two single-thread schedulers keep the ping send and the timeout check on separate threads,
     * so a blocked send cannot hold back the deadline.
     */
    private ScheduledExecutorService pingScheduler = Executors.newSingleThreadScheduledExecutor();
    private ScheduledExecutorService pingTimeoutScheduler = Executors.newSingleThreadScheduledExecutor();

    private UWantSocketClient socketClient;

    private ScheduledFuture<?> pingFuture;
    private ScheduledFuture<?> pingTimeoutFuture;

    private static final int pingInterval = 10000;
    private static final int pingTimeout = 3000;

    public HeartBeatPinger(UWantSocketClient socketClient) {
        this.socketClient = socketClient;
    }

    public void start() {
        startPing();
        startPingTimeoutScheduler(System.currentTimeMillis());
    }

    private void startPing() {
        if (pingFuture != null) {
            pingFuture.cancel(true);
        }
        pingFuture = pingScheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ClientStatus.CONNECTED == socketClient.status()) {
                        socketClient.messageSender().sendPing();
                    }
                } catch (Throwable throwable) {
                    socketDisconnected(throwable);
                }
            }
        }, pingInterval, pingInterval, TimeUnit.MILLISECONDS);
    }

    /**
     * The delay is 10000 + 3000 minus the measured round trip: a pong 200 ms after its ping gives
     * 12800 ms, and at start the round trip is about 0, giving 13000 ms. A negative delay makes
     * the task run at once.
     */
    private void startPingTimeoutScheduler(final long pingMills) {
        if (pingTimeoutFuture != null) {
            pingTimeoutFuture.cancel(true);
        }

        long pongCostMills = System.currentTimeMillis() - pingMills;
        long delay = pingInterval + pingTimeout - pongCostMills;
        pingTimeoutFuture = pingTimeoutScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                socketDisconnected(new IllegalThreadStateException("Ping Time out."));
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    public void onPong(long pingMills) {
        startPingTimeoutScheduler(pingMills);
    }

    private void socketDisconnected(Throwable e) {
        pingFuture.cancel(true);
        pingTimeoutFuture.cancel(true);
        socketClient.disconnect(e);
    }
}
