/*
 * Checks three runtime permissions (write storage, read storage, call phone) in that order and
 * passes control to Permissions.all_reguest while any is missing; once all are granted it calls
 * nextscreen. The same check runs from onCreate, from onRestart and from each granted entry in
 * onRequestPermissionsResult. nextscreen starts a background thread that saves a preference entry,
 * waits three seconds and writes the logo drawable to external storage as a PNG. It then opens
 * MainActivity or VideoView depending on PrefManager's flag and finishes the task's activities.
 */
package com.prirevex

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.crashlytics.android.Crashlytics
import com.prirevex.constant.Utility
import com.prirevex.ui.VideoView

import io.fabric.sdk.android.Fabric

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap

class Splash : AppCompatActivity() {
    /**
     * Holds the worker started by nextscreen; it is lateinit, so reading it before nextscreen runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var thread : Thread
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_splash)
        // The checks stop at the first missing permission, so with write granted but read denied
        // the request comes from the second branch only once.
        if (!(check_permission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            Permissions.all_reguest(this)
        } else if (!(check_permission(this, Manifest.permission.READ_EXTERNAL_STORAGE))) {
            Permissions.all_reguest(this)
        }else if (!(check_permission(this, Manifest.permission.CALL_PHONE))) {
            Permissions.all_reguest(this)
        } else {
            nextscreen()
        }

    }

    /**
     * Any result other than PERMISSION_GRANTED, including PERMISSION_DENIED, gives false.
     */
    fun check_permission(activity: Activity, permission: String):Boolean {
        val result = ActivityCompat.checkSelfPermission(activity, permission)
        return result == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Repeats the onCreate checks whenever the stopped activity comes back, for example from the
     * settings page opened below, so a permission granted there leads on to nextscreen.
     */
    override fun onRestart() {
        super.onRestart()
        if (!(check_permission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            Permissions.all_reguest(this)
        } else if (!(check_permission(this, Manifest.permission.READ_EXTERNAL_STORAGE))) {
            Permissions.all_reguest(this)
        } else if (!(check_permission(this, Manifest.permission.CALL_PHONE))) {
            Permissions.all_reguest(this)
        } else {
            nextscreen()
        }
    }
    /**
     * Only request code 1 is handled. Each result is examined in turn, and each may re-request;
     * the first that finds all three granted moves on and ends the loop.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 1) {
            var i  = 0
            while (i < permissions.size) {
                val permission = permissions[i]
                // grantResults is read at the same index as permissions, so the two arrays must
                // have equal length.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                    //denied
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        Toast.makeText(
                                this,
                                "For your this app you should give permission to save the file",
                                Toast.LENGTH_LONG
                        ).show()

                        // open the app's settings page so the user can grant the permission there
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // The "package" scheme with this app's package name points the details
                        // screen at this app.
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivityForResult(intent, 1)
                    } else {
                        // In this branch only a denied write-storage permission triggers anything;
                        // a denied read or call-phone entry moves on to the next index.
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE == permission) {
                            if (!(check_permission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                                Permissions.all_reguest(this)
                            } else {
                                nextscreen()
                            }
                            Log.d("here", "2")
                        }
                    }
                } else {
                    //allowed
                    if (!(check_permission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        Permissions.all_reguest(this)
                    } else if (!(check_permission(this, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                        Permissions.all_reguest(this)
                    }else if (!(check_permission(this, Manifest.permission.CALL_PHONE))) {
                        Permissions.all_reguest(this)
                    }else {
                        nextscreen()

                        // Leaving the loop here keeps later granted entries from calling
                        // nextscreen again and starting a second thread.
                        break
                    }

                }
                i++
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    private fun nextscreen() {
        // Running the work off the main thread keeps the three-second sleep from blocking the UI.
        thread = object : Thread() {
            override fun run() {
                try {
                    //Display for 3 seconds
                    val map: HashMap<String, String> = HashMap()
                    map.put("type", "0")
                    // Stores type "0" in the "detail_new" preferences through Utility.save_detail
                    // before the delay.
                    Utility.save_detail(map, this@Splash)
                    Thread.sleep(3000)
                    val src = BitmapFactory.decodeResource(resources, R.drawable.logo_pdf)
                    // Find the SD Card path
                    val filepath = File("/sdcard", "granite_logo_pdf.PNG")

                    // A storage that can't be written leaves the PDFs without the logo, and the
                    // app still goes on.
                    try {
                        // Opening the stream creates or truncates the file; FileNotFoundException
                        // is an IOException, so it lands in the catch below.
                        val fos = FileOutputStream(filepath)

                        // Write the logo bitmap to that filepath
                        src.compress(Bitmap.CompressFormat.PNG, 100, fos)
                        fos.flush()
                        fos.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    val pref = PrefManager(this@Splash)
                    // MainActivity opens when isFirstTimeLaunch returns false and VideoView opens
                    // otherwise; setFirstTimeLaunch(false) is called only in the first branch.
                    if(!pref.isFirstTimeLaunch()){
                        pref.setFirstTimeLaunch(false)
                        startActivity(Intent(this@Splash, MainActivity::class.java))
                        // finishAffinity closes this activity and those below it with the same
                        // affinity, so pressing back does not return to the splash.
                        finishAffinity()
                    }
                    else
                    {
                        startActivity(Intent(this@Splash, VideoView::class.java))
                        finishAffinity()
                    }

                } catch (e: InterruptedException) {

                    // Only the sleep throws this, and in that case no next screen is opened.
                    e.printStackTrace()
                }

            }
        }
        thread.start()
    }
}
