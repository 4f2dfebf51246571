/*
 * Covers MainActivity's navigation and the material bar. The first test walks the options menu
 * across the three screens and checks that llSearch shows only with the sheet screen. The other
 * two follow the type picker round trip: MainActivity starts FeaturesList, which stores the chosen
 * type and returns 414 only when it differs from the stored one. MainActivity then reapplies the
 * type to the sheet fragment.
 */
package com.prirevex

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.prirevex.ui.FeaturesList
import com.prirevex.ui.fragment.ContactUs
import com.prirevex.ui.fragment.HomeFragmentNew
import com.prirevex.ui.gallery.SaveList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * Returns the fragment currently in the host container, which each menu choice replaces.
     */
    private fun shown(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)

    @Test
    fun mainShowsTheSheetUnderTheMaterialBarAndItsMenuReachesEachScreen() {
        val main = startMain()
        assertTrue(shown(main) is HomeFragmentNew)
        // With no stored type, applyType falls to its else branch and the bar reads Granite.
        assertEquals("Granite", main.view<TextView>(R.id.txtSearchType).text.toString())
        assertEquals(View.VISIBLE, main.view<LinearLayout>(R.id.llSearch).visibility)

        shadowOf(main).clickMenuItem(2)
        idle()
        assertTrue(shown(main) is SaveList)
        // Saved sheets hides the search bar, and going Home shows it again.
        assertEquals(View.GONE, main.view<LinearLayout>(R.id.llSearch).visibility)
        shadowOf(main).clickMenuItem(3)
        idle()
        assertTrue(shown(main) is ContactUs)
        shadowOf(main).clickMenuItem(1)
        idle()
        assertTrue(shown(main) is HomeFragmentNew)
        assertEquals(View.VISIBLE, main.view<LinearLayout>(R.id.llSearch).visibility)
    }

    @Test
    fun choosingBlockStoresItAndTurnsTheSheetIntoVolumes() {
        val main = startMain()
        click(main.view(R.id.txtSearchType))
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(FeaturesList::class.java.name, request.intent.component!!.className)

        // Builds FeaturesList from the very intent MainActivity sent.
        val features = Robolectric.buildActivity(FeaturesList::class.java, request.intent).setup().get()
        features.findViewById<LinearLayout>(R.id.llBlock).performClick()
        assertEquals("1", prefs().getString("type", null))
        // Picking Block stores "1" and finishes with 414 before that result is fed back to
        // MainActivity.
        assertEquals(414, shadowOf(features).resultCode)
        assertTrue(features.isFinishing)

        // Delivering 414 makes onActivityResult run applyType on the current HomeFragmentNew. That
        // shows the height column and the block wording.
        shadowOf(main).receiveResult(request.intent, 414, null)
        idle()
        assertEquals("1", home(main).type)
        assertEquals("Block", main.view<TextView>(R.id.txtSearchType).text.toString())
        assertEquals(View.VISIBLE, main.view<TextView>(R.id.txtHeight).visibility)
        assertEquals("Add more blocks", main.view<TextView>(R.id.txtAddmore).text.toString())
        assertEquals("Block Name", main.view<TextView>(R.id.txtType).text.toString())
    }

    @Test
    fun choosingTheStoredTypeAgainOrTheUpArrowReturnsNoResult() {
        // Marble is stored first. Picking Marble again is no change, so the picker finishes with
        // RESULT_CANCELED (0).
        prefs().edit().putString("type", "2").commit()
        val same = Robolectric.buildActivity(FeaturesList::class.java).setup().get()
        same.findViewById<LinearLayout>(R.id.llMarble).performClick()
        assertTrue(same.isFinishing)
        assertEquals(0, shadowOf(same).resultCode)

        val up = Robolectric.buildActivity(FeaturesList::class.java).setup().get()
        // The up arrow also finishes without a result and leaves the stored type untouched.
        shadowOf(up).clickMenuItem(android.R.id.home)
        assertTrue(up.isFinishing)
        assertEquals(0, shadowOf(up).resultCode)
        assertEquals("2", prefs().getString("type", null))
    }
}
