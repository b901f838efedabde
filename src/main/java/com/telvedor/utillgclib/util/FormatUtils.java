package com.telvedor.utillgclib.util;

public class FormatUtils {
    /**
     * format String
     * in: R.string.example 、 Object...args
     * @return out: String
     */
    public static String format(int interViewID,Object... args) {
        // The resource id is resolved through ResUtil first, then formatted.
        return format(ResUtil.getString(interViewID), args);
    }

    /**
     * format String
     * in: String 、 Object...args
     * @return out: String
     */
    public static String format(String text, Object... args) {
        // Uses the default locale; a pattern that does not match args throws
        // IllegalFormatException.
        return String.format(text, args);
    }
}
