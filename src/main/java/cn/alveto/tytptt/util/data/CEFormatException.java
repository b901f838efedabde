package cn.alveto.tytptt.util.data;

import java.io.IOException;

/**
 * Signals that data with an invalid format was encountered.
 */
public class CEFormatException extends IOException {
    /**
     * Keeps only the message; no cause is attached, and callers can catch it as an IOException.
     */
    public CEFormatException(String msg) {
        super(msg);
    }
}
