/*
 * Stand-in for the messaging service's server, which can't be had here: a small working
 * replacement written from the client's own frames, for runs and tests on this machine.
 * Socket: UwantJsonEncoder frames; a MESSAGE carries a 4-byte ClientMessageType code and Base64
 * JSON, and is answered with a 4-byte GoEasyServerMessageType code and Base64 JSON.
 * HTTP: POST /publish (appkey, channel, content, retained) and POST /client/ip (sid).
 * Start: StandInServer [appkeys,comma,separated] [socketPort] [httpPort]
 */
package com.vallarex.goeasy.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vallarex.goeasy.client.goeasyclient.encoder.ByteArrayUtils;
import com.vallarex.goeasy.client.goeasyclient.encoder.base64.BASE64Decoder;
import com.vallarex.goeasy.client.goeasyclient.encoder.base64.BASE64Encoder;
import com.vallarex.goeasy.client.goeasyclient.message.client.ClientMessageType;
import com.vallarex.goeasy.client.goeasyclient.message.server.GoEasyServerMessageType;
import com.vallarex.goeasy.client.socketclient.encoder.UwantJsonDecoder;
import com.vallarex.goeasy.client.socketclient.encoder.UwantJsonEncoder;
import com.vallarex.goeasy.client.socketclient.message.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {

    private final Set<String> appkeys;
    private final int socketPort;
    private final int httpPort;
    private ServerSocket serverSocket;
    private HttpServer httpServer;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final AtomicInteger connectionNumbers = new AtomicInteger();
    private final Map<String, String> retained = new ConcurrentHashMap<>();

    /** What it handled, for a reader of a test: client address by sid, acked push ids, pings. */
    public final Map<String, String> addresses = new ConcurrentHashMap<>();
    public final Set<String> acks = ConcurrentHashMap.newKeySet();
    public final AtomicInteger pings = new AtomicInteger();

    public StandInServer(Set<String> appkeys, int socketPort, int httpPort) {
        this.appkeys = new HashSet<>(appkeys);
        this.socketPort = socketPort;
        this.httpPort = httpPort;
    }

    public static void main(String[] args) throws IOException {
        Set<String> appkeys = Set.of((args.length > 0 ? args[0] : "demo_appkey").split(","));
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : 8000;
        int httpPort = args.length > 2 ? Integer.parseInt(args[2]) : 8080;
        new StandInServer(appkeys, socketPort, httpPort).start();
        log("listening on socket port " + socketPort + " and http port " + httpPort + " for appkeys " + appkeys);
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket(socketPort);
        httpServer = HttpServer.create(new InetSocketAddress(httpPort), 0);
        httpServer.createContext("/publish", this::httpPublish);
        httpServer.createContext("/client/ip", this::clientIp);
        httpServer.start();
        new Thread(() -> {
            try {
                while (true) {
                    Connection connection = new Connection(serverSocket.accept());
                    connections.add(connection);
                    new Thread(connection::run).start();
                }
            } catch (IOException closed) {
                // stopped
            }
        }).start();
    }

    public void stop() throws IOException {
        serverSocket.close();
        httpServer.stop(0);
        for (Connection connection : connections) {
            connection.close();
        }
        log("stopped");
    }

    private static void log(String line) {
        System.out.println("stand-in: " + line);
    }

    private void publish(String channel, String content, String retain) {
        if (Boolean.parseBoolean(retain)) {
            retained.put(channel, content);
        }
        for (Connection connection : connections) {
            if (connection.channels.contains(channel)) {
                connection.push(channel, content);
            }
        }
    }

    private void httpPublish(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String channel = form.get("channel");
        int status = appkeys.contains(form.get("appkey")) ? 200 : 401;
        log("http publish to " + channel + " appkey " + form.get("appkey") + ": " + status);
        if (status == 200) {
            publish(channel, form.get("content"), form.get("retained"));
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private void clientIp(HttpExchange exchange) throws IOException {
        String sid = form(exchange).get("sid");
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        addresses.put(sid, address);
        log("address of " + sid + ": " + address);
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(keyValue[0], URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private class Connection {
        private final Socket socket;
        private final DataOutputStream out;
        private final int number = connectionNumbers.incrementAndGet();
        private final Set<String> channels = ConcurrentHashMap.newKeySet();
        private volatile String sid;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
            log("connection " + number + " from " + socket.getRemoteSocketAddress());
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    Message message = new UwantJsonDecoder().decode(frame);
                    if ("PING".equals(message.getType())) {
                        pings.incrementAndGet();
                        log("ping from connection " + number);
                        send("PONG", message.getContent());
                    } else if ("MESSAGE".equals(message.getType())) {
                        handle(message.getContent());
                    }
                }
            } catch (IOException e) {
                log("connection " + number + " closed");
            } finally {
                close();
            }
        }

        private void handle(byte[] content) throws IOException {
            int code = ByteArrayUtils.bytesToInt(content);
            ClientMessageType type = Arrays.stream(ClientMessageType.values()).filter(t -> t.code() == code)
                    .findFirst().orElseThrow(() -> new IOException("No client message type " + code));
            byte[] json = new BASE64Decoder().decodeBuffer(new String(content, 4, content.length - 4));
            JsonObject request = JsonParser.parseString(new String(json)).getAsJsonObject();
            JsonObject result = new JsonObject();
            switch (type) {
                case AUTHORIZE:
                    String appkey = text(request, "appkey");
                    boolean known = appkeys.contains(appkey);
                    if (known) {
                        String sent = text(request, "sid");
                        sid = sent != null ? sent : UUID.randomUUID().toString();
                        result.addProperty("sid", sid);
                        result.addProperty("enableSubscribe", true);
                        result.addProperty("enablePublish", true);
                    }
                    result.addProperty("resultCode", known ? 200 : 401);
                    log("login appkey " + appkey + " user " + text(request, "userId") + " sent sid " + text(request, "sid")
                            + ": " + (known ? "sid " + sid : "401"));
                    reply(GoEasyServerMessageType.AUTHORIZE_RESULT, result);
                    break;
                case SUBSCRIBE:
                    String channel = text(request, "channel");
                    result.addProperty("channel", channel);
                    result.addProperty("resultCode", sid != null ? 200 : 401);
                    log("subscribe " + sid + " to " + channel + ": " + result.get("resultCode"));
                    reply(GoEasyServerMessageType.SUBSCRIBE_RESULT, result);
                    if (sid != null) {
                        channels.add(channel);
                        if (retained.containsKey(channel)) {
                            push(channel, retained.get(channel));
                        }
                    }
                    break;
                case PUBLISH:
                    result.addProperty("ackId", text(request, "ackId"));
                    result.addProperty("resultCode", sid != null ? 200 : 401);
                    log("publish from " + sid + " to " + text(request, "channel") + ": " + result.get("resultCode"));
                    reply(GoEasyServerMessageType.PUBLISH_RESULT, result);
                    if (sid != null) {
                        publish(text(request, "channel"), text(request, "content"), text(request, "retained"));
                    }
                    break;
                case ACK:
                    acks.add(text(request, "id"));
                    log("ack of push " + text(request, "id") + " from " + sid);
                    break;
                case UNSUBSCRIBE:
                    channels.remove(text(request, "channel"));
                    result.addProperty("channel", text(request, "channel"));
                    result.addProperty("resultCode", sid != null ? 200 : 401);
                    if (sid == null) {
                        result.addProperty("content", "Unauthorized");
                    }
                    log("unsubscribe " + sid + " from " + text(request, "channel") + ": " + result.get("resultCode"));
                    reply(GoEasyServerMessageType.UNSUBSCRIBE_RESULT, result);
                    break;
            }
        }

        void push(String channel, String content) {
            JsonObject push = new JsonObject();
            push.addProperty("channel", channel);
            push.addProperty("content", content);
            push.addProperty("id", UUID.randomUUID().toString());
            push.addProperty("ackRequired", true);
            push.addProperty("executorNumber", number);
            log("push " + push.get("id").getAsString() + " on " + channel + " to " + sid);
            reply(GoEasyServerMessageType.PUSH, push);
        }

        private void reply(GoEasyServerMessageType type, JsonObject body) {
            String encoded = new BASE64Encoder().encode(body.toString().getBytes());
            send("MESSAGE", ByteArrayUtils.combineByteArray(ByteArrayUtils.intToByteArray(type.code()), encoded.getBytes()));
        }

        private synchronized void send(String type, byte[] content) {
            Message message = new Message();
            message.setType(type);
            message.setContent(content);
            try {
                out.write(new UwantJsonEncoder().encode(message));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }

        private String text(JsonObject json, String name) {
            return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
        }
    }
}
