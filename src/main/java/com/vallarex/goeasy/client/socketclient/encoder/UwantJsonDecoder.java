/*
 * Parses bytes received from the socket as JSON with Gson and returns the resulting Message.
 */
package com.vallarex.goeasy.client.socketclient.encoder;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vallarex.goeasy.client.socketclient.message.Message;

public class UwantJsonDecoder {

    public Message decode(byte msg[]) {
        try {
            // new String(byte[]) decodes with the platform default charset.
            return new Gson().fromJson(new String(msg), Message.class);
        } catch (JsonSyntaxException e){
            e.printStackTrace();
            // Malformed JSON gives null instead of an exception.
            return null;
        }
    }
}
