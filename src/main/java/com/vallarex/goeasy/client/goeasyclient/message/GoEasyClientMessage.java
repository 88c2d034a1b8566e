/*
 * Immutable pair given to SubscribeListener.onMessage; the channel lets one listener tell the
 * channels it serves apart.
 */
package com.vallarex.goeasy.client.goeasyclient.message;

/**
 * 订阅者收到的消息
 */
public class GoEasyClientMessage {

    private String channel;
    private String content;

    public GoEasyClientMessage(String channel, String content) {
        this.channel = channel;
        this.content = content;
    }

    public String getChannel() {
        return channel;
    }

    public String getContent() {
        return content;
    }
}
