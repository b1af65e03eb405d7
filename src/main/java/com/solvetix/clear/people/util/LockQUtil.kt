/*
 * Two checks about the usage-access permission: whether any activity answers the usage-access
 * settings intent, and what mode the app-ops service reports for this app's usage-stats operation.
 */
package com.solvetix.clear.people.util

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import android.provider.Settings

object LockQUtil {

    /**
     * True when the system has a usage-access settings screen to send the user to.
     */
    fun isNoOption(context: Context): Boolean {
        val list = context.packageManager.queryIntentActivities(
            Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY)
        return list.size > 0
    }

    fun isStatAccessPermissionSet(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        // Only MODE_ALLOWED counts, so MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give false.
        return mode == AppOpsManager.MODE_ALLOWED
    }
}
