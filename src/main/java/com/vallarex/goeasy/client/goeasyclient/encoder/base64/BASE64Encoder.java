/*
 * Standard-alphabet Base64 with padding and without line breaks.
 */
package com.vallarex.goeasy.client.goeasyclient.encoder.base64;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
