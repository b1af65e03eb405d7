/*
 * Receives progress values and the final trash set of a full scan.
 */
package app.core.data.storage.trash

import com.cyroza.engine.trash.AVLTrashSet

/**
 * 总扫描回调
 */
interface TrashSetCallback {
    fun scanProcess(size: Long)
    fun scanFinishResult(trashSet: AVLTrashSet?)
}
