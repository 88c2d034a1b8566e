/*
 * Client entry point that uses a persistent socket on Android and REST publishing elsewhere. The
 * choice is fixed once by the static device check. On Android the constructor registers the single
 * instance, loads any stored sid and wires a socket listener. login() then sends an authentication
 * token, and the reply arrives through connectSuccess or connectFailed, which set authorizeResult.
 * subscribe waits for that result, while publish fails at once without it. Pending unsubscribe and
 * publish requests are held in concurrent maps keyed by channel or ackId so that server replies
 * can reach their listeners; subscribe listeners are kept by channel.
 */
package com.vallarex.goeasy.client.goeasyclient;

import android.app.Application;

import com.vallarex.goeasy.client.goeasyclient.device.Device;
import com.vallarex.goeasy.client.goeasyclient.device.DeviceRecognition;
import com.vallarex.goeasy.client.goeasyclient.encoder.GoEasyMessageEncoder;
import com.vallarex.goeasy.client.goeasyclient.listener.ClientListener;
import com.vallarex.goeasy.client.goeasyclient.listener.GoEasyError;
import com.vallarex.goeasy.client.goeasyclient.listener.GoEasyErrorCode;
import com.vallarex.goeasy.client.goeasyclient.listener.GoEasySocketClientListener;
import com.vallarex.goeasy.client.goeasyclient.listener.PublishListener;
import com.vallarex.goeasy.client.goeasyclient.listener.SubscribeListener;
import com.vallarex.goeasy.client.goeasyclient.listener.UnsubscribeListener;
import com.vallarex.goeasy.client.goeasyclient.message.client.AuthenticationToken;
import com.vallarex.goeasy.client.goeasyclient.message.client.PublishMessage;
import com.vallarex.goeasy.client.goeasyclient.message.client.Subscribe;
import com.vallarex.goeasy.client.goeasyclient.message.client.Unsubscribe;
import com.vallarex.goeasy.client.goeasyclient.message.server.AuthorizeResult;
import com.vallarex.goeasy.client.goeasyclient.message.server.MessageCode;
import com.vallarex.goeasy.client.goeasyclient.message.server.PublishResult;
import com.vallarex.goeasy.client.socketclient.UWantSocketClient;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GoEasy {
	private static Device device;
	private String username;
	private GoEasyLog log;

	private UWantSocketClient socketClient;
	private GoEasyMessageEncoder goEasyMessageEncoder;
	private ClientListener clientListener;
	private Map<String, SubscribeListener> subscribeListeners;
	private Map<String, UnsubscribeListener> unsubscribeListeners;
	/**
	 * volatile so that a write from connectSuccess or connectFailed on another thread becomes
	 * visible to the polling loop in confirmAuthorized.
	 */
	private volatile AuthorizeResult authorizeResult;
	/**
	 * Set only by the Android constructor and never cleared here, so it allows one Android
	 * instance per process.
	 */
	private static GoEasy goEasy;
	private RestPublisher restPublisher;
	private String appkey;
	private String sid;
	private String userId;
	private long connectDurationMills;// 连接到goeasy服务器的耗时
	private long startMillis;// 开始连接的时刻
	private ClientIpUpdator ipUpdator;// 设备IP更新器
	private Map<String, PublishMessage> publishes;// 等待发布结果的消息，以ackId为键
	/**
	 * Host and port can be overridden with the goeasy.server and goeasy.port system properties;
	 * otherwise the defaults apply.
	 */
	private static final String server = System.getProperty("goeasy.server", "goeasy.io");
	private static final int port = Integer.getInteger("goeasy.port", 8000);
	/**
	 * Longest wait in milliseconds for an authorization result before subscribe treats it as a
	 * timeout.
	 */
	private static final int subscribe_timeout = 2 * 1000;
	private AndroidHelper androidHelper;
	private Application androidApplication;
	private static boolean isAndroidDevice;
	static {
		DeviceRecognition deviceRecognition = new DeviceRecognition();
		device = deviceRecognition.getDevice();
		isAndroidDevice = device.isAndroid();
	}

	/**
	 * 用于Android之外的其他环境
	 * 
	 * @param appkey
	 */
	public GoEasy(String appkey) {
		log = new GoEasyLog();
		goEasyMessageEncoder = new GoEasyMessageEncoder();
		// This default listener receives any failure reported during construction, even when a
		// later constructor replaces it after the chained call.
		clientListener = new ClientListener(this);
		subscribeListeners = new ConcurrentHashMap<String, SubscribeListener>();
		unsubscribeListeners = new ConcurrentHashMap<String, UnsubscribeListener>();
		ipUpdator = new ClientIpUpdator(log);
		publishes = new ConcurrentHashMap<String, PublishMessage>();
		startMillis = System.currentTimeMillis();
		// An empty appkey is only reported; construction continues.
		if (StringUtils.isEmpty(appkey)) {
			clientListener.onConnectFailed(new GoEasyError(GoEasyErrorCode.PARAMETER_ERROR.code(), "appkey is required"));
		}
		// On Android this constructor only reports a failure, so no socket client or REST
		// publisher is set up.
		if (isAndroidDevice) {
			clientListener.onConnectFailed(new GoEasyError(GoEasyErrorCode.PARAMETER_ERROR.code(),
			        "Construct with android application parameter must be used."));

		} else {
			restPublisher = new RestPublisher(appkey);
			this.appkey = appkey;

		}
	}

	/**
	 * 用于Android环境
	 * 
	 * @param appkey
	 */
	public GoEasy(String appkey, Application androidApplication) {
		log = new GoEasyLog();
		goEasyMessageEncoder = new GoEasyMessageEncoder();
		clientListener = new ClientListener(this);
		subscribeListeners = new ConcurrentHashMap<String, SubscribeListener>();
		unsubscribeListeners = new ConcurrentHashMap<String, UnsubscribeListener>();
		ipUpdator = new ClientIpUpdator(log);
		publishes = new ConcurrentHashMap<String, PublishMessage>();
		startMillis = System.currentTimeMillis();
		if (StringUtils.isEmpty(appkey)) {
			clientListener.onConnectFailed(new GoEasyError(GoEasyErrorCode.PARAMETER_ERROR.code(), "appkey is required"));
		}
		if (isAndroidDevice == false) {
			clientListener.onConnectFailed(new GoEasyError(GoEasyErrorCode.PARAMETER_ERROR.code(),
			        "This construct must be used for android application"));
		} else {
			// A second Android construction throws rather than replacing the registered instance.
			if (GoEasy.goEasy != null) {
				throw new IllegalStateException("Can not create multiple GoEasy instances.");
			}
			GoEasy.goEasy = this;
			this.androidApplication = androidApplication;
			this.androidHelper = new AndroidHelper(androidApplication);
			// May be null on first run. The server issues a sid after login, and connectSuccess
			// persists it.
			this.sid = androidHelper.getSharedPreferenceValue("sid");
			device.setName(this.androidHelper.getAppName());
			this.appkey = appkey;
			this.socketClient = UWantSocketClient.instance(server, port);
			socketClient.setSocketClientListener(new GoEasySocketClientListener(this));

		}
	}

	/**
	 * 用于Android下面，带监听
	 * 
	 * @param appkey
	 * @param clientListener
	 */
	public GoEasy(String appkey, Application androidApplication, ClientListener clientListener) {
		this(appkey, androidApplication);
		// Replaces the default listener only after the chained constructor has run, so failures
		// raised inside it went to the default one.
		this.clientListener = clientListener;
		this.clientListener.goEasy(this);
	}

	/**
	 * 用于Android,且用户登陆
	 * 
	 * @param appkey
	 * @param androidApplication
	 * @param username
	 * @param userId
	 */
	public GoEasy(String appkey, Application androidApplication, String username, String userId) {
		this(appkey, androidApplication);
		this.username = username;
		this.userId = userId;
	}

	/**
	 * 用于Android,且用户登陆，且带监听
	 * 
	 * @param appkey
	 * @param androidApplication
	 * @param username
	 * @param userId
	 * @param clientListener
	 */
	public GoEasy(String appkey, Application androidApplication, String username, String userId,
	        ClientListener clientListener) {
		this(appkey, androidApplication, clientListener);
		this.username = username;
		this.userId = userId;
	}

	public void login() {
		try {
			// The sid may still be null here. connectDurationMills stays 0 unless
			// connectDurationMillis() was called before login. A send failure is reported to
			// clientListener as UNREACHABLE_TIMEOUT.
			AuthenticationToken authenticationToken = new AuthenticationToken(appkey, this.sid, friendlyUserId(),
			        username, device, connectDurationMills);
			byte[] msg = goEasyMessageEncoder.encode(authenticationToken);
			socketClient.messageSender().send(msg);
		} catch (IOException e) {
			log.debug("Login failed:" + e.getMessage());
			clientListener.onConnectFailed(new GoEasyError(GoEasyErrorCode.UNREACHABLE_TIMEOUT.code(),
			        GoEasyErrorCode.UNREACHABLE_TIMEOUT.text()));
		}
	}

	public void subscribe(String channel, SubscribeListener subscribeListener) {
		if (isAndroidDevice == false) {
			throw new IllegalStateException("Subscribe only be used for android device.");
		}
		if (StringUtils.isEmpty(channel)) {
			subscribeListener
			        .onFailed(new GoEasyError(GoEasyErrorCode.PARAMETER_ERROR.code(), "Channel is required"));
			return;
		}
		// Blocks the calling thread until a result exists or the 2000 ms timeout passes.
		AuthorizeResult authorizeResult = confirmAuthorized();
		subscribeListener.goEasy(this);
		// Registered before the send so the server's reply can find the listener by channel.
		subscribeListeners.put(channel, subscribeListener);
		// Only OK and TIMEOUT lead to a callback here.
		switch (authorizeResult.messageCode()) {
			case OK: {
				if (authorizeResult.isEnableSubscribe()) {
					try {
						Subscribe subscribe = new Subscribe(this.sid, channel);
						byte[] msg = goEasyMessageEncoder.encode(subscribe);
						socketClient.messageSender().send(msg);
					} catch (IOException e) {
						subscribeListener.onFailed(new GoEasyError(GoEasyErrorCode.UNREACHABLE_TIMEOUT.code(),
						        GoEasyErrorCode.UNREACHABLE_TIMEOUT.text()));

					}
				} else {
					subscribeListener.onFailed(new GoEasyError(GoEasyErrorCode.UNAUTHORIZED.code(),
					        GoEasyErrorCode.UNAUTHORIZED.text()));
				}
				break;
			}
			case TIMEOUT: {
				subscribeListener.onFailed(new GoEasyError(GoEasyErrorCode.UNREACHABLE_TIMEOUT.code(),
				        GoEasyErrorCode.UNREACHABLE_TIMEOUT.text()));
				break;
			}
		}
	}

	/**
	 * Spins without sleeping, rereading the volatile field. After more than 2000 ms it stores a
	 * TIMEOUT result in the field, which ends the loop. Later calls and publish then see that
	 * result until connectSuccess or connectFailed overwrites it. A reply at 1500 ms is returned
	 * as is; with no reply, the result at about 2001 ms is TIMEOUT.
	 */
	private AuthorizeResult confirmAuthorized() {
		long start = System.currentTimeMillis();
		while (authorizeResult == null) {
			long now = System.currentTimeMillis();
			if (now - start > subscribe_timeout) {
				authorizeResult = new AuthorizeResult();
				authorizeResult.setResultCode(MessageCode.TIMEOUT.code());
			}
		}
		return authorizeResult;
	}

	public void unsubscribe(String channel) {
		// Uses a default listener when the caller supplies none.
		unsubscribe(channel, new UnsubscribeListener());
	}

	public void unsubscribe(String channel, UnsubscribeListener unsubscribeListener) {
		if (isAndroidDevice == false) {
			throw new IllegalStateException("Unsubscribe only be used for android device.");
		}
		if (StringUtils.isEmpty(channel)) {
			unsubscribeListener.onFailed(new GoEasyError(GoEasyErrorCode.PARAMETER_ERROR.code(), "Channel is required"));
			return;
		}
		unsubscribeListener.goeasy(this);
		// Registered before sending so onUnsubscribeSuccess can clear it. It is removed again on a
		// send failure, so the map only holds outstanding requests.
		unsubscribeListeners.put(channel, unsubscribeListener);
		try {
			Unsubscribe unsubscribe = new Unsubscribe(this.sid, channel);
			byte[] msg = goEasyMessageEncoder.encode(unsubscribe);
			socketClient.messageSender().send(msg);
		} catch (Exception e) {
			unsubscribeListeners.remove(channel);
			unsubscribeListener.onFailed(new GoEasyError(GoEasyErrorCode.UNREACHABLE_TIMEOUT.code(),
			        GoEasyErrorCode.UNREACHABLE_TIMEOUT.text()));
		}
	}

	public void publish(String channel, String content) {
		// These overloads default retained to false and the listener to a plain PublishListener.
		publish(channel, content, new PublishListener());
	}

	public void publish(String channel, String content, boolean retained) {
		publish(channel, content, retained, new PublishListener());
	}

	public void publish(String channel, String content, PublishListener publishListener) {
		publish(channel, content, false, publishListener);
	}

	public void publish(String channel, String content, boolean retained, PublishListener publishListener) {

		if (isAndroidDevice) {
			if (StringUtils.isEmpty(channel)) {
				publishListener
				        .onFailed(new GoEasyError(GoEasyErrorCode.PARAMETER_ERROR.code(), "Channel is required"));
				return;
			}
			if (StringUtils.isEmpty(content)) {
				publishListener.onFailed(new GoEasyError(GoEasyErrorCode.PARAMETER_ERROR.code(),
				        "Message content is required"));
				return;
			}
			// Publish does not wait like subscribe does. Before any authorization reply arrives it
			// fails at once with UNAUTHORIZED.
			if (authorizeResult == null || authorizeResult.isEnablePublish() == false) {// 权限尚未确认或不允许发布
				publishListener.onFailed(new GoEasyError(GoEasyErrorCode.UNAUTHORIZED.code(),
				        GoEasyErrorCode.UNAUTHORIZED.text()));
				return;
			}
			PublishMessage publishMessage = new PublishMessage(this.sid, channel, content, retained, publishListener);
			byte[] msg = goEasyMessageEncoder.encode(publishMessage);
			try {
				// Stored before sending so that a fast reply can be matched in onPublishResult. It
				// is removed if the send throws.
				publishes.put(publishMessage.getAckId(), publishMessage);
				socketClient.messageSender().send(msg);
			} catch (Exception e) {
				publishes.remove(publishMessage.getAckId());
				publishListener.onFailed(new GoEasyError(GoEasyErrorCode.UNREACHABLE_TIMEOUT.code(),
				        GoEasyErrorCode.UNREACHABLE_TIMEOUT.text()));
			}
		} else {
			// Off Android, publishing goes through REST, and the channel and content checks above
			// are not applied here.
			restPublisher.publish(channel, content, retained, publishListener);
		}
	}

	public void setClientListener(ClientListener clientListener) {
		this.clientListener = clientListener;
		// Binds the new listener back to this instance, as the chained constructor does.
		this.clientListener.goEasy(this);
	}

	public ClientListener clientListener() {
		return this.clientListener;
	}

	public Map<String, SubscribeListener> subscribeListeners() {
		return subscribeListeners;
	}

	public void connectSuccess(AuthorizeResult authorizeResult) {
		// The sid is assigned before the volatile write of the result, so a thread that sees the
		// result also sees the new sid. persist keeps an already stored sid, so only the first one
		// reaches storage.
		this.sid = authorizeResult.getSid();
		this.authorizeResult = authorizeResult;
		if (isAndroidDevice) {
			androidHelper.persist(sid);
			ipUpdator.update(sid);
		}
	}

	public void connectFailed(AuthorizeResult authorizeResult) {
		// Storing the failure result also ends any wait in confirmAuthorized, which then returns
		// this result's code.
		this.authorizeResult = authorizeResult;
	}

	public String sid() {
		return sid;
	}

	public UWantSocketClient socketClient() {
		return socketClient;
	}

	private String friendlyUserId() {
		// A blank id is replaced by a random number from 0 to 99999. For example, 0.123456 ×
		// 100000 gives "annonymous_android_12345". It is stored, so later logins reuse it.
		if (this.userId == null || this.userId.trim().length() == 0) {
			int anonymousNumber = (int) (Math.random() * 100000);// 产生10W以内的随机数
			userId = "annonymous_android_" + anonymousNumber;
		}
		return this.userId;

	}

	public void connectDurationMillis() {
		// Elapsed time since construction: a call 350 ms after startMillis gives 350, which login
		// then sends.
		this.connectDurationMills = System.currentTimeMillis() - this.startMillis;
	}

	public void setLog(GoEasyLog log) {
		this.log = log;
		// Passes the log on to the IP updater so both write to the same log.
		this.ipUpdator.setLog(log);
	}

	public GoEasyLog getLog() {
		return this.log;
	}

	public void onPublishResult(PublishResult publishResult) {
		// Matches the reply to its pending message by ackId, notifies that message's listener, and
		// only then drops the entry.
		PublishMessage publishMessage = publishes.get(publishResult.getAckId());
		publishMessage.getPublishListener().onPublishResult(publishResult);
		publishes.remove(publishResult.getAckId());// 从map中删除
	}

	public Map<String, UnsubscribeListener> unsubscribeListeners() {
		return unsubscribeListeners;
	}

	public void onUnsubscribeSuccess(String channel) {
		// Only clears the pending entry; no unsubscribe listener is called here.
		unsubscribeListeners.remove(channel);
	}
}
