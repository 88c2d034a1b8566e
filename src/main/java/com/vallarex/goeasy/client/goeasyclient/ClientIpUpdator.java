/*
 * After login, tells the server the device's session id by a form POST to /client/ip on a new
 * thread, so the caller never waits; a non-200 status or any exception is only logged, with no
 * retry.
 */
package com.vallarex.goeasy.client.goeasyclient;

import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * 登录成功后告知服务端设备的IP，服务端从请求中读取地址
 */
public class ClientIpUpdator {

    private GoEasyLog log;

    public ClientIpUpdator(GoEasyLog log) {
        this.log = log;
    }

    public void update(final String sid) {
        // Each call starts its own thread, and calls are not merged, so two updates make two
        // requests.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int status = RestPublisher.post("/client/ip", "sid=" + URLEncoder.encode(sid, "UTF-8"));
                    if (status != HttpURLConnection.HTTP_OK) {
                        log.debug("Update client ip failed with status[" + status + "]");
                    }
                } catch (Exception e) {
                    log.debug("Update client ip failed:" + e.getMessage());
                }
            }
        }).start();
    }

    public void setLog(GoEasyLog log) {
        this.log = log;
    }
}
