package app.json.stream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import app.sdk.util.log.DebugLog;
import u9f98u9c45u7c72u7cf4u8c9cu9c45.u9c45u7229u9f15u98b1u9b1au9f15.u7ac8u77e1u8836u9b1au9c45;
import u9b1au98b1.u9b1au8836u77e1u7cf4.u9b1au9b1au9dd9u8c9cu7c72.u9f98u9c45u7c72u7cf4u8c9cu9c45_2;

/**
 * FileDownloader helps downloading resource from remote.
 */
public final class FileDownloader {
    public static final String TAG = FileDownloader.class.getSimpleName();
    public String url;
    public AtomicBoolean downloading;
    public File destFile;

    public FileDownloader(String url, File destFile) {
        u9f98u9c45u7c72u7cf4u8c9cu9c45_2.竈爩(url, "url");
        u9f98u9c45u7c72u7cf4u8c9cu9c45_2.竈爩(destFile, "desFile");

        this.url = url;
        this.destFile = destFile;
        this.downloading = new AtomicBoolean(false);
    }

    public final boolean downloadFile(String url, File destFile) {
        boolean success = false;
        try {
            InputStream stream = new URL(url).openStream();
            try {
                OutputStream outputStream = new FileOutputStream(destFile);
                try {
                    // copy the remote stream into the destination file
                    byte[] buffer = new byte[8192];
                    for (int read = stream.read(buffer); read >= 0; read = stream.read(buffer)) {
                        outputStream.write(buffer, 0, read);
                    }
                } catch (Throwable e) {
                    u7ac8u77e1u8836u9b1au9c45.鱅簾颱齇爩齇鷙竈(outputStream, e);
                    throw e;
                }
                u7ac8u77e1u8836u9b1au9c45.鱅簾颱齇爩齇鷙竈(outputStream, null);
            } catch (Throwable e) {
                u7ac8u77e1u8836u9b1au9c45.鱅簾颱齇爩齇鷙竈(stream, e);
                throw e;
            }
            u7ac8u77e1u8836u9b1au9c45.鱅簾颱齇爩齇鷙竈(stream, null);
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
