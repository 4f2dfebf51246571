// Stand-in for the Pix image picker library (no registry serves it): the user picks one image
// through the system's ACTION_GET_CONTENT, and the caller's onActivityResult gets RESULT_OK with
// the image's file path in the string list extra IMAGE_RESULTS, under the options' request code.
package com.fxn.pix

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import java.io.File

class Pix : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data
        if (requestCode == PICK && resultCode == RESULT_OK && uri != null) {
            // A file URI is used where it is; other content is copied into the cache first.
            val path = if (uri.scheme == "file") uri.path!! else {
                val file = File(cacheDir, "pix_" + System.currentTimeMillis())
                contentResolver.openInputStream(uri)!!.use { input ->
                    file.outputStream().use { input.copyTo(it) }
                }
                file.path
            }
            setResult(RESULT_OK, Intent().putStringArrayListExtra(IMAGE_RESULTS, arrayListOf(path)))
        }
        finish()
    }

    companion object {
        const val IMAGE_RESULTS = "image_results"
        private const val PICK = 1

        @JvmStatic
        fun start(activity: FragmentActivity?, options: Options) {
            activity!!.startActivityForResult(Intent(activity, Pix::class.java), options.requestCode)
        }
    }
}
