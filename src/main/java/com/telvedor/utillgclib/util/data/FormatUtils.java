/*
 * Formats text with String.format, using either a literal pattern or a string resource that
 * ResUtil looks up.
 */
package com.telvedor.utillgclib.util.data;

/*
 * 格式化字符串工具
 */
public class FormatUtils {

    public static String format(int id, Object... args) {
        return format(ResUtil.getString(id), args);
    }

    public static String format(String str, Object... args) {
        return String.format(str, args);
    }
}
