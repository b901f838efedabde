// Stand-in for org.webrtc.PeerConnection (WebRTC's Java API; its native library does not load on the JVM).
// No media or network: it keeps its tracks and transceivers, builds a minimal SDP offer or answer from them,
// stores the descriptions and candidates, gathers one host (mDNS-named) candidate when the local description
// is set, and reports CONNECTED once both descriptions and a remote candidate are known. Observers are
// called back directly on the calling thread.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PeerConnection {
    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) {
                if (urls == null || urls.isEmpty()) {
                    throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
                }
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    /**
     * Four callbacks only; WebRTC's Observer also reports signaling, gathering, data channel and
     * renegotiation events.
     */
    public interface Observer {
        void onIceConnectionChange(IceConnectionState newState);

        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);
    }

    /** One m-section of a description: kind, mid, direction and the msid it carries. */
    private static class Section {
        String kind, mid, direction = "sendrecv", streamId, trackId;
    }

    /**
     * Stored only: no STUN or TURN server is contacted, so no reflexive or relay candidate is ever
     * gathered.
     */
    final List<IceServer> iceServers;
    private final Observer observer;
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final long sessionId = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
    private final String iceUfrag = UUID.randomUUID().toString().substring(0, 4);
    private final String icePwd = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private MediaStream remoteStream;
    private IceConnectionState iceState = IceConnectionState.NEW;
    private boolean closed = false;

    PeerConnection(List<IceServer> iceServers, Observer observer) {
        this.iceServers = iceServers;
        this.observer = observer;
    }

    private static MediaStreamTrack.MediaType typeOf(MediaStreamTrack track) {
        return track instanceof VideoTrack ? MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO : MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
    }

    private static String kindOf(MediaStreamTrack.MediaType type) {
        return type == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO ? "video" : "audio";
    }

    /**
     * Returns nothing here, where WebRTC returns the RtpSender made for the track.
     */
    public void addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpTransceiver transceiver = new RtpTransceiver(typeOf(track), RtpTransceiver.RtpTransceiverDirection.SEND_RECV, track);
        if (streamIds != null && !streamIds.isEmpty()) transceiver.streamId = streamIds.get(0);
        transceivers.add(transceiver);
    }

    public RtpTransceiver addTransceiver(MediaStreamTrack track, RtpTransceiver.RtpTransceiverInit init) {
        RtpTransceiver transceiver = new RtpTransceiver(typeOf(track), init.direction, track);
        transceivers.add(transceiver);
        return transceiver;
    }

    public RtpTransceiver addTransceiver(MediaStreamTrack.MediaType mediaType, RtpTransceiver.RtpTransceiverInit init) {
        RtpTransceiver transceiver = new RtpTransceiver(mediaType, init.direction, null);
        transceivers.add(transceiver);
        return transceiver;
    }

    private boolean hasTransceiver(MediaStreamTrack.MediaType type) {
        for (RtpTransceiver transceiver : transceivers) {
            if (transceiver.mediaType == type) return true;
        }
        return false;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (closed) {
            sdpObserver.onCreateFailure("CreateOffer failed: PeerConnection is closed.");
            return;
        }
        // Legacy receive constraints add a receive-only transceiver for a kind that has none.
        if (constraints != null && constraints.isTrue("OfferToReceiveAudio") && !hasTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO)) {
            addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO, new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
        }
        if (constraints != null && constraints.isTrue("OfferToReceiveVideo") && !hasTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO)) {
            addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO, new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
        }
        List<RtpTransceiver> sections = new ArrayList<>();
        List<String> directions = new ArrayList<>();
        for (int i = 0; i < transceivers.size(); ++i) {
            RtpTransceiver transceiver = transceivers.get(i);
            if (transceiver.mid == null) transceiver.mid = String.valueOf(i);
            sections.add(transceiver);
            directions.add(direction(transceiver.direction.sends(), transceiver.direction.receives()));
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, buildSdp(sections, directions)));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (closed || remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("CreateAnswer failed: no remote offer has been set.");
            return;
        }
        List<RtpTransceiver> sections = new ArrayList<>();
        List<String> directions = new ArrayList<>();
        for (Section remote : parse(remoteDescription.description)) {
            RtpTransceiver transceiver = byMid(remote.mid);
            boolean remoteSends = remote.direction.equals("sendrecv") || remote.direction.equals("sendonly");
            boolean remoteReceives = remote.direction.equals("sendrecv") || remote.direction.equals("recvonly");
            sections.add(transceiver);
            directions.add(direction(transceiver.track != null && transceiver.direction.sends() && remoteReceives,
                    transceiver.direction.receives() && remoteSends));
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, buildSdp(sections, directions)));
    }

    private RtpTransceiver byMid(String mid) {
        for (RtpTransceiver transceiver : transceivers) {
            if (mid.equals(transceiver.mid)) return transceiver;
        }
        return null;
    }

    private static String direction(boolean send, boolean receive) {
        return send ? (receive ? "sendrecv" : "sendonly") : (receive ? "recvonly" : "inactive");
    }

    /**
     * One codec per kind and no DTLS fingerprint or setup line, unlike WebRTC's SDP, which lists
     * all supported codecs and always carries a fingerprint.
     */
    private String buildSdp(List<RtpTransceiver> sections, List<String> directions) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- ").append(sessionId).append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE");
        for (RtpTransceiver transceiver : sections) sdp.append(' ').append(transceiver.mid);
        sdp.append("\r\n");
        for (int i = 0; i < sections.size(); ++i) {
            RtpTransceiver transceiver = sections.get(i);
            boolean video = transceiver.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO;
            sdp.append(video ? "m=video 9 UDP/TLS/RTP/SAVPF 96\r\n" : "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n")
                    .append("c=IN IP4 0.0.0.0\r\na=ice-ufrag:").append(iceUfrag).append("\r\na=ice-pwd:").append(icePwd)
                    .append("\r\na=mid:").append(transceiver.mid).append("\r\na=").append(directions.get(i)).append("\r\n");
            if (transceiver.track != null && directions.get(i).startsWith("send")) {
                sdp.append("a=msid:").append(transceiver.streamId).append(' ').append(transceiver.track.id()).append("\r\n");
            }
            sdp.append("a=rtcp-mux\r\n").append(video
                    ? "a=rtpmap:96 H264/90000\r\na=fmtp:96 level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f\r\n"
                    : "a=rtpmap:111 opus/48000/2\r\n");
        }
        return sdp.toString();
    }

    private static List<Section> parse(String sdp) {
        List<Section> sections = new ArrayList<>();
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                Section section = new Section();
                section.kind = line.substring(2, line.indexOf(' ') > 2 ? line.indexOf(' ') : line.length());
                section.mid = String.valueOf(sections.size());
                sections.add(section);
            } else if (!sections.isEmpty()) {
                Section section = sections.get(sections.size() - 1);
                if (line.startsWith("a=mid:")) {
                    section.mid = line.substring(6).trim();
                } else if (line.matches("a=(sendrecv|sendonly|recvonly|inactive)")) {
                    section.direction = line.substring(2);
                } else if (line.startsWith("a=msid:")) {
                    String[] ids = line.substring(7).trim().split(" ");
                    section.streamId = ids[0];
                    section.trackId = ids.length > 1 ? ids[1] : null;
                }
            }
        }
        return sections;
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (closed) {
            sdpObserver.onSetFailure("SetLocalDescription failed: PeerConnection is closed.");
            return;
        }
        // Any description is accepted in any state; WebRTC fails one that is malformed or does not
        // fit the signaling state.
        boolean first = localDescription == null;
        localDescription = sdp;
        sdpObserver.onSetSuccess();
        if (first) {
            String mid = transceivers.isEmpty() || transceivers.get(0).mid == null ? "0" : transceivers.get(0).mid;
            int port = 50000 + (int) (sessionId % 10000);
            observer.onIceCandidate(new IceCandidate(mid, 0, "candidate:1 1 udp 2122260223 " + UUID.randomUUID() + ".local "
                    + port + " typ host generation 0 ufrag " + iceUfrag));
        }
        checkConnected();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (closed) {
            sdpObserver.onSetFailure("SetRemoteDescription failed: PeerConnection is closed.");
            return;
        }
        List<Section> sections = parse(sdp.description);
        boolean newStream = remoteStream == null;
        for (Section section : sections) {
            MediaStreamTrack.MediaType type = "video".equals(section.kind) ? MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO : MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
            // An offer's sections are matched to the local transceivers by mid, then by kind; an
            // unmatched section gets a receive-only transceiver, as in Unified Plan.
            if (sdp.type == SessionDescription.Type.OFFER && byMid(section.mid) == null) {
                RtpTransceiver match = null;
                for (RtpTransceiver transceiver : transceivers) {
                    if (transceiver.mid == null && transceiver.mediaType == type) {
                        match = transceiver;
                        break;
                    }
                }
                if (match == null) {
                    match = addTransceiver(type, new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
                }
                match.mid = section.mid;
            }
            if (!section.direction.equals("sendrecv") && !section.direction.equals("sendonly")) continue;
            if (remoteStream == null) remoteStream = new MediaStream(section.streamId != null ? section.streamId : "remote");
            String trackId = section.trackId != null ? section.trackId : kindOf(type) + section.mid;
            // At most one remote track per kind is kept; WebRTC makes a receiver track for each
            // receiving section.
            if (type == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO) {
                if (remoteStream.videoTracks.isEmpty()) remoteStream.addTrack(new VideoTrack(trackId));
            } else if (remoteStream.audioTracks.isEmpty()) {
                remoteStream.addTrack(new AudioTrack(trackId));
            }
        }
        for (String line : sdp.description.split("\r?\n")) {
            // Every a=candidate line is filed under the first section's mid; WebRTC keeps the
            // section each line sits in.
            if (line.startsWith("a=candidate:")) remoteCandidates.add(new IceCandidate(sections.isEmpty() ? "0" : sections.get(0).mid, 0, line.substring(2)));
        }
        remoteDescription = sdp;
        sdpObserver.onSetSuccess();
        if (newStream && remoteStream != null) observer.onAddStream(remoteStream);
        checkConnected();
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (closed || remoteDescription == null) return false;
        // Any candidate is kept unparsed; WebRTC rejects one it cannot parse or that names no
        // known section.
        remoteCandidates.add(candidate);
        checkConnected();
        return true;
    }

    private void checkConnected() {
        if (iceState != IceConnectionState.NEW || localDescription == null || remoteDescription == null || remoteCandidates.isEmpty()) {
            return;
        }
        iceState = IceConnectionState.CHECKING;
        observer.onIceConnectionChange(iceState);
        iceState = IceConnectionState.CONNECTED;
        observer.onIceConnectionChange(iceState);
    }

    public IceConnectionState iceConnectionState() {
        return iceState;
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public void close() {
        closed = true;
        iceState = IceConnectionState.CLOSED;
    }

    public void dispose() {
        close();
        // Only the remote stream is disposed; WebRTC's dispose also frees its senders, receivers,
        // transceivers and the native connection.
        if (remoteStream != null) remoteStream.dispose();
    }
}
