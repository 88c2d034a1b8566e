/*
 * A pushed message as decoded from JSON. With no setters, channel, id, ackRequired and
 * executorNumber are filled by field name from the matching keys, as FrameCodecTest shows, and
 * content comes from ServerMessage.
 */
package com.vallarex.goeasy.client.goeasyclient.message.server;

/**
 * 服务端推送给订阅者的消息
 */
public class Push extends ServerMessage {
    private String channel;
    private String id;
    private boolean ackRequired;
    private int executorNumber;

    public String getChannel() {
        return channel;
    }

    public String getId() {
        return id;
    }

    public boolean isAckRequired() {
        return ackRequired;
    }

    public int getExecutorNumber() {
        return executorNumber;
    }

    @Override
    public GoEasyServerMessageType getType() {
        return GoEasyServerMessageType.PUSH;
    }
}
