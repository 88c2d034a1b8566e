/*
 * Bridges raw socket events to the GoEasy client. Connect, disconnect and connect-failure events
 * go to the GoEasy instance and its client listener. Each incoming frame is decoded and then sent
 * on by message type. Results that carry a channel are looked up in GoEasy's listener maps by that
 * channel.
 */
package com.vallarex.goeasy.client.goeasyclient.listener;

import com.vallarex.goeasy.client.goeasyclient.GoEasy;
import com.vallarex.goeasy.client.goeasyclient.encoder.GoEasyMessageDecoder;
import com.vallarex.goeasy.client.goeasyclient.message.server.AuthorizeResult;
import com.vallarex.goeasy.client.goeasyclient.message.server.PublishResult;
import com.vallarex.goeasy.client.goeasyclient.message.server.Push;
import com.vallarex.goeasy.client.goeasyclient.message.server.ServerMessage;
import com.vallarex.goeasy.client.goeasyclient.message.server.SubscribeResult;
import com.vallarex.goeasy.client.goeasyclient.message.server.UnsubscribeResult;
import com.vallarex.goeasy.client.socketclient.listener.SocketClientListener;

public class GoEasySocketClientListener implements SocketClientListener {

    private GoEasy goEasy;

    /**
     * One decoder per socket listener; it holds no state between frames.
     */
    private GoEasyMessageDecoder goEasyMessageDecoder = new GoEasyMessageDecoder();

    public GoEasySocketClientListener(GoEasy goEasy){
        this.goEasy = goEasy;
    }

    @Override
    public void onConnect() {
        // Called before login on every successful socket connect.
        this.goEasy.connectDurationMillis();
        this.goEasy.login();
    }

    @Override
    public void onDisconnect(Throwable throwable) {
        this.goEasy.getLog().debug(throwable.getMessage());
        this.goEasy.clientListener().onDisconnected();
    }

    @Override
    public void onConnectFailed(Throwable throwable) {
        this.goEasy.getLog().debug(throwable.getMessage());
        this.goEasy.clientListener().onConnectFailed(new GoEasyError(GoEasyErrorCode.UNREACHABLE_TIMEOUT.code(),GoEasyErrorCode.UNREACHABLE_TIMEOUT.text()));
    }

    @Override
    public void onMessage(byte[] message) {

        ServerMessage receivedMessage = goEasyMessageDecoder.decode(message);
        // The decoder returns null for undecodable frames and unhandled types; those frames are
        // dropped without a callback.
        if(receivedMessage != null){
            switch (receivedMessage.getType()){
                case AUTHORIZE_RESULT:
                    this.goEasy.clientListener().onAuthorizeResult((AuthorizeResult) receivedMessage);
                    break;
                case SUBSCRIBE_RESULT:
                    SubscribeResult subscribeResult = (SubscribeResult) receivedMessage;
                    // A listener must already be registered under this channel: the lookup result
                    // is used without a null check.
                    SubscribeListener subscribeListener = this.goEasy.subscribeListeners().get(subscribeResult.getChannel());
                    subscribeListener.onSubscriberResult(subscribeResult);
                    break;
                case PUBLISH_RESULT:
                    this.goEasy.onPublishResult((PublishResult) receivedMessage);
                    break;
                case PUSH:
                    Push push = (Push) receivedMessage;
                    // Pushes use the same map as subscribe results, so a push goes to the listener
                    // that subscribed to its channel.
                    SubscribeListener subListener = this.goEasy.subscribeListeners().get(push.getChannel());
                    subListener.onReceivedPushMessage(push);
                    break;
                case UNSUBSCRIBE_RESULT:
                    UnsubscribeResult unsubscribeResult = (UnsubscribeResult) receivedMessage;
                    // Unsubscribe results use a separate map, keyed by channel in the same way.
                    UnsubscribeListener unsubscribeListener = this.goEasy.unsubscribeListeners().get(unsubscribeResult.getChannel());
                    unsubscribeListener.onUnsubscribeResult(unsubscribeResult);
                    break;
                default:
                    break;

            }
        }

    }
}
