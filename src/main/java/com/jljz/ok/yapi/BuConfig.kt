package com.jljz.ok.yapi

import com.solvetix.clear.people.R
import com.solvetix.clear.people.app.MyqApplication

/**
 * The main base URL, or the backup one when main is false; both are settings in the resources.
 */
class BuConfig(main: Boolean) {
    val baseUrl: String = MyqApplication.CONTEXT.getString(if (main) R.string.base_url else R.string.backup_url)
}
