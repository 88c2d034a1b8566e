/*
 * Abstract base that users extend for one channel subscription. It turns subscribe results into
 * success or failure hooks. It passes each push to onMessage, first sending an acknowledgement
 * when the push asks for one. goEasy(...) must be called before such a push arrives, because the
 * session id and socket come from that instance.
 */
package com.vallarex.goeasy.client.goeasyclient.listener;

import com.vallarex.goeasy.client.goeasyclient.GoEasy;
import com.vallarex.goeasy.client.goeasyclient.encoder.GoEasyMessageEncoder;
import com.vallarex.goeasy.client.goeasyclient.message.GoEasyClientMessage;
import com.vallarex.goeasy.client.goeasyclient.message.client.Ack;
import com.vallarex.goeasy.client.goeasyclient.message.client.ClientMessage;
import com.vallarex.goeasy.client.goeasyclient.message.server.MessageCode;
import com.vallarex.goeasy.client.goeasyclient.message.server.Push;
import com.vallarex.goeasy.client.goeasyclient.message.server.SubscribeResult;

public abstract class SubscribeListener {

    /**
     * Each listener has its own encoder, used only for acknowledgements.
     */
    private GoEasyMessageEncoder goEasyMessageEncoder;

    private GoEasy goEasy;

    public SubscribeListener(){
        this.goEasyMessageEncoder = new GoEasyMessageEncoder();
    }


    public final void onSubscriberResult(SubscribeResult subscribeResult){

        // Codes other than these three produce no callback.
        if(MessageCode.OK == subscribeResult.messageCode()){
            onSuccess();
        }else if(MessageCode.UNAUTHORIZED == subscribeResult.messageCode()){
            onFailed(new GoEasyError(GoEasyErrorCode.UNAUTHORIZED.code(),GoEasyErrorCode.UNAUTHORIZED.text()));
        }else if(MessageCode.INTERNAL_ERROR == subscribeResult.messageCode()){
            onFailed(new GoEasyError(GoEasyErrorCode.SERVER_ERROR.code(),GoEasyErrorCode.SERVER_ERROR.text()));
        }

    }

    public final void onReceivedPushMessage(Push push){
        // The ack is sent before the message reaches user code. It carries the session id, push id
        // and executor number from the push.
        if(push.isAckRequired()){
            ClientMessage ackRequest = new Ack(goEasy.sid(),push.getId(),push.getExecutorNumber());
            byte[] msg = this.goEasyMessageEncoder.encode(ackRequest);
            try {
                this.goEasy.socketClient().messageSender().send(msg);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Only the channel and content of the push reach user code.
        GoEasyClientMessage clientmessage = new GoEasyClientMessage(push.getChannel(),push.getContent());
        onMessage(clientmessage);
    }


    public void onMessage(GoEasyClientMessage clientMessage){}
    public void onSuccess(){}

    public void onFailed(GoEasyError error){}




    public final void goEasy(GoEasy goEasy){
        this.goEasy = goEasy;
    }

}
