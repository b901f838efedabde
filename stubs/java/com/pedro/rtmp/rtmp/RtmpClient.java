// Stand-in for com.pedro.rtmp.rtmp.RtmpClient (pedroSG94 rtmp library, not served), under the shrunk names
// the code calls: d connect, h disconnect, r sendAudio, s sendVideo, t setAudioInfo, u setFps,
// v setOnlyAudio, w setOnlyVideo, x setVideoInfo, y setVideoResolution. No RTMP media server is at hand and
// no RTMP session is spoken: connect opens a TCP connection to the URL's host and port (1935 by default) on
// a background thread and reports the result through the ConnectCheckerRtmp; while connected it keeps what
// it is sent (stream settings, SPS/PPS, packet and byte counts).
package com.pedro.rtmp.rtmp;

import android.media.MediaCodec;
import android.net.Uri;

import com.pedro.rtmp.utils.ConnectCheckerRtmp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

public class RtmpClient {
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final ConnectCheckerRtmp connectChecker;
    private volatile Socket socket;
    private volatile boolean streaming = false;
    int sampleRate = 44100;
    boolean isStereo = true;
    int fps = 30;
    int width = 640;
    int height = 480;
    boolean onlyAudio = false;
    boolean onlyVideo = false;
    ByteBuffer sps, pps, vps;
    long audioPackets, videoPackets, sentBytes;

    public RtmpClient(ConnectCheckerRtmp connectChecker) {
        this.connectChecker = connectChecker;
    }

    public void v(boolean onlyAudio) {
        this.onlyAudio = onlyAudio;
    }

    public void w(boolean onlyVideo) {
        this.onlyVideo = onlyVideo;
    }

    public void t(int sampleRate, boolean isStereo) {
        this.sampleRate = sampleRate;
        this.isStereo = isStereo;
    }

    public void y(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void u(int fps) {
        this.fps = fps;
    }

    public void x(ByteBuffer sps, ByteBuffer pps, ByteBuffer vps) {
        this.sps = copy(sps);
        this.pps = copy(pps);
        this.vps = copy(vps);
    }

    private static ByteBuffer copy(ByteBuffer buffer) {
        if (buffer == null) return null;
        ByteBuffer copy = ByteBuffer.allocate(buffer.remaining());
        copy.put(buffer.duplicate()).flip();
        return copy;
    }

    /** Connects in the background; an invalid URL or an unreachable host is reported as a failure. */
    public void d(String url) {
        if (streaming) return;
        streaming = true;
        new Thread(() -> {
            connectChecker.onConnectionStartedRtmp(url);
            Uri uri = url == null ? null : Uri.parse(url);
            // Only the rtmp scheme and a host are checked here; the real client also takes rtmps
            // and needs an app name in the path.
            if (uri == null || !"rtmp".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
                streaming = false;
                connectChecker.onConnectionFailedRtmp("Endpoint malformed, should be: rtmp://ip:port/appname/streamname");
                return;
            }
            Socket connection = new Socket();
            try {
                connection.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 1935), CONNECT_TIMEOUT_MS);
            } catch (IOException e) {
                try {
                    connection.close();
                } catch (IOException ignored) {
                }
                streaming = false;
                connectChecker.onConnectionFailedRtmp("Error connect: " + e.getMessage());
                return;
            }
            if (!streaming) {
                closeQuietly(connection);
                return;
            }
            socket = connection;
            connectChecker.onConnectionSuccessRtmp();
        }, "RtmpClient-connect").start();
    }

    private static void closeQuietly(Socket connection) {
        try {
            connection.close();
        } catch (IOException ignored) {
        }
    }

    public void h() {
        boolean wasConnected = socket != null;
        streaming = false;
        if (socket != null) {
            closeQuietly(socket);
            socket = null;
        }
        if (wasConnected) connectChecker.onDisconnectRtmp();
    }

    public void r(ByteBuffer aacBuffer, MediaCodec.BufferInfo info) {
        if (socket == null || onlyVideo) return;
        audioPackets++;
        sentBytes += info.size;
    }

    public void s(ByteBuffer h264Buffer, MediaCodec.BufferInfo info) {
        if (socket == null || onlyAudio) return;
        videoPackets++;
        sentBytes += info.size;
    }
}
