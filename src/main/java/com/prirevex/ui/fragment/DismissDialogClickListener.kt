/*
 * Closes the dialog it was built with on any click.
 */
package com.prirevex.ui.fragment

import android.app.Dialog
import android.view.View

class DismissDialogClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
