// Stands in for the video signalling server that com.pritedor.libwebrtc's WebSocketManager,
// VoipEvent and KeepAliveService reach over wss://<VideoServer>:<VideoPort>/ws. Messages are JSON
// {"type","data"}: "new" registers data.id, "keep_alive" and "create_room" are answered, and
// offer/answer/candidate/accept/reject/bye/busy/upload/switch_camera/set_video_resolution are passed
// on to the peer named in data.to (or, without one, to the other members of data.room_id).
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

public class SignallingServer extends WebSocketServer {
    /** Seconds sent as data.ice_timeout in the "new" reply (VoipEvent.iceTimeout()). */
    public static final int ICE_TIMEOUT = 30;
    private static final List<String> RELAYED = Arrays.asList("offer", "answer", "candidate", "accept",
            "reject", "bye", "busy", "upload", "switch_camera", "set_video_resolution");

    private final Map<String, WebSocket> clients = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> rooms = new ConcurrentHashMap<>();
    private final AtomicInteger roomCounter = new AtomicInteger();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    public SignallingServer(int port, SSLContext ssl) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
    }

    /** Starts and waits until the port is bound. */
    public void startAndWait() throws Exception {
        start();
        if (!started.await(10, TimeUnit.SECONDS) || startError != null) {
            throw new IllegalStateException("signalling server did not start", startError);
        }
    }

    /** The registered ids, for tests. */
    public Set<String> registered() {
        return clients.keySet();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        // WebSocketManager.send writes each message as a binary frame of UTF-8 JSON.
        onMessage(conn, StandardCharsets.UTF_8.decode(message).toString());
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject msg;
        try {
            msg = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String type = str(msg, "type");
        JsonObject data = msg.has("data") && msg.get("data").isJsonObject() ? msg.getAsJsonObject("data") : new JsonObject();
        String self = conn.getAttachment();
        if ("new".equals(type)) {
            register(conn, data);
        } else if (self == null) {
            reply(conn, type, false, "not registered", new JsonObject());
        } else if ("keep_alive".equals(type)) {
            JsonObject d = new JsonObject();
            d.addProperty("id", self);
            reply(conn, type, true, null, d);
        } else if ("create_room".equals(type)) {
            createRoom(conn, self, data);
        } else if ("leave".equals(type)) {
            leave(self, str(data, "room_id"));
        } else if (RELAYED.contains(type)) {
            relay(conn, self, type, msg, data);
        }
    }

    private void register(WebSocket conn, JsonObject data) {
        String id = str(data, "id");
        if (id == null || id.isEmpty()) {
            reply(conn, "new", false, "id missing", new JsonObject());
            return;
        }
        conn.setAttachment(id);
        clients.put(id, conn);
        String room = str(data, "room_id");
        if (room != null && !room.isEmpty()) {
            members(room).add(id);
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("ice_timeout", ICE_TIMEOUT);
        reply(conn, "new", true, null, d);
    }

    private void createRoom(WebSocket conn, String self, JsonObject data) {
        String to = str(data, "to");
        if (to != null && !to.isEmpty() && !clients.containsKey(to)) {
            reply(conn, "create_room", false, "offline", data);
            return;
        }
        String room = "room-" + roomCounter.incrementAndGet();
        members(room).add(self);
        JsonObject d = data.deepCopy();
        d.addProperty("room_id", room);
        d.add("ice", noIceServer());
        reply(conn, "create_room", true, null, d);
    }

    private void relay(WebSocket conn, String self, String type, JsonObject msg, JsonObject data) {
        String to = str(data, "to");
        // The callee's messages may carry the ids in caller/callee order; the peer is the other one.
        if (self.equals(to)) {
            to = str(data, "from");
        }
        String room = str(data, "room_id");
        if ("offer".equals(type) || "upload".equals(type)) {
            if (to == null || !clients.containsKey(to)) {
                JsonObject d = new JsonObject();
                d.addProperty("from", to);
                d.addProperty("to", self);
                d.addProperty("room_id", room);
                reply(conn, "offline", false, "offline", d);
                return;
            }
            if (room == null || room.isEmpty()) {
                room = "room-" + roomCounter.incrementAndGet();
                data.addProperty("room_id", room);
            }
            if (!data.has("ice")) {
                data.add("ice", noIceServer());
            }
            members(room).add(self);
            members(room).add(to);
        }
        String out = msg.toString();
        if (to != null && !to.isEmpty()) {
            WebSocket peer = clients.get(to);
            if (peer != null && peer.isOpen()) {
                peer.send(out);
            }
        } else if (room != null && rooms.containsKey(room)) {
            for (String id : rooms.get(room)) {
                WebSocket peer = clients.get(id);
                if (!id.equals(self) && peer != null && peer.isOpen()) {
                    peer.send(out);
                }
            }
        }
        if ("bye".equals(type) && room != null) {
            leave(self, room);
        }
    }

    private void leave(String id, String room) {
        Set<String> m = room == null ? null : rooms.get(room);
        if (m != null) {
            m.remove(id);
            if (m.isEmpty()) {
                rooms.remove(room);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String id = conn.getAttachment();
        if (id == null || !clients.remove(id, conn)) {
            return;
        }
        // Tells the others in each of its rooms that the peer went away (VoipEvent "disconnected").
        for (Map.Entry<String, Set<String>> e : rooms.entrySet()) {
            if (!e.getValue().remove(id)) {
                continue;
            }
            for (String other : e.getValue()) {
                WebSocket peer = clients.get(other);
                if (peer != null && peer.isOpen()) {
                    JsonObject d = new JsonObject();
                    d.addProperty("from", id);
                    d.addProperty("to", other);
                    d.addProperty("room_id", e.getKey());
                    reply(peer, "disconnected", true, null, d);
                }
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
    }

    private Set<String> members(String room) {
        return rooms.computeIfAbsent(room, k -> ConcurrentHashMap.newKeySet());
    }

    /** No STUN/TURN server is stood in for: an ice object with no username, which VoipEvent skips. */
    private static JsonObject noIceServer() {
        JsonObject ice = new JsonObject();
        ice.addProperty("username", "");
        ice.addProperty("password", "");
        ice.addProperty("ttl", 0);
        ice.add("uris", new JsonArray());
        return ice;
    }

    private static void reply(WebSocket conn, String type, boolean success, String reason, JsonObject data) {
        JsonObject out = new JsonObject();
        out.addProperty("type", type);
        out.addProperty("success", success);
        if (reason != null) {
            out.addProperty("reason", reason);
        }
        out.add("data", data);
        if (conn.isOpen()) {
            conn.send(out.toString());
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }
}
