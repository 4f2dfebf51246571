/*
 * Runs the small shared helpers in one pass on a started MainActivity. It covers Utility's
 * preference read and clear, PrefManager's first-launch flag, the progress dialog pair,
 * ScrollViewExt's listener and ImageFilePath's file-URI branch.
 */
package com.prirevex

import android.app.AlertDialog
import android.net.Uri
import android.view.View
import com.prirevex.constant.Utility
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HelpersTest {

    @Test
    fun preferencesProgressScrollAndImagePathHelpersWork() {
        val main = startMain()
        // A missing key reads as an empty string, not null, and clear_detail leaves "type" in that
        // same state.
        assertEquals("", Utility.get_detail(main, "missing"))
        assertTrue(PrefManager(main).isFirstTimeLaunch())
        Utility.clear_detail(main)
        assertEquals("", Utility.get_detail(main, "type"))

        // show_progress and hide_progress act on one dialog, so the latest shown dialog is the one
        // that must close.
        Utility.show_progress(main)
        val progress = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(progress.isShowing)
        Utility.hide_progress(main)
        assertFalse(progress.isShowing)

        val scrolls = ArrayList<Int>()
        val scroll = ScrollViewExt(RuntimeEnvironment.getApplication())
        scroll.scrollViewListener = object : ScrollViewListener {
            override fun onScrollChanged(scrollView: ScrollViewExt?, x: Int, y: Int, oldx: Int, oldy: Int) {
                scrolls.add(y)
            }
        }
        // The child is taller than the 100px viewport, so scrollTo(0, 40) can actually move. The
        // listener then sees y = 40 exactly once.
        scroll.addView(View(main).apply { minimumHeight = 1000 })
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        scroll.layout(0, 0, 100, 100)
        scroll.scrollTo(0, 40)
        assertEquals(listOf(40), scrolls)

        // A file URI returns its own path and never reaches the content query.
        assertEquals("/sdcard/picked.png", ImageFilePath.getPath(main, Uri.fromFile(File("/sdcard/picked.png"))))
    }
}
