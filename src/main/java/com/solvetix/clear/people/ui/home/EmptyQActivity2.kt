/*
 * Launches a fixed package's launch activity if the package manager resolves one, and closes
 * itself either way without showing a layout.
 */
package com.solvetix.clear.people.ui.home

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class EmptyQActivity2 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = packageManager.getLaunchIntentForPackage("com.heytap.browser")

        // The package may not be installed
        if (intent != null) {
            startActivity(intent)
        }
        finish()
    }
}
