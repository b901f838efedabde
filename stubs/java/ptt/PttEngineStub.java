// Stands in for libptt, the native PTT engine, and for the PTT server behind it (../shared/protocol.md).
// stubs/ptt/ptt.c forwards pttNative's native methods here; answers are computed from the commands
// and stubs/ptt/ptt-data.properties. Tests play the other side: talk, sos, manDown, pushText, reconnect, writeCode.
package ptt;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Commands from send, pushed PCM and the tests' actions all run as tasks on one daemon thread
 * named ptt-engine, in the order they were queued. post counts queued tasks in pending so flush
 * can wait for zero, and ask blocks up to 30 s for a Callable's answer, running it inline when
 * already on that thread. Login, group, call and talk state sit in static fields, and the data
 * file loads on first lookup and again after reset. Replies reach pttNative by reflection, through
 * the method names setCallback registered, as +POC:hex and +TTS: lines.
 */
public final class PttEngineStub {

    static final class Member {
        String hex, pwd, name, status, lat, lng, time;
        boolean video;
    }

    static final class Group {
        String hex, name;
        List<Member> members = new ArrayList<>();
    }

    private static final Map<String, String> callbacks = new ConcurrentHashMap<>();
    private static final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicInteger pending = new AtomicInteger();
    private static ExecutorService engine;
    private static volatile Object target;
    private static Map<String, Member> users;
    private static Map<Long, Group> groups;
    private static final Map<String, String> config = new HashMap<>();
    private static Member user;
    private static String groupHex, callHex;
    private static ByteArrayOutputStream talk;
    private static byte[] lastTalk = new byte[0];

    private PttEngineStub() {
    }

    // ---- called by ptt.c (obj is the pttNative instance) ----

    public static int setPackageName(Object obj, String name) {
        config.put("package", name);
        return 0;
    }

    public static synchronized int setCallback(Object obj, String kind, String method) {
        target = obj;
        callbacks.put(kind, method);
        return 0;
    }

    public static void start(Object obj) {
        target = obj;
        engine();
    }

    private static synchronized void engine() {
        if (engine == null) {
            engine = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "ptt-engine");
                t.setDaemon(true);
                return t;
            });
        }
    }

    public static void send(Object obj, String at) {
        commands.add(at);
        post(() -> command(at.trim()));
    }

    public static void pushRecord(Object obj, byte[] data) {
        byte[] pcm = data.clone();
        post(() -> {
            if (talk != null) {
                talk.write(pcm, 0, pcm.length);
            }
        });
    }

    // ---- test-facing: the other side ----

    /** Member id (decimal, as in the data file) talks in the current group or call with 16-bit 8 kHz mono PCM. */
    public static boolean talk(String memberId, byte[] pcm) {
        return talk(memberId, pcm, () -> { });
    }

    /** As talk; beforeEnd runs on the engine after the voice and before the talk ends (8b0000). */
    public static boolean talk(String memberId, byte[] pcm, Runnable beforeEnd) {
        return ask(() -> {
            Member m = member(memberId);
            if (user == null || m == null || talk != null || !(inGroup(m, groupHex) || m.hex.equals(callHex))) {
                return false;
            }
            frame("8301" + m.hex + u16(m.name));
            callback("PLAY_START", null, null);
            frame("8b0001");
            for (int i = 0; i < pcm.length; i += 320) {
                callback("PLAY", byte[].class, Arrays.copyOfRange(pcm, i, Math.min(pcm.length, i + 320)));
            }
            beforeEnd.run();
            frame("8b0000");
            callback("PLAY_STOP", null, null);
            return true;
        });
    }

    /** Member raises an SOS at lat,lng (8e); stop=true sends the SOS stop (8f) instead. */
    public static boolean sos(String memberId, double lat, double lng, boolean stop) {
        return alarm(memberId, stop ? "8f" : "8e00", lat, lng, stop);
    }

    /** Member's man-down alarm at lat,lng (a1 10); cancel=true sends a1 11. */
    public static boolean manDown(String memberId, double lat, double lng, boolean cancel) {
        return alarm(memberId, cancel ? "a111" : "a110", lat, lng, cancel);
    }

    /** Server text (84), e.g. "临时呼叫<name>" starts a temporary call, "退出临时呼叫" ends it. */
    public static boolean pushText(String text) {
        return ask(() -> {
            if (user != null) {
                frame("8400" + u16(text));
            }
            return user != null;
        });
    }

    /** The server link drops and comes back: offline (82 00), then the engine logs in again with its stored account. */
    public static boolean reconnect() {
        return ask(() -> {
            if (user == null) {
                return false;
            }
            frame("8200");
            login("");
            return true;
        });
    }

    /** A programming tool writes the device: code info (02, "ip=..;gps=..;inv=..;id=..;") and (48, "age=..;pwd=..;"). */
    public static void writeCode(String info, String apn) {
        ask(() -> {
            fields(info + apn, config);
            frame("02000000" + asc(info) + "00");
            frame("48000000" + asc(apn) + "00");
            return true;
        });
    }

    /** Waits until the engine thread has nothing left to do. */
    public static void flush() {
        long end = System.currentTimeMillis() + 10000;
        while (pending.get() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Logs out, forgets the stored config and reloads the data file. */
    public static void reset() {
        ask(() -> {
            user = null;
            groupHex = callHex = null;
            talk = null;
            lastTalk = new byte[0];
            users = null;
            config.clear();
            commands.clear();
            return true;
        });
        flush();
    }

    /** The commands the app sent, as sent. */
    public static List<String> commands() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    /** PCM pushed between the last 0B0000 and 0C0000. */
    public static byte[] lastTalk() {
        return lastTalk.clone();
    }

    public static boolean isTalking() {
        return talk != null;
    }

    public static String loggedInId() {
        return user == null ? null : String.valueOf(Long.parseLong(user.hex, 16));
    }

    /** Stored engine settings from the commands: ip, id, pwd, gps, inv, age, device, package. */
    public static Map<String, String> config() {
        return new HashMap<>(config);
    }

    // ---- engine ----

    private static void post(Runnable r) {
        engine();
        pending.incrementAndGet();
        engine.execute(() -> {
            try {
                r.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                pending.decrementAndGet();
            }
        });
    }

    /** Runs on the engine thread after what is queued, and waits for it. */
    private static boolean ask(Callable<Boolean> c) {
        FutureTask<Boolean> f = new FutureTask<>(c);
        if (Thread.currentThread().getName().equals("ptt-engine")) {
            f.run();
        } else {
            post(f);
        }
        try {
            return f.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void command(String c) {
        if (c.length() < 2) {
            return;
        }
        String op = c.substring(0, 2).toUpperCase(Locale.ROOT);
        String arg = c.length() > 6 ? c.substring(6) : "";
        boolean on = user != null;
        switch (op) {
            case "01":
                login(text(arg));
                break;
            case "04":
            case "05":
                if (on) {
                    user = null;
                    groupHex = callHex = null;
                    talk = null;
                }
                frame("8200");
                break;
            case "09":
                Group g = group(last8(c));
                if (on && g != null && g.members.contains(user)) {
                    frame("09");
                    enter(g);
                }
                break;
            case "0B":
                if (on && talk == null) {
                    talk = new ByteArrayOutputStream();
                    callback("REC_START", null, null);
                }
                break;
            case "0C":
                if (talk != null) {
                    lastTalk = talk.toByteArray();
                    talk = null;
                    callback("REC_STOP", null, null);
                }
                break;
            case "0D":
                groupList();
                break;
            case "0E":
                memberList(group(last8(c)));
                break;
            case "11":
                String[] p = text(arg).split(",");
                if (on && p.length > 1) {
                    user.lat = p[0].trim();
                    user.lng = p[1].trim();
                    user.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
                }
                frame(on && p.length > 1 ? "1100" : "1101");
                break;
            case "45":
                config.put("device", text(arg));
                frame(arg.isEmpty() ? "5201" : "5200");
                break;
            case "47":
                fields(text(arg), config);
                break;
            case "50":
                location(c.length() >= 14 ? member(c.substring(6, 14)) : null);
                break;
            case "52":
                frame("4500");
                break;
            case "53":
            case "54":
                frame(op + (on ? "00" : "01"));
                break;
            case "55":
                call(c);
                break;
            case "78":
                frame("78" + (!on ? "01" : text(c.length() > 8 ? c.substring(8) : "").isEmpty() ? "02" : "10"));
                break;
            case "79":
                config.put("video", text(arg));
                break;
            default:
                break;
        }
    }

    private static void login(String cmd) {
        fields(cmd, config);
        String ip = config.getOrDefault("ip", ""), id = config.getOrDefault("id", "");
        if (id.isEmpty()) {
            return;
        }
        user = null;
        groupHex = callHex = null;
        if (!ip.equals("127.0.0.1") && !ip.equalsIgnoreCase("localhost")) {
            frame("8200");
            return;
        }
        Member m = member(id);
        if (m == null || !m.pwd.equals(config.getOrDefault("pwd", ""))) {
            tts("账号或密码错误");
            return;
        }
        user = m;
        frame("8201");
        tts("已登录" + m.name);
        frame("8202" + m.hex);
        if (m.video) {
            frame("a2");
        }
        for (Group g : groups.values()) {
            if (g.members.contains(m)) {
                enter(g);
                break;
            }
        }
    }

    private static void enter(Group g) {
        groupHex = g.hex;
        callHex = null;
        frame("8600" + g.hex + u16(g.name));
    }

    private static void groupList() {
        if (user == null) {
            frame("0d01");
            return;
        }
        int no = 0;
        for (Group g : groups.values()) {
            if (g.members.contains(user)) {
                frame(String.format("80000000%04x%s%04x", ++no, g.hex, g.members.size()) + u16(g.name));
            }
        }
        frame("0d00");
    }

    private static void memberList(Group g) {
        if (user == null || g == null) {
            frame("0e01");
            return;
        }
        int no = 0;
        for (Member m : g.members) {
            frame(String.format("81%s0000%04x%s%s", status(m), ++no, m.hex, m.video ? "01" : "00") + u16(m.name));
        }
        frame("0e00");
    }

    private static void location(Member m) {
        if (user == null || m == null || m.lat.isEmpty() || m.lng.isEmpty()) {
            frame("8d01");
            return;
        }
        frame("8d00" + m.hex + asc(m.lng + "," + m.lat + "," + m.time + ":") + "00");
    }

    private static void call(String c) {
        // 550000 NN ids (or 5500 NN ids): the ids are the 8-digit tail groups
        int from = c.length() % 8 == 0 ? 8 : c.length() % 8;
        Member peer = null;
        for (int i = from; i + 8 <= c.length(); i += 8) {
            Member m = member(c.substring(i, i + 8));
            if (m != null && m != user && !status(m).equals("01")) {
                peer = m;
            }
        }
        if (user == null || from >= c.length()) {
            frame("5501");
            return;
        }
        if (peer != null) {
            callHex = peer.hex;
        }
        frame("8400" + u16(peer != null ? "呼叫成功" : "呼叫失败"));
    }

    private static boolean alarm(String memberId, String head, double lat, double lng, boolean end) {
        return ask(() -> {
            Member m = member(memberId);
            if (user == null || m == null) {
                return false;
            }
            frame(end ? head : head + "0000" + asc(lat + "," + lng + ",") + "00" + u16(m.name));
            return true;
        });
    }

    private static String status(Member m) {
        return m == user ? "03" : m.status;
    }

    private static boolean inGroup(Member m, String gid) {
        Group g = gid == null ? null : group(gid);
        return g != null && g.members.contains(m);
    }

    // ---- callbacks into pttNative, by the names it registered ----

    private static void frame(String hex) {
        callback("AT", String.class, "+POC:" + hex + "\r\n");
    }

    private static void tts(String text) {
        StringBuilder s = new StringBuilder();
        for (char ch : text.toCharArray()) {
            s.append(String.format("%04x", (int) ch));
        }
        callback("TTS", String.class, "+TTS:\"" + s + "\"\r\n");
    }

    private static void callback(String kind, Class<?> type, Object arg) {
        Object t = target;
        String name = callbacks.get(kind);
        if (t == null || name == null) {
            return;
        }
        try {
            Method m = type == null ? t.getClass().getDeclaredMethod(name) : t.getClass().getDeclaredMethod(name, type);
            m.setAccessible(true);
            if (type == null) {
                m.invoke(t);
            } else {
                m.invoke(t, arg);
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    // ---- data and encodings ----

    private static synchronized void load() {
        if (users != null) {
            return;
        }
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(
                System.getProperty("ptt.data", "stubs/ptt/ptt-data.properties"))), StandardCharsets.UTF_8)) {
            p.load(r);
        } catch (Exception e) {
            throw new IllegalStateException("ptt data file", e);
        }
        users = new HashMap<>();
        groups = new TreeMap<>();
        for (String k : p.stringPropertyNames()) {
            String[] v = p.getProperty(k).split(",", -1);
            if (k.startsWith("user.")) {
                Member m = new Member();
                m.hex = String.format("%08x", Long.parseLong(k.substring(5)));
                m.pwd = v[0];
                m.name = v[1];
                m.status = v[2];
                m.lat = v[3];
                m.lng = v[4];
                m.time = v[5];
                m.video = v.length > 6 && v[6].equals("1");
                users.put(m.hex, m);
            }
        }
        for (String k : p.stringPropertyNames()) {
            if (k.startsWith("group.")) {
                String[] v = p.getProperty(k).split(",");
                Group g = new Group();
                long id = Long.parseLong(k.substring(6));
                g.hex = String.format("%08x", id);
                g.name = v[0];
                for (int i = 1; i < v.length; i++) {
                    g.members.add(users.get(String.format("%08x", Long.parseLong(v[i].trim()))));
                }
                groups.put(id, g);
            }
        }
    }

    /** By decimal id (data file, tests) or 8 hex digits (commands). */
    private static Member member(String id) {
        load();
        try {
            return users.get(id.length() == 8 ? id.toLowerCase(Locale.ROOT) : String.format("%08x", Long.parseLong(id)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Group group(String hex) {
        load();
        for (Group g : groups.values()) {
            if (g.hex.equalsIgnoreCase(hex)) {
                return g;
            }
        }
        return null;
    }

    private static String last8(String c) {
        return c.length() >= 10 ? c.substring(c.length() - 8) : "";
    }

    private static void fields(String text, Map<String, String> into) {
        for (String f : text.split(";")) {
            int eq = f.indexOf('=');
            if (eq > 0) {
                into.put(f.substring(0, eq).trim(), f.substring(eq + 1));
            }
        }
    }

    /** Hex of the bytes of a command field, up to a 00 byte, as UTF-8 text. */
    private static String text(String hex) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            int v;
            try {
                v = Integer.parseInt(hex.substring(i, i + 2), 16);
            } catch (NumberFormatException e) {
                break;
            }
            if (v == 0) {
                break;
            }
            b.write(v);
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    private static String asc(String s) {
        return hex(s.getBytes(StandardCharsets.US_ASCII));
    }

    private static String u16(String s) {
        return hex(s.getBytes(StandardCharsets.UTF_16LE)) + "0000";
    }
}
