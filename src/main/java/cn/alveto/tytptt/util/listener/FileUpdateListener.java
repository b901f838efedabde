/*
 * Single parameterless callback signalling that a file update happened.
 */
package cn.alveto.tytptt.util.listener;

public interface FileUpdateListener {
    void onFileUpdate();
}
