/*
 * Checks the HomeFragment form on click and then starts the save. The checks run in a fixed order:
 * name, party name, date, slap number. Only the first blank field gets a toast, and nothing is
 * saved. When all of them are filled, the PDF data is built and PdfSaveRunnable is posted to run
 * 200 ms later.
 */
package com.prirevex.ui.home

import android.os.Handler
import android.view.View
import com.prirevex.constant.Utility

internal class SaveClickListener(val fragment: HomeFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (fragment.edtGraniteName.text.toString().isBlank()) {
            // The missing-name message depends on the stored "type": "0" asks for a granite name,
            // "1" for a block name, and any other value for a marble name.
            if (Utility.get_detail(
                    fragment.activity!!,
                    "type"
                ) == "0"
            ) //granite
                fragment.toast(
                    fragment.activity!!,
                    "Please Enter Granite Name",
                    "2"
                ) else if (Utility.get_detail(
                    fragment.activity!!,
                    "type"
                ) == "1"
            )
                fragment.toast(
                    fragment.activity!!,
                    "Please Enter Block Name",
                    "2"
                ) else fragment.toast(
                fragment.activity!!,
                "Please Enter Marble Name",
                "2"
            )
        } else if (fragment.edtPartyName.text.toString().isBlank()) {
            fragment.toast(
                fragment.activity!!,
                "Please Enter Party Name",
                "2"
            )
        } else if (fragment.edtSelectDate.text.toString().isBlank()) {
            fragment.toast(
                fragment.activity!!,
                "Please Select Date",
                "2"
            )
        } else if (fragment.edtSlapNo.text.toString().isBlank()) {
            fragment.toast(
                fragment.activity!!,
                "Please Enter Slap Number",
                "2"
            )
        } else {
            fragment.createPdfData()
            // Handler() binds to the looper of the calling thread, so the runnable runs on the
            // same thread as this click.
            Handler().postDelayed(PdfSaveRunnable(this), 200)
        }
    }
}
