/*
 * Turns one incoming frame into a typed server message. The frame's first four bytes give a
 * big-endian type code. The rest is Base64 text whose decoded bytes are JSON, which Gson maps onto
 * the class matching that type. A Base64 error makes the method return null, and so does a type
 * with no case.
 */
package com.vallarex.goeasy.client.goeasyclient.encoder;

import com.google.gson.Gson;
import com.vallarex.goeasy.client.goeasyclient.encoder.base64.BASE64Decoder;
import com.vallarex.goeasy.client.goeasyclient.message.server.AuthorizeResult;
import com.vallarex.goeasy.client.goeasyclient.message.server.GoEasyServerMessageType;
import com.vallarex.goeasy.client.goeasyclient.message.server.PublishResult;
import com.vallarex.goeasy.client.goeasyclient.message.server.Push;
import com.vallarex.goeasy.client.goeasyclient.message.server.ServerMessage;
import com.vallarex.goeasy.client.goeasyclient.message.server.SubscribeResult;
import com.vallarex.goeasy.client.goeasyclient.message.server.UnsubscribeResult;

import java.io.IOException;

public class GoEasyMessageDecoder {

    public ServerMessage decode(byte[] message){
        // first 4 bytes: message type code, rest: Base64-encoded JSON
        byte[] subType = new byte[4];
        // The frame must be at least four bytes long; with fewer, this array size is negative and
        // the call throws.
        byte[] content = new byte[message.length - 4];

        System.arraycopy(message,0,subType,0,4);
        System.arraycopy(message,4,content,0,content.length);

        // For example, the header bytes {0,0,0,3} give code 3.
        int subTypeCode = ByteArrayUtils.bytesToInt(subType);

        GoEasyServerMessageType type = GoEasyServerMessageType.type(subTypeCode);
        // The Base64 text and the decoded JSON are both turned into strings with the platform
        // default charset.
        String contentStr = new String(content);

        ServerMessage serverMessage = null;
        try {
            // A Base64 error raises IOException, which the catch below turns into a null result.
            byte[] bytes = new BASE64Decoder().decodeBuffer(contentStr);
            String jsonStr = new String(bytes);
            switch (type) {
                case AUTHORIZE_RESULT:
                    serverMessage = new Gson().fromJson(jsonStr, AuthorizeResult.class);
                    break;
                case SUBSCRIBE_RESULT:
                    serverMessage = new Gson().fromJson(jsonStr, SubscribeResult.class);
                    break;
                case PUBLISH_RESULT:
                    serverMessage = new Gson().fromJson(jsonStr, PublishResult.class);
                    break;
                case PUSH:
                    serverMessage = new Gson().fromJson(jsonStr, Push.class);
                    break;
                case UNSUBSCRIBE_RESULT:
                    serverMessage = new Gson().fromJson(jsonStr, UnsubscribeResult.class);
                    break;
                // Any other type leaves the result null, which the caller must handle.
                default:
                    break;
            }
            return serverMessage;
        }catch (IOException e){
            e.printStackTrace();
            return null;
        }
    }
}
