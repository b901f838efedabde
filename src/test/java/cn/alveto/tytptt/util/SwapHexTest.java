package cn.alveto.tytptt.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The text and id rules of the engine's AT protocol (../shared/protocol.md), through SwapHex. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwapHexTest {

    @Test
    public void commandTextIsUppercaseHexOfItsBytesAndReadsBack() {
        // Two uppercase hex digits per byte, e.g. "i" is 0x69 and "=" is 0x3D; hexToText also
        // reads lowercase, as the next check shows.
        String field = SwapHex.stringToHex("ip=127.0.0.1;");
        assertEquals("69703D3132372E302E302E313B", field);
        assertEquals("ip=127.0.0.1;", SwapHex.hexToText(field.toLowerCase()));
        // an odd trailing digit is dropped
        assertEquals("id", SwapHex.hexToText("69640"));
    }

    @Test
    public void engineNamesDecodeFromUnicodeTokens() {
        // a name token as pttNative builds it from two UTF-16LE bytes: "\\u" + high + low
        assertEquals("中", SwapHex.decodeUnicodeChar("\\u4e2d"));
        assertEquals("文字 A", SwapHex.decodeUnicode("\\u6587\\u5b57 \\u0041"));
    }

    @Test
    public void frameBytesBecomeUppercasePairsEvenWhenNegative() {
        // A negative byte such as -1 must come out as the two digits FF, not a sign-extended form.
        assertEquals("8201FF0A", SwapHex.bytesToHex(new byte[]{(byte) 0x82, 1, -1, 10}));
    }

    @Test
    public void idsConvertBetweenDecimalAndEightHexDigits() {
        // Ids are eight lowercase hex digits padded with zeros; text that is not a decimal number
        // gives an empty string.
        assertEquals("000000ff", SwapHex.decimalToHex("255"));
        assertEquals("", SwapHex.decimalToHex("x1"));
        // 0x3E9 is 1001; "ffffffff" gives an empty string rather than a number.
        assertEquals("1001", SwapHex.hexToDecimal("000003e9"));
        assertEquals("", SwapHex.hexToDecimal("ffffffff"));
    }
}
