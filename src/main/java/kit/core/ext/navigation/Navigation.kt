/*
 * Adds gotoActivity(), which starts the given activity class with an explicit intent.
 */
package kit.core.ext.navigation

import android.app.Activity
import android.content.Intent

fun Activity.gotoActivity(clazz: Class<out Activity>) {
    startActivity(Intent(this, clazz))
}
