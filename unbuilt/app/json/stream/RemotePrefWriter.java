package app.json.stream;

import android.net.Uri;
import android.os.Bundle;

import com.cyroza.modules.lib_ctxmgr.ApplicationContextManager;
import com.cyroza.modules.lib_utils.PreferenceProvider;

import app.sdk.util.log.DebugLog;

/**
 * Writes preference values through the host application's
 * {@link PreferenceProvider}, so that the value is shared across processes.
 */
public final class RemotePrefWriter {

    public final String fileName;

    public RemotePrefWriter(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Persist a {@code Long} under {@code key} in the named preference file,
     * retrying up to three times when the provider returns no result.
     */
    public final void putLong(String key, long value) {
        try {
            Bundle args = new Bundle();
            args.putString("EXTRA_FILE_NAME", fileName);
            args.putString("EXTRA_KEY", key);
            args.putLong("EXTRA_VALUE", value);

            Uri uri = PreferenceProvider.getContentUri(
                    ApplicationContextManager.getInstance().getContext());

            Bundle bundle = ApplicationContextManager.getInstance().getContext()
                    .getContentResolver().call(uri, "METHOD_PUT_LONG", null, args);
            // Only a null reply triggers retries; the contents of a non-null reply are never
            // inspected.
            if (bundle == null) {
                // No reply from the provider: retry after a short pause.
                for (int i = 0; i < 3; i++) {
                    try {
                        // An interrupt is swallowed here, so the thread's interrupted status stays
                        // cleared and the retries continue.
                        Thread.sleep(10L);
                    } catch (Throwable ignored) {
                        // interrupted; proceed
                    }
                    // The same args bundle is sent on every attempt.
                    Bundle retry = ApplicationContextManager.getInstance().getContext()
                            .getContentResolver().call(uri, "METHOD_PUT_LONG", null, args);
                    if (retry != null) {
                        break;
                    }
                }
            }
        } catch (Throwable t) {
            if (DebugLog.isDebuggable()) {
                // Rethrown only in debuggable builds.
                throw t;
            }
            // swallowed otherwise (best-effort persistence)
        }
    }
}
