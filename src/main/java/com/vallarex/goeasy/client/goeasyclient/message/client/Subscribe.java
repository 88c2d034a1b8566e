/*
 * Client request to subscribe to one channel, built from the sid and the channel name; getType
 * always reports SUBSCRIBE, and the channel can still be changed after construction.
 */
package com.vallarex.goeasy.client.goeasyclient.message.client;

/**
 * 客户端订阅的消息类型数据对象定义
 */
public class Subscribe extends ClientMessage {

    private String channel;

    public Subscribe(String sid, String channel) {
        super(sid);
        this.channel = channel;
    }

    @Override
    public ClientMessageType getType() {
        return ClientMessageType.SUBSCRIBE;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

}
