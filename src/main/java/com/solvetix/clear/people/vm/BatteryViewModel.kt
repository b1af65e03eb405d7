/*
 * While the view model lives, it listens to the sticky ACTION_BATTERY_CHANGED broadcast. It turns
 * each broadcast into a BatteryqConnectEvent and posts it on batteryEvent, and onCleared
 * unregisters.
 */
package com.solvetix.clear.people.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.solvetix.clear.people.bean.BatteryqConnectEvent

/**
 * Follows the system battery broadcast: level in percent, temperature in whole degrees.
 */
class BatteryViewModel(application: Application) : AndroidViewModel(application) {

    val batteryEvent = MutableLiveData<BatteryqConnectEvent>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
            // Any nonzero EXTRA_PLUGGED counts as connected, and the raw plug type is kept
            // alongside.
            val event = BatteryqConnectEvent(plugged != 0, plugged)
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            // The level becomes a percent of the scale. For example, level 45 of scale 50 gives
            // 90. A zero or negative scale leaves the level unchanged.
            event.percent = if (scale > 0) level * 100 / scale else level
            // The extra is in tenths of a degree, and integer division drops the tenth, so 365
            // becomes "36".
            event.batteryTem = (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10).toString()
            event.batteryHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)
            // Assigning value needs the main thread; a receiver registered without a handler is
            // called there.
            batteryEvent.value = event
        }
    }

    init {
        // The broadcast is sticky, so registering delivers the last known battery state at once.
        application.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    override fun onCleared() {
        getApplication<Application>().unregisterReceiver(receiver)
    }
}
