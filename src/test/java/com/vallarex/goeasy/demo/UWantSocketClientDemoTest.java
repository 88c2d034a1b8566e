/*
 * Runs the demo's main against a StandInServer. It then checks the log for a connect line and,
 * after the server stops, for a disconnect line.
 */
package com.vallarex.goeasy.demo;

import static org.junit.Assert.assertTrue;

import com.vallarex.goeasy.stub.StandInServer;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Set;

public class UWantSocketClientDemoTest {

    static boolean waitFor(ByteArrayOutputStream log, String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // Polls the captured text every 50 ms for up to 10 s, then reports whether it appeared.
        while (!log.toString().contains(text) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        return log.toString().contains(text);
    }

    @Test
    public void logsTheConnectionAndTheDisconnect() throws Exception {
        // Set before the demo creates any logger, because SLF4J's simple logger reads its level
        // when it is initialized.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "debug");
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // SLF4J's simple logger writes to standard error by default, so that stream is captured.
        System.setErr(new PrintStream(log, true));
        StandInServer server = new StandInServer(Set.of("test_appkey"), Integer.getInteger("goeasy.port"),
                Integer.getInteger("test.http.port"));
        server.start();

        UWantSocketClientDemo.main(new String[0]);
        assertTrue(log.toString(), waitFor(log, "server connected."));
        server.stop();
        assertTrue(log.toString(), waitFor(log, "server disconnected:"));
    }
}
