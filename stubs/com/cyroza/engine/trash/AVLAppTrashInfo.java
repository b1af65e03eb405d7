// Stand-in for the AVL trash engine's per-app result (com.cyroza.engine.trash, not served).
package com.cyroza.engine.trash;

import java.io.File;
import java.util.List;

/**
 * The cache files found for one package and their total size.
 */
public class AVLAppTrashInfo {

    private final List<File> files;
    private final long size;

    AVLAppTrashInfo(List<File> files, long size) {
        this.files = files;
        this.size = size;
    }

    public List<File> getFiles() {
        return files;
    }

    public long getSize() {
        return size;
    }
}
