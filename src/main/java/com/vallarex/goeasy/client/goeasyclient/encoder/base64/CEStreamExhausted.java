/*
 * IOException subtype with no message; it is checked, so callers must catch or declare it.
 */
package com.vallarex.goeasy.client.goeasyclient.encoder.base64;

import java.io.IOException;

public class CEStreamExhausted extends IOException {
}
