/*
 * Shows the saved entries as a list and lets one be opened for editing. onCreateView binds the
 * views, observes GalleryViewModel's text into the empty-state label, and calls listData. listData
 * reads the JSON stored under "list", parses it into saveList and gives it to a SaveAdapter, which
 * also gets this fragment. moveToHome serializes one entry of saveList and replaces the current
 * screen with a HomeFragment in edit mode. saveList must be filled before moveToHome is called,
 * because the position indexes into it.
 */
package com.prirevex.ui.gallery

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.prirevex.R
import com.prirevex.SaveAdapter
import com.prirevex.constant.CommonModel
import com.prirevex.constant.Utility
import com.prirevex.ui.home.HomeFragment

class SaveList : Fragment() {

    private lateinit var recv: RecyclerView
    private lateinit var txtNoData: TextView
    /**
     * Holds the parsed entries in the same order as the stored JSON array, so adapter positions
     * match indexes here.
     */
    var saveList: ArrayList<CommonModel> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_gallery, container, false)
        txtNoData = root.findViewById(R.id.txtNoData)
        // The observer is tied to the view lifecycle, so updates stop when the view is destroyed
        // and none reach a stale label.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(GalleryViewModel::class.java)
            .text.observe(viewLifecycleOwner, Observer { txtNoData.text = it })
        recv = root.findViewById(R.id.recv)

        listData()

        return root
    }

    private fun listData() {

        // The list is cleared first so entries from an earlier call are not kept when nothing is
        // stored now.
        saveList.clear()
        val data = Utility.get_detail(activity!!, "list")
        Log.d("data",data)
        val gson = Gson()
        if (data.length > 0) {
            val token = SaveListTypeToken().type
            // This assignment replaces the list object rather than filling it, so only the adapter
            // built below sees the new entries.
            saveList = gson.fromJson(data, token)
            txtNoData.visibility = View.GONE
            recv.visibility = View.VISIBLE
        } else {
            txtNoData.visibility = View.VISIBLE
            recv.visibility = View.GONE
        }

        val recyclerViewAdapter = SaveAdapter(saveList, activity!!, this)
        recv.layoutManager = LinearLayoutManager(getActivity())

        recv.adapter = recyclerViewAdapter

        // The size is checked again after parsing, because stored text can still parse to an empty
        // array, and then the empty-state label must show.
        if (saveList.size == 0) {
            txtNoData.visibility = View.VISIBLE
            recv.visibility = View.GONE
        } else {
            txtNoData.visibility = View.GONE
            recv.visibility = View.VISIBLE
        }

    }

    /**
     * Opens HomeFragment in edit mode with the entry at position sent as JSON and the position as
     * a string. A position outside saveList throws IndexOutOfBoundsException.
     */
    fun moveToHome(position: Int) {

        val fragment: Fragment = HomeFragment()
        val bundle = Bundle()
        bundle.putString("isFrom","edit")
        bundle.putString("listData",Gson().toJson(saveList[position]))
        bundle.putString("position",position.toString())
        fragment.arguments=bundle

        val fm = activity!!.supportFragmentManager
        val transaction = fm.beginTransaction()
        // Adding the transaction to the back stack lets Back return to this list.
        transaction.replace(R.id.nav_host_fragment,fragment).addToBackStack("back")
        transaction.commit()

    }

    override fun onResume() {
        // Hides the host activity's search label and bar whenever this screen comes to the front.
        activity!!.findViewById<TextView>(R.id.txtSearchType).visibility = View.GONE
        activity!!.findViewById<LinearLayout>(R.id.llSearch).visibility = View.GONE

        super.onResume()
    }
}
