/*
 * Each call starts a brand-new plain Thread. There is no pool and no reuse.
 */
package com.telvedor.utillgclib.web;

/**
 * 在新线程中执行任务
 */
public class MyThread {
    public static void startNewThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
