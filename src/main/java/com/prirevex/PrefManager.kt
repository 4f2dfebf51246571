/*
 * Wraps a private SharedPreferences file that holds one flag recording whether the app is being
 * launched for the first time.
 */
package com.prirevex

import android.content.Context
import android.content.SharedPreferences

class PrefManager(var _context: Context) {
    var PRIVATE_MODE = Context.MODE_PRIVATE

    // Editor for Shared preferences
    var editor: SharedPreferences.Editor
    var pref: SharedPreferences
    fun isFirstTimeLaunch(): Boolean {
        // Defaults to true, so a fresh install with no stored value counts as a first launch.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true)
    }

    fun setFirstTimeLaunch(isFirstTime: Boolean) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime)
        // commit writes synchronously before returning.
        editor.commit()
    }

    companion object {
        // Shared preferences file name
        private const val PREF_NAME = "welcome"
        private const val IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch"
    }

    init {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
        editor = pref.edit()
    }
}
