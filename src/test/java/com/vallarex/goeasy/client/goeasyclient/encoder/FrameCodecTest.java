/*
 * Checks both wire formats without a network. A client message is a 4-byte type code followed by
 * Base64 JSON, a server frame decodes to its message class by code, and a socket Message
 * round-trips through the length-prefixed JSON frame.
 */
package com.vallarex.goeasy.client.goeasyclient.encoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vallarex.goeasy.client.goeasyclient.message.client.Subscribe;
import com.vallarex.goeasy.client.goeasyclient.message.server.AuthorizeResult;
import com.vallarex.goeasy.client.goeasyclient.message.server.Push;
import com.vallarex.goeasy.client.socketclient.encoder.UwantJsonDecoder;
import com.vallarex.goeasy.client.socketclient.encoder.UwantJsonEncoder;
import com.vallarex.goeasy.client.socketclient.message.Message;
import com.vallarex.goeasy.client.socketclient.message.ServerMessageType;

import org.junit.Test;

import java.util.Arrays;
import java.util.Base64;

public class FrameCodecTest {

    /**
     * Builds a frame the way a server sends one, so decoding can be tested without a connection;
     * below, code 4 must yield a Push and code 1 an AuthorizeResult.
     */
    static byte[] serverFrame(int code, String json) {
        return ByteArrayUtils.combineByteArray(ByteArrayUtils.intToByteArray(code),
                Base64.getEncoder().encode(json.getBytes()));
    }

    @Test
    public void clientMessageIsItsTypeCodeThenBase64Json() {
        byte[] frame = new GoEasyMessageEncoder().encode(new Subscribe("sid-1", "news"));
        // bytesToInt reads the first 4 bytes, the type code, which for a Subscribe must be 2.
        assertEquals(2, ByteArrayUtils.bytesToInt(frame));
        String json = new String(Base64.getDecoder().decode(Arrays.copyOfRange(frame, 4, frame.length)));
        // Checked with contains, so the test does not depend on the order of the JSON keys.
        assertTrue(json, json.contains("\"channel\":\"news\"") && json.contains("\"sid\":\"sid-1\""));
    }

    @Test
    public void serverFramesDecodeToTheirTypesAndBadBase64ToNull() {
        GoEasyMessageDecoder decoder = new GoEasyMessageDecoder();
        Push push = (Push) decoder.decode(serverFrame(4,
                "{\"channel\":\"news\",\"content\":\"hello\",\"id\":\"p1\",\"ackRequired\":true,\"executorNumber\":3}"));
        assertEquals("news", push.getChannel());
        assertEquals("hello", push.getContent());
        assertEquals("p1", push.getId());
        assertTrue(push.isAckRequired());
        assertEquals(3, push.getExecutorNumber());

        AuthorizeResult result = (AuthorizeResult) decoder.decode(serverFrame(1,
                "{\"sid\":\"s1\",\"enableSubscribe\":true,\"resultCode\":200}"));
        assertEquals("s1", result.getSid());
        assertTrue(result.isEnableSubscribe());
        assertEquals(200, result.getResultCode());

        // The text after the code is not valid Base64, and decode must give null rather than
        // throw.
        assertNull(decoder.decode(ByteArrayUtils.combineByteArray(ByteArrayUtils.intToByteArray(4), "#!".getBytes())));
    }

    @Test
    public void socketFrameIsTheJsonLengthThenTheJson() {
        Message pong = new Message();
        pong.setType("PONG");
        // Any bytes would do; the content is compared byte for byte after the round trip.
        pong.setContent(ByteArrayUtils.longToByteArray(42L));
        byte[] frame = new UwantJsonEncoder().encode(pong);

        assertEquals(frame.length - 4, ByteArrayUtils.bytesToInt(frame));
        // The decoder is given the frame without its 4-byte length, as a reader that has already
        // consumed the prefix would pass it.
        Message decoded = new UwantJsonDecoder().decode(Arrays.copyOfRange(frame, 4, frame.length));
        assertEquals(ServerMessageType.PONG, decoded.enumType());
        assertArrayEquals(pong.getContent(), decoded.getContent());
    }
}
