/*
 * Follows the start-up chain. Splash checks permissions, resets the stored type, writes the logo
 * file and opens either the intro video or MainActivity. VideoView plays the intro and opens
 * WelcomeActivity, which ends the first launch. The permission test calls
 * onRequestPermissionsResult directly to reach each branch.
 */
package com.prirevex

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.Settings
import android.widget.Button
import com.prirevex.ui.VideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartJobsTest {
    /**
     * These are the three permissions Permissions.all_reguest asks for, in the same order, so
     * requests can be compared against this list.
     */
    private val all = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CALL_PHONE
    )

    /**
     * Runs Splash and returns the class of the activity it started. The join ensures its thread
     * has started that activity before it is read.
     */
    private fun splashNext(): String {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        splash.thread.join()
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun splashWithPermissionsStoresTypeWritesLogoAndOpensIntroOnFirstLaunch() {
        // Removes any logo left from earlier runs and stores Marble, so the reset to "0" can be
        // seen.
        File("/sdcard/granite_logo_pdf.PNG").delete()
        prefs().edit().putString("type", "2").commit()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*all)
        assertEquals(VideoView::class.java.name, splashNext())
        assertEquals("0", prefs().getString("type", null))
        // The logo Splash writes must decode as an image.
        val logo = File("/sdcard/granite_logo_pdf.PNG").readBytes()
        assertNotNull(BitmapFactory.decodeByteArray(logo, 0, logo.size))

        // A logo path that can't be written still lets the app go on.
        val logoFile = File("/sdcard/granite_logo_pdf.PNG")
        logoFile.delete()
        // A directory at the logo path makes writing the file fail, and Splash must still open the
        // intro. finally removes the directory again.
        logoFile.mkdir()
        try {
            assertEquals(VideoView::class.java.name, splashNext())
        } finally {
            logoFile.delete()
        }
    }

    @Test
    fun splashAsksForAllPermissionsSendsADenialToSettingsAndGoesOnOnceWhenAllAreGranted() {
        // Only write is granted, so Splash requests all three permissions with code 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        val request = shadowOf(splash).lastRequestedPermission
        assertEquals(1, request.requestCode)
        assertEquals(all.toList(), request.requestedPermissions.toList())

        // Denied without rationale: a toast and the app's settings page.
        splash.onRequestPermissionsResult(1, arrayOf(all[1]), intArrayOf(PackageManager.PERMISSION_DENIED))
        // A denial without rationale shows a toast and opens the app's details page in Settings
        // for package com.prirevex.
        assertEquals("For your this app you should give permission to save the file", ShadowToast.getTextOfLatestToast())
        val settings = shadowOf(splash).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.fromParts("package", "com.prirevex", null), settings.data)

        // Denied with rationale: only the write permission is asked for again.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setShouldShowRequestPermissionRationale(all[0], true)
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(all[0])
        splash.onRequestPermissionsResult(1, arrayOf(all[0]), intArrayOf(PackageManager.PERMISSION_DENIED))
        // With rationale shown and write denied, the started intent is the system permission
        // request, so Splash asks again.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).nextStartedActivity.action)

        // All three granted in one result: the next screen opens once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*all)
        // A full grant lets Splash go on. The sequence drains every started activity, proving only
        // the intro was opened.
        splash.onRequestPermissionsResult(1, all, IntArray(3) { PackageManager.PERMISSION_GRANTED })
        splash.thread.join()
        val opened = generateSequence { shadowOf(splash).nextStartedActivity }.map { it.component?.className }.toList()
        assertEquals(listOf(VideoView::class.java.name), opened)
    }

    @Test
    fun introPlaysTheClipAndNextOpensWelcome() {
        // Building the intro loads the raw intro clip by its resource URI and starts playback.
        val video = Robolectric.buildActivity(VideoView::class.java).setup().get()
        val player = video.findViewById<android.widget.VideoView>(R.id.videoView)
        assertEquals("android.resource://com.prirevex/" + R.raw.intro, shadowOf(player).videoURIString)
        assertTrue(player.isPlaying)
        // Next opens WelcomeActivity and finishes the intro.
        video.findViewById<Button>(R.id.btnNext).performClick()
        assertEquals(WelcomeActivity::class.java.name, shadowOf(video).nextStartedActivity.component!!.className)
        assertTrue(video.isFinishing)
    }

    @Test
    fun welcomeEndsTheFirstLaunchSoSplashThenOpensMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*all)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // WelcomeActivity's onCreate has already cleared the first-launch flag.
        assertFalse(PrefManager(welcome).isFirstTimeLaunch())
        val next: Intent = shadowOf(welcome).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // With the flag cleared and permissions granted, Splash now skips the video and opens
        // MainActivity.
        assertEquals(MainActivity::class.java.name, splashNext())
    }
}
