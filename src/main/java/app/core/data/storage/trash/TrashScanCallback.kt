/*
 * Receives progress values and the final result of one app's trash scan.
 */
package app.core.data.storage.trash

import com.cyroza.engine.trash.AVLAppTrashInfo

/**
 * 单个应用扫描回调
 */
interface TrashScanCallback {
    fun scanProcess(size: Long)
    fun scanFinish(appTrash: AVLAppTrashInfo?)
}
