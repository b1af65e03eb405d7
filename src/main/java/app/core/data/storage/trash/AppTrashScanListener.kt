/*
 * Adapts the engine's per-app trash scan listener to a TrashScanCallback. Scan start is only
 * logged. Progress values and the final AVLAppTrashInfo are logged and then forwarded unchanged.
 * With a null callback the listener only logs.
 */
package app.core.data.storage.trash

import android.util.Log

import com.cyroza.engine.trash.AVLAppTrashInfo
import com.cyroza.engine.trash.AVLTrashScanListener

internal class AppTrashScanListener(
    private val callback: TrashScanCallback?
) : AVLTrashScanListener<AVLAppTrashInfo> {

    override fun onScanStart() {
        Log.i("ScanTrashUtils", "AVLTurbojetEngine.scanAppTrash::SCAN START")
    }

    override fun onProcess(path: Long) {
        Log.i("ScanTrashUtils", "AVLTurbojetEngine.scanAppTrash::onProcess = $path")
        callback?.scanProcess(path)
    }

    /**
     * The resultcode is only logged and is not passed on, so the callback sees just the result
     * object, which may be null.
     */
    override fun onScanFinish(resultcode: Int, appTrash: AVLAppTrashInfo?) {
        Log.i("ScanTrashUtils", "AVLTurbojetEngine.scanAppTrash::onScanFinish---$resultcode")

        callback?.scanFinish(appTrash)
    }
}
