/*
 * Removes every audio payload type except 8 from an SDP string. It deletes the m=audio line and,
 * for each other payload type that line listed, the first a=rtpmap line for that type.
 */
package com.pritedor.libwebrtc.utils;

public class RTCUtils {

    public static String ReplaceOPUS2G711Audio(String sdp) {
        int audioPos = sdp.indexOf("m=audio");
        String audio;
        if (audioPos > 0) {
            int pos = sdp.indexOf("\r\n", audioPos);
            audio = sdp.substring(audioPos, pos);
            sdp = sdp.replace(audio, "");
            sdp = sdp.replace("", "");
            sdp = sdp.replace("", "");

            // In an m= line, tokens 0 to 2 are the media, the port and the protocol, so payload
            // types start at index 3.
            String[] tokens = audio.split(" ");

            for (int i = 3; i < tokens.length; i++) {
                if (!tokens[i].equals("8")) {
                    String token2 = "a=rtpmap:" + tokens[i] + " ";
                    sdp = removeLine(sdp, token2);
                    sdp = removeLine(sdp, "" + tokens[i] + " ");
                    sdp = removeLine(sdp, "" + tokens[i] + " ");
                }
            }
        }
        return sdp;
    }
    private static String removeLine(String text, String rmstr) {
        int tokenPos = text.indexOf(rmstr);
        if (tokenPos == -1) {
            return text;
        }
        // A result of 1 means indexOf found no CRLF after the token, and the text is returned
        // unchanged; otherwise the removed span includes the CRLF.
        int tokenPos2 = text.indexOf("\r\n", tokenPos) + 2;
        if (tokenPos2 == 1) {
            return text;
        }
        return text.replace(text.substring(tokenPos, tokenPos2), "");
    }
}
