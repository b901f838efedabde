// Stands in for the second party of a video call (another terminal or a dispatcher desk) that tests
// play against SignallingServer: a wss client trusting StubServers.TRUSTSTORE that registers an id
// and sends and receives the same {"type","data"} messages as VoipEvent.
package servers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SignallingPeer extends WebSocketClient {
    public final String id;
    /** Every message received, oldest first. */
    public final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();

    private SignallingPeer(int port, String id) {
        super(URI.create("wss://127.0.0.1:" + port + "/ws"));
        this.id = id;
    }

    /** Connects and registers id ("new"); fails unless the server accepts it. */
    public static SignallingPeer register(int port, String id) throws Exception {
        SignallingPeer peer = new SignallingPeer(port, id);
        peer.setSocketFactory(StubServers.trustingContext().getSocketFactory());
        if (!peer.connectBlocking(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("cannot connect to signalling on port " + port);
        }
        Map<String, Object> conn = new HashMap<>();
        conn.put("id", id);
        conn.put("user_agent", "test");
        peer.send("new", conn);
        JsonObject reply = peer.next("new", 10000);
        if (reply == null || !reply.get("success").getAsBoolean()) {
            throw new IllegalStateException("not registered: " + reply);
        }
        return peer;
    }

    /** Sends {"type":type,"data":data}; data is serialised by Gson. */
    public void send(String type, Object data) {
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        body.put("data", data);
        send(new Gson().toJson(body));
    }

    /** The next received message of that type (others before it are dropped), or null on timeout. */
    public JsonObject next(String type, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        for (long left = timeoutMillis; left > 0; left = end - System.currentTimeMillis()) {
            JsonObject msg = received.poll(left, TimeUnit.MILLISECONDS);
            if (msg != null && type.equals(msg.get("type").getAsString())) {
                return msg;
            }
        }
        return null;
    }

    @Override
    public void onMessage(String message) {
        received.add(JsonParser.parseString(message).getAsJsonObject());
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
