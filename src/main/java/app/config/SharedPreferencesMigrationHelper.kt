package app.config

import android.content.Context

/**
 * Versions before 5 kept their settings in the default preferences file. migrateV5 copies them
 * into the store of AppPreferences (keeping values already there) and marks the migration done.
 */
class SharedPreferencesMigrationHelper(private val context: Context, private val preferences: AppPreferences) {

    fun migrateV5() {
        val old = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val target = preferences.sharedPreferences
        val editor = target.edit()
        for ((key, value) in old.all) {
            if (target.contains(key)) continue
            when (value) {
                is String -> editor.putString(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is Set<*> -> editor.putStringSet(key, value.filterIsInstance<String>().toSet())
            }
        }
        editor.apply()
        preferences.setShouldUpdateSharedPreferences(false)
    }
}
