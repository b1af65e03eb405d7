package com.solvetix.clear.people.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelQUtil {

    /**
     * The channel named by the manifest's UMENG_CHANNEL meta-data, or "official" without one.
     */
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("UMENG_CHANNEL") ?: "official"
    }
}
