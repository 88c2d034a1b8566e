/*
 * Message kinds the client sends, stored by name in Message's type field.
 */
package com.vallarex.goeasy.client.socketclient.message;

/**
 * 客户端发送message枚举类
 */
public enum ClientMessageType {
    MESSAGE,

    PING
}
