/*
 * Holds a config key, app source and channel name, all null by default.
 */
package com.solvetix.clear.people.bean

class UpdateqRequest {
    var configKey: String? = null
    var appSource: String? = null
    var channelName: String? = null

}
