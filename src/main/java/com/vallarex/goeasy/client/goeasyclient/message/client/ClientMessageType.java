/*
 * Kinds of client-sent messages, each bound to a fixed integer code from 1 to 5 that code()
 * returns; unlike the server-side type enum, there is no code-to-constant lookup here.
 */
package com.vallarex.goeasy.client.goeasyclient.message.client;

/**
 * 客户端发送的不同类型数据的定义
 */
public enum ClientMessageType {

    /**
     * _1_ 客户端授权
     */
    AUTHORIZE(1),
    /**
     * _2_ 客户端频道订阅
     */
    SUBSCRIBE(2),
    /**
     * _3_ 客户端消息发送
     */
    PUBLISH(3),
    /**
     * _4_ Client 对收到的消息的确认处理
     */
    ACK(4),
    /**
     * _5_ Client 取消订阅
     */
    UNSUBSCRIBE(5);

    private int code;

    ClientMessageType(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
