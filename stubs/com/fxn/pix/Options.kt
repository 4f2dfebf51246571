// Stand-in for the Pix image picker library's options (no registry serves it): only the request
// code under which Pix delivers its result.
package com.fxn.pix

class Options {
    var requestCode = 0

    fun setRequestCode(requestCode: Int): Options {
        this.requestCode = requestCode
        return this
    }

    companion object {
        @JvmStatic
        fun init(): Options = Options()
    }
}
