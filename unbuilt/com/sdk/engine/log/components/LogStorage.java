/*
 * Appends encrypted log records to size-capped, numbered files and keeps the total number of log
 * files bounded. writeToStorage adds a newline and encrypts the record. It then picks a target
 * through checkLogFilePath, which moves to the next number once the 20480-byte cap would be
 * reached or the file's version mismatches. It appends under the lock from LogFileLock, writing
 * the version header first into a new file. Before each write, getAllLogFiles gathers files from
 * every directory registered with addModuleDir, newest first, and purgeLogFile deletes the oldest
 * tenth when the count reaches the limit.
 */
package com.sdk.engine.log.components;

import app.util.DeviceUtils2;

import android.content.Context;
import android.text.TextUtils;

import app.sdk.util.log.DebugLog;

import com.sdk.engine.log.utils.LogEncryptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.Lock;

import app.base.util.text.AppInfo;

public class LogStorage {
    public static final String TAG = "AvlLog_LGS";
    public final String mLogfileName;
    /**
     * Upper bound on log files across all registered directories; reaching it triggers a purge
     * before the next write.
     */
    public final int mMaxFileCount;
    public final String mLogFileDir;
    public final String mProcessName;

    public static final  String FILE_HEART_BEAT = "heart_beat.log";
    public  static final   String STORAGE_FILE_POST_FIX = ".log";
    /**
     * Roll-over threshold of 20480 bytes: a file takes no more records once its length plus the
     * next encrypted record would reach this.
     */
    public  static final   long STORAGE_FILE_MAX_SIZE = 20 * 1024;
    /**
     * Path the next record goes to; set in the constructor and replaced by updateLogFilePath
     * whenever checkLogFilePath picks another file.
     */
    public String mStorageLogFilePath;

    public static final String LINE_FEED = "\n";

    /**
     * Directories shared by all instances and guarded by the LogStorage class lock; getAllLogFiles
     * scans only directories added here, so files elsewhere are neither counted nor purged.
     */
    public static final List<String> ALL_LOG_DIR = new ArrayList<>();
    public static void addModuleDir(String moduleLogDir) {
        synchronized (LogStorage.class) {
            // Duplicates are dropped, so registering the same directory twice does not count its
            // files twice.
            if (!ALL_LOG_DIR.contains(moduleLogDir)) {
                ALL_LOG_DIR.add(moduleLogDir);
            }
        }
    }

    public LogStorage(LogConfiguration logConfiguration) {
        mLogFileDir = logConfiguration.getLogFileDir();
        mLogfileName = logConfiguration.getLogFileName();
        int fileCount = logConfiguration.getMaxLogFileCount();
        // Zero falls back to 100 files; any other value, including a negative one, is used as
        // given.
        if (fileCount == 0) {
            fileCount = 100;
        }
        mMaxFileCount = fileCount;
        // mProcessName must be set before getStorageFilePath, which builds the initial file name
        // from it.
        mProcessName = getProcessName(logConfiguration.getContext());
        mStorageLogFilePath = getStorageFilePath(mLogfileName);
    }

    /**
     * Writes a single encrypted, version-headed "heart_beat" record to heart_beat.log, called
     * without the append flag that writeLog passes. Returns null when no lock is available;
     * otherwise the file is returned even if the write failed, since errors are only printed.
     */
    public File writeToHeartBeat() {
        final Lock lock = LogFileLock.getLogFileLock();
        if (lock == null) {
            return null;
        }

        File logDir = new File(mLogFileDir);
        File storageFile = new File(logDir, FILE_HEART_BEAT);
        lock.lock();
        try {
            byte[] data = getLogWithHeader("heart_beat");
            DeviceUtils2.writeFile(data, storageFile);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return storageFile;
    }

    public void writeToStorage(String data) {
        writeLog(data);
    }

    private void writeLog(String logData) {
        if (TextUtils.isEmpty(logData)) {
            return;
        }
        // The count and purge run before the lock is taken and cover every registered directory,
        // not only this instance's one.
        ArrayList<File> allExistFiles = getAllLogFiles();
        int fileCount = allExistFiles.size();
        if (fileCount >= mMaxFileCount) {
            DebugLog.debug(TAG,  "too many log file, purge log file");
            purgeLogFile(allExistFiles);
        }

        final Lock lock = LogFileLock.getLogFileLock();
        // Without a lock the record is dropped without any log output.
        if (lock == null) {
            return;
        }

        lock.lock();
        try {
            // Each record gets its own newline and is encrypted separately, so a file is a
            // sequence of individually encrypted records.
            logData += LINE_FEED;
            byte[] logBytes = LogEncryptor.encrypt(logData);
            // The encrypted length, not the text length, decides whether the current file still
            // has room.
            String storageFilePath = checkLogFilePath(logBytes.length);
            final File storageFile = new File(storageFilePath);

            // A new file starts with the version header.
            byte[] writeBytes = storageFileExists(storageFilePath) ? logBytes : getLogWithHeader(logBytes);
            // Appends to the chosen file; errors are printed and logged but never reach the
            // caller.
            DeviceUtils2.writeFile(writeBytes, storageFile, true);
        } catch (IOException e) {
            e.printStackTrace();
            DebugLog.debug(TAG,
                e.getLocalizedMessage());
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.debug(TAG,
                e.getLocalizedMessage());
        } finally {
            lock.unlock();
        }

    }

    /**
     * Encrypts a whole string and prefixes the version header; used for the heart-beat file, which
     * holds one record.
     */
    private byte[] getLogWithHeader(String logData) {
        return LogEncryptor.addVersion(LogEncryptor.encrypt(logData), true);
    }

    /**
     * Adds the version header to bytes that are already encrypted.
     */
    private byte[] getLogWithHeader(byte[] logData) {
        logData = LogEncryptor.addVersion(logData, true);
        return logData;
    }

    private boolean storageFileExists(String storageFilePath) {
        final File file = new File(storageFilePath);
        return file.exists();
    }

    /**
     * Recursively collects every file under the registered directories and returns them ordered by
     * modification time, newest first.
     */
    public  ArrayList<File> getAllLogFiles() {
        ArrayList<File> fileList = new ArrayList<>();
        ArrayList<String> allModules;
        synchronized (LogStorage.class) {
            // Copies the directory list under the class lock so iteration cannot race with
            // addModuleDir.
            allModules = new ArrayList<>(ALL_LOG_DIR);
        }
        for (String moduleDir: allModules) {
            File dir = new File(moduleDir);
            if (!dir.exists()) {
                continue;
            }
            ArrayList<File> existFiles = getAllLogFilesInDir(dir);
            fileList.addAll(existFiles);
        }

        if(fileList.size()>1) {
            // Sorting a copy means that if the sort throws, the unsorted list is still returned
            // intact.
            ArrayList<File> copiedList = new ArrayList<>(fileList);
            try {
                // Newest first; missing files sort last.
                Collections.sort(copiedList,
                        (f1, f2) -> {
                            boolean fileNotExist1 = f1 == null || !f1.exists();
                            boolean fileNotExist2 = f2 == null || !f2.exists();
                            if (fileNotExist1 && fileNotExist2) {
                                return 0;
                            } else if (fileNotExist1) {
                                return 1;
                            } else if (fileNotExist2) {
                                return -1;
                            } else {
                                // The negated comparison puts larger lastModified values first,
                                // e.g. times 200 and 100 sort as 200, 100.
                                return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified()) * -1;
                            }
                        });
                fileList = copiedList;
            } catch (IllegalArgumentException e)  {
                e.printStackTrace();
                DebugLog.debug(TAG,
                    "sort meets exception" + e.getLocalizedMessage());
            }
        }

        return fileList;
    }

    private ArrayList<File> getAllLogFilesInDir(File dir) {
        ArrayList<File> fileList = new ArrayList<>();
        File[] files = dir.listFiles();
        // listFiles yields null when the path cannot be listed as a directory; that is treated as
        // empty.
        if (files == null) {
            return  fileList;
        }

        for (File f : files) {
            if (f.isDirectory()) {
                ArrayList<File> subFiles = getAllLogFilesInDir(f);
                fileList.addAll(subFiles);
            } else {
                fileList.add(f);
            }
        }
        return fileList;
    }

    /**
     * Returns the path for a record of logLen bytes and updates mStorageLogFilePath when it
     * changes. Example: with p_0.log at 20000 bytes and a 600-byte record, 20600 reaches 20480, so
     * the next number with room, p_1.log, is chosen.
     */
    private String checkLogFilePath(long logLen) {
        String oldStorageFile = getCurrentLogFilePath();
        File existFile = new File(oldStorageFile);
        String logDir = existFile.getParent();
        String fileName = existFile.getName();
        String storageFilePath = null;
        if (reachStorageFileLimit(existFile, logLen)) {
            storageFilePath = getLogFileName(logDir, fileName, logLen);
            existFile = new File(logDir, storageFilePath);
        }

        // A non-empty target written with another version takes no more records: the next number
        // whose file does not exist yet is taken, counting up from the current file's number, and
        // the file at the previously current path is deleted.
        if (!isEmptyFile(existFile) && LogEncryptor.isVersionMismatch(existFile)) {
            storageFilePath = getLogFileName(logDir, fileName, logLen, true);
            new File(oldStorageFile).delete();
        }

        // storageFilePath holds only a file name, so it is joined with the directory before
        // becoming the new current path.
        oldStorageFile = (!TextUtils.isEmpty(storageFilePath) ?
            updateLogFilePath(logDir, storageFilePath)
            : oldStorageFile);

        return oldStorageFile;
    }

    private boolean isEmptyFile(File file) {
        return !file.exists() || file.length() <= 0L;
    }

    private String updateLogFilePath(String logDir, String fileName) {
        mStorageLogFilePath = AppInfo.joinPath(AppInfo.newStringBuilder(logDir),
                File.separator, fileName);
        return mStorageLogFilePath;
    }

    /**
     * True when appending logLen bytes would bring the file to 20480 bytes or more; a missing file
     * has length 0.
     */
    private boolean reachStorageFileLimit(File file, long logLen) {
        if (file == null) {
            return true;
        }

        return !(file.length() + logLen < STORAGE_FILE_MAX_SIZE);
    }

    /**
     * Expects fileList newest first, so its last tenth, rounded down, are the oldest and get
     * deleted. With 100 files, entries 90 to 99 go; with fewer than 10, purgeNum is 0 and nothing
     * is deleted.
     */
    private void purgeLogFile(ArrayList<File> fileList) {
        int fileCount = fileList.size();
        int purgeRatio = 10;
        int purgeNum = fileCount / purgeRatio;
        for (int i = fileList.size() - purgeNum; i < fileList.size(); i++) {
            File file = fileList.get(i);
            file.delete();
        }
    }

    private String getCurrentLogFilePath() {
        return mStorageLogFilePath;
    }

    /**
     * Builds the starting path from the process name with dots and colons turned into underscores,
     * the file name and number 0. Process a.b:c and name main give a_b_c_main_0.log, moved to a
     * higher number if that file is already full. Creates the directory if missing.
     */
    private String getStorageFilePath(String filename) {
        String logDir = mLogFileDir;
        File logDirFile = new File(logDir);
        if (!logDirFile.exists()) {
            logDirFile.mkdirs();
        }
        long fileSize = 0;
        String fileName = TextUtils.isEmpty(filename) ? mLogfileName : filename;
        fileName = getLogFileName(logDir, mProcessName.replaceAll("[.:]", "_")
                + "_" + fileName + "_0" + STORAGE_FILE_POST_FIX, fileSize);
        String filePath = AppInfo.joinPath(AppInfo.newStringBuilder(logDir), File.separator, fileName);
        return filePath;
    }

    /**
     * Keeps fileName when that file is missing or still has room for logLength bytes; otherwise
     * searches forward for a numbered file that does.
     */
    public static String getLogFileName(String logDir, String fileName, long logLength) {
        File existFile = new File(logDir, fileName);
        if (existFile.exists() &&  existFile.length() + logLength >= STORAGE_FILE_MAX_SIZE) {
            fileName = getLogFileName(logDir, fileName, logLength, false);
        }

        return fileName;
    }

    /**
     * Counts up from the number parsed from fileName, starting at 0 when none was parsed, and
     * returns the first free name. With fileExist false a name is free when its file is missing or
     * has room for logLen bytes; with fileExist true only a missing file counts. Example: from
     * p_3.log with p_4.log full and p_5.log absent, p_5.log is returned.
     */
    public static String getLogFileName(String logDir, String fileName, long logLen, boolean fileExist) {
        final LogStorage.LogFileName name = LogStorage.LogFileName.newLogFileName(fileName);
        int number = name.getNumber();
        boolean retry;
        do {
            ++number;
            fileName = name.getNumberFileName(number);
            File existFile = new File(logDir, fileName);
            if (!fileExist) {
                retry = existFile.exists() && (existFile.length() + logLen >= STORAGE_FILE_MAX_SIZE);
            } else {
                retry = existFile.exists();
            }
        } while (retry);

        return fileName;
    }

    /**
     * Returns the package name, which serves as the process part of log file names.
     */
    public static String getProcessName(Context context){
        String pkgName = context.getPackageName();
        return pkgName;
    }

    /**
     * Parses a log file name into a prefix and a trailing number, and rebuilds names with other
     * numbers.
     */
    public static final class LogFileName {
        public final String mFileName;
        /**
         * -1 means no number was parsed, either because there is no separator or the text after it
         * is not an integer.
         */
        public int mNumber = -1;
        public String mPrefix;

        public LogFileName(String fileName) {
            this.mFileName = fileName;
            this.init();
        }

        // Splits "<prefix>_<number>.log" into prefix and number.
        private void init() {
            int separatorIndex;
            if ((separatorIndex = this.mFileName.lastIndexOf(95)) < 0) {
                this.mNumber = -1;
                // Without a separator, the prefix is the name up to its last dot, or the whole
                // name when there is no dot.
                if ((separatorIndex = this.mFileName.lastIndexOf(46)) < 0) {
                    this.mPrefix = this.mFileName;
                } else {
                    this.mPrefix = this.mFileName.substring(0, separatorIndex);
                }

            } else {
                // The prefix keeps the separator, so new names are the prefix plus the number plus
                // .log; p_7.log gives prefix p_ and number 7.
                this.mPrefix = this.mFileName.substring(0, separatorIndex + 1);
                String numberText = this.mFileName.substring(separatorIndex + 1, this.mFileName.lastIndexOf(46));

                try {
                    // On a non-integer suffix the number stays -1 while the prefix is still set.
                    this.mNumber = Integer.parseInt(numberText);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    DebugLog.debug(TAG,
                        Objects.requireNonNull(e.getLocalizedMessage()));
                }

            }
        }

        public static LogStorage.LogFileName newLogFileName(String fileName) {
            return new LogStorage.LogFileName(fileName);
        }

        public String getFileName() {
            return this.mFileName;
        }

        public  int getNumber() {
            return this.mNumber;
        }

        public String getNextFileName() {
            // A missing number (-1) gives 0; otherwise the number plus one.
            int nextNumber = this.mNumber < 0 ? 0 : this.mNumber + 1;
            return getFileName(this.mPrefix, nextNumber);
        }

        public String getNumberFileName(int number) {
            // Negative numbers are clamped to 0.
            int fileNumber = number < 0 ? 0 : number;
            return getFileName(this.mPrefix, fileNumber);
        }

        public static  String getFileName(String prefix, int number) {
            return prefix.concat(String.valueOf(number)).concat(".log");
        }

        public String getPrefix() {
            return this.mPrefix;
        }
    }
}
