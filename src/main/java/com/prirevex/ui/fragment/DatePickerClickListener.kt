/*
 * Opens a DatePickerDialog preset to the day held in the fragment's Calendar c, first copying its
 * year, month and day into cal_year, cal_month and cal_day; DateSetListener handles the chosen
 * date.
 */
package com.prirevex.ui.fragment

import android.app.DatePickerDialog
import android.view.View

import java.util.Calendar

class DatePickerClickListener(val fragment: HomeFragmentNew) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.cal_year = fragment.c.get(Calendar.YEAR)
        fragment.cal_month = fragment.c.get(Calendar.MONTH)
        fragment.cal_day = fragment.c.get(Calendar.DAY_OF_MONTH)
        DatePickerDialog(
            fragment.activity!!, DateSetListener(this), fragment.cal_year, fragment.cal_month,
            fragment.cal_day
        ).show()
    }
}
