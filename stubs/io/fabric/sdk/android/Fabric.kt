// Stand-in for the Fabric kit loader of a crash-report service, which is not rebuilt here: it
// starts no kit and sends nothing.
package io.fabric.sdk.android

import android.content.Context

object Fabric {
    @JvmStatic
    fun with(context: Context, vararg kits: Any) {
    }
}
