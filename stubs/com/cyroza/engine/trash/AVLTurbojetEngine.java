// Stand-in for the AVL trash engine (com.cyroza.engine.trash, not served): scans and cleans the apps' cache folders on external storage.
package com.cyroza.engine.trash;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans run on a background thread; every listener call is posted to the main thread.
 * cleanTrash returns 0 on success, ERR_NULL for a null argument, ERR_DELETE when a file stays.
 */
public final class AVLTurbojetEngine {

    private static final int ERR_NULL = -1;
    private static final int ERR_DELETE = -2;

    private AVLTurbojetEngine() {
    }

    /**
     * Scans Android/data/&lt;pkg&gt;/cache; onProcess gets each file's size.
     */
    public static void scanAppTrash(final String pkg, final AVLTrashScanListener<AVLAppTrashInfo> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                main.post(listener::onScanStart);
                List<File> files = new ArrayList<>();
                collect(new File(dataDir(), pkg + "/cache"), files);
                long total = 0;
                for (File file : files) {
                    final long size = file.length();
                    total += size;
                    main.post(() -> listener.onProcess(size));
                }
                final AVLAppTrashInfo info = new AVLAppTrashInfo(files, total);
                main.post(() -> listener.onScanFinish(0, info));
            }
        }, "AVLScanApp").start();
    }

    /**
     * Scans the cache folder of every app under Android/data; onProcess gets the running total.
     */
    public static void scanTrash(final AVLTrashScanListener<AVLTrashSet> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                main.post(listener::onScanStart);
                List<AVLAppTrashInfo> infos = new ArrayList<>();
                long total = 0;
                File[] apps = dataDir().listFiles();
                if (apps != null) {
                    for (File app : apps) {
                        List<File> files = new ArrayList<>();
                        collect(new File(app, "cache"), files);
                        long appSize = 0;
                        for (File file : files) {
                            appSize += file.length();
                            final long running = total + appSize;
                            main.post(() -> listener.onProcess(running));
                        }
                        total += appSize;
                        infos.add(new AVLAppTrashInfo(files, appSize));
                    }
                }
                final AVLTrashSet set = new AVLTrashSet(infos, total);
                main.post(() -> listener.onScanFinish(0, set));
            }
        }, "AVLScanAll").start();
    }

    /**
     * Deletes the files this info was scanned with.
     */
    public static long cleanTrash(AVLAppTrashInfo info) {
        if (info == null) {
            return ERR_NULL;
        }
        long ret = 0;
        for (File file : info.getFiles()) {
            if (!file.delete() && file.exists()) {
                ret = ERR_DELETE;
            }
        }
        return ret;
    }

    /**
     * Deletes the files of every app in the set.
     */
    public static long cleanTrash(AVLTrashSet set) {
        if (set == null) {
            return ERR_NULL;
        }
        long ret = 0;
        for (AVLAppTrashInfo info : set.getAppTrashInfos()) {
            if (cleanTrash(info) < 0) {
                ret = ERR_DELETE;
            }
        }
        return ret;
    }

    private static File dataDir() {
        return new File(Environment.getExternalStorageDirectory(), "Android/data");
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(child);
            }
        }
    }
}
