/*
 * Uploads stored log files on a shared background executor, and falls back to a heart-beat upload
 * when no log batch was sent. triggerSendLog checks for an active network, then queues a task that
 * reads every stored file and keeps the ones the strategy allows now. The task uploads them in
 * batches capped by the per-request limit and records the log send time only if some batch
 * succeeded. Each upload holds the lock from LogFileLock, and a failed batch upload is reported to
 * the HTTP callback.
 */
package com.sdk.engine.log.components;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sdk.engine.log.exception.ResponseError;
import com.sdk.engine.log.option.IHttpClientCallback;
import com.sdk.engine.log.utils.CachedThreadPoolExecutorWithCapacity;
import com.sdk.engine.log.utils.LogEncryptor;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.Lock;

import app.sdk.util.log.DebugLog;

public class LogSender {
    public static final String TAG = "AvlLog_LGSR";
    public static final int LOG_SENDER_THREAD_NUM = 1;
    public static final String LOG_SENDER_THREAD_NAME = "com.sdk.engine.log-sender-thread";
    public static final long LOG_SENDER_THREAD_CACHE_TIME = 600 * 1000;

    /**
     * Static, so every LogSender instance queues its work onto this one executor.
     */
    public static final Executor SENDER_EXECUTOR = new CachedThreadPoolExecutorWithCapacity(
            LOG_SENDER_THREAD_NUM, LOG_SENDER_THREAD_CACHE_TIME, LOG_SENDER_THREAD_NAME);

    @NonNull
    public final LogStorage mLogStorage;
    @NonNull
    public final LogSendStrategy mSendStrategy;
    @Nullable
    public final String mUrl;
    @NonNull
    public final LogConfiguration mLogConfiguration;
    @NonNull
    public final IHttpClientCallback httpClientCallback;

    /**
     * Does nothing without an upload URL. A RuntimeException from the send is logged and swallowed
     * here, so it does not propagate out of the executor's thread.
     */
    public class SendLogTask implements Runnable {
        private SendLogTask() {
        }

        @Override
        public void run() {
            if (mUrl == null) {
                return;
            }

            try {
                sendLog();
            } catch (RuntimeException e) {
                e.printStackTrace();
                DebugLog.debug(TAG,"catch a RuntimeException" +  e.getLocalizedMessage());
            }
        }
    }

    /**
     * Any active network counts as connected. A missing context or service, or an exception from
     * getActiveNetwork, reads as disconnected.
     */
    private boolean isNetworkConnected() {
        Context context = mLogConfiguration.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isNetwork = false;
        if (null == manager) {
            return false;
        }
        Network network = null;
        try {
            network = manager.getActiveNetwork();
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.debug("AvlLog_NetworkUtil", Objects.toString(e.getLocalizedMessage()));
        }
        if (network != null) {
            isNetwork = true;
        }
        return isNetwork;
    }

    public LogSender(@NonNull LogStorage logStorage, @NonNull LogConfiguration logConfiguration
    , @NonNull final IHttpClientCallback callback) {
        this.httpClientCallback = callback;
        mLogStorage = logStorage;
        mUrl = logConfiguration.getLogUploadUrl();
        mLogConfiguration = logConfiguration;

        // A strategy from the configuration takes precedence; otherwise a default one is built
        // from the same config params.
        LogSendStrategy sendStrategy = logConfiguration.getLogSendStrategy();
        if (sendStrategy == null) {
            sendStrategy = new DefaultLogSendStrategy(logConfiguration.getLogConfParams());
        }

        mSendStrategy = sendStrategy;
    }

    public void triggerSendLog() {
        // Nothing is queued while offline, so no heart-beat is written either.
        if (!isNetworkConnected()) {
            return;
        }

        SENDER_EXECUTOR.execute(new SendLogTask());
    }

    @Nullable
    public static Executor getExecutor() {
        return SENDER_EXECUTOR;
    }

    /**
     * The per-file checks run first and may delete files with a version mismatch. The strategy
     * then chooses among the remaining files according to the current network type.
     */
    @NonNull
    private List<File> filterLogFile(List<File> files) {
        List<File> result = new ArrayList<>();
        for (File file : files) {
            if (mSendStrategy.canSendFileNow(file)) {
                result.add(file);
            }
        }

        // 根据网络状况按照策略选择发送的文件
        final List<File> filterFiles = mSendStrategy.filterBaseNetworkType(result);
        return filterFiles;
    }

    private void sendLog() {
        List<File> logFiles = mLogStorage.getAllLogFiles();
        uploadLogs(logFiles);
    }

    private void uploadLogs(@NonNull List<File> logFiles) {
        List<File> uploadList = filterLogFile(logFiles);


        // False covers both an empty upload list and every batch failing. In both cases a
        // heart-beat is tried instead, and the log send time stays unchanged.
        boolean zipSucceed = false;
        if (!uploadList.isEmpty()) {
            zipSucceed = limitUpload(uploadList);
        } else {
            DebugLog.debug(TAG, "can't send .log now: send list is empty");
        }

        // 只有真正上传成功之后才对.log文件的发送时间进行更新，否则发送心跳
        if (zipSucceed) {
            mSendStrategy.updateSharedPrefNow(false);
        } else {
            uploadHeartBeat();
        }
    }

    /**
     * Takes batches from the front of the list, each at most the per-request limit. For example, 7
     * files with a limit of 3 go out as 3, 3, 1. A limit of zero or less sends everything in one
     * request. The method returns true if any batch succeeded, and it empties the list it was
     * given.
     */
    private boolean limitUpload(List<File> logSendFiles) {
        // 每次请求上传的文件数量限制
        int dailyLimit = mLogConfiguration.getLogConfParams().getLogLimPerReq();
        List<File> loopList = new ArrayList<>();
        boolean result = false;

        while (!logSendFiles.isEmpty()) {
            if (logSendFiles.size() > dailyLimit && dailyLimit > 0) {
                for (int loop = 0; loop < dailyLimit; loop++) {
                    loopList.add(logSendFiles.get(loop));
                }
            } else {
                loopList.addAll(logSendFiles);
            }

            // 上传成功
            if (upload(loopList)) {
                result = true;
            }

            // Every batch holds at least one file, so each round shrinks the list and the loop
            // ends. removeAll also drops duplicate entries of a sent file.
            logSendFiles.removeAll(loopList);
            loopList.clear();
        }

        return result;
    }

    @NonNull
    private byte[] buildLogHeader() {
        String header = mLogConfiguration.buildLogHeader();
        return LogEncryptor.addVersion(LogEncryptor.encrypt(header.concat("\n")), false);
    }

    /**
     * An empty result, whether from no files or no lock, makes uploadFile abort and report a
     * failure.
     */
    @NonNull
    private List<Lock> getRequiredLock(List<File> files) {
        List<Lock> lockList = new ArrayList<>();
        if (files == null || files.isEmpty()) {
            return lockList;
        }
        Lock fileLock = LogFileLock.getLogFileLock();
        if (fileLock == null) {
            return lockList;
        }
        lockList.add(fileLock);
        return lockList;
    }

    /**
     * onFileSent runs only when uploadFile returned without throwing. MalformedURLException is a
     * subclass of IOException, so it is caught first to get its own message.
     */
    private boolean upload(List<File> files) {
        boolean result = false;
        try {
            uploadFile(mUrl, files);
            mSendStrategy.onFileSent(files);
            result = true;
        } catch (MalformedURLException e) {
            this.httpClientCallback.onFailed(new ResponseError("catch a MalformedURLException" + e.getLocalizedMessage()));
            e.printStackTrace();
            DebugLog.debug(TAG,"catch a MalformedURLException" + e.getLocalizedMessage());
        } catch (IOException e) {
            this.httpClientCallback.onFailed(new ResponseError("catch a IOException" + e.getLocalizedMessage()));
            e.printStackTrace();
            DebugLog.debug(TAG,"catch a IOException" +  e.getLocalizedMessage());
        } catch (ResponseError e) {
            this.httpClientCallback.onFailed(new ResponseError("catch a ResponseError" + e.getLocalizedMessage()));
            e.printStackTrace();
            DebugLog.debug(TAG,"catch a ResponseError" + e.getLocalizedMessage());
        }
        return result;
    }

    private void uploadFile(String url, List<File> files) throws IOException, ResponseError {
        List<Lock> locks = getRequiredLock(files);
        if (locks.isEmpty()) {
            this.httpClientCallback.onFailed(new ResponseError("can't get lock, stop uploadFile"));
            DebugLog.debug(TAG,"can't get lock, stop uploadFile");
            return;
        }

        // Every lock is taken before the upload and released in finally, so an exception from
        // LogUploader cannot leave the shared log-file lock held.
        for (Lock lock : locks) {
            lock.lock();
        }

        try {
            LogUploader.uploadFile(url, files, buildLogHeader(), this.httpClientCallback);
        } finally {
            for (Lock lock: locks) {
                lock.unlock();
            }
        }
    }

    /**
     * Single-file counterpart used for the heart-beat, holding the same shared lock.
     */
    private void uploadFile(String url, File file) throws IOException, ResponseError {
        // 取得锁
        Lock fileLock = LogFileLock.getLogFileLock();
        if (fileLock == null) {
            this.httpClientCallback.onFailed(new ResponseError("fileLock == null"));
            return;
        }
        fileLock.lock();

        try {
            LogUploader.uploadFile(url, file, buildLogHeader(), this.httpClientCallback);
        } finally {
            fileLock.unlock();
        }
    }

    /**
     * The heart-beat file must exist and pass the same filters as ordinary logs, which outside
     * strict mode includes its own quiet period. Failures here are only logged, not passed to the
     * callback, and the heart-beat timestamp is recorded only after an upload that threw nothing.
     */
    private void uploadHeartBeat() {
        // 发送心跳文件
        File heartBeatFile = mLogStorage.writeToHeartBeat();
        if (null == heartBeatFile || !heartBeatFile.exists()) {
            return;
        }

        List<File> checkHBList = new ArrayList<>();
        checkHBList.add(heartBeatFile);

        List<File> finalList = filterLogFile(checkHBList);
        if (finalList.isEmpty()) {
            return;
        }

        // 发送成功更新最后发送时间
        boolean updateSharedPref = false;
        try {
            uploadFile(mUrl, heartBeatFile);
            mSendStrategy.onFileSent(heartBeatFile);
            updateSharedPref = true;
        } catch (IOException e) {
            e.printStackTrace();
            DebugLog.debug(TAG,"catch a IOException" + e.getLocalizedMessage());
        } catch (ResponseError e) {
            e.printStackTrace();
            DebugLog.debug(TAG,"catch a ResponseError" + e.getLocalizedMessage());
        }

        if (updateSharedPref) {
            // 更新最后发送时间
            mSendStrategy.updateSharedPrefNow(true);
        }
    }
}
