/*
 * Reads and writes boolean flags in MMKV's default instance; unset keys read false.
 */
package com.solvetix.clear.people.util

import com.tencent.mmkv.MMKV

object MmkvQUtil {

    fun getBoolean(key: String): Boolean = MMKV.defaultMMKV().decodeBool(key, false)

    fun set(key: String, value: Boolean) {
        MMKV.defaultMMKV().encode(key, value)
    }
}
