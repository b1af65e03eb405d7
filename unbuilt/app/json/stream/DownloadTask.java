package app.json.stream;

import app.sdk.util.log.DebugLog;

/**
 * Runs a {@link FileDownloader} download and reports the outcome to its
 * callback: {@code null} on success, an exception on failure.
 */
public final class DownloadTask implements Runnable {

    public final FileDownloader downloader;
    public final FileDownloader.Callback callback;

    public DownloadTask(FileDownloader downloader, FileDownloader.Callback callback) {
        this.downloader = downloader;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The downloader's own url and destFile are used, so each task drives exactly one
            // downloader.
            boolean ok = downloader.downloadFile(downloader.url, downloader.destFile);
            if (ok) {
                callback.onFinished(null);
            } else {
                // A false result is still reported, as an exception, so the callback gets one
                // outcome per completed download.
                callback.onFinished(new RuntimeException("download failed"));
            }
            // The flag is only cleared when the download and callback finish without throwing.
            downloader.downloading.set(false);
        } catch (Throwable e) {
            String tag = FileDownloader.TAG;
            // If downloadFile throws, the callback is never called; the throwable is only logged.
            DebugLog.error(tag, "load() e = " + e);
        }
    }
}
