package com.prirevex

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.prirevex.constant.Utility
import com.prirevex.ui.FeaturesList
import com.prirevex.ui.fragment.ContactUs
import com.prirevex.ui.fragment.HomeFragmentNew
import com.prirevex.ui.gallery.SaveList

/**
 * Hosts the screens in nav_host_fragment below a bar naming the current material. The options
 * menu reaches Home, Saved sheets and Contact us.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Every sheet screen gets the stored type once its view exists; when editing, the
        // fragment has stored the sheet's own type by then.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is HomeFragmentNew) {
                    applyType(f)
                }
            }
        }, false)
        findViewById<TextView>(R.id.txtSearchType).setOnClickListener {
            startActivityForResult(Intent(this@MainActivity, FeaturesList::class.java), 414)
        }
        if (savedInstanceState == null) {
            showFragment(HomeFragmentNew())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, 1, Menu.NONE, "Home")
        menu.add(Menu.NONE, 2, Menu.NONE, "Saved sheets")
        menu.add(Menu.NONE, 3, Menu.NONE, "Contact us")
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            1 -> showFragment(HomeFragmentNew())
            2 -> showFragment(SaveList())
            3 -> showFragment(ContactUs())
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragment).commit()
    }

    /**
     * Opens a saved sheet for editing; Back, or saving it, returns to the saved list.
     */
    fun pushHomeEditFragment(position: Int, json: String) {
        val fragment = HomeFragmentNew()
        val bundle = Bundle()
        bundle.putString("isFrom", "edit")
        bundle.putString("listData", json)
        bundle.putString("position", position.toString())
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragment)
            .addToBackStack("back").commit()
    }

    private fun applyType(fragment: HomeFragmentNew) {
        val type = Utility.get_detail(this, "type")
        fragment.type = type
        fragment.changeLayout(type)
        fragment.arrangeView()
        fragment.tableAdapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.txtSearchType).text = when (type) {
            "1" -> "Block"
            "2" -> "Marble"
            else -> "Granite"
        }
    }

    /**
     * Result 414 from FeaturesList means the type changed. Every result also goes on to the
     * fragments, which is how a picked image reaches the sheet screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val current = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        if (resultCode == 414 && current is HomeFragmentNew) {
            applyType(current)
        }
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }
}
