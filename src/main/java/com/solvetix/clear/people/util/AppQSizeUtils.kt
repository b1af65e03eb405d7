/*
 * Compares dotted version strings numerically, one component at a time.
 */
package com.solvetix.clear.people.util

import kotlin.text.Regex

class AppQSizeUtils {
    companion object {
        /**
         * Returns true only when version is newer than versionNames, e.g. "1.2" against "1.10"
         * compares 2 with 10 and gives true; null input or equal versions give false.
         */
        fun isUpdata(versionNames: String?,version: String?): Boolean {
            if(versionNames==null||version==null){
                return false
            }
            val versionNames1 = versionNames.split("\\.".toRegex()).toTypedArray()
            val version1 = version.split("\\.".toRegex()).toTypedArray()
            // The loop runs over version's components only, so extra trailing components of
            // versionNames are ignored.
            for (i in version1.indices) {
                // Missing components of the current version count as 0
                val a = versionNames1.getOrNull(i)?.toInt() ?: 0
                val b = version1[i].toInt()
                if (b > a) {
                    return true
                } else if (b < a) {
                    return false
                }
            }
            return false
        }

    }
}
