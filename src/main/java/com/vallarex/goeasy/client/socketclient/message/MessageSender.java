/*
 * Wraps outgoing data in a Message tagged MESSAGE or PING, JSON-encodes it and writes it to the
 * socket client's output stream. Both public methods go through the private send. On any failure,
 * that send disconnects the client with the cause and rethrows it as an IllegalStateException.
 */
package com.vallarex.goeasy.client.socketclient.message;

import com.vallarex.goeasy.client.goeasyclient.encoder.ByteArrayUtils;
import com.vallarex.goeasy.client.socketclient.UWantSocketClient;
import com.vallarex.goeasy.client.socketclient.encoder.UwantJsonEncoder;

import java.io.DataOutputStream;
import java.io.IOException;

public class MessageSender {

    private UwantJsonEncoder encoder;

    private UWantSocketClient socketClient;

    public MessageSender(UWantSocketClient uWantSocketClient){
      encoder = new UwantJsonEncoder();
      socketClient = uWantSocketClient;
    }

    /**
     * 发送消息
     */
    public void send(byte[] msg) throws IOException {
        Message sendMsg = new Message();
        sendMsg.setType(ClientMessageType.MESSAGE.name());
        sendMsg.setContent(msg);
        send(sendMsg);
    }

    public void sendPing() throws IOException {
        Message pingMsg = new Message();
        pingMsg.setType(ClientMessageType.PING.name());
        long pingMills = System.currentTimeMillis();
        // The ping payload is the current time in milliseconds, converted to a byte array.
        pingMsg.setContent(ByteArrayUtils.longToByteArray(pingMills));
        send(pingMsg);
    }

    private void send(Message message) {
        try {
            byte[] encoded = encoder.encode(message);
            DataOutputStream dataOutputStream = socketClient.dataOutputStream();
            dataOutputStream.write(encoded);
            // Flushing pushes the encoded bytes out at once instead of leaving them buffered.
            dataOutputStream.flush();
        } catch (Throwable e) {
            socketClient.disconnect(e);
            throw new IllegalStateException(e);
        }
    }
}
