/*
 * Checked IOException subtype that carries only a message string, so any IOException handler
 * catches it.
 */
package com.vallarex.goeasy.client.goeasyclient.encoder.base64;

import java.io.IOException;

public class CEFormatException extends IOException {
    public CEFormatException(String s) {
        super(s);
    }
}
