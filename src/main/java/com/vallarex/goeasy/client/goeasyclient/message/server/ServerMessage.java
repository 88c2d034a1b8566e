/*
 * content has no setter and is filled when a server message is decoded; getType tells the
 * subclasses apart.
 */
package com.vallarex.goeasy.client.goeasyclient.message.server;

/**
 * 服务端返回的数据对象定义
 */
public abstract class ServerMessage {

    private String content;

    public abstract GoEasyServerMessageType getType();

    public String getContent() {
        return content;
    }
}
