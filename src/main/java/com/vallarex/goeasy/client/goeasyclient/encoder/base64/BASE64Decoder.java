/*
 * Decodes with Java's basic Base64 decoder, which rejects line breaks and characters outside the
 * standard alphabet.
 */
package com.vallarex.goeasy.client.goeasyclient.encoder.base64;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    /**
     * Text that is not Base64 raises CEFormatException.
     */
    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new CEFormatException(e.getMessage());
        }
    }
}
