/*
 * Singleton TCP client that connects, reads length-prefixed frames and reconnects forever on a
 * background thread. Setting the first listener starts that thread, which loops over initial:
 * connect, start the heartbeat, block while reading and dispatching frames until the link drops,
 * report it, pause, and repeat. The reader thread, the heartbeat threads and senders share status,
 * socket and stream, and disconnect is the one place that closes the socket and records why.
 */
package com.vallarex.goeasy.client.socketclient;

import com.vallarex.goeasy.client.goeasyclient.encoder.ByteArrayUtils;
import com.vallarex.goeasy.client.socketclient.encoder.UwantJsonDecoder;
import com.vallarex.goeasy.client.socketclient.listener.SocketClientListener;
import com.vallarex.goeasy.client.socketclient.message.Message;
import com.vallarex.goeasy.client.socketclient.message.MessageSender;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.Executors;

public class UWantSocketClient {

    private static UWantSocketClient uwantsocketclient;


    private String server;
    private int port = 8007;
    private Socket socket;

    private DataOutputStream dataOutputStream;

    private SocketClientListener socketClientListener;

    private ClientStatus status = ClientStatus.INITIAL;
    private Throwable disconnectException;

    private HeartBeatPinger heartBeatPinger = new HeartBeatPinger(this);
    private MessageSender messageSender = new MessageSender(this);
    private MessageHandler messageHandler = new MessageHandler();

    private UwantJsonDecoder decoder = new UwantJsonDecoder();


    private UWantSocketClient() {
    }


    /**
     * Only the first call creates the instance and sets server and port; later calls return that
     * instance and ignore their arguments, so the 8007 default is always overwritten by the first
     * caller's port.
     */
    public static UWantSocketClient instance(String server, int port) {
        if (uwantsocketclient == null) {
            uwantsocketclient = new UWantSocketClient();
            uwantsocketclient.server = server;
            uwantsocketclient.port = port;
        }
        return uwantsocketclient;
    }


    /**
     * Runs one connect-and-serve cycle. A failed connect is reported and followed by a 1 s pause
     * before the loop retries; a successful one blocks in listenMessage until the link drops, then
     * reports onDisconnect with the exception that disconnect recorded and pauses 1 s.
     */
    private void initial() throws InterruptedException {
        try {
            connectServer();
        } catch (Exception e) {
            socketClientListener.onConnectFailed(e);
            //断开连接后重连，等待1秒 先
            Thread.sleep(1000);
        }
        if (status == ClientStatus.CONNECTED) {
            heartBeatPinger.start();
            listenMessage();
            socketClientListener.onDisconnect(disconnectException);
            Thread.sleep(1000);
        }
    }

    private void listenMessage() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());

            // Each frame starts with a 4-byte big-endian length from readInt; a zero or negative
            // length is skipped without reading a body. Any exception, including the one raised
            // when disconnect closes the socket, ends the loop through disconnect.
            while (status == ClientStatus.CONNECTED) {  //死循环读取 server消息
                int len = in.readInt();
                if (len <= 0) continue;

                byte[] msg = readFrame(in, len);

                Message clientReceivedMessage = decoder.decode(msg);
                messageHandler.handle(clientReceivedMessage);
            }
        } catch (Exception e) {
            //socket异常处理
            disconnect(e);
        }
    }


    private static byte[] readFrame(DataInputStream in, int len) throws IOException {
        // Reads exactly len bytes in chunks of at most 8192, because one read may return fewer:
        // for len 20000 at least three reads occur, for example 8192, 8192 and 3616. Reaching end
        // of stream first throws EOFException.
        byte[] buffer = new byte[Math.min(len, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);
        int remaining = len;
        while (remaining > 0) {
            int read = in.read(buffer, 0, Math.min(remaining, buffer.length));
            if (read < 0) {
                throw new EOFException();
            }
            out.write(buffer, 0, read);
            remaining -= read;
        }
        return out.toByteArray();
    }


    private void connectServer() throws IOException {
        socket = new Socket(server, port);
        socket.setKeepAlive(true); //设置长连接
        dataOutputStream = new DataOutputStream(socket.getOutputStream());
        // Status becomes CONNECTED only after the output stream exists; if the socket fails
        // earlier, status keeps its prior value and initial skips the serve phase.
        status = ClientStatus.CONNECTED;
        socketClientListener.onConnect();
    }


    public synchronized void disconnect(Throwable throwable) {
        // Returns at once when already disconnected, so only the first caller's throwable is kept;
        // synchronized because the reader and heartbeat threads may both call it.
        if (status == ClientStatus.DISCONNECTED) return;

        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        status = ClientStatus.DISCONNECTED;
        disconnectException = throwable;
    }


    public void setSocketClientListener(SocketClientListener socketClientListener) {
        // The reconnect thread starts only when no listener was set before; later calls just swap
        // the listener the running loop uses. An exception that escapes initial ends the loop and
        // is rethrown wrapped.
        boolean first = this.socketClientListener == null;
        this.socketClientListener = socketClientListener;
        if (first) {
            //异步 初始化连接client，监听器设置之后
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            initial();
                        }
                    } catch (Exception e) {
                        throw new IllegalStateException("Initial GoEasy Client error.", e);
                    }
                }
            });
        }
    }


    /**
     * Replaced on every connect, so a reference held across a reconnect belongs to the closed
     * socket.
     */
    public DataOutputStream dataOutputStream() {
        return dataOutputStream;
    }

    public ClientStatus status() {
        return status;
    }

    public MessageSender messageSender() {
        return messageSender;
    }


    /**
     * handler to deal with socket information
     */
    private class MessageHandler {


        /**
         * MESSAGE content goes to the listener, and PONG content is read as a long ping time and
         * passed to the heartbeat to reset its deadline; null and all other types are ignored.
         */
        public void handle(Message message) {
            if (message == null) {
                return;
            }
            switch (message.enumType()) {
                case MESSAGE:
                    if (socketClientListener != null) {
                        socketClientListener.onMessage(message.getContent());
                    }
                    break;
                case PONG:
                    heartBeatPinger.onPong(ByteArrayUtils.bytesToLong(message.getContent()));
                    break;
                default:
                    break;
            }
        }
    }

}
