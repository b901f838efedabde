/*
 * Extracts picture width and height from an H.264 sequence parameter set. The constructor strips a
 * leading start code and the emulation prevention bytes, then wraps the rest in a stream that
 * readBit consumes most significant bit first. readBits, readUE and readSE build fixed-width and
 * Exp-Golomb values on that shared cursor. parse walks the fields in syntax order, reading most of
 * them only to move past them, so any read before parse shifts every later field.
 */
package com.pritedor.libwebrtc.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class SPSParser {
    private final InputStream is;
    private int currentBit = 0;
    private int currentByte = 0;
    private int bitCount = 0;

    public SPSParser(byte[] originalSpsBytes) {
        byte[] spsBytes = originalSpsBytes;
        int spsStartIndex = -1;
        int length = spsBytes.length;
        // Takes the first start code found before the last four bytes, and the unit begins right
        // after it. Without a start code, the whole array is parsed, starting with its NAL header
        // byte.
        for (int i = 0; i < length - 4; i++) {
            if (spsBytes[i] == 0x00 && spsBytes[i + 1] == 0x00 && spsBytes[i + 2] == 0x00 && spsBytes[i + 3] == 0x01) {
                spsStartIndex = i + 4;
                break;
            } else if (spsBytes[i] == 0x00 && spsBytes[i + 1] == 0x00 && spsBytes[i + 2] == 0x01) {
                spsStartIndex = i + 3;
                break;
            }
        }
        if (spsStartIndex > 0) {
            spsBytes = Arrays.copyOfRange(spsBytes, spsStartIndex, length);
        }
        byte[] noEmulation = removeEmulationPreventionBytes(spsBytes);
        this.is = new ByteArrayInputStream(noEmulation);
    }
    private int readBit() throws IOException {
        // bitCount tracks the bits left in currentByte; a new byte is fetched only when it reaches
        // 0, and -1 marks the end of the data.
        if (bitCount == 0) {
            currentByte = is.read();
            if (currentByte == -1) return -1;
            bitCount = 8;
        }
        int bit = (currentByte >> (bitCount - 1)) & 0x1;
        bitCount--;
        return bit;
    }
    private byte[] removeEmulationPreventionBytes(byte[] data) {
        byte[] result = new byte[data.length];
        int resultIndex = 0;
        for (int i = 0; i < data.length; i++) {
            // Each 00 00 03 keeps the two zeros and drops the 03, so 00 00 03 01 becomes 00 00 01.
            if (i + 2 < data.length && data[i] == 0x00 && data[i + 1] == 0x00 && data[i + 2] == 0x03) {
                result[resultIndex++] = data[i];
                result[resultIndex++] = data[i + 1];
                i += 2; // Skip the emulation prevention byte
            } else {
                result[resultIndex++] = data[i];
            }
        }
        return Arrays.copyOf(result, resultIndex);
    }

    public VideoDimensions parse() throws IOException {

        // Skip NAL header
        readBits(8);

        // Read profile and level
        long profileIdc = readBits(8);

        readBits(16); // Skip constraint flags and level idc

        // Parse seq_parameter_set_id
        readUE();

        long chromaFormatIdc = 1;
        // Only these profile values carry chroma format, bit depth and scaling-matrix fields; for
        // all others chroma_format_idc stays 1, which later sets the crop units.
        if (profileIdc == 100 || profileIdc == 110 || profileIdc == 122 ||
                profileIdc == 244 || profileIdc == 44 || profileIdc == 83 ||
                profileIdc == 86 || profileIdc == 118 || profileIdc == 128 || profileIdc == 138) {
            chromaFormatIdc = readUE();
            if (chromaFormatIdc == 3) {
                readBits(1); // separate_colour_plane_flag
            }
            readUE(); // bit_depth_luma_minus8
            readUE(); // bit_depth_chroma_minus8
            readBits(1); // qpprime_y_zero_transform_bypass_flag
            long seqScalingMatrixPresentFlag = readBits(1);
            if (seqScalingMatrixPresentFlag == 1) {
                // There are 8 lists, or 12 for chroma format 3. The first six are 4x4 lists with
                // 16 entries and the rest are 8x8 lists with 64. They are decoded only to advance
                // the cursor.
                int scaleListCount = (chromaFormatIdc != 3) ? 8 : 12;
                for (int i = 0; i < scaleListCount; i++) {
                    if (readBits(1) == 1) { // seq_scaling_list_present_flag
                        int sizeOfScalingList = (i < 6) ? 16 : 64;
                        int lastScale = 8;
                        int nextScale = 8;
                        for (int j = 0; j < sizeOfScalingList; j++) {
                            if (nextScale != 0) {
                                int deltaScale = (int) readSE();
                                nextScale = (lastScale + deltaScale + 256) % 256;
                            }
                            lastScale = (nextScale == 0) ? lastScale : nextScale;
                        }
                    }
                }
            }
        }

        // Parse log2_max_frame_num_minus4
        readUE();

        // Parse pic_order_cnt_type
        long picOrderCntType = readUE();
        if (picOrderCntType == 0) {
            // log2_max_pic_order_cnt_lsb_minus4
            readUE();
        } else if (picOrderCntType == 1) {
            readBits(1); // delta_pic_order_always_zero_flag
            readSE(); // offset_for_non_ref_pic
            readSE(); // offset_for_top_to_bottom_field
            long numRefFramesInPicOrderCntCycle = readUE();
            for (int i = 0; i < numRefFramesInPicOrderCntCycle; i++) {
                readSE(); // offset_for_ref_frame
            }
        }

        // Parse max_num_ref_frames
        readUE();

        // Parse gaps_in_frame_num_value_allowed_flag
        readBits(1);

        // Calculate video dimensions
        long picWidthInMbsMinus1 = readUE();
        long picHeightInMapUnitsMinus1 = readUE();
        long frameMbsOnlyFlag = readBits(1);

        // Sizes count 16-pixel macroblocks, and a frame_mbs_only_flag of 0 doubles the height.
        // Example: width_minus1 119 and height_minus1 67 with the flag set to 1 give 1920 by 1088.
        int picWidthInMbs = (int) (picWidthInMbsMinus1 + 1);
        int picHeightInMapUnits = (int) (picHeightInMapUnitsMinus1 + 1);
        int frameHeightInMbs = (int) ((2 - frameMbsOnlyFlag) * picHeightInMapUnits);

        int width = picWidthInMbs * 16;
        int height = frameHeightInMbs * 16;

        if (frameMbsOnlyFlag == 0) {
            readBits(1); // mb_adaptive_frame_field_flag
        }
        readBits(1); // direct_8x8_inference_flag
        if (readBits(1) == 1) { // frame_cropping_flag; the four offsets count in crop units
            // Example: 4:2:0 progressive gives units of 2 and 2, so a bottom offset of 4 trims
            // 1088 to 1080. Each pair of offsets is summed, so the order they are read in does not
            // matter.
            int cropUnitX = chromaFormatIdc == 1 || chromaFormatIdc == 2 ? 2 : 1;
            int cropUnitY = (chromaFormatIdc == 1 ? 2 : 1) * (int) (2 - frameMbsOnlyFlag);
            width -= (int) (readUE() + readUE()) * cropUnitX;
            height -= (int) (readUE() + readUE()) * cropUnitY;
        }

        return new VideoDimensions(width, height);
    }
    public long readBits(int numBits) throws IOException {
        long bits = 0;
        // Bits accumulate most significant first; running out of data throws IOException.
        for (int i = 0; i < numBits; i++) {
            int bit = readBit();
            if (bit == -1) throw new IOException("Unexpected end of stream");
            bits = (bits << 1) | bit;
        }
        return bits;
    }
    public long readUE() throws IOException {
        int leadingZeroBits = 0;
        // Counts the leading zeros n, consumes the terminating 1, then adds the next n bits to 2^n
        // - 1. Example: bits 00111 give n 2 and suffix 3, so the result is 6.
        while (readBit() == 0) {
            leadingZeroBits++;
        }
        if (leadingZeroBits == 0) return 0;
        return (1L << leadingZeroBits) - 1 + readBits(leadingZeroBits);
    }
    public long readSE() throws IOException {
        long codeNum = readUE();
        // Odd code numbers map to positive values and even ones to negative: 1, 2, 3 and 4 become
        // 1, -1, 2 and -2.
        boolean positive = (codeNum % 2) != 0;
        long value = (codeNum + 1) / 2;
        return positive ? value : -value;
    }
    public static class VideoDimensions {
        public final int width;
        public final int height;
        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
        @Override
        public String toString() {
            return "VideoDimensions{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }
    public static void main(String[] args) {
        // Example usage with an SPS NAL unit
        byte[] spsBytes = new byte[] {
                
        };

        // Each sample is sliced from index 1 before parsing, and an IOException from running out
        // of bits is printed instead of dimensions.
        SPSParser parser = new SPSParser(Arrays.copyOfRange(spsBytes,1,26));
        try {
            VideoDimensions dimensions = parser.parse();
            System.out.println(""+dimensions);
        } catch (IOException e) {
            System.err.println(""+e.getMessage());
        }

        byte[] sps2 = new byte[] {
                
        };

        parser = new SPSParser(Arrays.copyOfRange(sps2,1,24));
        try {
            VideoDimensions dimensions = parser.parse();
            System.out.println(""+dimensions);
        } catch (IOException e) {
            System.err.println(""+e.getMessage());
        }
    }
}
