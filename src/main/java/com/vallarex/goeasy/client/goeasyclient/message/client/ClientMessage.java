/*
 * Base for every client-sent message: it holds the sid fixed at construction and a settable
 * executor number, and each subclass names its kind through getType.
 */
package com.vallarex.goeasy.client.goeasyclient.message.client;

/**
 * 客户端发送的数据对象定义
 */
public abstract class ClientMessage {

    private String sid;

    private int executorNumber;

    public ClientMessage(String sid) {
        this.sid = sid;
    }

    public abstract ClientMessageType getType();

    public String getSid() {
        return sid;
    }

    public int getExecutorNumber() {
        return executorNumber;
    }

    public void setExecutorNumber(int executorNumber) {
        this.executorNumber = executorNumber;
    }
}
