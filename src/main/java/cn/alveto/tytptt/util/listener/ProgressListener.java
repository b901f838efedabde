/*
 * Declares no methods, so implementing it adds no callbacks.
 */
package cn.alveto.tytptt.util.listener;

public interface ProgressListener {
}
