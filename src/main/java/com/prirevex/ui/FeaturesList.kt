/*
 * Lets the user pick one of three options and closes. Each tap compares the value that
 * Utility.get_detail returns under the R.string.type key with the value tied to that option. If
 * they differ, the new value is saved and result code 414 is set before finishing. If they match,
 * the screen just finishes, so the caller gets 414 only when the stored value changes.
 */
package com.prirevex.ui

import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.prirevex.R
import com.prirevex.constant.Utility

class FeaturesList : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_features_list)
        supportActionBar!!.title = "Feature List"
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // The custom back icon is the home button, which onOptionsItemSelected sends down the back
        // path.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back)
        findViewById<LinearLayout>(R.id.llGranite).setOnClickListener {
            // The stored value already matches, so nothing is written and no result is set; the
            // caller receives the default canceled result.
            if (Utility.get_detail(this@FeaturesList, getString(R.string.type)).equals("0")) {
                finish()
            } else {
                // Only the type key is written. setResult must come before finish() so the caller
                // that started this screen for a result gets 414.
                val hashMap: HashMap<String, String> = HashMap()
                hashMap.put(getString(R.string.type), "0")
                Utility.save_detail(hashMap, this@FeaturesList)
                setResult(414)
                finish()
            }
        }
        // llMarble writes "2" and llBlock writes "1", so the values do not follow the order of the
        // three handlers.
        findViewById<LinearLayout>(R.id.llMarble).setOnClickListener {
            if (Utility.get_detail(this@FeaturesList, getString(R.string.type)).equals("2")) {
                finish()
            } else {
                val hashMap: HashMap<String, String> = HashMap()
                hashMap.put(getString(R.string.type), "2")
                Utility.save_detail(hashMap, this@FeaturesList)
                setResult(414)
                finish()
            }
        }
        findViewById<LinearLayout>(R.id.llBlock).setOnClickListener {
            if (Utility.get_detail(this@FeaturesList, getString(R.string.type)).equals("1")) {
                finish()
            } else {
                val hashMap: HashMap<String, String> = HashMap()
                hashMap.put(getString(R.string.type), "1")
                Utility.save_detail(hashMap, this@FeaturesList)
                setResult(414)
                finish()
            }
        }
    }

    /**
     * The up arrow acts like a back press, finishing without 414; any other item goes to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
