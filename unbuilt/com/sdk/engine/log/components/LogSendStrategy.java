/*
 * Decides whether a log file may be uploaded now, and records when uploads happened. Subclasses
 * decide which files are valid, choose files by network type and react to sent files.
 * canSendFileNow combines those hooks with a version check and a quiet-period test that reads a
 * timestamp from shared preferences. updateSharedPrefNow writes the timestamp that test reads.
 * Outside strict mode the heart-beat file uses its own period and key, so heart-beats and ordinary
 * logs are throttled independently.
 */
package com.sdk.engine.log.components;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.sdk.engine.log.data.LogConfParams;
import com.sdk.engine.log.utils.LogEncryptor;
import com.sdk.engine.log.utils.ParamUtil;
import com.sdk.engine.log.utils.SharedPreferenceHelper;

import java.io.File;
import java.util.List;

import app.sdk.util.log.DebugLog;

public abstract class LogSendStrategy {
    public static final String KEY_LAST_LOG_SEND_TIME = "log_last_send_time";
    public static final String KEY_LAST_HB_SEND_TIME = "hb_last_send_time";
    public static final String FILE_HEART_BEAT = "heart_beat.log";

    public final long mLogPeriod;
    public final long mHeartBeatPeriod;
    public final boolean mInStrictMode;
    public final long mDataPerDay;
    public final String TAG = "AvlLog_" + this.getClass().getSimpleName();

    public LogSendStrategy(@NonNull LogConfParams config) {
        mLogPeriod = config.getLogPeriod();
        mHeartBeatPeriod = config.getHeartBeatPeriod();
        mInStrictMode = config.isInStrictMode();
        mDataPerDay = config.getMobileRestrict();
    }

    /**
     * Quiet means that less than the period has passed since the last recorded send. For example,
     * with a period of 3600000 and a send 1000 ms ago, the file is held back. A stored 0 (never
     * sent) or a missing preference store lets the file through.
     */
    private boolean isInQuietPeriod(@NonNull File logFile) {
        long period = getLogPeriod();
        String key = KEY_LAST_LOG_SEND_TIME;
        // 如果不是strict模式，心跳文件需要另外判断
        if (!isInStrictMode() && FILE_HEART_BEAT.equals(logFile.getName())) {
            period = getHeartBeatPeriod();
            key = KEY_LAST_HB_SEND_TIME;
        }
        SharedPreferences sp = ParamUtil.getSharedPreference();
        if (null == sp) {
            return false;
        }
        long now = System.currentTimeMillis();
        long lastSendTime = sp.getLong(key, 0);
        return (lastSendTime != 0) && (now - lastSendTime < period);
    }

    /**
     * A file with a version mismatch is deleted even if isFileValid already rejected it. The &&
     * chain then short-circuits, so the quiet-period test and canSendFile run only for files that
     * passed every earlier check.
     */
    public final boolean canSendFileNow(File file) {
        boolean canSend = isFileValid(file);
        // 再检查一次是否有版本问题
        if (LogEncryptor.isVersionMismatch(file)) {
            file.delete();
            canSend = false;
        }

        canSend = canSend && (!isInQuietPeriod(file));
        canSend = canSend && canSendFile(file);
        return canSend;
    }

    public abstract boolean isFileValid(File file);

    public abstract List<File> filterBaseNetworkType(List<File> files);

    public abstract void onFileSent(List<File> files);

    public abstract void onFileSent(File file);

    public boolean canSendFile(File file) {
        return true;
    }

    public boolean isExpired(File file) {
        return false;
    }

    public long getLogPeriod() {
        return mLogPeriod;
    }

    public long getHeartBeatPeriod() {
        return mHeartBeatPeriod;
    }

    public boolean isInStrictMode() {
        return mInStrictMode;
    }

    public long getDataPerDay() {
        return mDataPerDay;
    }

    public void updateSharedPref() {
        DebugLog.debug(TAG, "updateSharedPref");

    }

    /**
     * In strict mode isHB is ignored, so a heart-beat send also restarts the quiet period for
     * ordinary logs. Without a preference store, nothing is written and the updateSharedPref hook
     * is not called.
     */
    public final void updateSharedPrefNow(boolean isHB) {
        String key = KEY_LAST_LOG_SEND_TIME;
        // 如果不是strict模式，心跳最后发送时间文件需要另外记录
        if (!isInStrictMode() && isHB) {
            key = KEY_LAST_HB_SEND_TIME;
        }
        SharedPreferences sp = ParamUtil.getSharedPreference();
        if (null == sp) {
            return;
        }
        SharedPreferenceHelper.putLong(sp, key, System.currentTimeMillis());
        updateSharedPref();
    }
}
