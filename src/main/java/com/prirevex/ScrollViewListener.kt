/*
 * Callback for scroll changes of a ScrollViewExt, giving the new and previous offsets.
 */
package com.prirevex

interface ScrollViewListener {
    fun onScrollChanged(
        scrollView: ScrollViewExt?,
        x: Int,
        y: Int,
        oldx: Int,
        oldy: Int
    )
}
