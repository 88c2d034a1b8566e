/*
 * Message kinds the server sends, named MESSAGE and PONG.
 */
package com.vallarex.goeasy.client.socketclient.message;

/**
 * 服务端发送message枚举类
 */
public enum ServerMessageType {
    MESSAGE,

    PONG
}
