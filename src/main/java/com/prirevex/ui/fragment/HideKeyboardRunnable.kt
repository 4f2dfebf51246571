/*
 * When run, calls the fragment's hideKeyboard, reached through the NextPageClickListener.
 */
package com.prirevex.ui.fragment

class HideKeyboardRunnable(private val listener: NextPageClickListener) : Runnable {
    override fun run() {
        listener.fragment.hideKeyboard()
    }
}
