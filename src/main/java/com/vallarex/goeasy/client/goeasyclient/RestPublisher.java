/*
 * Publishes over plain HTTP. publish builds a UTF-8 url-encoded form, post sends it and returns
 * only the status, and that status is wrapped in a PublishResult so the listener maps it the same
 * way as socket results. post is package-visible and also carries ClientIpUpdator's requests.
 */
package com.vallarex.goeasy.client.goeasyclient;

import com.vallarex.goeasy.client.goeasyclient.listener.GoEasyError;
import com.vallarex.goeasy.client.goeasyclient.listener.GoEasyErrorCode;
import com.vallarex.goeasy.client.goeasyclient.listener.PublishListener;
import com.vallarex.goeasy.client.goeasyclient.message.server.PublishResult;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Android之外的环境通过HTTP发布消息
 */
public class RestPublisher {

    /**
     * Read once when the class loads, so the goeasy.rest system property must be set before first
     * use; paths such as /publish are appended to it directly.
     */
    static final String restServer = System.getProperty("goeasy.rest", "http://goeasy.io");
    /**
     * In milliseconds, used for both the connect and the read timeout.
     */
    private static final int timeout = 3 * 1000;

    private String appkey;

    public RestPublisher(String appkey) {
        this.appkey = appkey;
    }

    /**
     * The HTTP status becomes the result code, mapped to the listener as the socket's results are.
     */
    public void publish(String channel, String content, boolean retained, PublishListener publishListener) {
        try {
            PublishResult publishResult = new PublishResult();
            publishResult.setResultCode(post("/publish", "appkey=" + URLEncoder.encode(appkey, "UTF-8") + "&channel="
                    + URLEncoder.encode(channel, "UTF-8") + "&content=" + URLEncoder.encode(content, "UTF-8")
                    + "&retained=" + retained));
            publishListener.onPublishResult(publishResult);
        } catch (IOException e) {
            publishListener.onFailed(new GoEasyError(GoEasyErrorCode.UNREACHABLE_TIMEOUT.code(),
                    GoEasyErrorCode.UNREACHABLE_TIMEOUT.text()));
        }
    }

    static int post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(restServer + path).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            // Error statuses such as 401 come back as plain numbers, not exceptions; only
            // transport failures throw.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
