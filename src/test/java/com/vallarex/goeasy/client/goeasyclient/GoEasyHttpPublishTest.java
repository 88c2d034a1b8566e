/*
 * Covers the plain-Java publishing path. The HTTP status from RestPublisher becomes success or
 * 401, a stopped server gives 408, and an empty appkey is rejected with 400 in the log.
 */
package com.vallarex.goeasy.client.goeasyclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallarex.goeasy.client.goeasyclient.GoEasyMessagingTest.Published;
import com.vallarex.goeasy.stub.StandInServer;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Set;

/** Plain Java: java.vendor stays the JVM's own, so GoEasy publishes over HTTP. */
public class GoEasyHttpPublishTest {

    static String publish(GoEasy goEasy) throws InterruptedException {
        Published published = new Published();
        // retained is true, so the form sent carries retained=true.
        goEasy.publish("news", "hello", true, published);
        return published.result();
    }

    @Test
    public void publishesOverHttpAndMapsTheAnswer() throws Exception {
        StandInServer server = new StandInServer(Set.of("test_appkey"), Integer.getInteger("goeasy.port"),
                Integer.getInteger("test.http.port"));
        server.start();
        try {
            assertEquals("success", publish(new GoEasy("test_appkey")));
            assertEquals("failed 401", publish(new GoEasy("wrong_appkey")));
        } finally {
            server.stop();
        }
        // With the server stopped, the POST cannot connect and RestPublisher reports
        // UNREACHABLE_TIMEOUT.
        assertEquals("failed 408", publish(new GoEasy("test_appkey")));
    }

    @Test
    public void emptyAppkeyIsAParameterError() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // GoEasyLog writes to System.out, so the output is captured here and restored in finally
        // even if the constructor throws.
        System.setOut(new PrintStream(printed, true));
        try {
            new GoEasy("");
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("Connect failed code[400]"));
    }
}
