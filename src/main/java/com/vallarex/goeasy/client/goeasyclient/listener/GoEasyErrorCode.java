/*
 * Codes follow HTTP status numbers, so a server status can be reported as the matching error;
 * RestPublisher maps every I/O failure to UNREACHABLE_TIMEOUT.
 */
package com.vallarex.goeasy.client.goeasyclient.listener;

/**
 * 回调给调用者的错误CODE
 */
public enum GoEasyErrorCode {
    PARAMETER_ERROR(400, "Parameter error"),

    UNREACHABLE_TIMEOUT(408, "Server unreachable or time out"),

    UNAUTHORIZED(401, "Unauthorized"),

    SERVER_ERROR(500, "Server internal error");

    private int code;
    private String text;

    GoEasyErrorCode(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public String text() {
        return text;
    }

    public int code() {
        return code;
    }
}
