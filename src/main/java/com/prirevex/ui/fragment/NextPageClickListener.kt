/*
 * Switches the fragment between its two views by swapping txtNext's label between next_sheet_page
 * and back, then calling arrangeView. Moving forward needs the name, party name, date and slap
 * number fields to be non-blank; the first blank one is reported by toast and the view stays. The
 * keyboard is hidden 45 ms after every click.
 */
package com.prirevex.ui.fragment

import android.os.Handler
import android.view.View

import com.prirevex.R
import com.prirevex.constant.Utility

class NextPageClickListener(val fragment: HomeFragmentNew) : View.OnClickListener {
    override fun onClick(view: View) {
        Handler().postDelayed(HideKeyboardRunnable(this), 45)
        // The button label records which view is showing, so this check must match the strings set
        // in the branches below.
        if (fragment.txtNext.text.toString() == fragment.getString(R.string.next_sheet_page)) {
            if (fragment.edtGraniteName.text.toString().isBlank()) {
                // The stored type detail picks the wording: "0" asks for a granite name, "1" for a
                // block name, any other value for a marble name.
                if (Utility.get_detail(fragment.activity!!, fragment.getString(R.string.type)) == "0")
                    fragment.toast(fragment.activity!!, "Please Enter Granite Name", "2")
                else if (Utility.get_detail(fragment.activity!!, fragment.getString(R.string.type)) == "1")
                    fragment.toast(fragment.activity!!, "Please Enter Block Name", "2")
                else fragment.toast(fragment.activity!!, "Please Enter Marble Name", "2")
            } else if (fragment.edtPartyName.text.toString().isBlank()) {
                fragment.toast(fragment.activity!!, "Please Enter Party Name", "2")
            } else if (fragment.edtSelectDate.text.toString().isBlank()) {
                fragment.toast(fragment.activity!!, "Please Select Date", "2")
            } else if (fragment.edtSlapNo.text.toString().isBlank())
                fragment.toast(fragment.activity!!, "Please Enter Slap Number", "2")
            else {
                fragment.txtNext.text = fragment.getString(R.string.back)
                fragment.arrangeView()
            }
        } else {
            // Going back needs no validation.
            fragment.txtNext.text = fragment.getString(R.string.next_sheet_page)
            fragment.arrangeView()
        }
    }
}
