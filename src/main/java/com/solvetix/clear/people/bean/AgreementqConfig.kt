/*
 * A mutable holder of protocol settings whose fields all start null.
 */
package com.solvetix.clear.people.bean

class AgreementqConfig {
    var appSource: String? = null
    var channel: String? = null
    var protocolType: Int? = null
    var protocolUrl: String? = null

}
