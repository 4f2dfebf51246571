/*
 * Runs a measurement sheet where each row holds a serial number, a length and a width (plus a
 * height on block sheets), and the last cell shows that row's area or volume converted from the
 * input unit spinner to the output unit spinner. Rows are built in code by createForm, which
 * appends one entry per row to parallel view lists; text watchers recompute a single row through
 * setPriceText, while the spinners recompute all rows through changeListData, updateList and
 * convertPrice, and these paths end in subTotal, which sums the result column. The sheet type ("0"
 * and "2" give areas, other values give volumes) is read back with Utility.get_detail under "type"
 * and mirrored in the field type. Whenever the type or the row count changes, changeLayout and
 * arrangeView must run again. Saving checks the header fields, writes a PDF with iText, then adds
 * or replaces a CommonModel entry in the JSON list stored under "list" and clears the rows; an
 * "isFrom" argument opens a stored sheet for editing instead.
 */
package com.prirevex.ui.home

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.fxn.pix.Options
import com.fxn.pix.Pix
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prirevex.ImageFilePath
import com.prirevex.R
import com.prirevex.ScrollViewExt
import com.prirevex.ScrollViewListener
import com.prirevex.constant.CommonModel
import com.prirevex.constant.Utility
import com.prirevex.ui.FeaturesList
import com.itextpdf.text.Chapter
import com.itextpdf.text.Document
import com.itextpdf.text.Element
import com.itextpdf.text.FontFactory
import com.itextpdf.text.Image
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Implements ScrollViewListener only through an empty onScrollChanged. The rows exist only as
 * views created at runtime, so the lists below are the sheet's sole record until it is saved.
 */
class HomeFragment : Fragment(), ScrollViewListener {
    lateinit var edtSelectDate: EditText
    lateinit var txtPrice: TextView
    lateinit var edtPartyName: EditText
    lateinit var edtGraniteName: EditText
    lateinit var edtSlapNo: EditText
    /**
     * Initial year, month and day handed to the date picker. They are refreshed from c on each
     * click, and month stays zero-based as Calendar returns it.
     */
    var cal_day: Int = 0
    var cal_month: Int = 0
    var cal_year: Int = 0
    /**
     * Filled by takeScreenShot from getBitmapFromView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bitmap: Bitmap
    private lateinit var dyView: LinearLayout
    private lateinit var imgWaterMark: ImageView
    private lateinit var txtCopyRaw: TextView
    private lateinit var slView: ScrollView
    private lateinit var imgType: ImageView
    private lateinit var txtSubtotal: TextView
    private lateinit var txtSave: TextView
    private lateinit var txtHeight: TextView
    private lateinit var txtWidth: TextView
    private lateinit var txtLenght: TextView
    private lateinit var flType: FrameLayout
    private lateinit var llAddFirst: LinearLayout
    private lateinit var txtImageAdd: TextView
    private lateinit var txtAddmore: TextView
    private lateinit var txtType: TextView
    private lateinit var recycleView: RecyclerView
    private lateinit var flTotal: FrameLayout
    private lateinit var imgShare: ImageView
    private lateinit var imgTotal: ImageView
    private lateinit var llType: LinearLayout
    private lateinit var llTable: LinearLayout
    private lateinit var llTwo: LinearLayout
    private lateinit var rrBottom: LinearLayout
    private lateinit var llOne: LinearLayout
    private lateinit var viewLine: View
    private lateinit var helightView1: View
    /**
     * Calendar captured when the fragment is created. The date picker opens at this moment, not at
     * the date already typed in edtSelectDate.
     */
    internal val c = Calendar.getInstance()
    internal var str_date: String = ""
    internal var inputDateStr: String = ""
    /**
     * Parallel per-row lists: index i of lenghtEds, widthEds, priceTxts, srTexts and allLinear
     * belongs to the same row, because createForm appends to each one per row; heightEds is filled
     * only on volume sheets. Any code that removes rows must clear all of them together, as the
     * save handler and onResume do.
     */
    val heightEds = ArrayList<EditText>()
    val lenghtEds = ArrayList<EditText>()
    val widthEds = ArrayList<EditText>()
    /**
     * Result cells; their size is the row count used by arrangeView, by addLayer's 360-row limit
     * and by the PDF table loops.
     */
    val priceTxts = ArrayList<TextView>()
    val srTexts = ArrayList<TextView>()
    val allLinear = ArrayList<LinearLayout>()
    /**
     * Path of the last PDF written by createPdfData, saved into the model as both url and
     * fileName; saveImage also overwrites it.
     */
    internal var fileName = ""
    /**
     * Sheet type code: "0" and "2" lay out area rows (length × width), any other value lays out
     * volume rows with a height. onResume keeps it in step with the stored "type" value.
     */
    var type: String = "0"
    var intoScreen = 1
    /**
     * Either "" or "Edit". In edit mode createForm prefills rows from the lists below, save
     * replaces the entry at the "position" argument, and the success dialog pops the back stack.
     */
    var isFrom: String = ""
    /**
     * Path of the image picked through Pix; when it is non-empty, addContent places the image in
     * the PDF at 50 × 50 points.
     */
    var waterMarkFilePath: String = ""
    /**
     * spType is the unit of the typed dimensions and spTotal the unit of the result column; both
     * use the four labels set in findView.
     */
    lateinit var spType: Spinner;
    lateinit var spTotal: Spinner;
    private lateinit var txtWaterMark: TextView
    private lateinit var txtAddLayer: TextView
    /**
     * Strings decoded from the edited model. createForm reads element i for row i, so each list
     * needs at least priceList.size entries when the edit rows are built.
     */
    var heightList = ArrayList<String>()
    var lenghtList = ArrayList<String>()
    var widthList = ArrayList<String>()
    var priceList = ArrayList<String>()
    /**
     * Last subtotal line composed by subTotal, including its unit suffix.
     */
    var strText: String = ""
    /**
     * Inflates the layout, binds the views, records this fragment in key.homeinstance and stores
     * "0" as the type before reading edit arguments. In edit mode the stored type is overwritten
     * with the model's type, so that createForm, subTotal and the PDF code, which all read the
     * stored value, handle the edited sheet's type.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_home, container, false)
        findView(root)
        // Publishes this instance in key.homeinstance; the most recently created fragment replaces
        // any earlier one.
        key.homeinstance = this
        // Resets the stored sheet type to "0" on every view creation; edit mode overwrites it
        // below.
        var map = HashMap<String, String>()
        map["type"] = "0"
        Utility.save_detail(map, activity!!)
        try {
            var args = arguments!!

            // Any non-null "isFrom" value switches to edit mode; the value itself is not compared.
            // "listData" must hold a CommonModel as JSON whose dimension fields are themselves
            // JSON string arrays.
            if (args.getString("isFrom") != null) {
                isFrom = "Edit"
                val gson = Gson()
                val listType = object : TypeToken<ArrayList<String>>() {}.type
                var model = gson.fromJson(args.getString("listData"), CommonModel::class.java)

                type = model.type
                // Each column was saved as its own JSON array string, so it is decoded a second
                // time with the ArrayList<String> type token.
                heightList = gson.fromJson(model.heightEds, listType)
                widthList = gson.fromJson(model.widthEds, listType)
                lenghtList = gson.fromJson(model.lenghtEds, listType)
                priceList = gson.fromJson(model.priceTxts, listType)

                // Stores the edited sheet's type so that the methods reading it through
                // Utility.get_detail build and compute rows of that type.
                var map = HashMap<String, String>()
                map["type"] = model.type
                Utility.save_detail(map, activity!!)

                // Restores the unit choices by position. The spinner listeners set in findView
                // respond to selection events by recomputing every row through changeListData.
                spType.setSelection(model.inputType)
                spTotal.setSelection(model.outputType)
                txtPrice.setText(model.priceType)
                edtGraniteName.setText(model.name)
                edtPartyName.setText(model.partyName)
                edtSelectDate.setText(model.date)
                // The slab number is not saved, so the edited rows are numbered from 1, as after a
                // save.
                edtSlapNo.setText("1")
                // Builds one prefilled row per stored result with isFirst "0", numbered from the
                // slab number set above: three stored rows become 1, 2 and 3.
                createForm(priceList.size, "0")
            }
        } catch (e: KotlinNullPointerException) {
            // Handles a KotlinNullPointerException raised in the edit block, such as from the !!
            // on the arguments bundle, by having the host activity start FeaturesList.
            activity!!.startActivity(Intent(activity!!, FeaturesList::class.java))
            e.printStackTrace()
        } catch (e: UninitializedPropertyAccessException) {
            // An UninitializedPropertyAccessException inside the edit block puts the fragment back
            // in new-sheet mode; rows already created before the failure remain.
            isFrom = ""
        }
        // Applies the column weights for the current type. This also blanks the header txtPrice,
        // which priceData fills again in onResume.
        changeLayout(type)
        imgShare.setOnClickListener {
        }
        return root
    }

    /**
     * Sets the header column weights and the add-more label for the sheet type. Area sheets ("0",
     * "2") hide the height header and give the price, total and type frames weight 2 each. Volume
     * sheets show height and use weight 1 for total, 3 for type and 1 for price. Every call clears
     * the header txtPrice, so priceData or subTotal must run afterwards to show the unit label
     * again.
     */
    private fun changeLayout(type: String) {
        val params = LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT
        )
        val params1 = LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT
        )
        val params2 = LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT
        )
        params.weight = 1f
        params1.weight = 2f
        params2.weight = 3f
        txtPrice.text = ""
        if (type.equals("0") || type.equals("2")) {
            txtHeight.visibility = View.GONE
            txtPrice.layoutParams = params1
            flTotal.layoutParams = params1
            flType.layoutParams = params1
            txtAddmore.text = getString(R.string.add_more_slab)
        } else {

            txtHeight.visibility = View.VISIBLE
            flTotal.layoutParams = params
            flType.layoutParams = params2
            txtPrice.layoutParams = params
            txtAddmore.text = getString(R.string.add_more_blocks)
        }
    }

    /**
     * Sums every row's result text and writes the total with the output unit label. Rows whose
     * text does not parse, such as a fresh row with empty text, are skipped through the caught
     * NumberFormatException. Example: results "6.0000" and "4.5000" give 10.5, which
     * DecimalFormat("##.##") prints as "10.5"; a sum of 3.456 prints as "3.46".
     */
    fun subTotal() {
        var value = 0.0
        for (i in 0 until priceTxts.size) {
            try {
                value += priceTxts[i].text.toString().toDouble()
            } catch (er: NumberFormatException) {
                er.printStackTrace()
            }
        }
        var str = ""

        // Maps the output unit label to the words used in the suffix. The open parenthesis is
        // closed after the ² or ³ below, so "Foot(ft)" yields " feet (ft" and then "sq feet
        // (ft²)".
        when {
            spTotal.selectedItem.toString().equals("Foot(ft)") -> str = " feet (ft"
            spTotal.selectedItem.toString().equals("Inch(in)") -> str = " inch (in"
            spTotal.selectedItem.toString().equals("Meter(m)") -> str = " meter (m"
            spTotal.selectedItem.toString().equals("Centimeter (cm)") -> str = " centimeters (cm"
        }

        // Reads the stored type rather than the type field, so the suffix follows whichever type
        // was last stored.
        if (Utility.get_detail(activity!!, "type").equals("0") || Utility.get_detail(
                        activity!!,
                        "type"
                ).equals("2")
        ) {
            // Area sheets: the subtotal line and the header result label both end in "sq … ²)",
            // for example "sq meter (m²)".
            strText =
                    getString(R.string.subtotal_currency, DecimalFormat("##.##").format(value).replace("\\.0*$","")) + " sq" + str + "²)"
            txtSubtotal.text = strText
            txtPrice.text = "sq" + str + "²)"

        } else {
            // Volume sheets use a "Q" prefix and a cubed unit, for example "Q inch (in³)".
            strText =
                    getString(R.string.subtotal_currency, DecimalFormat("##.##").format(value).replace("\\.0*$","")) + " Q" + str + "³)"
            txtSubtotal.text = strText
            txtPrice.text = "Q" + str + "³)"

        }
    }


    /**
     * Binds every view field from the inflated layout, fills both unit spinners from one shared
     * adapter, wires the click handlers and the initial layout, and then registers the spinner
     * listeners. The four unit strings in units are matched verbatim in subTotal, priceData,
     * updateList and both setPriceText overloads, so renaming a label means changing all of those
     * comparisons.
     */
    private fun findView(root: View) {
        spType = root.findViewById(R.id.spType)
        txtCopyRaw = root.findViewById(R.id.txtCopyRaw)
        imgWaterMark = root.findViewById(R.id.imgWaterMark)
        txtWaterMark = root.findViewById(R.id.txtWaterMark)
        flType = root.findViewById(R.id.flType)
        flTotal = root.findViewById(R.id.flTotal)
        txtAddLayer = root.findViewById(R.id.txtAddLayer)
        imgShare = root.findViewById(R.id.imgShare)
        rrBottom = root.findViewById(R.id.rrBottom)
        llOne = root.findViewById(R.id.llOne)
        spTotal = root.findViewById(R.id.spTotal)
        viewLine = root.findViewById(R.id.viewLine)
        llTable = root.findViewById(R.id.llTable)
        llType = root.findViewById(R.id.llType)
        llTwo = root.findViewById(R.id.llTwo)
        imgType = root.findViewById(R.id.imgType)
        imgType = root.findViewById(R.id.imgTotal)
        imgTotal = root.findViewById(R.id.imgShare)
        recycleView = root.findViewById(R.id.recycleView)
        dyView = root.findViewById(R.id.dyView)
        txtAddmore = root.findViewById(R.id.txtAddmore)
        txtImageAdd = root.findViewById(R.id.txtImageAdd)
        txtHeight = root.findViewById(R.id.txtHeight)
        txtWidth = root.findViewById(R.id.txtWidth)
        txtLenght = root.findViewById(R.id.txtLenght)
        txtPrice = root.findViewById(R.id.txtPrice)
        txtSubtotal = root.findViewById(R.id.txtSubtotal)
        txtSave = root.findViewById(R.id.txtSave)
        txtType = root.findViewById(R.id.txtType)
        edtGraniteName = root.findViewById(R.id.edtGraniteName)
        edtPartyName = root.findViewById(R.id.edtPartyName)
        edtSelectDate = root.findViewById(R.id.edtSelectDate)
        edtSlapNo = root.findViewById(R.id.edtSlapNo)
        llAddFirst = root.findViewById(R.id.llAddFirst)
        // The order of this array fixes the spinner positions saved as inputType and outputType in
        // CommonModel, so reordering it changes how stored sheets reopen.
        val units = arrayOf("Foot(ft)", "Inch(in)", "Meter(m)", "Centimeter (cm)")

        val adapter = ArrayAdapter<String>(activity!!, R.layout.spinner_text, units)

        spType.adapter = adapter
        spTotal.adapter = adapter
        // clicks and arrangeView run before the spinner listeners are registered, so binding
        // triggers no recalculation.
        clicks()
        arrangeView()

        spType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                i: Int,
                l: Long
            ) {
                // Recolors the selected item's view (child 0 of the spinner) white on the primary
                // color. A failed cast is only printed, and recalculation still runs.
                try {
                    (adapterView!!.getChildAt(0) as TextView).setTextColor(resources.getColor(R.color.white))
                    (adapterView.getChildAt(0) as TextView).setBackgroundColor(resources.getColor(R.color.colorPrimary))

                } catch (e: TypeCastException) {
                    e.printStackTrace()
                }
                // Any change of input unit reconverts every row from its typed dimensions.
                changeListData()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        spTotal.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                i: Int,
                l: Long
            ) {
                try {
                    (adapterView!!.getChildAt(0) as TextView).setTextColor(resources.getColor(R.color.white))
                    (adapterView.getChildAt(0) as TextView).setBackgroundColor(resources.getColor(R.color.colorPrimary))
                } catch (e: TypeCastException) {
                    e.printStackTrace()
                }
                // A change of output unit also affects every row and the label suffix, so both
                // spinners share this path.
                changeListData()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
    }


    /**
     * Chooses between plain recomputation and unit conversion: status "0" when both spinners show
     * the same label, "1" otherwise.
     */
    fun changeListData() {
        val input = spType.selectedItem.toString()
        val output = spTotal.selectedItem.toString()
        if (input.equals(output)) {
            updateList("0")
        } else {
            updateList("1")

        }
    }

    /**
     * Recomputes every row's result. With status "0" the dimensions are multiplied directly: 2 × 3
     * gives "6.0000", and with height 4 a block row gives "24.0000". With status "1" the
     * input/output label pair selects a linear factor for convertPrice, which applies it to each
     * dimension. A row whose fields do not parse keeps its previous text.
     */
    private fun updateList(status: String) {
        try {
            if (status.equals("0")) {
                if (Utility.get_detail(activity, "type").equals("0") || Utility.get_detail(
                                activity,
                                "type"
                        ).equals("2")
                ) {
                    // Area rows use only length and width; heightEds is empty on these sheets.
                    for (i in 0 until priceTxts.size) {
                        try {
                            priceTxts[i].text = String.format(
                                    Locale.US, "%.4f",
                                    lenghtEds[i].text.toString().toDouble() * widthEds[i].text.toString().toDouble()
                            )
                        } catch (er: NumberFormatException) {
                            er.printStackTrace()
                        }
                    }
                } else {
                    // Volume rows also read heightEds[i]; all three lists have one entry per
                    // result row because createForm adds them together.
                    for (i in 0 until priceTxts.size) {
                        try {
                            priceTxts[i].text = String.format(
                                    Locale.US, "%.4f",
                                    lenghtEds[i].text.toString().toDouble() * widthEds[i].text.toString().toDouble() * heightEds[i].text.toString().toDouble()
                            )
                        } catch (er: NumberFormatException) {
                            er.printStackTrace()
                        }
                    }
                }
                // The subtotal is refreshed once after the loop rather than once per row.
                subTotal()
            } else {
                val input = spType.selectedItem.toString()
                val output = spTotal.selectedItem.toString()
                // Each factor is the number of output units in one input unit: 1 ft = 12 in,
                // 0.3048 m or 30.48 cm; 1 in = 0.0833333 ft, 0.0254 m or 2.54 cm; 1 m = 3.28084
                // ft, 39.3701 in or 100 cm; 1 cm = 0.0328084 ft, 0.393701 in or 0.01 m. The twelve
                // branches cover every pair of different labels.
                if (input.equals("Foot(ft)") && output.equals("Inch(in)")) {
                    convertPrice(12.0, Utility.get_detail(activity, "type"))
                } else if (input.equals("Foot(ft)") && output.equals("Meter(m)")) {
                    convertPrice(0.3048, Utility.get_detail(activity, "type"))
                } else if (input.equals("Foot(ft)") && output.equals("Centimeter (cm)")) {
                    convertPrice(30.48, Utility.get_detail(activity, "type"))
                } else if (input.equals("Inch(in)") && output.equals("Foot(ft)")) {
                    convertPrice(0.0833333, Utility.get_detail(activity, "type"))
                } else if (input.equals("Inch(in)") && output.equals("Meter(m)")) {
                    convertPrice(0.0254, Utility.get_detail(activity, "type"))
                } else if (input.equals("Inch(in)") && output.equals("Centimeter (cm)")) {
                    convertPrice(2.54, Utility.get_detail(activity, "type"))
                } else if (input.equals("Meter(m)") && output.equals("Foot(ft)")) {
                    convertPrice(3.28084, Utility.get_detail(activity, "type"))
                } else if (input.equals("Meter(m)") && output.equals("Inch(in)")) {
                    convertPrice(39.3701, Utility.get_detail(activity, "type"))
                } else if (input.equals("Meter(m)") && output.equals("Centimeter (cm)")) {
                    convertPrice(100.0, Utility.get_detail(activity, "type"))
                } else if (input.equals("Centimeter (cm)") && output.equals("Foot(ft)")) {
                    convertPrice(0.0328084, Utility.get_detail(activity, "type"))
                } else if (input.equals("Centimeter (cm)") && output.equals("Inch(in)")) {
                    convertPrice(0.393701, Utility.get_detail(activity, "type"))
                } else if (input.equals("Centimeter (cm)") && output.equals("Meter(m)")) {
                    convertPrice(0.01, Utility.get_detail(activity, "type"))
                }
            }
        } catch (er: NumberFormatException) {
            // Reached if a parse failure escapes the per-row catches; the subtotal is still
            // refreshed.
            er.printStackTrace()
            subTotal()
        }

    }

    /**
     * Converts every row from the input unit to the output unit by scaling each dimension by
     * factor before multiplying, so an area scales by factor² and a volume by factor³. Example: 2
     * ft by 3 ft with factor 12 gives 24 × 36 = 864.0000 sq in, and 1 × 2 × 3 ft gives 12 × 24 ×
     * 36 = 10368.0000 cubic in. A row with an empty or non-numeric field keeps its previous price
     * text.
     */
    fun convertPrice(factor: Double, type: String) {
        // The type argument is the stored value passed by updateList; it decides whether two or
        // three scaled dimensions are multiplied.
        if (type.equals("0") || type.equals("2")) {
            for (i in 0 until priceTxts.size) {
                try {
                    priceTxts[i].text = String.format(
                            Locale.US, "%.4f",
                            lenghtEds[i].text.toString().toDouble() * factor * (widthEds[i].text.toString().toDouble() * factor)
                    )
                } catch (er: NumberFormatException) {
                    er.printStackTrace()
                }
            }
            subTotal()

        } else {
            for (i in 0 until priceTxts.size) {
                try {
                    priceTxts[i].text = String.format(
                            Locale.US, "%.4f",
                            lenghtEds[i].text.toString().toDouble() * factor * (widthEds[i].text.toString().toDouble() * factor) * (heightEds[i].text.toString().toDouble() * factor)
                    )
                } catch (er: NumberFormatException) {
                    er.printStackTrace()
                }

            }
            subTotal()
        }
    }

    /**
     * Sets the name labels for the stored type ("0" granite, "1" block, any other value marble)
     * and switches sections by row count. With no rows, only the table header and the add-first
     * prompt show; with rows, the type bar, list, totals, save and share controls appear.
     */
    private fun arrangeView() {
        if (Utility.get_detail(activity!!, "type").equals("0")) {
            txtType.text = "Granite Name:"
            edtGraniteName.hint = "Enter Granite Name"
            txtImageAdd.text = "Granite Image:"
        } else if (Utility.get_detail(activity!!, "type").equals("1")) {
            txtType.text = "Block Name:"
            txtImageAdd.text = "Block Image"
            edtGraniteName.hint = "Enter Block Name"
        } else {
            txtType.text = "Marble Name:"
            edtGraniteName.hint = "Enter Marble Name"
            txtImageAdd.text = "Marble Image"
        }

        if (priceTxts.size == 0) {
            llType.visibility = View.GONE
            llTable.visibility = View.VISIBLE
            recycleView.visibility = View.GONE
            viewLine.visibility = View.GONE
            txtSubtotal.visibility = View.GONE
            txtSave.visibility = View.GONE
            imgShare.visibility = View.GONE
            llAddFirst.visibility = View.VISIBLE
            rrBottom.visibility = View.GONE
        } else {
            llType.visibility = View.VISIBLE
            llTable.visibility = View.VISIBLE
            recycleView.visibility = View.VISIBLE
            viewLine.visibility = View.VISIBLE
            txtSubtotal.visibility = View.VISIBLE
            txtSave.visibility = View.VISIBLE
            llAddFirst.visibility = View.GONE
            rrBottom.visibility = View.VISIBLE
            imgShare.visibility = View.VISIBLE
        }
        // At 360 rows or more the add-more control is hidden, matching the limit that addLayer
        // enforces. txtAddLayer is not toggled here.
        if (priceTxts.size >= 360) {
            txtAddmore.visibility = View.GONE
        } else {
            txtAddmore.visibility = View.VISIBLE
        }
    }

    /**
     * Handles the Pix picker result for request code 454, the code set in clicks. Only the first
     * returned path is used: it is resolved through ImageFilePath.getPath, stored in
     * waterMarkFilePath for the PDF and shown in imgWaterMark. Any exception, including a null
     * intent or a null resolved path, leaves the previous image and path unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 454 && resultCode == Activity.RESULT_OK) {
            //The array list has the image paths of the selected images
            try {
                var returnValue = data!!.getStringArrayListExtra(Pix.IMAGE_RESULTS)

                val imageFile = File(returnValue[0])

                waterMarkFilePath = ImageFilePath.getPath(
                        activity,
                        Uri.fromFile(imageFile)
                )!!

                Log.d("waterMarkFilePath", waterMarkFilePath);

                imgWaterMark.setImageURI(Uri.fromFile(imageFile))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Wires the image picker, both add-row controls, the date picker and the save handler. Save
     * checks the name, party, date and slab number in that order and shows the first empty one in
     * an error dialog.
     */
    private fun clicks() {
        txtWaterMark.setOnClickListener {
            // The request code must match the check in onActivityResult.
            Pix.start(activity, Options.init().setRequestCode(454))

        }
        // Both controls open the same row-count dialog.
        txtAddmore.setOnClickListener { addLayer() }
        txtAddLayer.setOnClickListener { addLayer() }

        // Pick the sheet date
        edtSelectDate.setOnClickListener {
            // Reads from the Calendar captured at fragment creation, not the current time.
            cal_year = c.get(Calendar.YEAR)
            cal_month = c.get(Calendar.MONTH)
            cal_day = c.get(Calendar.DAY_OF_MONTH)
            DatePickerDialog(activity!!, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                str_date = dayOfMonth.toString() + "/" + (month + 1) + "/" + year
                edtSelectDate.setText(str_date)
            }, cal_year, cal_month, cal_day).show()
        }
        txtSave.setOnClickListener {
            if (edtGraniteName.text.toString().isBlank()) {
                if (Utility.get_detail(activity!!, "type").equals("0")) {
                    toast(activity!!, "Please Enter Granite Name", "2")
                } else if (Utility.get_detail(activity!!, "type").equals("1")) {
                    toast(activity!!, "Please Enter Block Name", "2")
                } else {
                    toast(activity!!, "Please Enter Marble Name", "2")
                }
            } else if (edtPartyName.text.toString().isBlank()) {
                toast(activity!!, "Please Enter Party Name", "2")
            } else if (edtSelectDate.text.toString().isBlank()) {
                toast(activity!!, "Please Select Date", "2")
            } else if (edtSlapNo.text.toString().isBlank()) {
                toast(activity!!, "Please Enter Slap Number", "2")
            } else {
                // The PDF is written first so that fileName holds its path for the model. An
                // exception while writing it leaves the click handler before the stored list is
                // read or changed.
                createPdfData()
                var listSave = ArrayList<CommonModel>()
                // The stored list is JSON of CommonModel entries; an empty string means nothing
                // has been saved yet, and a new list is started.
                var str = Utility.get_detail(activity!!, "list")
                val gson = Gson()
                if (str.length > 0) {
                    val type = object : TypeToken<ArrayList<CommonModel>>() {}.type
                    listSave = gson.fromJson(
                            str,
                            type
                    )
                }

                val commonModel = CommonModel()
                commonModel.name = edtGraniteName.text.toString()
                commonModel.partyName = edtPartyName.text.toString()
                commonModel.date = edtSelectDate.text.toString()
                commonModel.url = fileName
                commonModel.fileName = fileName
                // Each column is serialized as a JSON array of its raw cell text in row order,
                // empty cells included; onCreateView decodes these same strings in edit mode.
                var list = ArrayList<String>()
                for (i in 0 until heightEds.size) {
                    list.add(i, heightEds[i].text.toString())
                }
                commonModel.heightEds = gson.toJson(list)
                var list1 = ArrayList<String>()
                for (i in 0 until lenghtEds.size) {
                    list1.add(i, lenghtEds[i].text.toString())
                }
                commonModel.lenghtEds = gson.toJson(list1)

                var list2 = ArrayList<String>()
                for (i in 0 until widthEds.size) {
                    list2.add(i, widthEds[i].text.toString())
                }
                commonModel.widthEds = gson.toJson(list2)

                var list3 = ArrayList<String>()
                for (i in 0 until priceTxts.size) {
                    list3.add(i, priceTxts[i].text.toString())
                }
                commonModel.priceTxts = gson.toJson(list3)

                // type here is the String field: the TypeToken val above exists only inside the if
                // block. Spinner positions, not labels, are stored, so they depend on the order of
                // units in findView.
                commonModel.type = type
                commonModel.inputType = spType.selectedItemPosition
                commonModel.outputType = spTotal.selectedItemPosition
                commonModel.priceType = txtPrice.text.toString()
                // Editing replaces the entry at the passed position in place, and a position
                // outside the stored list makes removeAt throw. New sheets go to index 0, so the
                // list runs newest first.
                if (isFrom == "Edit") {
                    listSave.removeAt(arguments!!.getString("position")!!.toInt())
                    listSave.add(arguments!!.getString("position")!!.toInt(), commonModel)

                } else {
                    listSave.add(0, commonModel)
                }


                var map = HashMap<String, String>()
                map["list"] = gson.toJson(listSave)

                // After the list is stored, all row lists are cleared and the row views are hidden
                // rather than removed from dyView. The layout and header fields are then reset for
                // a fresh sheet that starts at slab number 1.
                Utility.save_detail(map, activity!!)
                priceTxts.clear()
                heightEds.clear()
                lenghtEds.clear()
                widthEds.clear()
                srTexts.clear()
                for (i in 0 until allLinear.size) {
                    allLinear[i].visibility = View.GONE
                }
                allLinear.clear()
                changeLayout(type)
                arrangeView()
                edtPartyName.setText("")
                edtSelectDate.setText("")
                edtGraniteName.setText("")
                edtSlapNo.setText("1")
                imgWaterMark.setImageResource(R.drawable.logo_pdf)

                // The exact message text is compared in toast's OK handler to leave edit mode.
                toast(activity!!, "Save sheet successfully", "1")

            }

        }
    }

    /**
     * Shows the activity's search type label and search bar, then reconciles the fragment with the
     * stored type. If it matches the type field, the rows are kept. Otherwise every row list is
     * cleared, the row views are hidden and the subtotal is blanked before the layout is rebuilt
     * for the new type. Both cases end with arrangeView and priceData, which restores the header
     * unit label that changeLayout cleared.
     */
    override fun onResume() {
        activity!!.findViewById<TextView>(R.id.txtSearchType).visibility = View.VISIBLE
        activity!!.findViewById<LinearLayout>(R.id.llSearch).visibility = View.VISIBLE
        // A matching type needs no reset, only a layout refresh.
        if (Utility.get_detail(activity, "type").equals(type)) {
            type = Utility.get_detail(activity, "type")
            changeLayout(type)
            arrangeView()
        } else {
            type = Utility.get_detail(activity, "type")
            priceTxts.clear()
            heightEds.clear()
            lenghtEds.clear()
            widthEds.clear()
            srTexts.clear()
            // Blanks the subtotal, since no rows remain.
            txtSubtotal.text = ""

            // Views are hidden, not removed, so dyView keeps them as gone children.
            for (i in 0 until allLinear.size) {
                allLinear[i].visibility = View.GONE
            }
            allLinear.clear()

            changeLayout(type)
            arrangeView()
        }

        // Runs again after either branch; with the same row count it sets the same visibilities,
        // so repeating it changes nothing.
        arrangeView()
        priceData()
        super.onResume()
    }

    /**
     * Writes only the header unit label, from the output spinner and the stored type, and leaves
     * row results and the subtotal untouched: "Meter(m)" on an area sheet gives "sq meter (m²)".
     */
    fun priceData() {
        var str = ""

        when {
            spTotal.selectedItem.toString().equals("Foot(ft)") -> str = " feet (ft"
            spTotal.selectedItem.toString().equals("Inch(in)") -> str = " inch (in"
            spTotal.selectedItem.toString().equals("Meter(m)") -> str = " meter (m"
            spTotal.selectedItem.toString().equals("Centimeter (cm)") -> str = " centimeters (cm"
        }
        if (Utility.get_detail(activity!!, "type").equals("0") || Utility.get_detail(
                        activity!!,
                        "type"
                ).equals("2")
        ) {
            txtPrice.text = "sq" + str + "²)"
        } else {
            txtPrice.text = "Q" + str + "³)"
        }
    }

    /**
     * Sets the name label from the type field for "1" and "0" only; any other value leaves the
     * label as it is.
     */
    fun editValue() {
        if (type.equals("1")) {
            txtType.text = "Block name"
        } else if (type.equals("0")) {
            txtType.text = "Granite name"
        }

    }

    /**
     * Sizes the bitmap by the scroll view's first child so that the whole scrolled content fits,
     * then draws the scroll view into it.
     */
    private fun takeScreenShot() {
        val totalHeight: Int = slView.getChildAt(0).height
        val totalWidth: Int = slView.getChildAt(0).width
        bitmap = getBitmapFromView(slView, totalHeight, totalWidth)
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named Marble_ plus a yyyyMMdd_HHmmss timestamp in
     * the Granite folder of external storage, replacing a file of the same name. Write failures
     * are only printed, and the caller gets no error.
     */
    private fun saveImage(finalBitmap: Bitmap) {

        val root = Environment.getExternalStorageDirectory().toString()
        val myDir = File("$root/Granite")
        // mkdirs creates the folder and any missing parents, and returns false without failing
        // when the folder already exists.
        myDir.mkdirs()
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val fname = "Marble_" + timeStamp + ".jpg"
        fileName = myDir.toString() + "/Granite" + fname
        val file = File(myDir, fname)
        if (file.exists())
            file.delete()
        try {
            val out = FileOutputStream(file)
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of the given size: its background drawable first,
     * or plain white when it has none, then the view itself. createBitmap takes width before
     * height, the reverse of this method's parameters. At four bytes per pixel, a 1080 × 5000
     * content needs 21,600,000 bytes.
     */
    fun getBitmapFromView(view: View, totalHeight: Int, totalWidth: Int): Bitmap {
        val returnedBitmap: Bitmap = Bitmap.createBitmap(totalWidth,totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background
        if (bgDrawable != null) {
            bgDrawable.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)
        return returnedBitmap
    }

    /**
     * Asks how many rows to add and appends them. A slab number is required first because
     * createForm numbers the first batch from it. An empty entry or "0" is refused, as is any
     * count above 360 or one that would push the total past 360: with 350 rows, 10 is accepted and
     * 11 refused.
     */
    fun addLayer() {

        if (edtSlapNo.text.toString().length == 0) {
            toast(activity!!, "Please Enter starting slab number", "2")
        } else {
            val popup = LayoutInflater.from(activity).inflate(R.layout.add_layer_popup, null)
            // Full-screen dialog in the MaterialDialogSheet2 style; setCancelable(true) lets the
            // back key close it.
            val dialog = Dialog(activity!!, R.style.MaterialDialogSheet2)

            val imgClose = popup.findViewById<ImageView>(R.id.imgClose)
            val edtInput = popup.findViewById<EditText>(R.id.edtInput)
            val txtOk = popup.findViewById<TextView>(R.id.txtOk)
            dialog.setContentView(popup)
            dialog.setCancelable(true)

            dialog.window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,

                    ViewGroup.LayoutParams.MATCH_PARENT
            )

            dialog.window!!.setGravity(Gravity.CENTER)

            dialog.show()
            imgClose.setOnClickListener {
                dialog.dismiss()
            }
            txtOk.setOnClickListener {
                if (edtInput.text.toString().length == 0 || edtInput.text.toString().equals("0")) {

                    toast(activity!!, "Please enter a valid input", "2")
                } else {
                    // The 360 ceiling is checked first on the request alone, then on the request
                    // plus the existing rows.
                    if (edtInput.text.toString().toDouble() > 360) {
                        toast(
                                activity!!,
                                "You can't create more than 360 rows.Please add new sheet.",
                                "2"
                        )
                    } else if (edtInput.text.toString()
                                    .toDouble() + priceTxts.size > 360
                    ) {
                        toast(
                                activity!!,
                                "You can't create more than 360 rows.Please add new sheet.",
                                "2"
                        )
                    } else {
                        toast(activity!!, "Insert layer successfully", "1")
                        // arrangeView runs before the new rows exist; createForm calls it again at
                        // its end, which is what shows the table controls.
                        arrangeView()
                        // With no rows yet, numbering starts from the slab number (isFirst "0");
                        // otherwise it continues from the last row's serial (isFirst "1").
                        // Example: slab 5 and 3 rows give 5, 6, 7, and adding 2 more then gives 8
                        // and 9.
                        if (priceTxts.size == 0) {
                            createForm(edtInput.text.toString().toInt(), "0")

                        } else {
                            createForm(edtInput.text.toString().toInt(), "1")

                        }
                        dialog.dismiss()
                    }
                }
            }
        }


    }

    /**
     * Writes the bitmap as a PNG into the app's external cache, exposes it through a FileProvider
     * content URI and opens a share chooser with read permission granted on that URI. Any failure,
     * including an authority with no matching provider, is printed and nothing is shown.
     */
    private fun shareImage(finalBitmap: Bitmap) {
        try {
            val cachePath = File(activity!!.getExternalCacheDir(), "logicchip.png")
            val fos = FileOutputStream(cachePath)
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
            // setReadable(true, false) makes the file readable by every user, not only the owner.
            cachePath.setReadable(true, false)
            val contentUri = FileProvider.getUriForFile(
                    activity!!,
                    "com.crashlytics.android.provider",
                    cachePath
            )
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
            shareIntent.putExtra(Intent.EXTRA_TEXT, "")
            shareIntent.type = "image/png"
            startActivity(Intent.createChooser(shareIntent, "Share Via"))

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Appends size rows to dyView and to the parallel row lists. Volume sheets (stored type other
     * than "0" and "2") get serial, height, length, width and result cells; area sheets omit
     * height and give the result cell weight 2. isFirst "0" numbers rows from edtSlapNo, which
     * must then hold an integer, and "1" continues from the last serial. In edit mode with isFirst
     * "0", each row is prefilled before its watchers are attached, so prefilling triggers no
     * recomputation.
     */
    fun createForm(size: Int, isFirst: String) {
        var i: Int = 0

        // Read once per call and used only when isFirst is "0".
        val srNumber = edtSlapNo.text.toString()

        if (!Utility.get_detail(activity!!, "type").equals("0") && !Utility.get_detail(
                        activity!!,
                        "type"
                ).equals("2")
        ) {
            while (i < size) {

                val llSr = LinearLayout(activity!!)
                llSr.setOrientation(LinearLayout.HORIZONTAL)
                // The row spans the full width and wraps its content height.
                llSr.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 4.5f
                )

                // Stripes restart with every call because i counts from 0 per batch, so the first
                // row of each added batch gets bg_color.
                if (i % 2 == 0) {
                    llSr.setBackgroundColor(activity!!.resources.getColor(R.color.bg_color))

                } else {
                    llSr.setBackgroundColor(activity!!.resources.getColor(R.color.white))
                }


                val params = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )

                val params1 = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // The serial cell takes half the weight of each dimension and result cell: 0.5
                // against 1.
                params.weight = 0.5f
                params1.weight = 1f



                //Sr Label
                var txtSr = TextView(activity!!)
                if (isFirst == "0") {
                    // Serial = slab number + index: slab "1" gives 1, 2 and 3 for three rows.
                    txtSr.text = (srNumber.toInt() + i).toString()
                } else {
                    // Uses the last serial already added, including rows added earlier in this
                    // same call, so each new row counts up by one.
                    txtSr.text =
                            (srTexts[srTexts.size - 1].text.toString().toInt() + 1).toString()
                }

                txtSr.textSize = 14f
                txtSr.layoutParams = params
                txtSr.setTextColor(resources.getColor(R.color.black))
                txtSr.gravity = Gravity.CENTER
                srTexts.add(txtSr)
                llSr.addView(txtSr)

                // Sr. lat viwe
                var textTableLateView = View(activity!!)

                // One pixel wide and full height: a vertical divider between cells, colored
                // table_line.
                val lateViewTableParams = LinearLayout.LayoutParams(
                        1,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
                textTableLateView.layoutParams = lateViewTableParams
                textTableLateView.setBackgroundColor(activity!!.resources.getColor(R.color.table_line))

                llSr.addView(textTableLateView)

                //Height Label
                var editHeight = EditText(activity!!)

                editHeight.textSize = 14f
                editHeight.layoutParams = params1
                editHeight.setTextColor(resources.getColor(R.color.black))

                editHeight.gravity = android.view.Gravity.CENTER
                editHeight.setBackgroundResource(0)
                editHeight.setMaxLines(1)
                // Numeric keyboard that allows a decimal point. The two input-type values are
                // distinct bits, so + combines them as | would. IME_ACTION_NEXT moves focus to the
                // next field.
                editHeight.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL)
                editHeight.setImeOptions(EditorInfo.IME_ACTION_NEXT)
                // Only the first batch of an edit is prefilled from the model; later batches start
                // empty.
                if (isFirst == "0" && isFrom == "Edit") {
                    editHeight.setText(heightList[i])
                }
                heightEds.add(editHeight)
                llSr.addView(editHeight)
                // Height lat viwe
                var txtTableLateViewHeight = View(activity!!)
                val lateViewTableHeightParams = LinearLayout.LayoutParams(
                        1,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
                txtTableLateViewHeight.layoutParams = lateViewTableHeightParams
                txtTableLateViewHeight.setBackgroundColor(activity!!.resources.getColor(R.color.table_line))

                llSr.addView(txtTableLateViewHeight)
                // Lenght Label
                var edtTxtLenght = EditText(activity!!)
                edtTxtLenght.textSize = 14f
                edtTxtLenght.layoutParams = params1
                edtTxtLenght.setTextColor(resources.getColor(R.color.black))
                edtTxtLenght.gravity = android.view.Gravity.CENTER
                edtTxtLenght.setBackgroundResource(0)
                edtTxtLenght.setMaxLines(1)
                edtTxtLenght.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL)
                edtTxtLenght.setImeOptions(EditorInfo.IME_ACTION_NEXT)

                if (isFirst == "0" && isFrom == "Edit") {
                    edtTxtLenght.setText(lenghtList[i])
                }
                lenghtEds.add(edtTxtLenght)
                llSr.addView(edtTxtLenght)
                // lenght view
                var txtTableLateViewLenght = View(activity!!)
                val lateViewTableParamsLenght = LinearLayout.LayoutParams(
                        1,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
                txtTableLateViewLenght.layoutParams = lateViewTableParamsLenght
                txtTableLateViewLenght.setBackgroundColor(activity!!.resources.getColor(R.color.table_line))

                llSr.addView(txtTableLateViewLenght)
                //Width Label
                var edtTxtWidth = EditText(activity!!)
                edtTxtWidth.textSize = 14f
                edtTxtWidth.layoutParams = params1
                edtTxtWidth.setTextColor(resources.getColor(R.color.black))

                edtTxtWidth.gravity = android.view.Gravity.CENTER
                edtTxtWidth.setBackgroundResource(0)
                edtTxtWidth.setMaxLines(1)
                edtTxtWidth.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL)
                edtTxtWidth.setImeOptions(EditorInfo.IME_ACTION_NEXT)
                if (isFirst == "0" && isFrom == "Edit") {
                    edtTxtWidth.setText(widthList[i])
                }
                widthEds.add(edtTxtWidth)
                llSr.addView(edtTxtWidth)

                // Width view
                var txtTableLateViewWidth = View(activity!!)
                val lateViewTableParamsWidth = LinearLayout.LayoutParams(
                        1,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
                txtTableLateViewWidth.layoutParams = lateViewTableParamsWidth
                txtTableLateViewWidth.setBackgroundColor(activity!!.resources.getColor(R.color.table_line))

                llSr.addView(txtTableLateViewWidth)

                //Pric Label
                var txtPrice = TextView(activity!!)
                // This local txtPrice is the row's result cell and shadows the header field of the
                // same name inside the loop; the watchers below capture this row's cell.
                txtPrice.text = ""
                txtPrice.textSize = 11f
                txtPrice.layoutParams = params1
                txtPrice.gravity = Gravity.CENTER
                txtPrice.setTextColor(resources.getColor(R.color.black))
                if (isFirst == "0" && isFrom == "Edit") {
                    txtPrice.text = priceList[i]
                }
                priceTxts.add(txtPrice)
                llSr.addView(txtPrice)

                // The row is added to the container and tracked in allLinear, so saving or a type
                // change can hide it later.
                dyView.addView(llSr)
                allLinear.add(llSr)


                edtTxtWidth.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }

                    override fun beforeTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                    ) {
                    }

                    override fun onTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                    ) {
                        try {
                            setPriceText(txtPrice, edtTxtLenght, edtTxtWidth, editHeight)
                            subTotal()
                        } catch (er: NumberFormatException) {
                            er.printStackTrace()
                            subTotal()
                        }
                    }
                })


                // Same recomputation as the width watcher, triggered by height edits.
                editHeight.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }

                    override fun beforeTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                    ) {
                    }

                    override fun onTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                    ) {
                        try {
                            setPriceText(txtPrice, edtTxtLenght, edtTxtWidth, editHeight)
                            subTotal()
                        } catch (er: NumberFormatException) {
                            er.printStackTrace()
                            subTotal()
                        }
                    }
                })

                // Same recomputation, triggered by length edits.
                edtTxtLenght.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }

                    override fun beforeTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                    ) {
                    }

                    override fun onTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                    ) {
                        try {
                            setPriceText(txtPrice, edtTxtLenght, edtTxtWidth, editHeight)
                            subTotal()
                        } catch (er: NumberFormatException) {
                            er.printStackTrace()
                            subTotal()
                        }
                    }
                })



                i += 1

            }
            // Runs after the batch so the table controls appear now that rows exist.
            arrangeView()
        }
        else {
            // Area rows: serial, length, width and a result cell of weight 2, matching the wider
            // header price column that changeLayout sets for area sheets.
            while (i < size) {
                val llSr = LinearLayout(activity!!)
                llSr.setOrientation(LinearLayout.HORIZONTAL)
                llSr.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 4.5f
                )

                if (i % 2 == 0) {
                    llSr.setBackgroundColor(activity!!.resources.getColor(R.color.bg_color))

                } else {
                    llSr.setBackgroundColor(activity!!.resources.getColor(R.color.white))
                }

                // lenght ,width,price params
                val params = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )

                val params1 = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
                val paramsPrice = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.weight = 0.5f
                params1.weight = 1f
                paramsPrice.weight = 2f
                //Sr Label
                var txtSr = TextView(activity!!)
                if (isFirst == "0") {
                    txtSr.text = (srNumber.toInt() + i).toString()
                } else {
                    txtSr.text =
                            (srTexts[srTexts.size - 1].text.toString().toInt() + 1).toString()
                }


                txtSr.textSize = 14f
                txtSr.layoutParams = params
                txtSr.setTextColor(resources.getColor(R.color.black))
                txtSr.gravity = Gravity.CENTER
                srTexts.add(txtSr)
                llSr.addView(txtSr)

                // Sr. lat viwe
                var textTableLateView = View(activity!!)

                val lateViewTableParams = LinearLayout.LayoutParams(
                        1,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
                textTableLateView.layoutParams = lateViewTableParams
                textTableLateView.setBackgroundColor(activity!!.resources.getColor(R.color.table_line))

                llSr.addView(textTableLateView)

                // Lenght Label
                var edtTxtLenght = EditText(activity!!)
                edtTxtLenght.textSize = 14f
                edtTxtLenght.layoutParams = params1
                edtTxtLenght.setTextColor(resources.getColor(R.color.black))
                edtTxtLenght.gravity = Gravity.CENTER
                edtTxtLenght.setBackgroundResource(0)
                edtTxtLenght.setMaxLines(1)
                edtTxtLenght.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL)
                edtTxtLenght.imeOptions =EditorInfo.IME_ACTION_NEXT
                if (isFirst == "0" && isFrom == "Edit") {
                    edtTxtLenght.setText(lenghtList[i])
                }
                lenghtEds.add(edtTxtLenght)
                llSr.addView(edtTxtLenght)
                // lenght view
                var txtTableLateViewLenght = View(activity!!)
                val lateViewTableParamsLenght = LinearLayout.LayoutParams(
                        1,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
                txtTableLateViewLenght.layoutParams = lateViewTableParamsLenght
                txtTableLateViewLenght.setBackgroundColor(activity!!.resources.getColor(R.color.table_line))

                llSr.addView(txtTableLateViewLenght)

                //Width Label
                var edtTxtWidth = EditText(activity!!)
                edtTxtWidth.textSize = 14f
                edtTxtWidth.layoutParams = params1
                edtTxtWidth.setTextColor(resources.getColor(R.color.black))

                edtTxtWidth.gravity = Gravity.CENTER

                edtTxtWidth.setMaxLines(1)
                edtTxtWidth.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL)
                edtTxtWidth.imeOptions =EditorInfo.IME_ACTION_NEXT

                edtTxtWidth.setBackgroundResource(0)
                if (isFirst == "0" && isFrom == "Edit") {
                    edtTxtWidth.setText(widthList[i])
                }
                widthEds.add(edtTxtWidth)
                llSr.addView(edtTxtWidth)

                // Width view
                var txtTableLateViewWidth = View(activity!!)
                val lateViewTableParamsWidth = LinearLayout.LayoutParams(
                        1,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
                txtTableLateViewWidth.layoutParams = lateViewTableParamsWidth
                txtTableLateViewWidth.setBackgroundColor(activity!!.resources.getColor(R.color.table_line))

                llSr.addView(txtTableLateViewWidth)

                //Pric Label
                var txtPrice = TextView(activity!!)
                txtPrice.text = ""
                txtPrice.textSize = 11f
                txtPrice.layoutParams = paramsPrice
                txtPrice.gravity = Gravity.CENTER
                txtPrice.setTextColor(resources.getColor(R.color.black))
                if (isFirst == "0" && isFrom == "Edit") {
                    txtPrice.text = priceList[i]
                }
                priceTxts.add(txtPrice)
                llSr.addView(txtPrice)

                dyView.addView(llSr)
                allLinear.add(llSr)
                // Length and width watchers use the two-dimension setPriceText, since area rows
                // have no height cell.
                edtTxtLenght.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }

                    override fun beforeTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                    ) {
                    }

                    override fun onTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                    ) {
                        try {
                            setPriceText(txtPrice, edtTxtLenght, edtTxtWidth)
                            subTotal()
                        } catch (er: NumberFormatException) {
                            er.printStackTrace()
                            subTotal()
                        }
                    }
                })

                edtTxtWidth.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }

                    override fun beforeTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                    ) {
                    }

                    override fun onTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                    ) {
                        try {
                            setPriceText(txtPrice, edtTxtLenght, edtTxtWidth)
                            subTotal()
                        } catch (er: NumberFormatException) {
                            er.printStackTrace()
                            subTotal()
                        }
                    }
                })

                i += 1
            }
            arrangeView()
        }
    }

    /**
     * Computes one volume row. Each of the three typed dimensions is multiplied by the
     * input-to-output factor before they are multiplied together, so the factor appears cubed.
     * Example: 1 × 2 × 3 m shown in centimeters gives 100 × 200 × 300 = "6000000.0000"; with equal
     * units, 1 × 2 × 3 gives "6.0000". An empty or non-numeric field throws NumberFormatException
     * to the calling watcher.
     */
    private fun setPriceText(txtPrice: TextView, edtTxtLenght: EditText, edtTxtWidth: EditText,editHeight: EditText) {
        val input = spType.selectedItem.toString()
        val output = spTotal.selectedItem.toString()
        if (input.equals(output)) {
            txtPrice.text =
                    String.format(
                            Locale.US, "%.4f",
                            edtTxtLenght.text.toString()
                                    .toDouble() * edtTxtWidth.text.toString()
                                    .toDouble() * editHeight.text.toString()
                                    .toDouble()
                    )
        } else {
            if (input.equals("Foot(ft)") && output.equals("Inch(in)")) {
                txtPrice.text = String.format(
                        Locale.US, "%.4f",
                        editHeight.text.toString().toDouble() * 12 * (edtTxtLenght.text.toString()
                                .toDouble() *12)  * (edtTxtWidth.text.toString().toDouble()*12)

                )
            } else if (input.equals("Foot(ft)") && output.equals("Meter(m)")) {
                txtPrice.text = String.format(
                        Locale.US, "%.4f",
                        editHeight.text.toString().toDouble() * 0.3048 * (edtTxtLenght.text.toString()
                                .toDouble() * 0.3048 ) * (edtTxtWidth.text.toString().toDouble() *0.3048 )
                )
            } else if (input.equals("Foot(ft)") && output.equals("Centimeter (cm)")) {
                txtPrice.text =
                        String.format(
                                Locale.US, "%.4f",
                                editHeight.text.toString().toDouble() *30.48 *(edtTxtLenght.text.toString()
                                        .toDouble()*30.48 ) * (edtTxtWidth.text.toString()
                                        .toDouble() * 30.48)
                        )
            } else if (input.equals("Inch(in)") && output.equals("Foot(ft)")) {
                // With 0.0833333 per inch, 12 × 12 × 12 in gives 0.9999996 cubed ≈ 0.9999988,
                // printed as "1.0000".
                txtPrice.text =
                        String.format(
                                Locale.US, "%.4f",
                                editHeight.text.toString().toDouble() *0.0833333 *(edtTxtLenght.text.toString()
                                        .toDouble()*0.0833333 ) * (edtTxtWidth.text.toString()
                                        .toDouble() * 0.0833333)
                        )
            } else if (input.equals("Inch(in)") && output.equals("Meter(m)")) {
                txtPrice.text =
                        String.format(
                                Locale.US, "%.4f",
                                editHeight.text.toString().toDouble() * 0.0254 * (edtTxtLenght.text.toString()
                                        .toDouble()*0.0254 ) * (edtTxtWidth.text.toString()
                                        .toDouble() * 0.0254)
                        )
            } else if (input.equals("Inch(in)") && output.equals("Centimeter (cm)")) {
                txtPrice.text =
                        String.format(
                                Locale.US, "%.4f",
                                editHeight.text.toString().toDouble() * 2.54 * (edtTxtLenght.text.toString()
                                        .toDouble() *2.54) * (edtTxtWidth.text.toString().toDouble() * 2.54)

                        )
            } else if (input.equals("Meter(m)") && output.equals("Foot(ft)")) {
                txtPrice.text =
                        String.format(
                                Locale.US, "%.4f",
                                editHeight.text.toString().toDouble() * 3.28084 * (edtTxtLenght.text.toString()
                                        .toDouble()* 3.28084) * (edtTxtWidth.text.toString().toDouble()*
                                        3.28084 )
                        )
            } else if (input.equals("Meter(m)") && output.equals("Inch(in)")) {
                txtPrice.text = String.format(
                        Locale.US, "%.4f",
                        editHeight.text.toString().toDouble() * 39.3701 * (edtTxtLenght.text.toString()
                                .toDouble() * 39.3701) * (edtTxtWidth.text.toString()
                                .toDouble() * 39.3701)

                )
            } else if (input.equals("Meter(m)") && output.equals("Centimeter (cm)")) {
                txtPrice.text = String.format(
                        Locale.US, "%.4f",
                        editHeight.text.toString().toDouble() * 100 * (edtTxtLenght.text.toString()
                                .toDouble() * 100) * (edtTxtWidth.text.toString()
                                .toDouble() * 100)

                )
            } else if (input.equals("Centimeter (cm)") && output.equals("Foot(ft)")) {
                txtPrice.text = String.format(
                        Locale.US, "%.4f",
                        editHeight.text.toString().toDouble()*0.0328084 * (edtTxtLenght.text.toString()
                                .toDouble()*0.0328084) * (edtTxtWidth.text.toString()
                                .toDouble()*0.0328084)
                )
            } else if (input.equals("Centimeter (cm)") && output.equals("Inch(in)")) {
                txtPrice.text =
                        String.format(
                                Locale.US, "%.4f",
                                editHeight.text.toString().toDouble() * 0.393701 * (edtTxtLenght.text.toString()
                                        .toDouble() * 0.393701) * (edtTxtWidth.text.toString()
                                        .toDouble()* 0.393701)

                        )
            } else if (input.equals("Centimeter (cm)") && output.equals("Meter(m)")) {
                txtPrice.text =
                        String.format(
                                Locale.US, "%.4f",
                                editHeight.text.toString().toDouble() * 0.01 * (edtTxtLenght.text.toString()
                                        .toDouble()* 0.01) * (edtTxtWidth.text.toString()
                                        .toDouble()* 0.01)
                        )
            }
        }


    }


    /**
     * Computes one area row: length and width are each scaled by the factor, so it appears
     * squared. Example: 2 × 3 ft shown in inches gives 24 × 36 = "864.0000"; 2 × 3 m shown in feet
     * gives 6.56168 × 9.84252 ≈ "64.5835". An empty or non-numeric field throws
     * NumberFormatException to the calling watcher.
     */
    private fun setPriceText(txtPrice: TextView, edtTxtLenght: EditText, edtTxtWidth: EditText) {
        val input = spType.selectedItem.toString()
        val output = spTotal.selectedItem.toString()
        if (input.equals(output)) {
            txtPrice.text =
                    String.format(
                            Locale.US, "%.4f",
                            edtTxtLenght.text.toString()
                                    .toDouble() * edtTxtWidth.text.toString()
                                    .toDouble()
                    )
        } else {
            if (input.equals("Foot(ft)") && output.equals("Inch(in)")) {
                txtPrice.text = String.format(
                        Locale.US, "%.4f",
                        ((edtTxtLenght.text.toString()
                                .toDouble() *12)  * (edtTxtWidth.text.toString().toDouble()*12))
                )
            } else if (input.equals("Foot(ft)") && output.equals("Meter(m)")) {
                txtPrice.text = String.format(
                        Locale.US, "%.4f",
                        (edtTxtLenght.text.toString()
                                .toDouble() * 0.3048 )  * (edtTxtWidth.text.toString().toDouble() *0.3048 )
                )
            } else if (input.equals("Foot(ft)") && output.equals("Centimeter (cm)")) {
                txtPrice.text =
                        String.format(
                                Locale.US, "%.4f",
                                (edtTxtLenght.text.toString()
                                        .toDouble()*30.48 ) * (edtTxtWidth.text.toString()
                                        .toDouble() * 30.48)
                        )
            } else if (input.equals("Inch(in)") && output.equals("Foot(ft)")) {
                // Inch to foot uses 0.0833333333 here, so 12 × 24 in gives about 1.9999999984,
                // printed as "2.0000".
                txtPrice.text =
                        String.format(
                                Locale.US, "%.4f",
                                (edtTxtLenght.text.toString()
                                        .toDouble()*0.0833333333 ) * (edtTxtWidth.text.toString()
                                        .toDouble() * 0.0833333333)
                        )
            } else if (input.equals("Inch(in)") && output.equals("Meter(m)")) {
                txtPrice.text =
                        String.format(
                                Locale.US, "%.4f",
                                (edtTxtLenght.text.toString()
                                        .toDouble()*0.0254 ) * (edtTxtWidth.text.toString()
                                        .toDouble() * 0.0254)
                        )
            } else if (input.equals("Inch(in)") && output.equals("Centimeter (cm)")) {
                txtPrice.text =
                        String.format(
                                Locale.US, "%.4f",
                                (edtTxtLenght.text.toString()
                                        .toDouble() *2.54) * (edtTxtWidth.text.toString().toDouble() * 2.54)

                        )
            } else if (input.equals("Meter(m)") && output.equals("Foot(ft)")) {
                txtPrice.text =
                        String.format(
                                Locale.US, "%.4f",
                                (edtTxtLenght.text.toString()
                                        .toDouble()* 3.28084) * (edtTxtWidth.text.toString().toDouble()*
                                        3.28084 )
                        )
            } else if (input.equals("Meter(m)") && output.equals("Inch(in)")) {
                txtPrice.text = String.format(
                        Locale.US, "%.4f",
                        (edtTxtLenght.text.toString()
                                .toDouble() * 39.3701) * (edtTxtWidth.text.toString()
                                .toDouble() * 39.3701)

                )
            } else if (input.equals("Meter(m)") && output.equals("Centimeter (cm)")) {
                txtPrice.text = String.format(
                        Locale.US, "%.4f",
                        (edtTxtLenght.text.toString()
                                .toDouble() * 100) * (edtTxtWidth.text.toString()
                                .toDouble() * 100)

                )
            } else if (input.equals("Centimeter (cm)") && output.equals("Foot(ft)")) {
                txtPrice.text = String.format(
                        Locale.US, "%.4f",
                        (edtTxtLenght.text.toString()
                                .toDouble()*0.0328084) * (edtTxtWidth.text.toString()
                                .toDouble()*0.0328084)
                )
            } else if (input.equals("Centimeter (cm)") && output.equals("Inch(in)")) {
                txtPrice.text =
                        String.format(
                                Locale.US, "%.4f",
                                (edtTxtLenght.text.toString()
                                        .toDouble() * 0.393701) * (edtTxtWidth.text.toString()
                                        .toDouble()* 0.393701)

                        )
            } else if (input.equals("Centimeter (cm)") && output.equals("Meter(m)")) {
                txtPrice.text =
                        String.format(
                                Locale.US, "%.4f",
                                (edtTxtLenght.text.toString()
                                        .toDouble()* 0.01) * (edtTxtWidth.text.toString()
                                        .toDouble()* 0.01)
                        )
            }
        }


    }

    /**
     * Shows the message in a centered modal dialog rather than a system toast. type selects the
     * heading: "2" error, "3" update required, "8" success, and "10" no internet with the button
     * relabelled as try again; any other value, including the "1" used in this class, shows
     * success. If the activity window is gone, the BadTokenException is caught and nothing
     * appears.
     */
    fun toast(activity: Activity, msg: String, type: String) {
        try {
            var layout = LayoutInflater.from(activity).inflate(R.layout.alert_pop, null)
            val dialog = Dialog(activity, R.style.MaterialDialogSheet2)
            // The title bar is removed before the content is set, since requestWindowFeature must
            // precede setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(layout)
            val txtOk = layout.findViewById<TextView>(R.id.txtOk)
            var txtType = layout.findViewById<TextView>(R.id.txtType)
            val txtMsg = layout.findViewById<TextView>(R.id.txtMsg)
            when (type) {
                "2" -> txtType.text = activity.getString(R.string.error)
                "3" -> txtType.text = activity.getString(R.string.update_require)
                "8" -> txtType.text = activity.getString(R.string.success)
                "10" -> {
                    txtType.text = activity.getString(R.string.no_internet)
                    txtOk.text = activity.getString(R.string.try_again)
                }
                else -> txtType.text = activity.getString(R.string.success)
            }

            txtMsg.text = msg

            dialog.window!!.setGravity(Gravity.CENTER)
            dialog.show()
            // Touching outside does not dismiss the dialog; the transparent window background
            // leaves only the inflated layout visible.
            dialog.setCanceledOnTouchOutside(false)
            dialog.window!!.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
            )
            dialog.show()

            txtOk.setOnClickListener {
                // Leaving edit mode is tied to this exact message text, so changing the save
                // message in clicks also requires changing it here.
                if (msg.equals("Save sheet successfully") && isFrom == "Edit") {
                    this@HomeFragment.activity!!.supportFragmentManager.popBackStack()
                }
                dialog.dismiss()

            }
        } catch (er: WindowManager.BadTokenException) {
            er.printStackTrace()
        }

    }

    /**
     * Writes the current sheet to Marble_ plus a timestamp, with a .pdf extension, in the Granite
     * folder on external storage, and records the path in fileName. The PdfWriter must be attached
     * before open so that added content reaches the file; addContent fills the body and close
     * finishes the document. A failure to create the file is not caught here and reaches the save
     * handler.
     */
    fun createPdfData() {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())

        val root = Environment.getExternalStorageDirectory().toString()
        val myDir = File("$root/Granite")
        val fname = "Marble_" + timeStamp + ".pdf"
        myDir.mkdirs()
        fileName = myDir.toString() + "/" + fname
        val document = Document()
        PdfWriter.getInstance(
                document,
                FileOutputStream(fileName)
        )

        document.open()
        // Fixed metadata written into the PDF properties; it does not depend on the sheet.
        document.addTitle("My first PDF")
        document.addSubject("Using iText")
        document.addKeywords("Java, PDF, iText")
        document.addAuthor("Alex Example")
        document.addCreator("Alex Example")

        addContent(document)
        document.close()

    }

    /**
     * Lays out the PDF: a centered date line; then, for the stored type ("0" granite, "2" marble,
     * any other value block), an optional image heading with the picked image scaled to 50 × 50
     * points; then a paragraph holding the name and party line with the table appended to it; then
     * the subtotal, right-aligned; and a closing download line built from the package name.
     */
    private fun addContent(document: Document) {
        val paragraph = Paragraph()

        val chapter = Chapter("", 0)
        val section = chapter.addSection(Paragraph(""))
        val fontTH = FontFactory.getFont(FontFactory.COURIER, 15f)
        // Courier 15 pt with 10 pt leading for the date line.
        var phraseText: Phrase = Phrase(10f, "Date: " + edtSelectDate.text.toString(), fontTH)
        var paragraphText = Paragraph(phraseText)
        paragraphText.alignment = Element.ALIGN_CENTER
        document.add(paragraphText)

        if (Utility.get_detail(activity!!, "type").equals("0")) {
            paragraphText = Paragraph(
                    "Granite Name: " + edtGraniteName.text.toString() + "        " + "Party Name: " + edtPartyName.text.toString() + "\n"
            )
            // An unreadable image file raises IOException, which is printed and skipped; the rest
            // of the PDF is still written.
            try {
                if (waterMarkFilePath.length > 0) {

                    var image = Image.getInstance(waterMarkFilePath)
                    image.scaleAbsolute(50F, 50F)

                    document.add(Paragraph("Granite Image"))
                    document.add(image)


                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (Utility.get_detail(activity!!, "type").equals("2")) {
            paragraphText = Paragraph(
                    "Marble Name: " + edtGraniteName.text.toString() + "     " + "Party Name: " + edtPartyName.text.toString()
            )
            try {
                if (waterMarkFilePath.length > 0) {

                    var image = Image.getInstance(waterMarkFilePath)
                    image.scaleAbsolute(50F, 50F)

                    document.add(Paragraph("Marble Image"))
                    document.add(image)


                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            paragraphText = Paragraph(
                    "Block Name: " + edtGraniteName.text.toString() + "       " + "Party Name: " + edtPartyName.text.toString()
            )
            try {
                if (waterMarkFilePath.length > 0) {

                    var image = Image.getInstance(waterMarkFilePath)
                    image.scaleAbsolute(50F, 50F)

                    document.add(Paragraph("Block Image"))
                    document.add(image)


                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        val texts = Paragraph()
        addEmptyLine(texts, 1)
        section.add(texts)

        // The name paragraph also carries the table
        createTable(paragraphText, document);

        addEmptyLine(paragraph, 1)
        addEmptyLine(paragraph, 1)
        // Added only after createTable, so the table goes out inside this paragraph, below the
        // name line.
        paragraphText.alignment = Element.ALIGN_CENTER
        document.add(paragraphText)

        val paragraph3 = Paragraph()
        // The subtotal text is copied from the screen, so it carries the same unit suffix.
        // alignment holds a single value, so the paragraph ends up right-aligned.
        paragraphText = Paragraph("\n" + txtSubtotal.text.toString() + "\n" + "\n")
        paragraphText.alignment = Element.ALIGN_BOTTOM
        paragraphText.alignment = Element.ALIGN_RIGHT
        addEmptyLine(paragraph3, 1)
        document.add(paragraphText)
        addEmptyLine(paragraph3, 3)
        // Appends a store link built from the running app's package name.
        document.add(Paragraph("Download app from here:-\nhttps://play.google.com/store/apps/details?id=" + activity!!.packageName))
    }

    /**
     * Builds the PDF table from the on-screen rows: four columns (serial, length, width, result)
     * for area sheets and five, with height, for volume sheets. Dimension headers carry the input
     * unit label, and the result header copies the on-screen unit label such as "sq feet (ft²)".
     * The header row repeats on each page the table spans, and cells hold the raw text, so empty
     * fields become empty cells.
     */
    private fun createTable(subCatPart: Paragraph, document: Document) {
        val table: PdfPTable
        if (Utility.get_detail(activity!!, "type").equals("0") || Utility.get_detail(
                        activity!!,
                        "type"
                ).equals("2")
        ) {
            table = PdfPTable(4)
            var cell = PdfPCell(Phrase("SR."))
            cell.horizontalAlignment = Element.ALIGN_CENTER
            table.addCell(cell)
            cell = PdfPCell(
                    Phrase("Lenght " + spType.selectedItem.toString())
            )
            cell.horizontalAlignment = Element.ALIGN_CENTER
            table.addCell(cell)
            cell = PdfPCell(
                    Phrase("Width " + spType.selectedItem.toString())
            )
            cell.horizontalAlignment = Element.ALIGN_CENTER
            table.addCell(cell)
            cell = PdfPCell(
                    Phrase(txtPrice.text.toString())
            )
            cell.horizontalAlignment = Element.ALIGN_CENTER
            table.addCell(cell)
            table.setHeaderRows(1)

            // Loops over the result-row count and indexes the other lists with the same i, relying
            // on createForm having filled them in step.
            for (i in 0 until priceTxts.size) {
                cell = PdfPCell(Phrase(srTexts[i].text.toString()))
                cell.horizontalAlignment = Element.ALIGN_CENTER
                table.addCell(cell)
                cell = PdfPCell(Phrase(lenghtEds[i].text.toString()))
                cell.horizontalAlignment = Element.ALIGN_CENTER
                table.addCell(cell)
                cell = PdfPCell(Phrase(widthEds[i].text.toString()))
                cell.horizontalAlignment = Element.ALIGN_CENTER
                table.addCell(cell)
                cell = PdfPCell(Phrase(priceTxts[i].text.toString()))
                cell.horizontalAlignment = Element.ALIGN_CENTER
                table.addCell(cell)
            }
        } else {
            table = PdfPTable(5)
            var cell = PdfPCell(Phrase("SR."))
            cell.horizontalAlignment = Element.ALIGN_CENTER
            table.addCell(cell)
            cell = PdfPCell(
                    Phrase("Height " + spType.selectedItem.toString())
            )
            cell.horizontalAlignment = Element.ALIGN_CENTER
            table.addCell(cell)
            cell = PdfPCell(
                    Phrase("Lenght " + spType.selectedItem.toString())
            )
            cell.horizontalAlignment = Element.ALIGN_CENTER
            table.addCell(cell)
            cell = PdfPCell(
                    Phrase("Width " + spType.selectedItem.toString())
            )
            cell.horizontalAlignment = Element.ALIGN_CENTER
            table.addCell(cell)
            cell = PdfPCell(
                    Phrase(txtPrice.text.toString())
            )
            cell.horizontalAlignment = Element.ALIGN_CENTER
            table.addCell(cell)


            table.setHeaderRows(1)

            for (i in 0 until priceTxts.size) {
                cell = PdfPCell(Phrase(srTexts[i].text.toString()))
                cell.horizontalAlignment = Element.ALIGN_CENTER
                table.addCell(cell)
                cell = PdfPCell(Phrase(heightEds[i].text.toString() ))
                cell.horizontalAlignment = Element.ALIGN_CENTER
                table.addCell(cell)
                cell = PdfPCell(Phrase(lenghtEds[i].text.toString() ))
                cell.horizontalAlignment = Element.ALIGN_CENTER
                table.addCell(cell)
                cell = PdfPCell(Phrase(widthEds[i].text.toString() ))
                cell.horizontalAlignment = Element.ALIGN_CENTER
                table.addCell(cell)
                cell = PdfPCell(Phrase(priceTxts[i].text.toString() ))
                cell.horizontalAlignment = Element.ALIGN_CENTER
                table.addCell(cell)
            }
        }
        // The table goes into the caller's paragraph, not the document; it reaches the PDF when
        // that paragraph is added.
        subCatPart.add(table)

    }

    /**
     * Appends number paragraphs that each hold a single space, one blank line apiece; zero or a
     * negative number adds nothing.
     */
    private fun addEmptyLine(paragraph: Paragraph, number: Int) {
        for (i in 0 until number) {
            paragraph.add(Paragraph(" "))
        }
    }

    /**
     * Opens the PDF at fileName in an external viewer through a FileProvider URI with authority
     * packageName + ".provider". Does nothing if the file is missing, and shows a long toast when
     * no app can view PDFs.
     */
    private fun openGeneratedPDF() {
        val file = File(fileName)
        if (file.exists()) {
            val intent = Intent(Intent.ACTION_VIEW)
            val uri = FileProvider.getUriForFile(
                    activity!!,
                    activity!!.applicationContext.packageName + ".provider",
                    file
            )
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.setDataAndType(uri, "application/pdf")
            intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                        activity!!,
                        "No Application available to view pdf",
                        Toast.LENGTH_LONG
                )
                    .show()
            }
        }

    }

    /**
     * Required by ScrollViewListener; scroll changes are ignored.
     */
    override fun onScrollChanged(
            scrollView: ScrollViewExt?,
            x: Int,
            y: Int,
            oldx: Int,
            oldy: Int
    ) {


    }

    /**
     * Holds the most recently created HomeFragment, set in onCreateView; reading homeinstance
     * before any view has been created throws UninitializedPropertyAccessException. The reference
     * outlives the view, so it can point to a fragment whose view has already been destroyed.
     */
    object key {
        lateinit var homeinstance: HomeFragment

    }


}
