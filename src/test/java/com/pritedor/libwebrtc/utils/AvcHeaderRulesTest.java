package com.pritedor.libwebrtc.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * The rules the pulled stream's recording rests on: a sequence header becomes Annex B parameter sets,
 * and the sequence set gives the track's size.
 */
public class AvcHeaderRulesTest {

    // baseline 1920x1088 in macroblocks, cropped by 8 rows at the bottom to 1080
    private static final byte[] SPS = {0x67, 0x42, (byte) 0xc0, 0x28, (byte) 0xda, 0x01, (byte) 0xe0, 0x08, (byte) 0x9f, (byte) 0x95};
    private static final byte[] PPS = {0x68, (byte) 0xce, 0x38, (byte) 0x80};

    @Test
    public void configRecordWithTwoSequenceSetsKeepsItsPictureSet() {
        byte[] record = {1, 0x42, (byte) 0xc0, 0x28, (byte) 0xff, (byte) 0xe2,
                0, 10, 0x67, 0x42, (byte) 0xc0, 0x28, (byte) 0xda, 0x01, (byte) 0xe0, 0x08, (byte) 0x9f, (byte) 0x95,
                0, 10, 0x67, 0x42, (byte) 0xc0, 0x28, (byte) 0xda, 0x01, (byte) 0xe0, 0x08, (byte) 0x9f, (byte) 0x95,
                1, 0, 4, 0x68, (byte) 0xce, 0x38, (byte) 0x80};
        byte[] out = new byte[1024];
        int length = AVCUtils.extraAVCC2AnnexB(record, 0, record.length, out);
        assertEquals(3 * 4 + 2 * SPS.length + PPS.length, length);
        assertArrayEquals(PPS, Arrays.copyOfRange(out, length - PPS.length, length));
    }

    @Test
    public void croppedSequenceSetGivesTheShownSize() throws Exception {
        byte[] annexB = new byte[4 + SPS.length];
        annexB[3] = 1;
        System.arraycopy(SPS, 0, annexB, 4, SPS.length);
        SPSParser.VideoDimensions size = new SPSParser(annexB).parse();
        assertEquals(1920, size.width);
        assertEquals(1080, size.height);
    }
}
