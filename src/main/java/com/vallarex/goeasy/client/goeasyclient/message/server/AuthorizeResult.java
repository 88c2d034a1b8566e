/*
 * Server reply to authorization, filled field by field through setters, that carries the sid,
 * whether subscribing and publishing are enabled, and a numeric result code.
 */
package com.vallarex.goeasy.client.goeasyclient.message.server;

/**
 * 服务端授权处理返回消息
 */
public class AuthorizeResult extends ServerMessage {
    private String sid;
    private boolean enableSubscribe;
    private boolean enablePublish;
    private int resultCode;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public boolean isEnableSubscribe() {
        return enableSubscribe;
    }

    public void setEnableSubscribe(boolean enableSubscribe) {
        this.enableSubscribe = enableSubscribe;
    }

    public boolean isEnablePublish() {
        return enablePublish;
    }

    public void setEnablePublish(boolean enablePublish) {
        this.enablePublish = enablePublish;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Maps the raw code through MessageCode.messageCode: 200 gives OK and 401 gives UNAUTHORIZED,
     * while a code with no matching constant, such as 403, gives null, so callers must check the
     * result before using it.
     */
    public MessageCode messageCode() {
        return MessageCode.messageCode(resultCode);
    }

    @Override
    public GoEasyServerMessageType getType() {
        return GoEasyServerMessageType.AUTHORIZE_RESULT;
    }
}
