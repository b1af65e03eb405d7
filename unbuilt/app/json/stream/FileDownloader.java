/*
 * Copies the bytes at a URL into a local file through URL.openStream and reports the outcome as a
 * boolean instead of throwing. The constructor only stores a url, a destination and a downloading
 * flag set to false. downloadFile works on its own arguments, not on these fields.
 */
package app.json.stream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import app.sdk.util.log.DebugLog;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * FileDownloader helps downloading resource from remote.
 */
public final class FileDownloader {
    public static final String TAG = FileDownloader.class.getSimpleName();
    public String url;
    public AtomicBoolean downloading;
    public File destFile;

    public FileDownloader(String url, File destFile) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(destFile, "desFile");

        this.url = url;
        this.destFile = destFile;
        this.downloading = new AtomicBoolean(false);
    }

    /**
     * Returns true only after the whole stream has been copied and both streams closed. Any
     * Exception, such as a failed open or write, is logged with the url and gives false, and a
     * file that was partly written stays in place. An Error still propagates.
     */
    public final boolean downloadFile(String url, File destFile) {
        boolean success = false;
        try {
            InputStream stream = new URL(url).openStream();
            try {
                OutputStream outputStream = new FileOutputStream(destFile);
                try {
                    // copy the remote stream into the destination file
                    byte[] buffer = new byte[8192];
                    // read returns -1 at end of stream, which ends the loop.
                    for (int read = stream.read(buffer); read >= 0; read = stream.read(buffer)) {
                        outputStream.write(buffer, 0, read);
                    }
                } catch (Throwable e) {
                    CloseableKt.closeFinally(outputStream, e);
                    throw e;
                }
                CloseableKt.closeFinally(outputStream, null);
            } catch (Throwable e) {
                CloseableKt.closeFinally(stream, e);
                throw e;
            }
            // The output stream is already closed here, so the input is closed last.
            CloseableKt.closeFinally(stream, null);
            success = true;
        } catch (Exception e) {
            DebugLog.error(TAG, "download from " + url + " failed:" + e.getMessage());
        }

        return success;
    }

    public interface Callback {
        void onFinished(Throwable error);
    }
}
