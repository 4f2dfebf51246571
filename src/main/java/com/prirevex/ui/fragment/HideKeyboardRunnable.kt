package com.prirevex.ui.fragment

/**
 * Posted from NextPageClickListener; reaches the fragment through that listener's public field.
 */
class HideKeyboardRunnable(private val clicks: NextPageClickListener) : Runnable {
    override fun run() {
        clicks.fragment.hideKeyboard()
    }
}
