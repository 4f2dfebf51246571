/*
 * Writes the picked date back into the fragment's Calendar c, stores it as yyyy-MM-dd text in
 * str_date and inputDateStr, then parses that text again to show it in edtSelectDate in dd
 * MMM,yyyy form.
 */
package com.prirevex.ui.fragment

import android.app.DatePickerDialog
import android.widget.DatePicker

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateSetListener(private val listener: DatePickerClickListener) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(picker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        listener.fragment.c.set(Calendar.YEAR, year)
        // month arrives zero-based, the same scale Calendar.MONTH uses, so it is set unchanged.
        listener.fragment.c.set(Calendar.MONTH, month)
        listener.fragment.c.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        // Locale.US fixes the digits and symbols of the stored string.
        val df = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        listener.fragment.str_date = df.format(listener.fragment.c.time)
        val inputText = SimpleDateFormat("yyyy-MM-dd")
        val outputText = SimpleDateFormat("dd MMM,yyyy")
        var date: Date? = null
        listener.fragment.inputDateStr = listener.fragment.str_date
        try {
            date = inputText.parse(listener.fragment.inputDateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val str: String = outputText.format(date)
        listener.fragment.edtSelectDate.setText(str)

    }
}
