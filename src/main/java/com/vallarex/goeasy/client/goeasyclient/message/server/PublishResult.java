/*
 * Server reply to a publish that holds an ack id and a result code; messageCode() maps that code
 * to a MessageCode constant, or to null when the code is unrecognized.
 */
package com.vallarex.goeasy.client.goeasyclient.message.server;

/**
 * 服务端发送消息后返回的消息类型
 */
public class PublishResult extends ServerMessage {
    private String ackId;
    private int resultCode;

    public String getAckId() {
        return ackId;
    }

    public void setAckId(String ackId) {
        this.ackId = ackId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public GoEasyServerMessageType getType() {
        return GoEasyServerMessageType.PUBLISH_RESULT;
    }

    public MessageCode messageCode() {
        return MessageCode.messageCode(resultCode);
    }
}
