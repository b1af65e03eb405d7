/*
 * Hands out one lock shared by everything that touches the log files. Before a strongly held
 * static lock exists, it keeps a ReentrantLock only through a weak reference and recreates it
 * whenever the collector has cleared it. If three attempts in a row find the lock already cleared,
 * it installs the static lock, and every later call returns that lock.
 */
package com.sdk.engine.log.components;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.sdk.util.log.DebugLog;

public final class LogFileLock {
    public static final String TAG = "AvlLog_LogFileLock";

    @Nullable
    public static WeakReference<Lock> sLogLock;

    @Nullable
    public static Lock sStaticLogLock;

    @NonNull
    public static WeakReference<Lock> createLogFileLock() {
        return new WeakReference<>(new ReentrantLock());
    }

    @Nullable
    public synchronized static Lock getLogFileLock() {
        // 优先使用static lock
        if (sStaticLogLock != null) {
            return sStaticLogLock;
        }

        Lock logLock = null;

        // 尝试3次
        for (int index = 0; index < 3; index ++) {
            if (sLogLock == null || sLogLock.get() == null) {
                sLogLock = createLogFileLock();
            }

            logLock = sLogLock.get();
            if (logLock != null) {
                // 成功，线程拿到弱引用，结束循环
                break;
            }

            DebugLog.debug(TAG, "meet GC while getLogFileLock. try %d", index);
        }

        // 3次都失败，直接用static对象返回
        if (logLock == null) {
            sStaticLogLock = new ReentrantLock();
            return sStaticLogLock;
        }

        return logLock;
    }
}
