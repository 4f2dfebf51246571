/*
 * Drives the saved-sheets list from end to end. saveSheet fills and saves a one-row sheet, and
 * SaveList shows the newest sheet at position 0. The first test views, shares, edits and deletes
 * through list rows. The second checks that an absent "list" and a stored empty array both show
 * the empty text.
 */
package com.prirevex

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirevex.ui.gallery.SaveList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SavedSheetsTest {

    /**
     * Fills a header named name with party "Party " + name, adds one row of length by 2, saves it,
     * and dismisses the success dialog with OK.
     */
    private fun saveSheet(main: MainActivity, name: String, length: String) {
        openRows(main, name, "Party " + name)
        addRows(main, "1")
        typeRow(main, 0, length, "2")
        click(main.view(R.id.txtSave))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtOk))
    }

    /**
     * Runs pending work first, so the RecyclerView has bound the row before its holder is read.
     */
    private fun row(main: MainActivity, position: Int): SaveAdapter.MyViewHolder {
        idle()
        return main.view<RecyclerView>(R.id.recv).findViewHolderForAdapterPosition(position) as SaveAdapter.MyViewHolder
    }

    @Test
    fun savedSheetsAreListedViewedSharedEditedInPlaceAndDeleted() {
        val main = startMain()
        saveSheet(main, "A", "1")
        saveSheet(main, "B", "3")
        shadowOf(main).clickMenuItem(2)
        idle()
        assertEquals(2, main.view<RecyclerView>(R.id.recv).adapter!!.itemCount)
        // B was saved last, so it sits at position 0.
        assertEquals("B", row(main, 0).txtName.text.toString())
        assertEquals("Party B", row(main, 0).txtPartyName.text.toString())
        assertEquals("5 Mar 2025", row(main, 0).txtDate.text.toString())

        // The eye opens the sheet's PDF with ACTION_VIEW through the app's FileProvider authority.
        // Download sends the same file with ACTION_SEND.
        click(row(main, 0).imgEye)
        val view = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("com.prirevex.provider", view.data!!.authority)
        click(row(main, 0).imgDownload)
        assertEquals(Intent.ACTION_SEND, shadowOf(main).nextStartedActivity.action)

        // Edit the older sheet: it opens filled in, and saving puts it back at its place.
        click(row(main, 1).imgEdit)
        // Editing reloads the stored header. The slab number must be typed again before Next.
        assertEquals("A", main.view<EditText>(R.id.edtGraniteName).text.toString())
        main.view<EditText>(R.id.edtSlapNo).setText("1")
        click(main.view(R.id.txtNext))
        // The stored row of 1 by 2 comes back priced 2.0000.
        assertEquals("2.0000", rowPrice(main, 0))
        // Changing the row to 5 by 2 gives 10.0000. Saving writes it back at index 1, so B stays
        // first.
        typeRow(main, 0, "5", "2")
        click(main.view(R.id.txtSave))
        assertEquals(listOf("B", "A"), saved().map { it.name })
        assertTrue(saved()[1].tableList.contains("10.0000"))
        // OK on the success dialog pops the edit screen back to SaveList.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtOk))
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) is SaveList)

        // Delete asks for confirmation first. Yes removes B from storage and from the adapter.
        click(row(main, 0).imgDelete)
        assertEquals("Are you sure you want to delete this Sheet ?",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt).text.toString())
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes))
        assertEquals(listOf("A"), saved().map { it.name })
        assertEquals(1, main.view<RecyclerView>(R.id.recv).adapter!!.itemCount)
    }

    @Test
    fun nothingSavedAndAStoredEmptyListBothShowTheEmptyText() {
        // Putting null removes the key, so this covers both a missing list and a stored empty JSON
        // array.
        for (stored in listOf(null, "[]")) {
            prefs().edit().putString("list", stored).commit()
            val main = startMain()
            shadowOf(main).clickMenuItem(2)
            idle()
            val empty = main.view<TextView>(R.id.txtNoData)
            assertEquals(View.VISIBLE, empty.visibility)
            assertEquals("No save list", empty.text.toString())
            // The list stays hidden while the empty text shows.
            assertEquals(View.GONE, main.view<RecyclerView>(R.id.recv).visibility)
        }
    }
}
