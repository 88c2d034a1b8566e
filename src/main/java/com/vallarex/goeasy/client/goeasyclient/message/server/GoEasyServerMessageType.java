/*
 * Kinds of server-sent messages, each bound to an integer code from 1 to 5, with type() turning a
 * received code back into its constant.
 */
package com.vallarex.goeasy.client.goeasyclient.message.server;

/**
 * 服务端返回消息的消息类型
 */
public enum GoEasyServerMessageType {
    /**
     * _1_ 授权消息
     */
    AUTHORIZE_RESULT(1),
    /**
     * _2_ 对于订阅消息的response
     */
    SUBSCRIBE_RESULT(2),
    /**
     * _3_ 对发送的消息的返回结果消息
     */
    PUBLISH_RESULT(3),
    /**
     * _4_ 服务端推送消息
     */
    PUSH(4),
    /**
     * _5_ 定义类型，取消订阅回复消息
     */
    UNSUBSCRIBE_RESULT(5);

    private int code;

    GoEasyServerMessageType(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }

    /**
     * Scans values() in order; a code with no constant, such as 0 or 6, throws
     * IllegalStateException instead of returning null.
     */
    public static GoEasyServerMessageType type(int code) {
        for (GoEasyServerMessageType goEasyServerMessageType : values()) {
            if (goEasyServerMessageType.code == code) {
                return goEasyServerMessageType;
            }
        }
        throw new IllegalStateException("No code[" + code + "] value found.");
    }
}
