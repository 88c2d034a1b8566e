/*
 * Drives listener and client callbacks directly with result objects, with no server, to pin how
 * result codes become onSuccess, onConnected or onFailed calls.
 */
package com.vallarex.goeasy.client.goeasyclient.listener;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.vallarex.goeasy.client.goeasyclient.GoEasy;
import com.vallarex.goeasy.client.goeasyclient.message.server.AuthorizeResult;
import com.vallarex.goeasy.client.goeasyclient.message.server.PublishResult;
import com.vallarex.goeasy.client.goeasyclient.message.server.UnsubscribeResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** How the server's result codes reach the callbacks. */
public class ResultCallbackTest {

    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void publishResultCodesMapToSuccessOrTheMatchingError() {
        PublishListener listener = new PublishListener() {
            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            public void onFailed(GoEasyError error) {
                calls.add("failed " + error.getCode());
            }
        };
        // 404 is included, and the expected list shows that it produces neither callback.
        for (int code : new int[]{200, 401, 500, 404}) {
            PublishResult result = new PublishResult();
            result.setResultCode(code);
            listener.onPublishResult(result);
        }
        assertEquals(List.of("success", "failed 401", "failed 500"), calls);
    }

    @Test
    public void authorizeResultUpdatesGoEasyBeforeTheCallback() {
        // No Android context is passed, so the plain-Java constructor is used.
        GoEasy goEasy = new GoEasy("test_appkey");
        goEasy.setClientListener(new ClientListener() {
            @Override
            public void onConnected() {
                calls.add("connected " + goEasy.sid());
            }

            @Override
            public void onConnectFailed(GoEasyError error) {
                calls.add("failed " + error.getCode());
            }
        });
        for (int code : new int[]{200, 401, 500}) {
            AuthorizeResult result = new AuthorizeResult();
            result.setSid("sid-" + code);
            result.setResultCode(code);
            // Each result goes straight to the listener that GoEasy exposes. That listener must
            // store the sid before calling onConnected, so the callback reads sid-200.
            goEasy.clientListener().onAuthorizeResult(result);
        }
        assertEquals(List.of("connected sid-200", "failed 401", "failed 500"), calls);
    }

    @Test
    public void failedUnsubscribeCarriesTheServersCodeAndText() {
        UnsubscribeListener listener = new UnsubscribeListener() {
            @Override
            public void onFailed(GoEasyError error) {
                calls.add(error.getCode() + " " + error.getContent());
            }
        };
        // Parsed with Gson, as a decoded frame would be, so content comes from the JSON and
        // becomes the error text.
        listener.onUnsubscribeResult(new Gson().fromJson(
                "{\"channel\":\"news\",\"resultCode\":401,\"content\":\"Unauthorized\"}", UnsubscribeResult.class));
        assertEquals(List.of("401 Unauthorized"), calls);
    }
}
