/*
 * Turns a publish result into a success or failure callback. Users override the two no-op hooks.
 */
package com.vallarex.goeasy.client.goeasyclient.listener;

import com.vallarex.goeasy.client.goeasyclient.message.server.MessageCode;
import com.vallarex.goeasy.client.goeasyclient.message.server.PublishResult;

public class PublishListener {
    public final void onPublishResult(PublishResult publishResult){

        // Only OK, UNAUTHORIZED and INTERNAL_ERROR lead to a callback; any other code is silently
        // ignored.
        if(MessageCode.OK == publishResult.messageCode()){
            onSuccess();
        }else if(MessageCode.UNAUTHORIZED == publishResult.messageCode()){
            onFailed(new GoEasyError(GoEasyErrorCode.UNAUTHORIZED.code(),GoEasyErrorCode.UNAUTHORIZED.text()));
        }else if(MessageCode.INTERNAL_ERROR == publishResult.messageCode()){
            onFailed(new GoEasyError(GoEasyErrorCode.SERVER_ERROR.code(),GoEasyErrorCode.SERVER_ERROR.text()));
        }

    }

    public void onSuccess(){}

    public void onFailed(GoEasyError error){}

}
