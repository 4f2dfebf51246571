package com.prirevex.ui.fragment

import android.app.DatePickerDialog
import android.widget.DatePicker

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateSetListener(private val clicks: DatePickerClickListener) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(picker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // DatePickerDialog months are zero-based like Calendar.MONTH, so no offset is needed.
        clicks.fragment.c.set(Calendar.YEAR, year)
        clicks.fragment.c.set(Calendar.MONTH, month)
        clicks.fragment.c.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        // str_date is fixed to Locale.US as yyyy-MM-dd.
        val df = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        clicks.fragment.str_date = df.format(clicks.fragment.c.time)
        val inputText = SimpleDateFormat("yyyy-MM-dd")
        // This formatter and inputText use the device's default locale, so MMM month names follow
        // it.
        val outputText = SimpleDateFormat("dd MMM,yyyy")
        var date: Date? = null
        clicks.fragment.inputDateStr = clicks.fragment.str_date
        try {
            date = inputText.parse(clicks.fragment.inputDateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val str: String = outputText.format(date)
        clicks.fragment.edtSelectDate.setText(str)

    }
}
