// Stand-in for the AVL trash engine's whole-device result (com.cyroza.engine.trash, not served).
package com.cyroza.engine.trash;

import java.util.List;

/**
 * One AVLAppTrashInfo per app folder scanned, and the sum of their sizes.
 */
public class AVLTrashSet {

    private final List<AVLAppTrashInfo> appTrashInfos;
    private final long totalSize;

    AVLTrashSet(List<AVLAppTrashInfo> appTrashInfos, long totalSize) {
        this.appTrashInfos = appTrashInfos;
        this.totalSize = totalSize;
    }

    public List<AVLAppTrashInfo> getAppTrashInfos() {
        return appTrashInfos;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
