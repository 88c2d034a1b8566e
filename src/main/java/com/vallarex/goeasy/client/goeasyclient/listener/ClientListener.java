/*
 * Base class for connection callbacks. onAuthorizeResult turns the server's authorization reply
 * into GoEasy state changes and then calls the overridable hooks. The default hooks only write
 * debug logs through the GoEasy instance. That instance must be set, through the constructor or
 * goEasy(...), before any callback fires, or these calls fail on null.
 */
package com.vallarex.goeasy.client.goeasyclient.listener;

import com.vallarex.goeasy.client.goeasyclient.GoEasy;
import com.vallarex.goeasy.client.goeasyclient.message.server.AuthorizeResult;

public class ClientListener {

    private GoEasy goEasy;


    public ClientListener(){

    }

    public ClientListener(GoEasy goEasy){
        this.goEasy = goEasy;
    }


    /**
     * On OK and UNAUTHORIZED, GoEasy is updated before the user hook runs, so the hook already
     * sees the new state. INTERNAL_ERROR only calls the hook, with no connectFailed. Any other
     * code is ignored.
     */
    public final void onAuthorizeResult(AuthorizeResult authorizeResult) {
        switch (authorizeResult.messageCode()) {
            case OK:
                goEasy.connectSuccess(authorizeResult);
                onConnected();
                break;
            case UNAUTHORIZED:
                goEasy.connectFailed(authorizeResult);
                onConnectFailed(new GoEasyError(GoEasyErrorCode.UNAUTHORIZED.code(),GoEasyErrorCode.UNAUTHORIZED.text()));
                break;
            case INTERNAL_ERROR:
                onConnectFailed(new GoEasyError(GoEasyErrorCode.SERVER_ERROR.code(),GoEasyErrorCode.SERVER_ERROR.text()));
                break;
        }

    }


    public void onConnected(){
        this.goEasy.getLog().debug("Connected");
    };

    public void onDisconnected(){
        this.goEasy.getLog().debug("Disconnected");
    };

    public void onConnectFailed(GoEasyError error){
        this.goEasy.getLog().debug("Connect failed code["+error.getCode()+"] with message["+error.getContent()+"]");
    };

    /**
     * Lets the owning GoEasy attach itself after a listener made with the no-argument constructor.
     */
    public final void goEasy(GoEasy goEasy){
        this.goEasy = goEasy;
    }
}
