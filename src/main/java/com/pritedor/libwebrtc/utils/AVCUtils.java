/*
 * Converts H.264 data from length-prefixed (AVCC) layout to start-code (Annex B) layout.
 * AVCC2AnnexB rewrites a run of NAL units that each carry a 4-byte big-endian length.
 * extraAVCC2AnnexB pulls the parameter sets out of a decoder configuration record. Both write into
 * a caller-supplied buffer, return the number of bytes written, and stop at the first unit that is
 * malformed or does not fit.
 */
package com.pritedor.libwebrtc.utils;

public class AVCUtils {
    private final static int H264_NAL_SEI = 6;
    private final static int H264_NAL_SPS = 7;
    private final static int H264_NAL_PPS = 8;
    private final static int H264_NAL_IDR_SLICE = 5;
    public static int AVCC2AnnexB(byte[] data, int offset, int size, byte[] outbuf) {
        int outpos=0;

        int sp = offset;
        int ep = Math.min(sp + size, data.length);
        int nal_size=0;
        // sp always points just past a 4-byte length, so the length is read from the four bytes
        // before it. Example: 00 00 00 05 followed by five NAL bytes, with size 9, writes 00 00 00
        // 01 plus the five bytes and returns 9.
        sp = sp + 4;
        while (sp < ep) {
            nal_size=(data[sp - 4]&0xff)<<24|(data[sp - 3]&0xff)<<16|(data[sp - 2]&0xff)<<8|(data[sp - 1]&0xff);
            if((nal_size <= 0) || (ep - sp < nal_size)){
                return outpos;
            }
            if (outbuf.length - outpos < nal_size + 4) {
                return outpos;
            }

            int nal_unit_type=data[sp]&0x1F;
            outbuf[outpos++]=0;
            outbuf[outpos++]=0;
            outbuf[outpos++]=0;
            outbuf[outpos++]=1;
            System.arraycopy(data,sp,outbuf,outpos,nal_size);
            outpos+=nal_size;
            sp+=nal_size+4;
        }
        return outpos;
    }

    public static int extraAVCC2AnnexB(byte[] data, int offset, int size, byte[] outbuf) {
        int i = 0;
        int nal_size = 0;
        int sps_count = 0;
        int sp,left,outpos=0;
        if (size < 6) {
            return 0;
        }
        // The low five bits of byte 5 hold the sequence parameter set count. Its entries start at
        // byte 6, each a 2-byte big-endian length followed by that many bytes of data.
        sps_count = (data[offset + 5] & 0x1f);
        sp = offset + 6;
        left = size-6;

        while ((sps_count != 0) && (left > 2)) {
            --sps_count;
            int n_temp = (data[sp++] & 0xFF) << 8;
            nal_size = n_temp | (data[sp++] & 0xFF);
            left-=2;

            if (left < nal_size )
                break;
            if (outbuf.length - outpos < nal_size + 4)
                break;
            outbuf[outpos++]=0;
            outbuf[outpos++]=0;
            outbuf[outpos++]=0;
            outbuf[outpos++]=1;
            System.arraycopy(data,sp,outbuf,outpos,nal_size);
            sp+=nal_size;
            left-=nal_size;
            outpos+=nal_size;
            i++;
            // after the last sequence parameter set, the next byte holds the picture parameter set count
            if (left>2&&sps_count==0&&i==(data[offset + 5] & 0x1f) ) {
                sp++;
                left--;
                sps_count=data[sp-1] & 0xFF;
            }

        }
        return outpos;
    }

}
