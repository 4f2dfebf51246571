/*
 * RecyclerView adapter that lists saved PDF sheets from CommonModel rows. Each row shows a name,
 * party name and date. Its icons open the PDF in a viewer, share it, pass the row as JSON to
 * MainActivity for editing, or delete it after a confirmation dialog. Deletion changes the shared
 * list in place and then sends the whole remaining list as JSON to Utility.save_detail.
 */
package com.prirevex

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.prirevex.constant.CommonModel
import com.prirevex.constant.Utility
import com.prirevex.ui.gallery.SaveList
import java.io.File

class SaveAdapter(
    val list: ArrayList<CommonModel>,
    val activity: Activity,
    private val saveList: SaveList
) : RecyclerView.Adapter<SaveAdapter.MyViewHolder>() {

    /**
     * Assigned from the parent in onCreateViewHolder; reading it before any view holder has been
     * created throws.
     */
    private lateinit var context: Context

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var txtName: TextView = view.findViewById(R.id.txtName)
        var txtPartyName: TextView = view.findViewById(R.id.txtPartyName)
        var txtDate: TextView = view.findViewById(R.id.txtDate)
        var imgDownload: ImageView = view.findViewById(R.id.imgDownload)
        var imgEye: ImageView = view.findViewById(R.id.imgEye)
        var imgDelete: ImageView = view.findViewById(R.id.imgDelete)
        var imgEdit: ImageView = view.findViewById(R.id.imgEdit)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.type_item, parent, false)
        context = parent.context
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val obj = list[position]

        try {
            holder.txtName.text = obj.name
            holder.txtDate.text = obj.date
            holder.txtPartyName.text = obj.partyName
        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
        }

        holder.imgEye.setOnClickListener {
            try {
                // obj.url is treated as a local file path; openFile does nothing when that file is
                // missing.
                val file = File(obj.url)
                openFile(file)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The cast requires the hosting activity to be MainActivity, or a ClassCastException is
        // thrown on tap; the row's position and its Gson JSON are passed along.
        holder.imgEdit.setOnClickListener {
            (activity as MainActivity).pushHomeEditFragment(position, Gson().toJson(list[position]))
        }

        holder.imgDelete.setOnClickListener {

            val dialogView =
                LayoutInflater.from(activity).inflate(R.layout.confirmation_popup, null)
            val dialog = Dialog(activity, R.style.full_screen_dialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            activity.window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            dialog.setContentView(dialogView)

            val imgClose: ImageView = dialogView.findViewById(R.id.imgClose)
            val btnNo: Button = dialogView.findViewById(R.id.btnNo)
            val btnYes: Button = dialogView.findViewById(R.id.btnYes)
            val txt: TextView = dialogView.findViewById(R.id.txt)
            txt.text = "Are you sure you want to delete this Sheet ?"

            imgClose.setOnClickListener {
                dialog.dismiss()
            }

            btnNo.setOnClickListener {
                dialog.dismiss()
            }

            btnYes.setOnClickListener {
                // Removes the row by the position captured when it was bound, then redraws every
                // row because all later positions shift.
                list.removeAt(position)
                notifyDataSetChanged()

                // The whole remaining list, serialized by Gson, goes to Utility.save_detail under
                // the key "list".
                var map = HashMap<String, String>()
                map["list"] = Gson().toJson(list)
                Utility.save_detail(map, activity)
                dialog.dismiss()
            }


            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // With cancel disabled, a back press or an outside tap does not close the dialog; only
            // the close icon, No or Yes closes it.
            dialog.setCancelable(false)
            dialog.show()

        }

        holder.imgDownload.setOnClickListener {
            try {
                val file = File(obj.url)
                // The authority must match a FileProvider declared as packageName plus
                // ".provider"; otherwise getUriForFile throws IllegalArgumentException, which the
                // catch below logs.
                val pdfUri = FileProvider.getUriForFile(
                    activity,
                    activity.applicationContext.packageName + ".provider",
                    file
                )

                val shareIntent = Intent()
                // Lets the receiving app read the content URI, which it could not open otherwise.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.type = "application/pdf"
                shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri)

                activity.startActivity(shareIntent)


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    private fun openFile(file: File) {

        // A missing file is skipped silently, with no message to the user.
        if (file.exists()) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val uri: Uri = FileProvider.getUriForFile(
                activity, activity.applicationContext.packageName + ".provider",
                file
            )
            intent.setDataAndType(
                uri,
                "application/pdf"
            )
            // If no installed app can view PDFs, this throws ActivityNotFoundException, which the
            // catch in the click handler logs.
            activity.startActivity(intent)
        }
    }


    override fun getItemCount(): Int {
        return list.size
    }


}
