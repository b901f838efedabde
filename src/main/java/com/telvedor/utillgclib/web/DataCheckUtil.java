package com.telvedor.utillgclib.web;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求地址检查
 */
public class DataCheckUtil {
    /**
     * 处理中文乱码: characters outside ASCII are percent-encoded as UTF-8 and spaces become %20;
     * everything else, including the URL's own separators, is kept.
     */
    public static String stringFormat(String url) {
        // A null url throws NullPointerException.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (cp == ' ') {
                sb.append("%20");
            } else if (cp > 0x7F) {
                try {
                    sb.append(URLEncoder.encode(ch, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(ch);
                }
            } else {
                sb.append(ch);
            }
            // Moves ahead by one or two chars, depending on the code point.
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
