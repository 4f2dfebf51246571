/*
 * Fragment with two contact actions: a phone call to a fixed number, and a chat message opened in
 * one specific messaging app through a web send link. While resumed, it hides the host activity's
 * search type label and search bar. It therefore depends on the host layout having views with the
 * ids txtSearchType and llSearch.
 */
package com.prirevex.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.prirevex.R
import java.net.URLEncoder

class ContactUs : Fragment() {
    /**
     * Both are bound in findView during onCreateView, so they are usable only after the view is
     * created.
     */
    internal lateinit var rrCallUs: RelativeLayout
    internal lateinit var rrVideoChat: RelativeLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_contact_us, container, false)
        findView(v)
        return v
    }

    private fun findView(v: View) {

        rrCallUs = v.findViewById(R.id.rrCallUs)
        rrVideoChat = v.findViewById(R.id.rrVideoChat)

        rrCallUs.setOnClickListener { v ->
            // Without the call permission, the dialer opens with the number instead.
            val granted = ContextCompat.checkSelfPermission(context!!, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
            // The permission is only checked here, never requested. Without an earlier grant,
            // every tap falls back to the dialer.
            val intent = Intent(if (granted) Intent.ACTION_CALL else Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" + "+915550100100")
            context!!.startActivity(intent)
        }

        rrVideoChat.setOnClickListener { v ->
            val i: Intent
            val smsNumber = "915550100100"
            val pm = context!!.packageManager
            i = Intent(Intent.ACTION_VIEW)
            try {
                val sText  = "Hi"

                // The number is kept without its plus sign, which the URL adds back. The text is
                // URL-encoded as UTF-8, so "Hi" passes unchanged but spaces or symbols would be
                // escaped.
                val url = "https://api.whatsapp.com/send?phone=+" + smsNumber + "&text=" + URLEncoder.encode(sText, "UTF-8")
                // Because the package is fixed, resolveActivity returns null when that app is
                // missing, and the tap does nothing. The catch covers the encoding call and any
                // failure to start the activity.
                i.setPackage("com.whatsapp")
                i.data = Uri.parse(url)
                if (i.resolveActivity(pm) != null) {
                    context!!.startActivity(i)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onResume() {
        // These are hidden on every resume, and this fragment never makes them visible again.
        activity!!.findViewById<TextView>(R.id.txtSearchType).visibility = View.GONE
        activity!!.findViewById<LinearLayout>(R.id.llSearch).visibility = View.GONE
        super.onResume()
    }
}
