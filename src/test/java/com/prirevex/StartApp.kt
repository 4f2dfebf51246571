/*
 * Boots the app as a launcher would and records the first screen a user sees. Splash picks its
 * next screen on its own thread, so the run waits for that thread. It then builds whichever
 * activity Splash started, using that same intent. visibleTexts walks the view tree depth first
 * and keeps text only from views that are shown.
 */
package com.prirevex

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): launches Splash with its permissions granted, as the device would after the
 * user allowed them, follows the screen Splash opens, prints that screen's visible texts and
 * writes a PNG of it to target/start-screen.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE
        )
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // Joining the thread ensures Splash has started its next activity before the intent is
        // read.
        splash.thread.join()
        val intent = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(intent.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(screenClass, intent).setup().get()
        // Draining the main looper lets pending layout and fragment work finish before the tree is
        // read and drawn.
        shadowOf(Looper.getMainLooper()).idle()
        val root = screen.window.decorView
        println("Screen: " + screenClass.simpleName)
        visibleTexts(root).forEach { println("  " + it) }
        // The bitmap takes the decor view's laid-out size, so the PNG matches the real layout.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }

    private fun visibleTexts(view: View): List<String> = when {
        // isShown also checks ancestors, so a hidden view and everything under it add nothing.
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        // An empty TextView prints its hint in brackets, so empty input fields still appear in the
        // list.
        view is TextView -> listOf(view.text.toString().ifEmpty { "[" + view.hint + "]" })
        else -> emptyList()
    }
}
