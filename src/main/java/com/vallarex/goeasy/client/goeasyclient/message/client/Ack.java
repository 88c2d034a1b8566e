/*
 * Acknowledges one pushed message by its id, carrying the session id through the base class and
 * the executor number through its setter.
 */
package com.vallarex.goeasy.client.goeasyclient.message.client;

/**
 * 客户端对收到的推送消息的确认
 */
public class Ack extends ClientMessage {

    private String id;

    public Ack(String sid, String id, int executorNumber) {
        super(sid);
        this.id = id;
        setExecutorNumber(executorNumber);
    }

    @Override
    public ClientMessageType getType() {
        return ClientMessageType.ACK;
    }
}
