/*
 * Plays a clip bundled in the app's raw resources, with standard media controls. The next button
 * opens WelcomeActivity and closes this task's activities, so back cannot return here. Playback
 * starts in onResume and stops in onPause, so it follows the screen's visibility.
 */
package com.prirevex.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.MediaController
import androidx.appcompat.app.AppCompatActivity
import com.prirevex.R
import com.prirevex.WelcomeActivity

class VideoView : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_view)

        // The URI is built from the package name and the raw resource id, so the VideoView reads
        // the bundled clip directly.
        var Video_Url="android.resource://${packageName}/${R.raw.intro}"

        var vidController = MediaController(this)
        vidController.setAnchorView(findViewById<android.widget.VideoView>(R.id.videoView))
        findViewById<android.widget.VideoView>(R.id.videoView).setMediaController(vidController)
        findViewById<android.widget.VideoView>(R.id.videoView).requestFocus()
        findViewById<android.widget.VideoView>(R.id.videoView).setVideoURI(Uri.parse(Video_Url))


        findViewById<Button>(R.id.btnNext).setOnClickListener {
            startActivity(Intent(this@VideoView,WelcomeActivity::class.java))
            // finishAffinity ends this activity and those below it in the task with the same
            // affinity.
            finishAffinity()
        }

    }

    override fun onPause() {
        findViewById<android.widget.VideoView>(R.id.videoView).stopPlayback()
        super.onPause()
    }

    override fun onResume() {
        // onResume also runs right after onCreate, so the first playback begins here once the URI
        // is set.
        findViewById<android.widget.VideoView>(R.id.videoView).start()
        super.onResume()
    }
}
