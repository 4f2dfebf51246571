/*
 * Tests the sheet screen HomeFragmentNew: header validation with the Next/Back toggle, limits on
 * row creation, area and volume math, and saving or sharing the PDF. Rows are typed in feet. The
 * spinner spTotal picks the output unit, and each change recomputes every row price and the
 * subtotal. Native graphics mode lets the bitmaps be compressed and drawn into the PDF for real.
 */
package com.prirevex

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.fxn.pix.Pix
import com.itextpdf.text.pdf.PdfName
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SheetTest {

    /**
     * Counts the XObjects in the first page's resources, which is zero when the page has no
     * XObject dictionary.
     */
    private fun images(pdf: String): Int {
        val reader = PdfReader(pdf)
        val xObjects = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT)
        return xObjects?.size() ?: 0
    }

    @Test
    fun headerDatePickerAllowsNoFutureDateAndNextOpensRowsBackClears() {
        val main = startMain()
        assertEquals("Granite Name", main.view<TextView>(R.id.txtType).text.toString())
        click(main.view(R.id.edtSelectDate))
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // maxDate is no later than now, so no future date can be chosen. Month 2 is March because
        // DatePicker months start at 0.
        assertTrue(picker.datePicker.maxDate <= Calendar.getInstance().timeInMillis)
        picker.updateDate(2025, 2, 5)
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals("5 Mar 2025", main.view<EditText>(R.id.edtSelectDate).text.toString())

        // After Next, the header fields hide, row entry shows, and the button reads Back.
        openRows(main)
        assertEquals("Back", main.view<TextView>(R.id.txtNext).text.toString())
        assertEquals(View.GONE, main.view<LinearLayout>(R.id.llFileds).visibility)
        assertEquals(View.VISIBLE, main.view<LinearLayout>(R.id.llAddFirst).visibility)

        // Back brings the header fields back and clears them.
        click(main.view(R.id.txtNext))
        assertEquals("Next", main.view<TextView>(R.id.txtNext).text.toString())
        assertEquals(View.VISIBLE, main.view<LinearLayout>(R.id.llFileds).visibility)
        assertEquals("", main.view<EditText>(R.id.edtGraniteName).text.toString())
        assertEquals("", main.view<EditText>(R.id.edtSelectDate).text.toString())
    }

    @Test
    fun nextChecksTheFieldsInOrderAndNamesTheMaterial() {
        // The first missing-field message names the material by type: 0 Granite, 1 Block, 2
        // Marble.
        for ((type, message) in listOf("0" to "Please Enter Granite Name", "1" to "Please Enter Block Name", "2" to "Please Enter Marble Name")) {
            val main = startMain(type)
            click(main.view(R.id.txtNext))
            assertEquals(message, dialogMessage())
        }
        val main = startMain()
        val fields = listOf(R.id.edtGraniteName to "Please Enter Party Name", R.id.edtPartyName to "Please Select Date",
            R.id.edtSelectDate to "Please Enter Slap Number")
        // Each pass fills one more field, so the message moves on to the next empty one in order:
        // name, party, date, slab number. Next stays Next because the form is still incomplete.
        for ((field, message) in fields) {
            main.view<EditText>(field).setText("x")
            click(main.view(R.id.txtNext))
            assertEquals(message, dialogMessage())
            assertEquals("Next", main.view<TextView>(R.id.txtNext).text.toString())
        }
    }

    @Test
    fun addRowsRefusesEmptyZeroAndMoreThan360Rows() {
        val main = startMain()
        openRows(main)
        // Empty and zero counts are both refused with the same message.
        for (count in listOf("", "0")) {
            addRows(main, count)
            assertEquals("Please enter a valid input", dialogMessage())
        }
        // 361 is over the 360-row cap.
        addRows(main, "361")
        assertEquals("You can't create more than 360 rows.Please add new sheet.", dialogMessage())
        addRows(main, "2")
        assertEquals(2, home(main).tableList.size)
        // With 2 rows present, adding 359 would reach 361, so the request is refused and the table
        // stays at 2.
        addRows(main, "359", R.id.txtAddmore)
        assertEquals("You can't create more than 360 rows.Please add new sheet.", dialogMessage())
        assertEquals(2, home(main).tableList.size)

        // Add more needs a starting slab number.
        main.view<EditText>(R.id.edtSlapNo).setText("")
        click(main.view(R.id.txtAddmore))
        assertEquals("Please Enter starting slab number", dialogMessage())
    }

    @Test
    fun rowsInFeetShownInInchesGiveAreasAndTheirSubtotal() {
        val main = startMain()
        openRows(main)
        addRows(main, "3")
        // Selection 1 is square inches.
        main.view<Spinner>(R.id.spTotal).setSelection(1)
        idle()
        typeRow(main, 0, "2", "3")
        typeRow(main, 1, "1", "1.5")
        typeRow(main, 2, "4", "")
        // Row 0 is 2 ft by 3 ft, which is 6 sq ft, times 144 giving 864 in². Row 1 is 1 by 1.5,
        // which is 1.5 sq ft or 216 in². A row with an empty width gets no price and adds nothing,
        // so the subtotal is 864 + 216 = 1080.
        assertEquals("864.0000", rowPrice(main, 0))
        assertEquals("216.0000", rowPrice(main, 1))
        assertEquals("", rowPrice(main, 2))
        assertEquals("Subtotal: 1080 sq inch (in²)", main.view<TextView>(R.id.txtSubtotal).text.toString())
        assertEquals(View.VISIBLE, main.view<View>(R.id.rrBottom).visibility)

        // A size that is no number leaves its row out as well.
        typeRow(main, 2, "4", "x")
        assertEquals("", rowPrice(main, 2))
        assertEquals("Subtotal: 1080 sq inch (in²)", main.view<TextView>(R.id.txtSubtotal).text.toString())

        // Changing the output unit recomputes the rows: back to feet.
        main.view<Spinner>(R.id.spTotal).setSelection(0)
        idle(100)
        // Back in feet, row 0 reads 6.0000 and the subtotal is 6 + 1.5 = 7.5.
        assertEquals("6.0000", home(main).tableList[0].priceTxts)
        assertEquals("Subtotal: 7.5 sq feet (ft²)", main.view<TextView>(R.id.txtSubtotal).text.toString())
    }

    @Test
    fun aDecimalCommaLocaleStillTotalsTheRows() {
        val locale = Locale.getDefault()
        // Under the German locale the subtotal prints with a decimal comma (7,5). Rows are still
        // typed with a point and are still summed.
        Locale.setDefault(Locale.GERMANY)
        try {
            val main = startMain()
            openRows(main)
            addRows(main, "2")
            typeRow(main, 0, "2", "3")
            typeRow(main, 1, "1", "1.5")
            assertEquals("Subtotal: 7,5 sq feet (ft²)", main.view<TextView>(R.id.txtSubtotal).text.toString())
            main.view<Spinner>(R.id.spTotal).setSelection(1)
            idle(100)
            assertEquals("Subtotal: 1080 sq inch (in²)", main.view<TextView>(R.id.txtSubtotal).text.toString())
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun blockRowsGiveVolumesAndCopyRowRepeatsTheLastRow() {
        val main = startMain("1")
        openRows(main)
        addRows(main, "1")
        assertEquals(View.VISIBLE, main.view<TextView>(R.id.txtHeight).visibility)
        // Block rows add a height, so 2 by 3 by 0.5 gives 3 cubic feet.
        typeRow(main, 0, "2", "3", "0.5")
        assertEquals("3.0000", rowPrice(main, 0))
        // Selection 2 is cubic meters: 3 ft³ times about 0.0283 gives 0.0850 at four decimals. The
        // subtotal prints two decimals, 0.09.
        main.view<Spinner>(R.id.spTotal).setSelection(2)
        idle(100)
        assertEquals("0.0850", home(main).tableList[0].priceTxts)
        assertEquals("Subtotal: 0.09 Q meter (m³)", main.view<TextView>(R.id.txtSubtotal).text.toString())

        // Copy row appends a duplicate of the last row, height included, so the subtotal becomes 2
        // × 0.0850, shown as 0.17.
        click(main.view(R.id.txtCopyRaw))
        idle(100)
        assertEquals(2, home(main).tableList.size)
        assertEquals("0.5", home(main).tableList[1].height)
        assertEquals("0.0850", rowPrice(main, 1))
        assertEquals("Subtotal: 0.17 Q meter (m³)", main.view<TextView>(R.id.txtSubtotal).text.toString())

        // Back and Next again keep the block sheet's height column.
        click(main.view(R.id.txtNext))
        openRows(main)
        addRows(main, "2")
        // Back does not reset the type, so new rows still get the height column and the block
        // wording.
        assertEquals(View.VISIBLE, main.view<TextView>(R.id.txtHeight).visibility)
        assertEquals("Add more blocks", main.view<TextView>(R.id.txtAddmore).text.toString())
    }

    @Test
    fun savingWritesThePdfWithLogoAndPickedImageAndPutsTheSheetFirst() {
        // Writes one 40 by 40 solid bitmap both to the logo file and as the image to be picked.
        val logo = Bitmap.createBitmap(40, 40, Bitmap.Config.RGB_565)
        logo.eraseColor(0xFF795548.toInt())
        File("/sdcard/granite_logo_pdf.PNG").outputStream().use { logo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val picked = File("/sdcard/picked.png")
        picked.outputStream().use { logo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Stores one older sheet first, so the new sheet can be seen landing in front of it.
        prefs().edit().putString("list", "[{\"name\":\"Older\",\"partyName\":\"P\",\"date\":\"1 Jan 2025\",\"url\":\"\"}]").commit()

        val main = startMain()
        click(main.view(R.id.txtWaterMark))
        // The watermark tap starts the Pix picker with request 454. Its result reaches the
        // fragment because MainActivity forwards every result to all fragments.
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(454, pick.requestCode)
        assertEquals(Pix::class.java.name, pick.intent.component!!.className)
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(Pix.IMAGE_RESULTS, arrayListOf(picked.path)))
        assertEquals(picked.path, home(main).waterMarkFilePath)
        assertTrue(main.view<ImageView>(R.id.imgWaterMark).drawable != null)

        openRows(main)
        addRows(main, "1")
        typeRow(main, 0, "2", "3")
        click(main.view(R.id.txtSave))

        assertEquals("Save sheet successfully", dialogMessage())
        val list = saved()
        // Newest first, then Older.
        assertEquals(listOf("North 1", "Older"), list.map { it.name })
        assertEquals("Stone Co", list[0].partyName)
        assertEquals("0", list[0].type)
        val pdf = list[0].url
        // The PDF is written into a Granite folder in external storage.
        assertEquals(File(Environment.getExternalStorageDirectory(), "Granite"), File(pdf).parentFile)
        val text = PdfTextExtractor.getTextFromPage(PdfReader(pdf), 1)
        assertTrue(text, text.contains("Date: 5 Mar 2025") && text.contains("Granite Name: North 1") && text.contains("6.0000"))
        assertTrue(text.contains("Subtotal: 6 sq feet (ft²)"))
        // The first page holds two images: the logo and the picked image.
        assertEquals(2, images(pdf))

        // The form is ready for the next sheet.
        assertEquals("Next", main.view<TextView>(R.id.txtNext).text.toString())
        assertEquals("", main.view<EditText>(R.id.edtGraniteName).text.toString())
        // The slab number resets to 1 and the table empties.
        assertEquals("1", main.view<EditText>(R.id.edtSlapNo).text.toString())
        assertEquals(0, home(main).tableList.size)
    }

    @Test
    fun sharingSavesAndSendsThePdfThroughTheProvider() {
        val main = startMain("2")
        openRows(main)
        addRows(main, "1")
        typeRow(main, 0, "2", "3")
        // Sharing also saves the sheet, as a type 2 entry, and sends the PDF as application/pdf
        // through the FileProvider URI.
        click(main.view(R.id.imgShare))
        val send = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        val uri = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.prirevex.provider", uri.authority)
        assertEquals("2", saved()[0].type)
        assertTrue(PdfTextExtractor.getTextFromPage(PdfReader(saved()[0].url), 1).contains("Marble Name: North 1"))
        // Sharing keeps the sheet on screen.
        assertEquals("Back", main.view<TextView>(R.id.txtNext).text.toString())
    }
}
