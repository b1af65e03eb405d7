package app.sdk.util.log;

import lib.core.log.backend.DefaultLogger;
import lib.core.log.backend.Logger;

import android.content.pm.ApplicationInfo;

import com.cyroza.modules.lib_ctxmgr.ApplicationContextManager;

import java.util.Arrays;

/**
 * Logging helper that forwards messages to a pluggable {@link Logger}.
 * {@link #error} always reaches the logger; {@link #debug} and {@link #info}
 * only do so when the host application is debuggable.
 */
public final class DebugLog {

    /** The backing logger; messages are dropped while it is null. */
    public static Logger logger = new DefaultLogger();

    /**
     * Cached debuggability of the host application, resolved lazily from
     * {@code ApplicationInfo.FLAG_DEBUGGABLE}.
     */
    public static Boolean cachedDebuggable;

    /**
     * Log an error. Not gated on debuggability.
     */
    public static final void error(String tag, String format, Object... args) {
        // The field is read once into a local, so resetting it to null between the check and the
        // call cannot throw.
        Logger log = logger;
        if (log == null) {
            return;
        }
        // With no args the text is passed unformatted, so a literal '%' is fine. With args it must
        // be a valid format string, or String.format throws.
        String message = args.length == 0
                ? format
                : String.format(format, Arrays.copyOf(args, args.length));
        log.error(tag, message);
    }

    /**
     * Log a debug-level message. Gated on debuggability.
     */
    public static final void debug(String tag, String format, Object... args) {
        // This is checked first, so non-debuggable builds skip formatting entirely.
        if (!DebugLog.isDebuggable()) {
            return;
        }
        Logger log = logger;
        if (log == null) {
            return;
        }
        String message = args.length == 0
                ? format
                : String.format(format, Arrays.copyOf(args, args.length));
        log.debug(tag, message);
    }

    /**
     * Log an info-level message. Gated on debuggability.
     */
    public static final void info(String tag, String format, Object... args) {
        if (!DebugLog.isDebuggable()) {
            return;
        }
        Logger log = logger;
        if (log == null) {
            return;
        }
        String message = args.length == 0
                ? format
                : String.format(format, Arrays.copyOf(args, args.length));
        log.info(tag, message);
    }

    /**
     * Whether the host application is built as a debug build. Resolves
     * {@code ApplicationInfo.FLAG_DEBUGGABLE} from the context and caches the
     * result; any failure counts as not debuggable.
     */
    public static final boolean isDebuggable() {
        Boolean cached = cachedDebuggable;
        // Only the first call queries the package manager. Later calls return the cached value,
        // including a false cached after a failure.
        if (cached != null) {
            return cached;
        }
        boolean value;
        try {
            ApplicationInfo app =
                    ApplicationContextManager.getInstance().getContext()
                            .getPackageManager()
                            .getApplicationInfo(
                                    ApplicationContextManager.getInstance().getContext().getPackageName(),
                                    0);
            // Only the FLAG_DEBUGGABLE bit is tested; the other flag bits are ignored.
            value = (app.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable ignored) {
            // Any failure counts as not debuggable and is cached, so it is never retried.
            value = false;
        }
        // This is not synchronized; concurrent first calls may each query the package manager and
        // store the same value.
        cachedDebuggable = value;
        return value;
    }
}
