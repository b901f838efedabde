// Starts the stand-ins for the servers the app reaches besides the PTT server, on 127.0.0.1: video
// signalling (SignallingServer, wss), upload (UploadServer, http) and update (UpdateServer, http).
// Paths are relative to the project folder. Start command:
//   java -cp "target/classes:$(cat target/cp.txt)" servers.StubServers [upload folder]
// which takes its ports from src/main/assets/build.properties (VideoPort, VideoUploadPort and the
// port of ApkVersionUrl). The app must trust TRUSTSTORE: -Djavax.net.ssl.trustStore=<TRUSTSTORE>
// -Djavax.net.ssl.trustStorePassword=<PASSWORD>.
package servers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StubServers {
    public static final String KEYSTORE = "stubs/certs/stub-servers.p12";
    public static final String TRUSTSTORE = "stubs/certs/stub-truststore.p12";
    public static final String PASSWORD = "stubpass";
    public static final String UPDATE_DIR = "stubs/update";
    public static final String BUILD_PROPERTIES = "src/main/assets/build.properties";

    public final SignallingServer signalling;
    public final UploadServer upload;
    public final UpdateServer update;

    private StubServers(SignallingServer signalling, UploadServer upload, UpdateServer update) {
        this.signalling = signalling;
        this.upload = upload;
        this.update = update;
    }

    /** Starts all three; a port of 0 takes a free one (see the servers' port()/getPort()). */
    public static StubServers start(int signallingPort, int uploadPort, int updatePort, File uploadDir) throws Exception {
        KeyStore ks = load(KEYSTORE);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        SignallingServer signalling = new SignallingServer(signallingPort, ssl);
        signalling.startAndWait();
        return new StubServers(signalling, new UploadServer(uploadPort, uploadDir), new UpdateServer(updatePort, new File(UPDATE_DIR)));
    }

    /** Starts all three on the ports that build.properties gives the app. */
    public static StubServers startFromSettings(File uploadDir) throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(BUILD_PROPERTIES)) {
            p.load(in);
        }
        return start(Integer.parseInt(p.getProperty("VideoPort").trim()), Integer.parseInt(p.getProperty("VideoUploadPort").trim()),
                new URL(p.getProperty("ApkVersionUrl").trim()).getPort(), uploadDir);
    }

    /** A client-side SSLContext trusting TRUSTSTORE, for a second signalling client (SignallingPeer). */
    public static SSLContext trustingContext() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(load(TRUSTSTORE));
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        return ssl;
    }

    public void stop() throws InterruptedException {
        upload.stop();
        update.stop();
        signalling.stop(1000);
    }

    private static KeyStore load(String path) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        return ks;
    }

    public static void main(String[] args) throws Exception {
        StubServers s = startFromSettings(new File(args.length > 0 ? args[0] : "target/stub-uploads"));
        System.out.println("signalling wss://127.0.0.1:" + s.signalling.getPort() + "/ws, upload http://127.0.0.1:"
                + s.upload.port() + ", update http://127.0.0.1:" + s.update.port() + "/update/");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                s.stop();
            } catch (InterruptedException ignored) {
            }
        }));
        Thread.currentThread().join();
    }
}
