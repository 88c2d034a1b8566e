/*
 * Result codes found in server replies, each with a number and display text; TIMEOUT's 1000 lies
 * outside the HTTP-style range of the others.
 */
package com.vallarex.goeasy.client.goeasyclient.message.server;

/**
 * 服务端返回的消息中的消息CODE
 */
public enum MessageCode {
    OK(200, "Ok"),
    UNAUTHORIZED(401, "Unauthorized"),

    INTERNAL_ERROR(500, "Server internal error"),

    /**
     * Local timeout defined
     */
    TIMEOUT(1000, "Time out");

    private int code;
    private String text;

    MessageCode(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public String text() {
        return text;
    }

    public int code() {
        return code;
    }

    /**
     * Scans in order and returns null rather than throwing when no constant matches, for example
     * 404.
     */
    public static MessageCode messageCode(int code) {
        for (MessageCode value : MessageCode.values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
