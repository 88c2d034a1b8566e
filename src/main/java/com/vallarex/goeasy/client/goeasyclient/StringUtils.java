/*
 * Null and the zero-length string both count as empty; a blank string does not.
 */
package com.vallarex.goeasy.client.goeasyclient;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
