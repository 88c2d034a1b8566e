/*
 * Client message that carries content to publish on a channel, tagged with its own ack id and a
 * local listener; getType always reports PUBLISH.
 */
package com.vallarex.goeasy.client.goeasyclient.message.client;

import com.vallarex.goeasy.client.goeasyclient.listener.PublishListener;

import java.util.UUID;

/**
 * 客户端发送消息类型数据对象定义
 */
public class PublishMessage extends ClientMessage {

    /**
     * Each instance gets its own random UUID string at construction unless setAckId replaces it;
     * PublishResult carries a field of the same name.
     */
    private String ackId = UUID.randomUUID().toString();

    private String channel;
    private String content;
    private boolean retained;
    /**
     * Transient, so Java serialization and serializers that honor the modifier leave the callback
     * out of the sent form; it can be set only through the constructor.
     */
    private transient PublishListener publishListener;

    public PublishMessage(String sid, String channel, String content, boolean retained, PublishListener publishListener) {
        super(sid);
        this.channel = channel;
        this.content = content;
        this.retained = retained;
        this.publishListener = publishListener;
    }

    @Override
    public ClientMessageType getType() {
        return ClientMessageType.PUBLISH;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAckId() {
        return ackId;
    }

    public void setAckId(String ackId) {
        this.ackId = ackId;
    }

    public PublishListener getPublishListener() {
        return publishListener;
    }
}
