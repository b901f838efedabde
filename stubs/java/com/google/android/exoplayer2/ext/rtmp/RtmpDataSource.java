// Stand-in for com.google.android.exoplayer2.ext.rtmp.RtmpDataSource in the project's customised form
// (Factory(FlvParser) with discard()); the ExoPlayer RTMP extension and its librtmp are not served. No RTMP
// session is spoken: open() makes a TCP connection to the URL's host and port (1935 by default) and reads
// what comes back as an FLV byte stream; every chunk goes to ExoPlayer and, as well, to the FlvParser.
package com.google.android.exoplayer2.ext.rtmp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.pritedor.libwebrtc.flv.FlvParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RtmpDataSource extends BaseDataSource {
    private static final int CONNECT_TIMEOUT_MS = 10000;

    public static final class Factory implements DataSource.Factory {
        private final FlvParser flvParser;
        private final List<RtmpDataSource> sources = new CopyOnWriteArrayList<>();

        public Factory(FlvParser flvParser) {
            this.flvParser = flvParser;
        }

        @Override
        public DataSource createDataSource() {
            RtmpDataSource source = new RtmpDataSource(flvParser);
            sources.add(source);
            return source;
        }

        /** Drops the connections of every data source made here, which ends a read blocked on one. */
        public void discard() {
            for (RtmpDataSource source : sources) source.closeSocket();
            sources.clear();
        }
    }

    private final FlvParser flvParser;
    private volatile Socket socket;
    private InputStream input;
    private Uri uri;
    private boolean opened = false;

    private RtmpDataSource(FlvParser flvParser) {
        super(true);
        this.flvParser = flvParser;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        transferInitializing(dataSpec);
        uri = dataSpec.uri;
        if (uri.getHost() == null) {
            throw new DataSourceException("No host in " + uri, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
        }
        Socket connection = new Socket();
        try {
            connection.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 1935), CONNECT_TIMEOUT_MS);
        } catch (IOException e) {
            connection.close();
            throw new DataSourceException(e, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED);
        }
        socket = connection;
        input = connection.getInputStream();
        flvParser.clear();
        opened = true;
        transferStarted(dataSpec);
        return C.LENGTH_UNSET;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) return 0;
        int read = input.read(buffer, offset, length);
        if (read == -1) return C.RESULT_END_OF_INPUT;
        flvParser.input(buffer, offset, read);
        bytesTransferred(read);
        return read;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    private void closeSocket() {
        Socket connection = socket;
        socket = null;
        if (connection == null) return;
        try {
            connection.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void close() {
        closeSocket();
        input = null;
        uri = null;
        if (opened) {
            opened = false;
            transferEnded();
        }
    }
}
