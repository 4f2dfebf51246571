package com.prirevex

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat

/**
 * Asks for every permission the app needs at once, with request code 1, which
 * Splash.onRequestPermissionsResult handles.
 */
object Permissions {
    fun all_reguest(activity: Activity) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE
            ),
            1
        )
    }
}
