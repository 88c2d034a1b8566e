/*
 * Connection lifecycle of the socket client: not yet connected, connected, or dropped.
 */
package com.vallarex.goeasy.client.socketclient;

public enum ClientStatus {

    INITIAL,

    CONNECTED,

    DISCONNECTED

}
