/*
 * Checks the two contact rows of the Contact us screen, which is reached through menu item 3 of
 * MainActivity. The call row's intent depends on whether CALL_PHONE is granted at the moment of
 * the click. The chat row starts nothing until the package manager can resolve a WhatsApp activity
 * for https links. Each check reads the next intent the activity's shadow recorded, so the intents
 * are consumed in the order they were started.
 */
package com.prirevex

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactUsTest {

    /**
     * Reaches the screen by the same menu path a user takes. idle() runs before any view is looked
     * up, because commit() only schedules the replace.
     */
    private fun contactUs(): MainActivity {
        val main = startMain()
        shadowOf(main).clickMenuItem(3)
        idle()
        return main
    }

    @Test
    fun callRowCallsTheNumberOrDialsItWithoutThePermission() {
        val main = contactUs()
        // The permission is switched on the same activity. When it is granted the row starts
        // ACTION_CALL.
        shadowOf(main.application).grantPermissions(Manifest.permission.CALL_PHONE)
        click(main.view(R.id.rrCallUs))
        val call = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals(Uri.parse("tel:+915550100100"), call.data)

        // Once denied, the same row falls back to ACTION_DIAL with the same tel URI.
        shadowOf(main.application).denyPermissions(Manifest.permission.CALL_PHONE)
        click(main.view(R.id.rrCallUs))
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:+915550100100"), dial.data)
    }

    @Test
    fun chatRowOpensWhatsAppOnlyWhenItIsInstalled() {
        val main = contactUs()
        // No WhatsApp activity is registered yet, so the click starts nothing.
        click(main.view(R.id.rrVideoChat))
        assertNull(shadowOf(main).nextStartedActivity)

        val whatsApp = ComponentName("com.whatsapp", "com.whatsapp.Main")
        val packages = shadowOf(main.packageManager)
        // Registers a com.whatsapp activity that handles VIEW for https. That is enough for the
        // chat row to target it, pinned to that package, with the send link carrying the phone
        // number and the text Hi.
        packages.addActivityIfNotPresent(whatsApp)
        packages.addIntentFilterForActivity(whatsApp, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        click(main.view(R.id.rrVideoChat))
        val chat = shadowOf(main).nextStartedActivity
        assertEquals("com.whatsapp", chat.`package`)
        assertEquals("https://api.whatsapp.com/send?phone=+915550100100&text=Hi", chat.data.toString())
    }
}
