package com.prirevex

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.prirevex.constant.CommonModel
import com.prirevex.ui.fragment.HomeFragmentNew
import com.prirevex.ui.gallery.SaveListTypeToken
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Runs the main looper's due work, and what falls due within ms more. */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** The app's "detail_new" preferences, where Utility keeps the type and the saved list. */
fun prefs(): SharedPreferences =
    RuntimeEnvironment.getApplication().getSharedPreferences("detail_new", Context.MODE_PRIVATE)

/** Every saved sheet, as stored under "list". */
fun saved(): ArrayList<CommonModel> = Gson().fromJson(prefs().getString("list", ""), SaveListTypeToken().type)

/** Starts MainActivity with the type stored as Splash leaves it before opening the app. */
fun startMain(type: String = "0"): MainActivity {
    prefs().edit().putString("type", type).commit()
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idle()
    return main
}

fun home(main: MainActivity) =
    main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as HomeFragmentNew

fun <T : View> MainActivity.view(id: Int): T = findViewById(id)

fun click(view: View) {
    view.performClick()
    idle()
}

/** The message of the newest dialog that the sheet screen's toast() showed. */
fun dialogMessage(): String = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txtMsg).text.toString()

/** Fills the sheet header and moves on to the rows page with Next. */
fun openRows(main: MainActivity, name: String = "North 1", party: String = "Stone Co") {
    main.view<EditText>(R.id.edtGraniteName).setText(name)
    main.view<EditText>(R.id.edtPartyName).setText(party)
    main.view<EditText>(R.id.edtSelectDate).setText("5 Mar 2025")
    main.view<EditText>(R.id.edtSlapNo).setText("1")
    click(main.view(R.id.txtNext))
}

/** Asks for rows through the add-rows dialog, as a tap on the add link and OK does. */
fun addRows(main: MainActivity, count: String, link: Int = R.id.txtAddLayer) {
    click(main.view(link))
    val dialog = ShadowDialog.getLatestDialog()
    dialog.findViewById<EditText>(R.id.edtInput).setText(count)
    click(dialog.findViewById(R.id.txtOk))
}

/** Types a row's sizes into its fields; the subtotal follows 50 ms later. */
fun typeRow(main: MainActivity, row: Int, length: String, width: String, height: String = "") {
    idle()
    val holder = main.view<RecyclerView>(R.id.recycleView).findViewHolderForAdapterPosition(row) as TableAdapter.MyViewHolder
    holder.txtHeight.setText(height)
    holder.txtLength.setText(length)
    holder.txtWidth.setText(width)
    idle(100)
}

fun rowPrice(main: MainActivity, row: Int): String {
    val holder = main.view<RecyclerView>(R.id.recycleView).findViewHolderForAdapterPosition(row) as TableAdapter.MyViewHolder
    return holder.txtPrice.text.toString()
}
