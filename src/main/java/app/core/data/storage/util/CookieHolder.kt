/*
 * Holds one shared cookie jar that caches cookies in memory and persists them to
 * SharedPreferences. Both are built from MyqApplication.CONTEXT when the object is first accessed.
 */
package app.core.data.storage.util

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.solvetix.clear.people.app.MyqApplication

object CookieHolder {
    val persistor = SharedPrefsCookiePersistor(MyqApplication.CONTEXT)
    val cookieJar = PersistentCookieJar(SetCookieCache(), persistor)
}
