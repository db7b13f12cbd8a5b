// Stand-in for the club's socket.io chat server, which can't be had here (the chat screens connect to
// https://club.example:3000, https://sportsclub.example:3000 and https://chat.club-portal.example:3000; stubs/hosts
// points those names at 127.0.0.1). A small working replacement on 127.0.0.1:3000 over TLS (stubs/stubs.jks), built on
// the served netty-socketio 1.7.19, which speaks to the app's io.socket:socket.io-client 1.0.0: it relays every event
// that a client emits (registered_msg, msg, support_msg, typing, stop typing, id, socket_id, ...), with its payload, to
// the other connected clients. A chat message (a payload with "msg") is first stored as the server does: it gets an id,
// its text as "message", the time "created", and the sender's name (the last "username" that client sent). The screens
// filter what they receive themselves; it holds no canned answer.
package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.handler.ClientHead;
import com.corundumstudio.socketio.protocol.AckArgs;
import com.corundumstudio.socketio.protocol.Event;
import com.corundumstudio.socketio.protocol.JacksonJsonSupport;
import com.corundumstudio.socketio.protocol.JsonSupport;
import com.corundumstudio.socketio.protocol.Packet;
import com.corundumstudio.socketio.protocol.PacketType;
import com.corundumstudio.socketio.scheduler.HashedWheelTimeoutScheduler;
import com.corundumstudio.socketio.transport.NamespaceClient;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.handler.ssl.SslHandler;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

public final class ChatServer {
    public static final int PORT = 3000;
    private static ChatServer running;

    private ChatServer() {
    }

    /** Starts the replacement once per JVM (loopback only, daemon threads) and returns the running one. */
    public static synchronized ChatServer start() {
        if (running == null) {
            Standins.once("standin.ChatServer", PORT, ChatServer::listen);
            running = new ChatServer();
        }
        return running;
    }

    private static Object listen() throws Exception {
        SSLContext ssl = Standins.sslContext();
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(PORT);
        config.getSocketConfig().setReuseAddress(true);
        Relay relay = new Relay();
        config.setJsonSupport(relay);
        SocketIOServer server = new SocketIOServer(config) {
            @Override
            protected void initGroups() {
                set(SocketIOServer.class, this, "bossGroup", new NioEventLoopGroup(1, daemons("chat-boss")));
                set(SocketIOServer.class, this, "workerGroup", new NioEventLoopGroup(2, daemons("chat-worker")));
            }
        };
        server.setPipelineFactory(new SocketIOChannelInitializer() {
            {
                set(SocketIOChannelInitializer.class, this, "scheduler",
                        new HashedWheelTimeoutScheduler(daemons("chat-timer")));
            }

            @Override
            protected void addSslHandler(ChannelPipeline pipeline) {
                SSLEngine engine = ssl.createSSLEngine();
                engine.setUseClientMode(false);
                pipeline.addLast(SSL_HANDLER, new SslHandler(engine));
            }
        });
        relay.server = server;
        // every event, with all its arguments, goes to every other client of the sender's namespace
        server.addEventInterceptor((client, name, args, ack) -> {
            Object[] out = args.toArray();
            if (out.length == 1 && out[0] instanceof Map) out[0] = stored(client.getSessionId(), (Map<?, ?>) out[0]);
            client.getNamespace().getBroadcastOperations().sendEvent(name, client, out);
        });
        // a client's move from polling to the websocket waits for its open poll to return; netty-socketio answers it
        // with a single noop, which the client may take on a poll it opened just before the move. So, as the club's
        // server does while a move is under way, a client still on polling gets a noop every 100 ms.
        ScheduledExecutorService noops = Executors.newSingleThreadScheduledExecutor(daemons("chat-noop"));
        server.addConnectListener(client -> {
            ClientHead head = ((NamespaceClient) client).getBaseClient();
            ScheduledFuture<?>[] task = new ScheduledFuture<?>[1];
            task[0] = noops.scheduleWithFixedDelay(() -> {
                if (!head.isConnected() || head.getCurrentTransport() != Transport.POLLING) task[0].cancel(false);
                else if (head.getPacketsQueue(Transport.POLLING).isEmpty()) head.send(new Packet(PacketType.NOOP), Transport.POLLING);
            }, 100, 100, TimeUnit.MILLISECONDS);
        });
        server.start();
        return Boolean.TRUE;
    }

    private static final AtomicLong ids = new AtomicLong();
    private static final Map<UUID, String> senders = new ConcurrentHashMap<>();

    /** Keeps the client's user name; a chat message gets the fields of a stored message. */
    private static Object stored(UUID client, Map<?, ?> data) {
        if (data.get("username") != null) senders.put(client, String.valueOf(data.get("username")));
        if (data.get("msg") == null || data.containsKey("message")) return data;
        Map<Object, Object> message = new LinkedHashMap<>(data);
        message.put("id", String.valueOf(ids.incrementAndGet()));
        message.put("message", data.get("msg"));
        message.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        message.put("sender_name", senders.getOrDefault(client, ""));
        message.put("sender_image", "");
        return message;
    }

    /**
     * netty-socketio decodes only the events it has a listener for (others arrive empty and are dropped before any
     * interceptor): this reads every event's arguments as plain JSON values and registers a listener for each new
     * event name as it first arrives, so that the interceptor above sees it.
     */
    private static final class Relay implements JsonSupport {
        private final JacksonJsonSupport jackson = new JacksonJsonSupport();
        private final ObjectMapper mapper = new ObjectMapper();
        private final Set<String> names = ConcurrentHashMap.newKeySet();
        volatile SocketIOServer server;

        @Override
        @SuppressWarnings("unchecked")
        public <T> T readValue(String namespace, ByteBufInputStream in, Class<T> type) throws IOException {
            if (type != Event.class) return jackson.readValue(namespace, in, type);
            JsonNode array = mapper.readTree(in);
            String name = array.get(0).asText();
            List<Object> args = new ArrayList<>();
            for (int i = 1; i < array.size(); i++) args.add(mapper.treeToValue(array.get(i), Object.class));
            if (names.add(name)) server.addEventListener(name, Object.class, (client, data, ack) -> { });
            return (T) new Event(name, args);
        }

        @Override
        public AckArgs readAckArgs(ByteBufInputStream in, com.corundumstudio.socketio.AckCallback<?> callback)
                throws IOException {
            return jackson.readAckArgs(in, callback);
        }

        @Override
        public void writeValue(ByteBufOutputStream out, Object value) throws IOException {
            jackson.writeValue(out, value);
        }

        @Override
        public void addEventMapping(String namespace, String event, Class<?>... types) {
            jackson.addEventMapping(namespace, event, types);
        }

        @Override
        public void removeEventMapping(String namespace, String event) {
            jackson.removeEventMapping(namespace, event);
        }

        @Override
        public List<byte[]> getArrays() {
            return jackson.getArrays();
        }
    }

    private static DefaultThreadFactory daemons(String name) {
        return new DefaultThreadFactory(name, true);
    }

    // netty-socketio 1.7.19 makes its threads without the daemon flag and keeps them in private fields
    private static void set(Class<?> owner, Object target, String field, Object value) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
