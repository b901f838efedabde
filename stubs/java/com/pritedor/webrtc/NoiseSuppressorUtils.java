// Stand-in for com.pritedor.webrtc.NoiseSuppressorUtils, the JNI wrapper of WebRTC's fixed-point noise
// suppressor (nsx). The native suppressor is not available, so nsxProcess2 is a plain pass-through: it copies
// the input frames (10 ms each at the rate given to nsxInit) to the output unchanged.
package com.pritedor.webrtc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class NoiseSuppressorUtils {
    private static final AtomicLong nextHandle = new AtomicLong(1);
    // handle -> bytes per 10 ms frame of 16-bit mono audio
    private static final Map<Long, Integer> frameBytes = new ConcurrentHashMap<>();

    public static long nsxCreate() {
        long handle = nextHandle.getAndIncrement();
        frameBytes.put(handle, 160 * 2);
        return handle;
    }

    public static void nsxInit(long handle, int sampleRate) {
        frameBytes.put(handle, sampleRate / 100 * 2);
    }

    /**
     * The policy is ignored, since audio passes through unchanged whatever the policy.
     */
    public static void nsxSetPolicy(long handle, int policy) {
    }

    public static void nsxProcess2(long handle, byte[] input, int inputOffset, int frames, byte[] output, int outputOffset) {
        Integer size = frameBytes.get(handle);
        if (size == null) return;
        int length = Math.min(size * frames, Math.min(input.length - inputOffset, output.length - outputOffset));
        System.arraycopy(input, inputOffset, output, outputOffset, length);
    }

    public static void nsxFree(long handle) {
        frameBytes.remove(handle);
    }
}
