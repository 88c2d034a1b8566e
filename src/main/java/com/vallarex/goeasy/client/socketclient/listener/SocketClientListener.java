/*
 * Callback contract for connection lifecycle events and raw incoming message bytes.
 */
package com.vallarex.goeasy.client.socketclient.listener;

public interface SocketClientListener {

    void onConnect();

    void onMessage(byte[] message);

    void onDisconnect(Throwable throwable);

    void onConnectFailed(Throwable throwable);
}
