/*
 * A battery event. The no-arg and one-arg constructors chain to the two-arg one, which defaults to
 * disconnected and type 0.
 */
package com.solvetix.clear.people.bean

class BatteryqConnectEvent {
    constructor(isConnected: Boolean) : this(isConnected,0)
    constructor() : this(false)
    constructor(isConnected: Boolean, conncectType: Int) {
        this.isConnected = isConnected
        this.conncectType = conncectType
    }

    var isConnected: Boolean = false

    var conncectType: Int = 0

    var percent: Int = 0

    var batteryTem: String? = null

    var batteryHealth: Int = 0
}
