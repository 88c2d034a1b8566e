/*
 * enumType maps the string back with ServerMessageType.valueOf. That call throws
 * IllegalArgumentException for a name that is not a constant and NullPointerException while type
 * is null; ClientMessageType names are never converted here.
 */
package com.vallarex.goeasy.client.socketclient.message;

/**
 * socket上收发的消息，type为ClientMessageType或ServerMessageType的name
 */
public class Message {

    private String type;

    private byte[] content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public ServerMessageType enumType() {
        return ServerMessageType.valueOf(type);
    }
}
