/*
 * Opens a date picker that starts on the date held in the fragment's calendar c. The year, month
 * and day are copied into the fragment first. The month is the zero-based Calendar.MONTH value,
 * which DatePickerDialog also expects.
 */
package com.prirevex.ui.home

import android.app.DatePickerDialog
import android.view.View
import java.util.Calendar

internal class DateClickListener(val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.cal_year = fragment.c.get(Calendar.YEAR)
        fragment.cal_month = fragment.c.get(Calendar.MONTH)
        fragment.cal_day = fragment.c.get(Calendar.DAY_OF_MONTH)
        // The picker's result goes to DateSetListener, which writes it back into c, so the next
        // open starts on the last chosen date.
        DatePickerDialog(
            fragment.activity!!,
            DateSetListener(this),
            fragment.cal_year,
            fragment.cal_month,
            fragment.cal_day
        ).show()
    }
}
