/*
 * Login request of type AUTHORIZE, carrying appkey, userId, username, device and
 * connectDurationMills beside the session id kept by the base class. With no getters here, these
 * fields are read only when the object is serialized.
 */
package com.vallarex.goeasy.client.goeasyclient.message.client;

import com.vallarex.goeasy.client.goeasyclient.device.Device;

/**
 * 客户端授权的消息类型数据对象定义
 */
public class AuthenticationToken extends ClientMessage {

    private String appkey;
    private String userId;
    private String username;
    private Device device;
    private long connectDurationMills;

    public AuthenticationToken(String appkey, String sid, String userId, String username, Device device,
                               long connectDurationMills) {
        super(sid);
        this.appkey = appkey;
        this.userId = userId;
        this.username = username;
        this.device = device;
        this.connectDurationMills = connectDurationMills;
    }

    @Override
    public ClientMessageType getType() {
        return ClientMessageType.AUTHORIZE;
    }
}
