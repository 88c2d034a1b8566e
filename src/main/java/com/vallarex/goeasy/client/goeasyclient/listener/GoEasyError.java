/*
 * Immutable code and text handed to onFailed and onConnectFailed; the tests compare the code, such
 * as 401 or 408.
 */
package com.vallarex.goeasy.client.goeasyclient.listener;

public class GoEasyError {

    private int code;
    private String content;

    public GoEasyError(int code, String content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
