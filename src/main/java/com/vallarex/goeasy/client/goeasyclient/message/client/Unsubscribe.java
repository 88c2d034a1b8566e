/*
 * Client request to drop one channel subscription, built from the sid and the channel name;
 * getType always reports UNSUBSCRIBE, and the channel stays settable after construction.
 */
package com.vallarex.goeasy.client.goeasyclient.message.client;

/**
 * 客户端取消订阅的消息类型数据对象定义
 */
public class Unsubscribe extends ClientMessage {

    private String channel;

    public Unsubscribe(String sid, String channel) {
        super(sid);
        this.channel = channel;
    }

    @Override
    public ClientMessageType getType() {
        return ClientMessageType.UNSUBSCRIBE;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

}
