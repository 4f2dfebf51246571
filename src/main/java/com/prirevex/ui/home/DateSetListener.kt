/*
 * Handles the date picked in the dialog. It stores the date in the fragment's calendar, then keeps
 * two text forms: str_date and inputDateStr as year-month-day, and the date field as day, short
 * month name and year.
 */
package com.prirevex.ui.home

import android.app.DatePickerDialog
import android.widget.DatePicker
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal class DateSetListener    (private val listener: DateClickListener) :
    DatePickerDialog.OnDateSetListener {
    override fun onDateSet(
        datePicker: DatePicker?,
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) {
        listener.fragment.c[Calendar.YEAR] = year
        listener.fragment.c[Calendar.MONTH] = month
        listener.fragment.c[Calendar.DAY_OF_MONTH] = dayOfMonth
        // Locale.US keeps the digits of str_date in ASCII, whatever the device locale.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        listener.fragment.str_date = simpleDateFormat.format(listener.fragment.c.time)
        val inputFormat = SimpleDateFormat("yyyy-MM-dd")
        // These two formats use the device locale, so the month name shown in the field follows
        // the device language.
        val outputFormat = SimpleDateFormat("dd MMM,yyyy")
        listener.fragment.inputDateStr = listener.fragment.str_date
        var date: Date? = null
        // If parsing fails, the stack trace is printed and date stays null.
        try {
            date = inputFormat.parse(listener.fragment.inputDateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val outputDateStr = outputFormat.format(date)
        listener.fragment.edtSelectDate.setText(outputDateStr)
    }
}
