/*
 * Demo entry point that builds a socket client for a host and port read from the goeasy.server and
 * goeasy.port system properties, with fixed defaults. It then registers a listener that only logs.
 * Incoming bytes are decoded with GoEasyMessageDecoder and their content is logged at debug. A
 * connect is logged at info, and disconnects and failed connects are logged at debug with their
 * cause.
 */
package com.vallarex.goeasy.demo;

import com.vallarex.goeasy.client.goeasyclient.encoder.GoEasyMessageDecoder;
import com.vallarex.goeasy.client.goeasyclient.message.server.ServerMessage;
import com.vallarex.goeasy.client.socketclient.UWantSocketClient;
import com.vallarex.goeasy.client.socketclient.listener.SocketClientListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UWantSocketClientDemo {

    private final static Logger logger = LoggerFactory.getLogger(UWantSocketClientDemo.class);

    public static void main(String[] args) throws Exception {
        GoEasyMessageDecoder decoder = new GoEasyMessageDecoder();
        // Integer.getInteger falls back to 8007 when the property is absent or not a valid
        // integer.
        UWantSocketClient socketClient = UWantSocketClient.instance(System.getProperty("goeasy.server", "192.168.31.218"),
                Integer.getInteger("goeasy.port", 8007));
        // 连接事件的处理逻辑
        socketClient.setSocketClientListener(new SocketClientListener() {
            @Override
            public void onConnect() {
                logger.info("server connected.");
            }

            @Override
            public void onMessage(byte[] message) {
                ServerMessage serverMessage = decoder.decode(message);
                logger.debug("received message:" + serverMessage.getContent());
            }

            @Override
            public void onDisconnect(Throwable throwable) {
                logger.debug("server disconnected:" + throwable);
            }

            @Override
            public void onConnectFailed(Throwable throwable) {
                logger.debug("server connect failed:" + throwable);
            }
        });
    }
}
