/*
 * Static helpers that convert between byte arrays, text, decimal strings and hex strings;
 * ShakeListener uses stringToHex to build its command, and VideoLibUtil uses hexToDecimal for ids
 * and tokens. The decimal and hex conversions log a parse failure and return "" instead of
 * throwing, so callers receive an empty string on bad input.
 */
package cn.alveto.tytptt.util;

import com.telvedor.utillgclib.util.L;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SwapHex {
    /* BYTE[]convert to HEX String, single byte */
    public static String bytesToHex(byte[] bytes) {
        String str = "";
        for (int i = 0; i < bytes.length; i++) {
            String s = Integer.toHexString(bytes[i] & 0XFF);
            if (s.length() == 1) {
                s = "0" + s;
            }
            str = str + s;
        }
        str = str.toUpperCase().trim();
        return str;
    }

    // 十进制转十六进制
    public static String decimalToHex(String num) {
        try {
            // Pads to eight lowercase digits and prints negatives in two's complement: "255" gives
            // "000000ff" and "-1" gives "ffffffff".
            return String.format("%08x", Integer.parseInt(num));
        } catch (Exception e) {
            L.i("lzk", "decimal2Hex Exception " + e.toString());
            return "";
        }
    }

    // 十六进制转十进制
    public static String hexToDecimal(String num) {
        try {
            // Values above 7fffffff overflow int and fall into the catch, so "ffffffff" yields ""
            // here.
            int i = Integer.parseInt(num, 16);
            return String.valueOf(i);
        } catch (Exception e) {
            L.i("lzk", "hex2decimal Exception " + e.toString());
            return "";
        }
    }

    /**
     * Each pair of hex digits becomes one char in the range 0 to 255, and a trailing odd digit is
     * ignored; "4142" gives "AB".
     */
    public static String hexToText(String hs) {
        String retStr = "";
        int i = 0;
        for (i = 0; i < hs.length() / 2; i++) {
            String byteNum = hs.substring(2 * i, 2 * i + 2);
            int out = Integer.valueOf(byteNum, 16);
            byte retByte = (byte) (out & 0xff);
            retStr += (char) (retByte & 0xff);
        }

        return retStr;
    }

    // 把字符串转成十六进制格式
    public static String stringToHex(String str) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        // Uses the platform default charset, then writes each byte as two uppercase hex digits, so
        // "1," gives "312C".
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString().trim();
    }

    // 将"\\u6728"格式的字符串转成中文
    public static String decodeUnicode(String input) {
        // Matches a literal backslash, "u" and four hex digits; replace swaps every copy of that
        // same escape at once.
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(input);
        char ch;
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            input = input.replace(matcher.group(1), ch + "");
        }
        return input;
    }

    // 把硬件返回的unicode转换成中文或其他指定语言
    public static String decodeUnicodeChar(String mess) {
        // Reads six-character groups: characters 2 and 3 give the high byte, 4 and 5 the low byte,
        // and the first two are skipped. "004E2D" gives code point 0x4E00 + 0x2D = 0x4E2D; an
        // incomplete trailing group is dropped.
        int iTemp = mess.length() / 6;
        StringBuilder sRet = new StringBuilder();
        String sTemp;
        for (int i = 0; i < iTemp; i++) {
            sTemp = mess.substring(6 * i, 6 * (i + 1));
            String high = sTemp.substring(2, 4) + "00";
            String low = sTemp.substring(4);
            char[] c = Character.toChars(Integer.valueOf(high, 16) + Integer.valueOf(low, 16));
            sRet.append(new String(c));
        }
        return sRet.toString();
    }
}
