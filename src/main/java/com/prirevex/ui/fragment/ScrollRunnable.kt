/*
 * Smoothly scrolls the fragment's list to the row after pos, the row the copy just filled,
 * printing any exception.
 */
package com.prirevex.ui.fragment

class ScrollRunnable(private val listener: CopyPriceDownClickListener, private val pos: Int) :
    Runnable {
    override fun run() {
        try {
            listener.fragment.recycleView.smoothScrollToPosition(pos + 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
