/*
 * Saves the current HomeFragment form as a new stored entry and then shares the PDF file. It
 * rebuilds the PDF data, reads the stored JSON list, fills a CommonModel from the form fields and
 * puts it at the front. It writes the list back under "list", then sends an ACTION_SEND intent for
 * fragment.fileName. Any exception is caught and printed. Because of this, a failure after the
 * save still leaves the new entry stored, and nothing is shown to the user.
 */
package com.prirevex.ui.home

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.google.gson.Gson
import com.prirevex.constant.CommonModel
import com.prirevex.constant.Utility
import java.io.File

internal class PdfSaveRunnable(private val listener: SaveClickListener) :
    Runnable {
    override fun run() {
        try {
            listener.fragment.createPdfData()
            var commonModelList = ArrayList<CommonModel>()

            //Saved List
            val data = Utility.get_detail(listener.fragment.activity!!, "list")
            val gson = Gson()
            if (data.length > 0) {
                val token = SaveDataTypeToken().type
                // If nothing is stored, the list stays empty and the new entry becomes the only
                // one.
                commonModelList = gson.fromJson(data, token)
            }

            val commonModel = CommonModel()
            commonModel.name = listener.fragment.edtGraniteName.text.toString()
            commonModel.partyName = listener.fragment.edtPartyName.text.toString()
            commonModel.date = listener.fragment.edtSelectDate.text.toString()
            // fileName is used both as the stored url and as the file path shared below.
            commonModel.url = listener.fragment.fileName
            commonModel.fileName = listener.fragment.fileName

            val heightEdsList = ArrayList<String>()
            // Each row's text is added in index order, so each JSON array keeps the row order of
            // its fields, and an empty row list gives "[]".
            for (i in 0 until listener.fragment.heightEds.size) {
                heightEdsList.add(i, listener.fragment.heightEds[i].text.toString())
            }
            commonModel.heightEds = gson.toJson(heightEdsList)

            val lenghtEdsList = ArrayList<String>()
            for (i in 0 until listener.fragment.lenghtEds.size) {
                lenghtEdsList.add(i, listener.fragment.lenghtEds[i].text.toString())
            }
            commonModel.lenghtEds = gson.toJson(lenghtEdsList)

            val widthEdsList = ArrayList<String>()
            for (i in 0 until listener.fragment.widthEds.size) {
                widthEdsList.add(i, listener.fragment.widthEds[i].text.toString())
            }
            commonModel.widthEds = gson.toJson(widthEdsList)

            val priceTxtList = ArrayList<String>()
            for (i in 0 until listener.fragment.priceTxts.size) {
                priceTxtList.add(i, listener.fragment.priceTxts[i].text.toString())
            }
            commonModel.priceTxts = gson.toJson(priceTxtList)

            commonModel.type = listener.fragment.type
            // Only the spinner positions are stored, so restoring an entry depends on the spinner
            // items keeping the same order.
            commonModel.inputType = listener.fragment.spType.selectedItemPosition
            commonModel.outputType = listener.fragment.spTotal.selectedItemPosition

            commonModel.priceType =
                listener.fragment.txtPrice.text.toString()

            // Index 0 puts the newest entry first, which is the order SaveList shows.
            commonModelList.add(0, commonModel)

            val param = HashMap<String, String>()
            param["list"] = gson.toJson(commonModelList)
            Utility.save_detail(param, listener.fragment.activity!!)


            val fileLocation =
                File(listener.fragment.fileName)

            // The authority is the package name plus ".provider", so it must match a FileProvider
            // declared with that authority, or getUriForFile throws. The throw is then caught
            // below.
            val path: Uri = FileProvider.getUriForFile(
                listener.fragment.activity!!,
                listener.fragment.activity!!.applicationContext.packageName + ".provider",//My package name and .provider
                fileLocation
            )

            val action = Intent()
            // The read grant lets the receiving app open the content URI without storage
            // permission.
            action.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            action.action = Intent.ACTION_SEND
            action.type = "application/pdf"
            action.putExtra(Intent.EXTRA_STREAM, path)
            listener.fragment.activity!!.startActivity(action)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
