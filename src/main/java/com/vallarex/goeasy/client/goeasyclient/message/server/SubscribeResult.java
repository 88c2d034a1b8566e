/*
 * Server reply to a subscribe request that names the channel and carries a result code;
 * messageCode() converts the code to a MessageCode constant and returns null for codes with no
 * match, such as 403.
 */
package com.vallarex.goeasy.client.goeasyclient.message.server;

/**
 * 订阅消息过程之中，服务端的返回消息类型
 */
public class SubscribeResult extends ServerMessage {
    private String channel;
    private int resultCode;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public GoEasyServerMessageType getType() {
        return GoEasyServerMessageType.SUBSCRIBE_RESULT;
    }

    public MessageCode messageCode() {
        return MessageCode.messageCode(resultCode);
    }
}
