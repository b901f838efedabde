/*
 * Unchecked exception whose fixed message reports a missing initialization.
 */
package com.pritedor.libwebrtc;

public class NotInitializedException extends RuntimeException {

    public NotInitializedException() {
        super("Not init!!!");
    }
}
