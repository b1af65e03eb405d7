// Stand-in for the AVL trash engine's scan listener (com.cyroza.engine.trash, not served).
package com.cyroza.engine.trash;

/**
 * Scan callbacks; the engine delivers all of them on the main thread.
 */
public interface AVLTrashScanListener<T> {

    void onScanStart();

    /**
     * scanAppTrash passes each file's own size, scanTrash the running total.
     */
    void onProcess(long size);

    void onScanFinish(int resultCode, T result);
}
