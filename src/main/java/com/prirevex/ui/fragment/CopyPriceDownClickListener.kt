/*
 * Copies the priceTxts, height, width and lenght of the last tableList row that has price text
 * into the row after it, then refreshes tableAdapter and, 500 ms later, scrolls recycleView to
 * that row through ScrollRunnable. The fragment's tableList, tableAdapter and recycleView are the
 * shared state it reads and changes.
 */
package com.prirevex.ui.fragment

import android.app.Activity
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.prirevex.constant.CommonModel

class CopyPriceDownClickListener(val fragment: HomeFragmentNew) : View.OnClickListener {
    override fun onClick(view: View) {
        // Stays -1 when no row has price text, so the click then does nothing.
        var pos = -1
        for (i in fragment.tableList.size - 1 downTo 0) {
            if (fragment.tableList[i].priceTxts.isNotEmpty()) {
                pos = i
                break
            }
        }
        try {
            if (pos!=-1)
            {
                val inputMethodManager =
                    fragment.activity!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(
                    fragment.activity!!.currentFocus?.windowToken,
                    0
                )
                // If the last filled row is also the final row, pos + 1 is out of range and this
                // throws; the catch below prints the trace and no row changes.
                fragment.tableList[pos + 1].priceTxts =
                    fragment.tableList[pos].priceTxts
               fragment.tableList[pos + 1].height =
                    fragment.tableList[pos].height
                fragment.tableList[pos + 1].width =
                    fragment.tableList[pos].width
                fragment.tableList[pos + 1].lenght =
                    fragment.tableList[pos].lenght
                fragment.tableAdapter.notifyDataSetChanged()
                // The scroll is posted after the refresh, with the same pos, so it targets the
                // newly filled row.
                Handler().postDelayed(ScrollRunnable(this,pos), 500)
            }
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }
    }
}
