/*
 * Adapts the engine's full trash scan listener to a TrashSetCallback. Scan start is only logged.
 * Progress rates and the final AVLTrashSet are logged and then forwarded as they are. With a null
 * callback it only logs.
 */
package app.core.data.storage.trash

import android.util.Log

import com.cyroza.engine.trash.AVLTrashScanListener
import com.cyroza.engine.trash.AVLTrashSet

internal class TrashSetScanListener(
    private val callback: TrashSetCallback?
) : AVLTrashScanListener<AVLTrashSet> {

    override fun onScanStart() {
        Log.i("ScanTrashUtils", "AVLTurbojetEngine.scanTrash::SCAN START")
    }

    override fun onProcess(rate: Long) {
        Log.i("ScanTrashUtils", "AVLTurbojetEngine.scanTrash::onProcess = $rate")
        callback?.scanProcess(rate)
    }

    /**
     * The resultcode is dropped after logging, so callers get only the possibly null trash set.
     */
    override fun onScanFinish(resultcode: Int, avlTrashSet: AVLTrashSet?) {
        Log.i("ScanTrashUtils", "AVLTurbojetEngine.scanTrash::FINISH---$resultcode")

        callback?.scanFinishResult(avlTrashSet)
    }
}
