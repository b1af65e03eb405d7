/*
 * A mutable configuration entry with key, value, status and timestamps. Its integers default to 0
 * and its strings to null.
 */
package com.solvetix.clear.people.bean

class UpdateqBean {
    var id = 0
    var configKey: String? = null
    var configValue: String? = null
    var lastValues: String? = null
    var type = 0
    var appSource: String? = null
    var channelName: String? = null
    var name: String? = null
    var remark: String? = null
    var status = 0
    var deleted = 0
    var createTime: String? = null
    var updateTime: String? = null
}
