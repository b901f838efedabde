/*
 * Checks two conversions with fixed inputs: WavConverter writing a PCM file as a WAV with a
 * 44-byte header, and GCJ2WGS turning a GCJ-02 coordinate into WGS-84. The WAV test reads each
 * header field back little-endian and compares the samples byte for byte. The coordinate test uses
 * one point inside China, where the result must move, and one outside, where it must equal the
 * input exactly.
 */
package cn.alveto.tytptt.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.alveto.tytptt.util.record.WavConverter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Rules the recording jobs (65, 66: PCM saved as WAV) and own location reporting (57: GCJ-02 to WGS-84)
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordAndPositionRulesTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void pcmBecomesAMono8kHz16BitWavWithItsSamplesUnchanged() throws Exception {
        // 5001 samples of two bytes each make 10002 bytes; the pattern i * 7 wraps modulo 256, so
        // any moved or altered byte shows in the final comparison.
        byte[] pcm = new byte[5001 * 2];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (byte) (i * 7);
        }
        File pcmFile = dir.newFile("talk.pcm");
        Files.write(pcmFile.toPath(), pcm);
        File wavFile = new File(dir.getRoot(), "talk.wav");

        WavConverter.getInstance().convertPcmToWav(pcmFile.getPath(), wavFile.getPath());

        byte[] wav = Files.readAllBytes(wavFile.toPath());
        assertEquals(44 + pcm.length, wav.length);
        ByteBuffer h = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
        // The RIFF size counts everything after its own field: 10002 + 36 = 10038, the 10046-byte
        // file minus 8.
        assertEquals(pcm.length + 36, h.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8, StandardCharsets.US_ASCII));
        assertEquals(16, h.getInt(16));
        assertEquals("PCM", 1, h.getShort(20));
        assertEquals("mono", 1, h.getShort(22));
        assertEquals(8000, h.getInt(24));
        // The byte rate is sample rate times block align, 8000 × 2 = 16000; the block align is
        // channels times bytes per sample, 1 × 2.
        assertEquals("byte rate", 16000, h.getInt(28));
        assertEquals("block align", 2, h.getShort(32));
        assertEquals("bits", 16, h.getShort(34));
        assertEquals("data", new String(wav, 36, 4, StandardCharsets.US_ASCII));
        assertEquals(pcm.length, h.getInt(40));
        assertArrayEquals(pcm, Arrays.copyOfRange(wav, 44, wav.length));
    }

    @Test
    public void gcjFixBecomesWgs84InsideChinaAndStaysOutside() {
        // UserBaseActivity's location callback reports lat/lon from this map
        HashMap<String, Double> beijing = GCJ2WGS.gcjToWgsMap(39.90882, 116.39747);
        // Inside China the result is compared within 1e-5 degrees; the Paris point below uses
        // delta 0 because the input must come back unchanged.
        assertEquals(39.907417, beijing.get("lat"), 1e-5);
        assertEquals(116.391226, beijing.get("lon"), 1e-5);

        HashMap<String, Double> paris = GCJ2WGS.gcjToWgsMap(48.8584, 2.2945);
        assertEquals(48.8584, paris.get("lat"), 0);
        assertEquals(2.2945, paris.get("lon"), 0);
    }
}
