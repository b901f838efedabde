// Stands in for com.ysbing.glint.upload.GlintUploadListener of the Glint HTTP library, which is not
// served. Members carry the names the app calls: d = onError, g = onFinish, i = onProgress,
// h = onSuccess. The type argument T is what the JSON reply is parsed into (String: the raw body).
package com.ysbing.glint.upload;

import androidx.annotation.NonNull;

public abstract class GlintUploadListener<T> {

    /** The upload or the handling of its reply failed. */
    public void d(@NonNull Throwable t) {
    }

    /** The upload ended, after d or h. */
    public void g() {
    }

    /** Bytes of the request body written so far; progress in percent. */
    public void i(long uploadedBytes, long totalBytes, long skippedBytes, int progress) throws Exception {
    }

    /** The server answered 2xx; result is its body parsed into T. */
    public void h(@NonNull T result) throws Throwable {
    }
}
