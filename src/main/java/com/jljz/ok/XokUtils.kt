package com.jljz.ok

import com.jljz.ok.yapi.BuConfig

/**
 * Holds the backend base URL the requests use; setConfig switches it.
 */
object XokUtils {

    var baseUrl: String = BuConfig(true).baseUrl

    fun setConfig(config: BuConfig) {
        baseUrl = config.baseUrl
    }
}
