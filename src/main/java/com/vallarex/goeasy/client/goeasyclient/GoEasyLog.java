/*
 * Every message goes to standard output behind a GoEasy: prefix, with no level filtering.
 */
package com.vallarex.goeasy.client.goeasyclient;

/**
 * Prints to standard output; a caller swaps it with GoEasy.setLog.
 */
public class GoEasyLog {

    public void debug(String message) {
        System.out.println("GoEasy: " + message);
    }
}
