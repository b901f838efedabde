package cn.alveto.tytptt.util.record;

import com.telvedor.utillgclib.util.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps the PTT audio (PCM, signed 16-bit little-endian, mono, 8000 Hz) in a WAV file: a 44-byte
 * RIFF header followed by the samples unchanged.
 */
public class WavConverter {
    public static final int SAMPLE_RATE = 8000;
    public static final int CHANNELS = 1;
    public static final int BITS_PER_SAMPLE = 16;

    private static WavConverter instance;

    public static synchronized WavConverter getInstance() {
        if (instance == null) {
            instance = new WavConverter();
        }
        return instance;
    }

    /** Writes wavPath from pcmPath; failures are logged and leave no complete WAV. */
    public void convertPcmToWav(String pcmPath, String wavPath) {
        // The length is read before the streams open. A missing PCM file gives 0 here, and opening
        // it then fails before the WAV file is created.
        long dataLength = new File(pcmPath).length();
        try (InputStream in = new FileInputStream(pcmPath);
             OutputStream out = new FileOutputStream(wavPath)) {
            // The header is written before the samples and is sized from the length read above.
            out.write(header(dataLength));
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            L.e("WavConverter", "convertPcmToWav " + e);
        }
    }

    /** The 44-byte header for dataLength bytes of samples. */
    public static byte[] header(long dataLength) {
        // Example: 8000 * 1 * 16 / 8 = 16000 bytes per second, and blockAlign is 2 bytes per
        // sample frame.
        long byteRate = (long) SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        int blockAlign = CHANNELS * BITS_PER_SAMPLE / 8;
        byte[] h = new byte[44];
        putAscii(h, 0, "RIFF");
        // The RIFF size counts everything after this field: the 36 remaining header bytes plus the
        // data. putInt keeps only its low 32 bits.
        putInt(h, 4, dataLength + 36);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putInt(h, 16, 16); // fmt chunk size
        putShort(h, 20, 1); // PCM
        putShort(h, 22, CHANNELS);
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        putShort(h, 32, blockAlign);
        putShort(h, 34, BITS_PER_SAMPLE);
        putAscii(h, 36, "data");
        putInt(h, 40, dataLength);
        return h;
    }

    /**
     * Writes exactly four characters, each cut to one byte; s must have at least four.
     */
    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    /**
     * Little-endian, as RIFF requires; bits above 32 are dropped.
     */
    private static void putInt(byte[] b, int off, long v) {
        b[off] = (byte) (v & 0xff);
        b[off + 1] = (byte) ((v >> 8) & 0xff);
        b[off + 2] = (byte) ((v >> 16) & 0xff);
        b[off + 3] = (byte) ((v >> 24) & 0xff);
    }

    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) (v & 0xff);
        b[off + 1] = (byte) ((v >> 8) & 0xff);
    }
}
