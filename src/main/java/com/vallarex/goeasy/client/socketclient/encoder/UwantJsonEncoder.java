/*
 * Turns a socket Message into one length-prefixed frame. Gson writes the byte-array content as a
 * JSON array of numbers, and FrameCodecTest checks that UwantJsonDecoder reads it back.
 */
package com.vallarex.goeasy.client.socketclient.encoder;

import com.google.gson.Gson;
import com.vallarex.goeasy.client.goeasyclient.encoder.ByteArrayUtils;
import com.vallarex.goeasy.client.socketclient.message.Message;

public class UwantJsonEncoder {

    /**
     * Frame: the 4-byte big-endian length of the JSON, then the JSON that UwantJsonDecoder reads,
     * both in the platform default charset as the decoder has it.
     */
    public byte[] encode(Message message) {
        byte[] json = new Gson().toJson(message).getBytes();
        return ByteArrayUtils.combineByteArray(ByteArrayUtils.intToByteArray(json.length), json);
    }
}
