/*
 * Closes the dialog passed in whenever the view it is attached to is clicked.
 */
package com.prirevex.ui.home

import android.app.Dialog
import android.view.View

internal class AddLayerOnClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
