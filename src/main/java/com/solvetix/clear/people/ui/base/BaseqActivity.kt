/*
 * Base activity for the app's screens. onCreate applies the ThemeStore theme, sets the layout and
 * then calls the two init hooks.
 */
package com.solvetix.clear.people.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.data.storage.util.ThemeStore

/**
 * Sets the layout, then calls initView and initData in that order.
 */
abstract class BaseqActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so it applies to the window and views
        // created afterwards.
        setTheme(ThemeStore.getTheme())
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }
}
