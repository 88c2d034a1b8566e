/*
 * Builds an outgoing frame from a client message, in the layout the decoder reads back. The
 * message type code comes first as four big-endian bytes, followed by the Base64 text of the
 * message's Gson JSON.
 */
package com.vallarex.goeasy.client.goeasyclient.encoder;

import com.google.gson.Gson;
import com.vallarex.goeasy.client.goeasyclient.encoder.base64.BASE64Encoder;
import com.vallarex.goeasy.client.goeasyclient.message.client.ClientMessage;

public class GoEasyMessageEncoder {


    public byte[] encode(ClientMessage clientMessage) {
        byte[] subType = ByteArrayUtils.intToByteArray(clientMessage.getType().code());
        String reqJson = new Gson().toJson(clientMessage);

        // Both getBytes calls here use the platform default charset.
        String encoded = new BASE64Encoder().encode(reqJson.getBytes());
        return ByteArrayUtils.combineByteArray(subType,encoded.getBytes());
    }
}
