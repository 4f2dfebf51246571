/*
 * iText page-event hook that, as each page ends, draws the image at fileName beneath the page
 * content as a full-page watermark.
 */
package com.prirevex

import android.app.Activity
import com.itextpdf.text.Document
import com.itextpdf.text.Image
import com.itextpdf.text.pdf.PdfPageEventHelper
import com.itextpdf.text.pdf.PdfWriter

class MyPdfPageEventHelper(
    internal var activity: Activity,
    var fileName: String
) : PdfPageEventHelper() {
    override fun onEndPage(pdfWriter: PdfWriter, document: Document) {
        println("Creating Waterwark Image in PDF")
        // CREATE WATERMARK OBJECT
        try {
            val image = Image.getInstance(fileName)
            // The matrix (width, 0, 0, height, 0, 0) stretches the image to the page size from the
            // lower-left corner.
            pdfWriter.getDirectContentUnder().addImage(image, document.pageSize.width, 0f, 0f, document.pageSize.height, 0f, 0f)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
