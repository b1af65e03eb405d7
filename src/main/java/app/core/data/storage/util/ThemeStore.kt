/*
 * Reads the saved theme style resource id from the default MMKV store under "theme". If none is
 * saved, it falls back to the normal main theme.
 */
package app.core.data.storage.util

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.solvetix.clear.people.R

object ThemeStore {
  private val gson by lazy { Gson() }

  fun getTheme(): Int {
    return MMKV.defaultMMKV().getInt("theme", R.style.Theme_Clean_MainTheme_Normal)
  }
}
