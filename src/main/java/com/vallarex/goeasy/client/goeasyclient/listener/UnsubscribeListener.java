/*
 * Reports the result of an unsubscribe. GoEasy is updated on success, and the user hooks run for
 * both outcomes. Any code other than OK counts as a failure.
 */
package com.vallarex.goeasy.client.goeasyclient.listener;

import com.vallarex.goeasy.client.goeasyclient.GoEasy;
import com.vallarex.goeasy.client.goeasyclient.message.server.MessageCode;
import com.vallarex.goeasy.client.goeasyclient.message.server.UnsubscribeResult;

public class UnsubscribeListener {

    private GoEasy  goEasy;


    public final void onUnsubscribeResult(UnsubscribeResult unsubscribeResult){
        if(MessageCode.OK == unsubscribeResult.messageCode()){
            // GoEasy is told about the channel before onSuccess runs, so the hook already sees the
            // channel unsubscribed.
            this.goEasy.onUnsubscribeSuccess(unsubscribeResult.getChannel());
            onSuccess();
        }else{
            // Unlike publish and subscribe, the error carries the server's own result code and
            // content instead of a fixed error.
            onFailed(new GoEasyError(unsubscribeResult.getResultCode(),unsubscribeResult.getContent()));
        }
    }

    public void onSuccess(){}

    public void onFailed(GoEasyError error){}



    /**
     * Must be called before a successful result arrives, since that path calls into GoEasy.
     */
    public final void goeasy(GoEasy goEasy){
        this.goEasy = goEasy;
    }
}
