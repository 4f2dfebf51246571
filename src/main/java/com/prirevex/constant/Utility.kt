/*
 * Wraps the private SharedPreferences file "detail_new" to save, read and clear string values, and
 * keeps one progress dialog in the object's shared state. show_progress replaces the stored dialog
 * each time it runs, and hide_progress dismisses only the one from the latest show.
 */
package com.prirevex.constant

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ProgressBar

import com.prirevex.R

import java.util.HashMap

object Utility {
    /**
     * Shared by all callers because Utility is an object; it stays null until the first
     * show_progress.
     */
    private var progress: AlertDialog? = null
    //add key data in shareprefrence
    fun save_detail(data: HashMap<String, String>, activity: Activity?) {
        // activity!! throws NullPointerException on a null activity even though the parameter is
        // nullable.
        val preferences = activity!!.getSharedPreferences("detail_new", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = preferences.edit()
        for (key in data.keys) {
            val value = data[key]
            Log.d("Key Values", "$key-----------------$value")
            // Keys that already exist are overwritten; apply updates memory at once and writes to
            // disk in the background.
            editor.putString(key, value)
        }
        editor.apply()
    }

    //get key data in shareprefrence
    fun get_detail(activity: Activity?, key: String?): String {
        val preferences = activity!!.getSharedPreferences("detail_new", Context.MODE_PRIVATE)
        // A missing key returns the default given here, an empty string.
        return preferences.getString(key, "")!!
    }

    //clear detail
    fun clear_detail(activity: Context) {
        val preferences = activity.getSharedPreferences("detail_new", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        // Removes every key in "detail_new", including the "type" entry saved by the splash
        // screen.
        editor.clear()
        editor.apply()
    }

    //show progress
    fun show_progress(activity: Activity) {
        try {
            val builder = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Dialog)
            val v = LayoutInflater.from(activity).inflate(R.layout.progress_load, null)
            val progressBar = v.findViewById<ProgressBar>(R.id.progressBar)
            progressBar.setBackgroundColor(activity.resources.getColor(R.color.transprant))
            builder.setView(v)
            // Back presses and outside touches cannot dismiss it; only hide_progress does.
            builder.setCancelable(false)
            progress = builder.create()
            progress!!.window!!.setLayout(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
            )
            progress!!.show()
        } catch (ex: WindowManager.BadTokenException) {
            ex.printStackTrace()
        }
    }

    fun hide_progress(activity: Activity) {
        try {
            // Dismissal is skipped while the activity is finishing; if no dialog was ever shown,
            // progress!! throws NullPointerException, which is caught below.
            if (!activity.isFinishing) {
                progress!!.dismiss()
            }
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
        } catch (ex_arg: IllegalArgumentException) {
            ex_arg.printStackTrace()
        } catch (ex: WindowManager.BadTokenException) {
            ex.printStackTrace()
        }
    }
}
