/*
 * Opens the system Settings screen as soon as it is created and closes itself, so it never shows
 * content of its own.
 */
package com.solvetix.clear.people.ui.home

import android.content.Intent
import android.os.Bundle
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity

class EmptyQActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = Intent(Settings.ACTION_SETTINGS)

        startActivity(intent)
        finish()
    }
}
