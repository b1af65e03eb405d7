/*
 * Holds a WxUnionid and an app source, both null until set.
 */
package com.solvetix.clear.people.bean

class UseqDayRequest {
    var WxUnionid: String? = null
    var appSource: String? = null
}
