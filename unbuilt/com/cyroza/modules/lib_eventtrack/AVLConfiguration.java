/*
 * Loads the event-tracking configuration and keeps it current across processes. The constructor
 * decrypts a bundled asset into the fallback config, applies a newer downloaded config if one is
 * on disk, and may start a background download. It then listens for a change broadcast from
 * sibling processes. The asset config, the downloaded file and the broadcast all feed
 * updateAdConfig, which swaps the active map and re-reads the upload and strategy fields from it.
 * parseConfigStream is synchronized because every decrypt goes through one shared scratch file.
 */
package com.cyroza.modules.lib_eventtrack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cyroza.modules.lib_ctxmgr.ApplicationContextManager;
import com.cyroza.modules.lib_utils.PreferenceProvider;
import com.google.gson.Gson;
import com.sdk.engine.log.data.LogConfParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import app.json.stream.AesFileDecryptor;
import app.json.stream.DownloadTask;
import app.json.stream.FileDownloader;
import app.json.stream.JsonParser;
import app.json.stream.MapPathKt;
import app.json.stream.RemotePrefWriter;

import app.sdk.util.log.DebugLog;

import kotlin.jvm.internal.Intrinsics;

public final class AVLConfiguration {

    public String accessKeyId;
    public String accessKeySecret;
    public boolean aliyunUploaderEnabled;
    public List<?> blockEvents;
    public float cacheTimeoutSeconds;
    public Map<String, ?> configMap;
    public final String configFilePath;
    public float downloadIntervalHours = 1.0f;
    public FileDownloader downloader;
    public boolean dataComparisonTest;
    public int eventCacheSize;
    public String endPoint;
    /**
     * Scratch file that receives each decrypted config before JSON parsing; its contents are
     * overwritten by the next parseConfigStream call.
     */
    public final File decodedConfigFile;
    public String extraValue;
    public String localRemoteConfigUrl;
    public float localDownloadIntervalHours;
    public int localStructCode;
    /**
     * Version of the bundled asset config, or -1 when the key is absent, so any downloaded version
     * of 0 or more counts as newer.
     */
    public int localVersionCode;
    public LogConfParams logConfParams;
    public String logStore;
    public String logTag = AVLConfiguration.class.getSimpleName();
    public List<?> networkType;
    /**
     * Config parsed from the bundled asset; loadConfig falls back to it when no downloaded config
     * is accepted.
     */
    public Map<String, ?> currentConfig;
    public String project;
    public String remoteConfigUrl = "";
    public final RemotePrefWriter preferences = new RemotePrefWriter("event_track_data");
    public final String tmpFilePath;
    public boolean uploaderEnabled;

    public AVLConfiguration() {
        try {
            // The paths are final, so they are assigned before any call that reads them, such as
            // parseConfigStream or checkToDownloadConfig.
            decodedConfigFile = new File(ApplicationContextManager.getWrapper().getContext().getFilesDir() + "/decoded_conf.json");
            DebugLog.debug(this.logTag, "configure init");
            File dir = ApplicationContextManager.getWrapper().getContext().getDir("Config", 0);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            configFilePath = new File(dir, "event_track_data").getPath();
            // Downloads land in this temporary path first, and only a finished download is copied
            // over configFilePath, so a partial download never replaces the last good file.
            tmpFilePath = configFilePath + "_tmp";
            try (InputStream stream = ApplicationContextManager.getWrapper().getContext().getAssets().open("etconfig.dat")) {
                Map<String, Object> map = parseConfigStream(stream);
                if (map != null) {
                    this.currentConfig = map;
                }
                LogConfParams params = new LogConfParams();
                params.setLogDebug(false);
                // If the asset could not be decrypted or parsed, currentConfig is still null here
                // and construction fails, so the asset must always be readable.
                if (this.currentConfig == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mLocalConfig");
                }
                // MapPathKt getters take the map, a default value, then the key path; here the log
                // URL comes from log -> sdk.logUrl.
                params.setLogUrl(MapPathKt.getString(this.currentConfig, "https://log.tracker.example/logupload", "log", "sdk.logUrl"));
                this.logConfParams = params;
                DebugLog.debug("AvlLog", new Gson().toJson(this.logConfParams));
                this.uploaderEnabled = MapPathKt.getBoolean(this.currentConfig, false, "uploader", "avl_uploader");
                this.aliyunUploaderEnabled = MapPathKt.getBoolean(this.currentConfig, false, "uploader", "aliyun_uploader");
                String remoteUrl = MapPathKt.getString(this.currentConfig, "", "basic", "remote_url");
                // Kept as the fallback URL when a downloaded config has no remote_url of its own.
                this.localRemoteConfigUrl = remoteUrl != null ? remoteUrl : "";
                this.localDownloadIntervalHours = MapPathKt.getFloat(this.currentConfig, 1.0f, "basic", "download_interval_hours");
                DebugLog.debug(this.logTag, "local config, localRemoteConfigUrl = " + this.localRemoteConfigUrl
                        + ", downloadIntervalHours = " + this.localDownloadIntervalHours);
                this.localStructCode = MapPathKt.getInt(this.currentConfig, -1, "version", "struct_code");
                this.localVersionCode = MapPathKt.getInt(this.currentConfig, -1, "version", "version_code");
                DebugLog.debug(this.logTag, "loadConfig(), local structCode = " + this.localStructCode
                        + ", local versionCode = " + this.localVersionCode);
            }
            // loadConfig must run before checkToDownloadConfig, because an accepted downloaded
            // file sets remoteConfigUrl and downloadIntervalHours, which the download check reads.
            loadConfig();
            checkToDownloadConfig();
            ApplicationContextManager.getWrapper().getContext().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    DebugLog.debug(AVLConfiguration.this.logTag, "onReceive()");
                    if (intent == null) {
                        return;
                    }
                    // The sending process has already applied the new config itself.
                    if (intent.getIntExtra("KEY_PROCESS_ID", -1) == android.os.Process.myPid()) {
                        return;
                    }
                    DebugLog.debug(AVLConfiguration.this.logTag, "onReceive(), need reload config");
                    Handler handler = new Handler(Looper.getMainLooper());
                    // The reload is posted to the main looper, so broadcast-triggered reloads run
                    // on the main thread rather than inside onReceive.
                    handler.post(() -> AVLConfiguration.this.loadConfig());
                }
            }, new IntentFilter("com.cyroza.modules.lib_eventtrack.core.config_changed"));
            // Fails if configMap is still null, which happens only if loadConfig applied neither a
            // downloaded nor the asset config.
            parseConfigFields();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns true only when a downloaded config was applied; other processes are told only when
     * it differs from the config this process held, so a reload on their broadcast does not echo
     * back. Every other outcome returns false, including a missing file, a parse failure or a
     * version that is not newer.
     */
    public final boolean tryLoadDownloadedConfig() {
        try {
            if (!new File(this.configFilePath).exists()) {
                return false;
            }
            Map<String, Object> map;
            try (FileInputStream stream = new FileInputStream(this.configFilePath)) {
                map = parseConfigStream(stream);
            }
            if (map != null) {
                String url = MapPathKt.getString(map, "", "basic", "remote_url");
                float intervalHours = MapPathKt.getFloat(map, 1.0f, "basic", "download_interval_hours");
                DebugLog.debug(this.logTag, "local config, remoteRemoteConfigUrl = " + this.remoteConfigUrl
                        + ", remoteDownloadIntervalHours = " + intervalHours);
                // A missing or empty remote_url in the downloaded file falls back to the asset's
                // URL, so the next download keeps a target.
                if (url == null || "".equals(url)) {
                    url = this.localRemoteConfigUrl;
                    if (url == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mLocalRemoteConfigUrl");
                    }
                }
                this.remoteConfigUrl = url;
                // A non-positive interval falls back to the asset's value; for example, 0 in the
                // download with 6 in the asset gives 6 hours.
                this.downloadIntervalHours = intervalHours > 0.0f ? intervalHours : this.localDownloadIntervalHours;
                int structCode = MapPathKt.getInt(map, -1, "version", "struct_code");
                int versionCode = MapPathKt.getInt(map, -1, "version", "version_code");
                DebugLog.debug(this.logTag, "loadConfig(), download config, structCode = " + structCode
                        + ", versionCode = " + versionCode);
                // A negative code means the key was missing and the getter's -1 default came back,
                // so the file is treated as unusable.
                if (structCode < 0 || versionCode < 0) {
                    DebugLog.debug(this.logTag, "download ad config error");
                    return false;
                }
                // Only a downloaded config of struct 1 with a newer version replaces the local one.
                if (structCode == 1 && versionCode > this.localVersionCode) {
                    DebugLog.debug(this.logTag, "loadConfig(), use download config");
                    // On the first load in the constructor, configMap is still null, so the
                    // equality check fails and the broadcast is sent.
                    updateAdConfig(map, !map.equals(this.configMap));
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Applies the downloaded config if it is accepted; otherwise applies the asset config without
     * broadcasting, because every process already has the same asset.
     */
    public final void loadConfig() {
        DebugLog.debug(this.logTag, "loadConfig");
        if (tryLoadDownloadedConfig() || this.currentConfig == null) {
            return;
        }
        DebugLog.debug(this.logTag, "loadConfig, use cur config");
        updateAdConfig(this.currentConfig, false);
    }

    /**
     * The fields are re-read from the new map before any broadcast, so this process is up to date
     * when others are told to reload.
     */
    public final void updateAdConfig(Map<String, ?> config, boolean broadcast) {
        DebugLog.debug(this.logTag, "updateAdConfig()");
        this.configMap = config;
        parseConfigFields();
        if (broadcast) {
            Intent intent = new Intent("com.cyroza.modules.lib_eventtrack.core.config_changed");
            // The pid lets receivers skip this process's own broadcast, and setPackage limits
            // delivery to this app's package.
            intent.putExtra("KEY_PROCESS_ID", android.os.Process.myPid());
            intent.setPackage(ApplicationContextManager.getWrapper().getContext().getPackageName());
            ApplicationContextManager.getWrapper().getContext().sendBroadcast(intent);
        }
    }

    /**
     * Used for both the bundled asset and the downloaded file, so both are expected in the same
     * encrypted form.
     */
    public final synchronized Map<String, Object> parseConfigStream(InputStream stream) {
        try {
            DebugLog.debug(this.logTag, "release use encrypt file");
            // The decrypted JSON is written to one shared file, which is overwritten on every
            // call, so calls from the download thread and the main thread take turns. Any failure
            // in decrypting or parsing returns null, and callers treat null as "no config".
            AesFileDecryptor.decrypt("<CONFIG_DECRYPT_KEY>", stream, this.decodedConfigFile);
            try (FileInputStream decoded = new FileInputStream(this.decodedConfigFile)) {
                return JsonParser.parse(decoded);
            }
        } catch (Throwable e) {
            DebugLog.debug(this.logTag, "load config err:" + e.getMessage());
            return null;
        }
    }

    /**
     * Copies values out of configMap into plain fields so readers need not walk the map. String
     * fields fall back to an empty string, numbers to 0, and lists to null when keys are absent.
     */
    public final void parseConfigFields() {
        Map<String, ?> map = this.configMap;
        if (map == null) {
            throw null;
        }
        String endPointValue = MapPathKt.getString(map, "", "aliyun_config", "end_point");
        this.endPoint = endPointValue != null ? endPointValue : "";
        Map<String, ?> map2 = this.configMap;
        if (map2 == null) {
            throw null;
        }
        String projectValue = MapPathKt.getString(map2, "", "aliyun_config", "project");
        this.project = projectValue != null ? projectValue : "";
        Map<String, ?> map3 = this.configMap;
        if (map3 == null) {
            throw null;
        }
        String logStoreValue = MapPathKt.getString(map3, "", "aliyun_config", "log_store");
        this.logStore = logStoreValue != null ? logStoreValue : "";
        Map<String, ?> map4 = this.configMap;
        if (map4 == null) {
            throw null;
        }
        String keyIdValue = MapPathKt.getString(map4, "", "aliyun_config", "access_key_id");
        this.accessKeyId = keyIdValue != null ? keyIdValue : "";
        Map<String, ?> map5 = this.configMap;
        if (map5 == null) {
            throw null;
        }
        String keySecretValue = MapPathKt.getString(map5, "", "aliyun_config", "access_key_secret");
        this.accessKeySecret = keySecretValue != null ? keySecretValue : "";
        Map<String, ?> map6 = this.configMap;
        if (map6 == null) {
            throw null;
        }
        this.eventCacheSize = MapPathKt.getInt(map6, 0, "strategy", "event_cache");
        Map<String, ?> map7 = this.configMap;
        if (map7 == null) {
            throw null;
        }
        // The config gives hours, stored here as seconds: 0.5 hours becomes 0.5 * 3600 = 1800.
        this.cacheTimeoutSeconds = MapPathKt.getFloat(map7, 0.0f, "strategy", "cache_timeout_hours") * 60.0f * 60.0f;
        this.blockEvents = MapPathKt.getList(this.configMap, null, "strategy", "block_events");
        this.networkType = MapPathKt.getList(this.configMap, null, "strategy", "network_type");
        this.dataComparisonTest = MapPathKt.getBoolean(this.configMap, false, "test", "data_comparison_test");
        DebugLog.debug(this.logTag, "mDataComparisonTest: " + this.dataComparisonTest);
    }

    /**
     * Starts a download only when none is running (downloader is null) and at least
     * downloadIntervalHours have passed since the last recorded download.
     */
    public final void checkToDownloadConfig() {
        long lastDownloadTime;
        if (this.downloader == null) {
            RemotePrefWriter remotePrefWriter = this.preferences;
            if (remotePrefWriter == null) {
                throw null;
            }
            try {
                Bundle bundle = new Bundle();
                // The last download time is read through the preference content provider rather
                // than a local copy, so the value is shared by every process of the app.
                bundle.putString("EXTRA_FILE_NAME", remotePrefWriter.fileName);
                bundle.putString("EXTRA_KEY", "CONFIG_LAST_DOWNLOAD_TIME");
                bundle.putLong("EXTRA_DEFAULT_VALUE", 0);
                Uri uri = PreferenceProvider.getUri(ApplicationContextManager.getWrapper().getContext());
                Bundle bundle2 = null;
                Bundle call = ApplicationContextManager.getWrapper().getContext().getContentResolver().call(uri, "METHOD_GET_LONG", null, bundle);
                if (call == null) {
                    // The provider may not be ready yet, retry a few times.
                    int i = 0;
                    while (true) {
                        if (i >= 3) {
                            break;
                        }
                        try {
                            Thread.sleep((long) 10);
                        } catch (Throwable ignored) {
                        }
                        call = ApplicationContextManager.getWrapper().getContext().getContentResolver().call(uri, "METHOD_GET_LONG", null, bundle);
                        if (call != null) {
                            break;
                        }
                        i++;
                    }
                }
                if (call != null) {
                    bundle2 = call;
                }
                if (bundle2 == null) {
                    // With no stored time, 0 makes the elapsed time the whole epoch offset, so a
                    // download always starts.
                    lastDownloadTime = 0;
                } else {
                    lastDownloadTime = bundle2.getLong("EXTRA_VALUE", 0);
                }
            } catch (Throwable e) {
                // A read failure is rethrown in debuggable builds and treated as "never
                // downloaded" otherwise.
                if (!DebugLog.isDebuggable()) {
                    lastDownloadTime = 0;
                } else {
                    throw e;
                }
            }
            // For example, a 1 hour interval is 3,600,000 ms, so a download 30 minutes ago
            // (1,800,000 ms) returns here without downloading.
            if (((float) (System.currentTimeMillis() - lastDownloadTime)) < this.downloadIntervalHours * 60.0f * 60.0f * 1000) {
                return;
            }
            try {
                if (this.remoteConfigUrl.length() == 0) {
                    DebugLog.debug(this.logTag, "remote url is empty,use local config's remote url");
                    String str = this.localRemoteConfigUrl;
                    if (str == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mLocalRemoteConfigUrl");
                    }
                    this.remoteConfigUrl = str;
                }
                FileDownloader fileDownloader = new FileDownloader(this.remoteConfigUrl, new File(this.tmpFilePath));
                // Setting downloader marks a download as in flight; later calls to this method do
                // nothing until the callback clears it.
                this.downloader = fileDownloader;
                FileDownloader.Callback callback = new FileDownloader.Callback() {
                    public void onFinished(Throwable error) {
                        AVLConfiguration configuration = AVLConfiguration.this;
                        // Cleared first so that a failed download or copy still lets a later check
                        // start a new download.
                        configuration.downloader = null;
                        if (error != null) {
                            DebugLog.debug(configuration.logTag, "checkToDownloadConfig(), onFinished(), e = " + error);
                            return;
                        }
                        try {
                            File file = new File(configuration.tmpFilePath);
                            if (!file.exists()) {
                                DebugLog.debug(configuration.logTag, "download tmp config file not exist");
                                return;
                            }
                            try (FileInputStream fileInputStream = new FileInputStream(file);
                                 FileOutputStream fileOutputStream = new FileOutputStream(configuration.configFilePath)) {
                                byte[] buffer = new byte[1024];
                                for (int read = fileInputStream.read(buffer); read != -1; read = fileInputStream.read(buffer)) {
                                    fileOutputStream.write(buffer, 0, read);
                                }
                            }
                            // The time is recorded only after a successful copy, so a failed copy
                            // leaves the interval check free to retry on the next call.
                            configuration.preferences.putLong("CONFIG_LAST_DOWNLOAD_TIME", System.currentTimeMillis());
                            // Reloading here broadcasts to other processes if the new file is
                            // accepted and differs from the config this process held.
                            configuration.loadConfig();
                        } catch (Throwable e) {
                            DebugLog.debug(configuration.logTag, "checkToDownloadConfig(), copy, e = " + e);
                        }
                    }
                };
                // The download thread starts only if this call flips the downloader's flag from
                // false to true.
                if (fileDownloader.downloading.compareAndSet(false, true)) {
                    new Thread(new DownloadTask(fileDownloader, callback)).start();
                }
            } catch (Throwable e) {
                DebugLog.debug(this.logTag, "checkToDownloadConfig error, e: " + e);
            }
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
