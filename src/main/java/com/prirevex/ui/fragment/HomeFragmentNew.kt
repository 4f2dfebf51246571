/*
 * Drives one screen that takes a sheet header (name, party, date, starting slab number), then a
 * table of measured rows, and computes each row's area or volume plus a running total. The sheet
 * can be saved or shared as a PDF, together with a JSON entry in stored preferences. The category
 * value read through Utility.get_detail sets the labels, decides whether a height column exists,
 * and decides whether totals are square or cubic. Spinner changes flow through changeListData into
 * updateList or convertPrice, which rewrite each row's priceTxts and schedule subTotal.
 * arrangeView works out all visibility from txtNext's label and the row count, so most actions end
 * by calling it.
 */
package com.prirevex.ui.fragment

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fxn.pix.Options
import com.fxn.pix.Pix
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prirevex.ImageFilePath
import com.prirevex.MyPdfPageEventHelper
import com.prirevex.R
import com.prirevex.TableAdapter
import com.prirevex.constant.CommonModel
import com.prirevex.constant.Utility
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
 * Holds all sheet state in fields shared by the click handlers, the spinner listeners and the PDF
 * builder, so the order in which those run decides what the screen and the PDF show.
 */
class HomeFragmentNew : Fragment() {

    internal lateinit var recycleView: RecyclerView
    lateinit var layoutManager: LinearLayoutManager
    var strText = ""
    lateinit var tableAdapter:TableAdapter
    var isFrom = ""
    /**
     * Rows of the current sheet, handed to TableAdapter at construction. Code that empties it
     * calls clear() on the same object. editTypeView assigns a new list and therefore also builds
     * a new adapter over it. addLayer caps it at 360 rows.
     */
    var tableList = ArrayList<CommonModel>()
    var heightList = ArrayList<String>()
    var lenghtList = ArrayList<String>()
    var widthList = ArrayList<String>()
    var priceList = ArrayList<String>()
    private var slView: NestedScrollView?=null
    /**
     * Gives the date picker its starting value; the date click handler moves it to the 1st of the
     * current month before each show.
     */
    internal val c: Calendar = Calendar.getInstance()
    /**
     * Last picked day, 1-based month (picker month + 1) and year; only the text placed in
     * edtSelectDate is saved with the sheet.
     */
    internal var cal_day = 0
    internal var cal_month = 0
    internal var cal_year = 0
    private lateinit var rrBottom:LinearLayout
    private lateinit var imgWaterMark:ImageView
    private lateinit var txtWidth:TextView
    private lateinit var txtLenght:TextView
    private lateinit var imgTotal: ImageView
    private lateinit var txtWaterMark:TextView
    private lateinit var viewLine: View
    private lateinit var flType:FrameLayout
    private lateinit var flTotal:FrameLayout
    private lateinit var imgType: ImageView
    private lateinit var frame:FrameLayout
    private lateinit var llType:LinearLayout
    private lateinit var llAddFirst:LinearLayout
    private lateinit var llOne: LinearLayout
    private lateinit var llTwo: LinearLayout
    internal var str_date = ""
    private lateinit var llTable: LinearLayout
    private lateinit var llFileds: LinearLayout
    private lateinit var imgShare: ImageView
    private lateinit var txtAddLayer: TextView
    private lateinit var txtAddmore: TextView
    private lateinit var txtCopyRaw: TextView
    private lateinit var txtHeight: TextView
    internal lateinit var txtNext: TextView
    lateinit var txtSubtotal: TextView
    private lateinit var txtType: TextView
    private lateinit var txtPrice: TextView
    private lateinit var txtSave: TextView
    private lateinit var txtImageAdd: TextView
    internal lateinit var edtGraniteName: EditText
    internal lateinit var edtPartyName:EditText
    internal lateinit var spType:Spinner
    internal lateinit var spTotal: Spinner
    internal lateinit var edtSelectDate: EditText
    internal lateinit var edtSlapNo: EditText
    internal var inputDateStr = ""
    /**
     * Absolute path of the last PDF written by createPdfData; saveTableList stores it as both url
     * and fileName and shares it through FileProvider.
     */
    internal var fileName = ""
    /**
     * Category code saved with each sheet and passed to changeLayout; editTypeView sets it from
     * the edited model. arrangeView, priceData and the PDF code read the stored preference value
     * instead of this field.
     */
    var type: String = "0"
    /**
     * Path of the image picked through Pix, set in onActivityResult; while empty, the PDF gets no
     * image section.
     */
    var waterMarkFilePath: String = ""
    private var dyView:LinearLayout?=null
    /**
     * Cleared by subTotal before it posts its task and set again inside that task before the
     * summing loop.
     */
    var looping = false
    private var helightView1: View? = null
    private var firstVisibleInListview = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // All view binding and listener setup happens in findView before the view is returned, so
        // every lateinit view field is set before any listener can fire.
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        findView(view)
        return view
    }
    /**
     * Binds views, attaches the adapter and listeners, then lays out the default category "0".
     * editTypeView runs last so that its spinner selections, list and adapter replace these
     * defaults.
     */
    private fun findView(root:View) {

        spType = root.findViewById<Spinner>(R.id.spType)
        txtCopyRaw = root.findViewById<TextView>(R.id.txtCopyRaw)
        imgWaterMark = root.findViewById<ImageView>(R.id.imgWaterMark)
        frame = root.findViewById<FrameLayout>(R.id.frame)
        txtWaterMark = root.findViewById<TextView>(R.id.txtWaterMark)
        flType = root.findViewById<FrameLayout>(R.id.flType)
        flTotal = root.findViewById<FrameLayout>(R.id.flTotal)
        txtAddLayer = root.findViewById<TextView>(R.id.txtAddLayer)
        imgShare = root.findViewById<ImageView>(R.id.imgShare)
        txtNext = root.findViewById<TextView>(R.id.txtNext)
        rrBottom = root.findViewById<LinearLayout>(R.id.rrBottom)
        llOne = root.findViewById<LinearLayout>(R.id.llOne)
        spTotal = root.findViewById<Spinner>(R.id.spTotal)
        viewLine = root.findViewById<View>(R.id.viewLine)
        llTable = root.findViewById<LinearLayout>(R.id.llTable)
        llType = root.findViewById<LinearLayout>(R.id.llType)
        llTwo = root.findViewById<LinearLayout>(R.id.llTwo)
        imgType = root.findViewById<ImageView>(R.id.imgType)
        imgType = root.findViewById<ImageView>(R.id.imgTotal)
        imgTotal = root.findViewById<ImageView>(R.id.imgShare)
        recycleView = root.findViewById(R.id.recycleView)
        txtAddmore = root.findViewById<TextView>(R.id.txtAddmore)
        txtImageAdd = root.findViewById<TextView>(R.id.txtImageAdd)
        txtHeight = root.findViewById<TextView>(R.id.txtHeight)
        txtWidth = root.findViewById<TextView>(R.id.txtWidth)
        txtLenght = root.findViewById<TextView>(R.id.txtLenght)
        txtPrice = root.findViewById<TextView>(R.id.txtPrice)
        txtSubtotal = root.findViewById<TextView>(R.id.txtSubtotal)
        txtSave = root.findViewById<TextView>(R.id.txtSave)
        txtType = root.findViewById<TextView>(R.id.txtType)
        edtGraniteName = root.findViewById<EditText>(R.id.edtGraniteName)
        edtPartyName = root.findViewById<EditText>(R.id.edtPartyName)
        edtSelectDate = root.findViewById<EditText>(R.id.edtSelectDate)
        edtSlapNo = root.findViewById<EditText>(R.id.edtSlapNo)
        llFileds = root.findViewById<LinearLayout>(R.id.llFileds)
        llAddFirst = root.findViewById<LinearLayout>(R.id.llAddFirst)
        // Nested scrolling is switched off so the RecyclerView does not take part in nested scroll
        // handling itself.
        recycleView.isNestedScrollingEnabled = false

        tableAdapter = TableAdapter(tableList, this, requireActivity())
        layoutManager = LinearLayoutManager(requireActivity())
        recycleView.layoutManager = layoutManager
        recycleView.adapter = tableAdapter
        // Keeps isScrolling true while the list reports vertical movement in either direction. It
        // becomes false on a scroll step with no vertical delta or when the list goes idle.
        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    isScrolling = true
                    println("Scrolled Downwards")
                } else if (dy < 0) {
                    isScrolling = true
                    println("Scrolled Upwards")
                }else{
                    isScrolling = false
                    println("No Vertical Scrolled")
                }
            }
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> isScrolling = false
                    RecyclerView.SCROLL_STATE_DRAGGING -> println("Scrolling now")
                    RecyclerView.SCROLL_STATE_SETTLING -> println("Scroll Settling")
                }
            }
        })
        // Both spinners share these four labels. priceData, subTotal, setSubTotalText and
        // updateList compare against these exact strings, so renaming one here stops its branch
        // from matching anywhere.
        val units = arrayOf("Foot(ft)", "Inch(in)", "Meter(m)", "Centimeter (cm)")
        val adapter= ArrayAdapter(requireActivity(),R.layout.spinner_text, units)
        spType.adapter = adapter
        spTotal.adapter = adapter
        clicks()
        arrangeView()
        // Starts with the slab layout without a height column; edit mode later calls arrangeView
        // but not changeLayout.
        changeLayout("0")
        // Fires on a user choice and on setSelection from editTypeView. It shows the selected item
        // in white on the primary color, then recomputes every row for the new input unit.
        spType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    try {
                        (parent!!.getChildAt(0) as TextView).setTextColor(
                            resources!!.getColor(
                                R.color.white
                            )
                        )
                        (parent.getChildAt(0) as TextView).setBackgroundColor(
                            resources.getColor(
                                R.color.colorPrimary
                            )
                        )
                    } catch (e: TypeCastException) {
                        e.printStackTrace()
                    }
                    // Rows are rebuilt from their stored length, width and height, and the adapter
                    // is refreshed to show the new priceTxts values.
                    changeListData()
                    tableAdapter.notifyDataSetChanged()
                }

            }
        spTotal.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                try {
                    (parent!!.getChildAt(0) as TextView).setTextColor(
                        resources!!.getColor(
                            R.color.white
                        )
                    )
                    (parent.getChildAt(0) as TextView).setBackgroundColor(
                        resources.getColor(
                            R.color.colorPrimary
                        )
                    )
                    // Only this spinner refreshes the total column's unit label, because the label
                    // follows the output unit.
                    priceData()

                } catch (e: TypeCastException) {
                    e.printStackTrace()
                }
                changeListData()
                tableAdapter.notifyDataSetChanged()
            }

        }

        try {
            // Edit mode is applied last. Any failure, such as a fragment created without
            // arguments, is only logged and leaves the blank new-sheet screen.
            editTypeView()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun screenSize() {
        // Masks the screen layout bits down to the size class and reports it through the dialog
        // with code "4". That code has no branch in toast, so it gets the success title.
        val screenSize = resources!!.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

        val toastMsg = when (screenSize) {
            Configuration.SCREENLAYOUT_SIZE_LARGE -> "Large screen"
            Configuration.SCREENLAYOUT_SIZE_NORMAL -> "Normal screen"
            Configuration.SCREENLAYOUT_SIZE_SMALL -> "Small screen"
            else -> "Screen size is neither large, normal or small"
        }
        toast(requireActivity(),toastMsg,"4")
    }

    fun hideKeyboard() {
        try {
            // Hides the keyboard for the fragment root and for the focused view. If nothing has
            // focus, the second call throws, and the catch logs it after the first call has
            // already run.
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(this.view!!.windowToken, 0)
            imm.hideSoftInputFromWindow(activity!!.currentFocus!!.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun editTypeView() {
        // Runs only when arguments carry isFrom "edit". listData holds one CommonModel as JSON,
        // and its tableList field is itself a JSON array of rows, so it is parsed twice.
        if (arguments!!.getString("isFrom") != null && arguments!!.getString("isFrom").equals("edit")) {
            isFrom = "Edit"
            val gson = Gson()
            val listType = object : TypeToken<ArrayList<CommonModel>>() {

            }.type
            val model = gson.fromJson(arguments!!.getString("listData"), CommonModel::class.java)
            type = model.type
            tableList = gson.fromJson(model.tableList, listType)
            // Writes the sheet's category to the stored preference, so arrangeView, priceData and
            // the PDF code, which read the stored value, label the screen for this sheet.
            val map = HashMap<String, String>()
            map["type"] = model.type
            Utility.save_detail(map, requireActivity())
            // Setting these selections fires the spinner listeners, which recompute the loaded
            // rows and the unit label.
            spType.setSelection(model.inputType)
            spTotal.setSelection(model.outputType)
            txtPrice.text = model.priceType
            edtGraniteName.setText(model.name)
            edtPartyName.setText(model.partyName)
            edtSelectDate.setText(model.date)
            // A new adapter over the parsed list is needed because tableList now points to a
            // different object than the one given to the first adapter.
            tableAdapter = TableAdapter(tableList, this, requireActivity())
            recycleView.layoutManager = LinearLayoutManager(requireActivity())
            recycleView.adapter = tableAdapter
            arrangeView()
        }
    }
    override fun onResume() {
        // Makes the host activity's search controls visible each time this fragment comes back to
        // the front.
        val search: TextView = activity!!.findViewById(R.id.txtSearchType)
        search.visibility = View.VISIBLE
        val llSearch: LinearLayout = activity!!.findViewById(R.id.llSearch)
        llSearch.visibility = View.VISIBLE
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 454 is the request code the image click passes to Pix.start; results for other requests
        // are ignored.
        if (requestCode == 454 && resultCode == Activity.RESULT_OK) {
            try {
                val returnValue: ArrayList<String>? =
                    data!!.getStringArrayListExtra(Pix.IMAGE_RESULTS)
                // Only the first picked image is used. A failure before waterMarkFilePath is
                // assigned keeps the previous image path.
                val imageFile = File(returnValue!![0])
                val selectedStoragePath =
                    ImageFilePath.getPath(activity, Uri.fromFile(imageFile))
                waterMarkFilePath = selectedStoragePath!!
                Log.d("waterMarkFilePath", waterMarkFilePath)
                imgWaterMark.setImageURI(Uri.fromFile(imageFile))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    //....................button clicks................/
    private fun clicks() {
        // Share and save both go through saveTableList, which validates the header before writing
        // anything.
        imgShare.setOnClickListener {
            saveTableList("share")
        }
        // txtNext works as a two-way toggle keyed by its label. While it reads next_sheet_page,
        // the header form is open and a press validates the form and opens the table. Any other
        // label acts as back and resets the sheet.
        txtNext.setOnClickListener {
            if (txtNext.text.equals(getString(R.string.next_sheet_page))) {
                // Checks run in order and only the first failure is reported; the name prompt
                // wording depends on the stored category.
                if (edtGraniteName.text.toString().isBlank())
                {
                    if (Utility.get_detail(requireActivity(),getString(R.string.type)) == "0"){
                        toast(requireActivity(), "Please Enter Granite Name", "2")
                    }else if (Utility.get_detail(requireActivity(),getString(R.string.type)) == "1"){
                        toast(requireActivity(), "Please Enter Block Name", "2")
                    } else {
                        toast(requireActivity(), "Please Enter Marble Name", "2")
                    }

                }else if (edtPartyName.text.toString().isBlank())
                {
                    toast(requireActivity(), "Please Enter Party Name", "2")
                }else if (edtSelectDate.text.toString().isBlank())
                {
                    toast(requireActivity(), "Please Select Date", "2")
                }else if (edtSlapNo.text.toString().isBlank())
                {
                    toast(requireActivity(), "Please Enter Slap Number", "2")
                }else{
                    // Switches to the table screen; the arrangeView call that follows adjusts
                    // visibility for an empty or filled table.
                    llFileds.visibility = View.GONE
                    txtCopyRaw.visibility = View.GONE
                    llType.visibility = View.VISIBLE
                    llAddFirst.visibility = View.VISIBLE
                    llTable.visibility = View.VISIBLE
                    recycleView.visibility = View.GONE
                    viewLine.visibility = View.GONE
                    rrBottom.visibility = View.GONE
                    imgShare.visibility = View.GONE
                    txtSave.visibility = View.GONE
                    arrangeView()
                    txtNext.text = getString(R.string.back)
                }
            }else{
                // Back throws away the unsaved rows and header fields, except the slab number, and
                // reapplies the column layout for the type field.
                txtNext.text = getString(R.string.next_sheet_page)
                changeLayout(type)
                edtPartyName.setText("")
                edtSelectDate.setText("")
                edtGraniteName.setText("")
                tableList.clear()
                llFileds.visibility = View.VISIBLE
                txtCopyRaw.visibility = View.VISIBLE
                llType.visibility = View.GONE
                llTable.visibility = View.GONE
                viewLine.visibility = View.GONE
                rrBottom.visibility = View.GONE
                llAddFirst.visibility = View.GONE
            }
            // Runs after either branch so visibility matches the new label and the current row
            // count.
            arrangeView()

        }
        txtCopyRaw.setOnClickListener {
            // Duplicates the last row of the sheet
            if (tableList.isNotEmpty()) {
                val last = tableList[tableList.size - 1]
                // Copies each field into a new model instead of adding the same object again, so
                // the two rows are separate objects.
                val model = CommonModel()
                model.nuumber = last.nuumber
                model.height = last.height
                model.width = last.width
                model.lenght = last.lenght
                model.priceTxts = last.priceTxts
                tableList.add(model)
                tableAdapter.notifyDataSetChanged()
                arrangeView()
            }
        }
        txtWaterMark.setOnClickListener {
            // Opens the image picker with request code 454, which onActivityResult matches.
            Pix.start(
                activity,
                Options.init().setRequestCode(454)
            )
        }

        txtAddmore.setOnClickListener {
            addLayer()
        }
        txtAddLayer.setOnClickListener {
            addLayer()
        }
        edtSelectDate.setOnClickListener {
            hideKeyboard()
            // Setting the day to 1 makes the picker open on the first of the current month.
            c.set(Calendar.DATE, 1)
            val arr = arrayOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
            val fromPiker = DatePickerDialog(
                requireActivity(),
                DatePickerDialog.OnDateSetListener { picker, year, month, day ->
                    Log.e("TAG", "Day is: $day")
                    cal_day = day
                    Log.e("day", cal_day.toString() + "")
                    // Picker months are 0-based, so month 2 gives cal_month 3 and the label "Mar".
                    // A pick of day 5 in month 2 shows "5 Mar" followed by the year.
                    cal_month = month + 1
                    cal_year = year
                    str_date = cal_day.toString()
                    edtSelectDate.setText(str_date + " " + arr[month] + " " + cal_year)

                }, c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH]
            )
            val date = Calendar.getInstance()
            fromPiker.datePicker.firstDayOfWeek = Calendar.SUNDAY
            // Dates after the current moment cannot be picked.
            fromPiker.datePicker.maxDate = date.timeInMillis
            fromPiker.show()
        }
        txtSave.setOnClickListener {
            saveTableList("save")
        }

    }

    /**
     * Validates the header as the next button does, then writes the PDF and upserts the sheet into
     * the JSON list stored under "list". After that, "save" resets the screen and "share" sends
     * the PDF; any other action value only writes the PDF and the list.
     */
    private fun saveTableList(action:String) {
        if (edtGraniteName.text.toString().isBlank())
        {
            if (Utility.get_detail(requireActivity(),getString(R.string.type)) == "0"){
                toast(requireActivity(), "Please Enter Granite Name", "2")
            }else if (Utility.get_detail(requireActivity(),getString(R.string.type)) == "1"){
                toast(requireActivity(), "Please Enter Block Name", "2")
            } else {
                toast(requireActivity(), "Please Enter Marble Name", "2")
            }

        }else if (edtPartyName.text.toString().isBlank())
        {
            toast(requireActivity(), "Please Enter Party Name", "2")
        }else if (edtSelectDate.text.toString().isBlank())
        {
            toast(requireActivity(), "Please Select Date", "2")
        }else if (edtSlapNo.text.toString().isBlank())
        {
            toast(requireActivity(), "Please Enter Slap Number", "2")
        }else {
            // Has to run before the model is built, because it sets fileName, which is stored as
            // the sheet's url and fileName.
            createPdfData()
            var list = ArrayList<CommonModel>()
            val listString = Utility.get_detail(requireActivity(), "list")
            val gson = Gson()
            // An empty stored string means no sheets are saved yet, so the list starts empty.
            if (listString.isNotEmpty()) {
                val type = object : TypeToken<ArrayList<CommonModel>>() {
                }.getType()
                list = gson.fromJson(listString, type)
            }
                val model = CommonModel()
                model.name = edtGraniteName.text.toString()
                model.partyName = edtPartyName.text.toString()
                model.date = edtSelectDate.text.toString()
                model.url = fileName
                model.fileName = fileName
                // Rows are stored as a nested JSON string, which editTypeView parses back with a
                // TypeToken.
                model.tableList = gson.toJson(tableList)
                model.type = type
                model.inputType = spType.selectedItemPosition
                model.outputType = spTotal.selectedItemPosition
                model.priceType = txtPrice.text.toString()
                // Edit replaces the entry at the passed position. For position "2", index 2 is
                // removed and the new model is inserted at index 2, so the order is kept. New
                // sheets go to index 0, so the newest comes first.
                if (isFrom.equals("Edit")) {
                    txtNext.setText(getString(R.string.next_sheet_page))
                    try {
                        list.removeAt(Integer.parseInt(arguments!!.getString("position")!!))
                    } catch (e: IndexOutOfBoundsException) {
                        e.printStackTrace()
                    }
                    list.add(Integer.parseInt(arguments!!.getString("position")!!), model)
                } else {
                    list.add(0, model)
                }
                val hashMap = HashMap<String, String>()
                hashMap["list"] = gson.toJson(list)
                Utility.save_detail(hashMap, requireActivity())
                // After a save the form reopens empty, slab numbering restarts at "1" and the
                // image view shows the default logo again.
                if (action == "save") {
                    tableList.clear()
                    txtNext.setText(getString(R.string.next_sheet_page))
                    // Uses the type field, which MainActivity sets from the stored type.
                    changeLayout(type)
                    arrangeView()
                    edtPartyName.setText("")
                    edtSelectDate.setText("")
                    edtGraniteName.setText("")
                    edtSlapNo.setText("1")
                    imgWaterMark.setImageResource(R.drawable.logo_pdf)
                    // toast compares against this exact text to pop the back stack after an edit,
                    // so a change here must be matched there.
                    toast(requireActivity(), "Save sheet successfully", "1")
                }else if (action == "share") {
                    val file = File(fileName)
                    // The authority is the package name plus ".provider" and must match a
                    // FileProvider the app declares; the read-grant flag lets the receiving app
                    // open the file.
                    val fileUri = FileProvider.getUriForFile(requireActivity(), requireActivity().applicationContext.packageName + ".provider", file)
                    val shareIntent = Intent()
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.type = "application/pdf"
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
                    requireActivity().startActivity(shareIntent)
                }
            }
        }

    /**
     * Sets the column weights of the header row. With a height column, price and total get weight
     * 1 and the type cell gets 3; without it, all three get 2. It also blanks txtPrice until
     * priceData or subTotal fills it again.
     */
    fun changeLayout(type: String) {
        try {
            val linearParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
            val linTotal = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
            val linMargin = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
            linearParams.weight = 1f
            linTotal.weight = 2f
            linMargin.weight = 3f
            txtPrice.text = ""
            // Types "0" and "2" are slabs without a height column
            if (!type.equals("0") && !type.equals("2")) {
                flTotal.layoutParams = linearParams
                flType.layoutParams = linMargin
                txtHeight.visibility = View.VISIBLE
                txtPrice.layoutParams = linearParams
                txtAddmore.text = getString(R.string.add_more_blocks)
            } else {
                txtHeight.visibility = View.GONE
                txtPrice.layoutParams = linTotal
                flTotal.layoutParams = linTotal
                flType.layoutParams = linTotal
                txtAddmore.text = getString(R.string.add_more_slab)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * Builds the unit label from the output spinner: categories "0" and "2" get square units,
     * others cubic. Meter with category "0" gives "sq meter (m²)", and Foot with category "1"
     * gives "Q feet (ft³)". typeStr carries the opening parenthesis, which the exponent string
     * closes.
     */
    fun priceData() {
        var typeStr = ""
        if (spTotal.selectedItem.toString() == "Foot(ft)") {
            typeStr = " feet (ft"
        } else if (spTotal.selectedItem.toString() == "Inch(in)") {
            typeStr = " inch (in"
        } else if (spTotal.selectedItem.toString() == "Meter(m)") {
            typeStr = " meter (m"
        } else if (spTotal.selectedItem.toString() == "Centimeter (cm)") {
            typeStr = " centimeters (cm"
        }
        if (Utility.get_detail(requireActivity(),getString(R.string.type)) == "0" || Utility.get_detail(requireActivity(),getString(R.string.type)) == "2" )
        {
            txtPrice.text = "sq$typeStr\u00b2)"
        }
        else{
            txtPrice.text = "Q$typeStr\u00b3)"
        }
    }

    /**
     * Needs a starting slab number, then asks how many blank rows to append. The input must be
     * non-empty, must not be "0", and must keep the total at 360 or fewer. With 350 rows, asking
     * for 20 gives 370 and is refused, while 10 is accepted.
     */
    fun addLayer() {
        if (edtSlapNo.text.toString().isEmpty())
        {
            toast(requireActivity(), "Please Enter starting slab number", "2")

        }else {
        // The row-count dialog fills the whole window and can be cancelled with back or the close
        // icon.
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.add_layer_popup, null)
        val mBottomSheetDialog = Dialog(
            requireActivity(),
            R.style.MaterialDialogSheet2
        )
        val imgClose = view.findViewById<ImageView>(R.id.imgClose)
        val edtInput = view.findViewById<EditText>(R.id.edtInput)
        val txtOk = view.findViewById<TextView>(R.id.txtOk)
        mBottomSheetDialog.setContentView(view)
        mBottomSheetDialog.setCancelable(true)
        mBottomSheetDialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mBottomSheetDialog.window!!.setGravity(Gravity.CENTER)
        mBottomSheetDialog.show()
        imgClose.setOnClickListener { mBottomSheetDialog.dismiss() }

        txtOk.setOnClickListener(View.OnClickListener {
            if (edtInput.text.toString().length != 0 && edtInput.text.toString() != "0") {
                if (edtInput.text.toString().toDouble() > 360) {
                    toast(requireActivity(), "You can't create more than 360 rows.Please add new sheet.", "2")

                } else if (edtInput.text.toString().toDouble() + tableList.size > 360) {
                    toast(requireActivity(), "You can't create more than 360 rows.Please add new sheet.", "2")

                } else {

                    // Appends the rows, then calls arrangeView, which swaps the empty-table prompt
                    // for the table once rows exist.
                    addListData(Integer.parseInt(edtInput.text.toString()))
                    arrangeView()
                    mBottomSheetDialog.dismiss()
                }
            } else {
                toast(requireActivity(), "Please enter a valid input", "2")

            }
        })
        }

    }

    /**
     * Appends num rows with every field empty. An empty length keeps them out of updateList and
     * convertPrice, and an empty priceTxts adds nothing in subTotal.
     */
    private fun addListData(num: Int) {
        for (i in 0 until num) {
            val model = CommonModel()
            model.nuumber = ""
            model.height = ""
            model.width = ""
            model.lenght = ""
            model.priceTxts = ""
            tableList.add(model)
        }
        tableAdapter.notifyDataSetChanged()
    }
    /**
     * Shows a centered alert dialog instead of a system Toast. type picks the title: "2" error,
     * "3" update required, "10" no internet with a try-again button, anything else success. A
     * BadTokenException from an activity that can no longer show windows is caught and logged.
     */
    fun toast(activity: Activity, msg: String, type: String) {
        try {
            val inflater = LayoutInflater.from(activity)
            val view: View = inflater.inflate(R.layout.alert_pop, null)
            val mBottomSheetDialog = Dialog(
                activity,
                R.style.MaterialDialogSheet2
            )
            mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            mBottomSheetDialog.setContentView(view)
            val txtOk =
                view.findViewById<TextView>(R.id.txtOk)
            val txtType =
                view.findViewById<TextView>(R.id.txtType)
            val txtMsg =
                view.findViewById<TextView>(R.id.txtMsg)
            if (type == "2") {
                txtType.text = activity.getString(R.string.error)
            } else if (type == "3") {
                txtType.text = activity.getString(R.string.update_require)
            }else if (type == "8") {
                txtType.text = activity.getString(R.string.success)
            } else if (type == "10") {
                txtType.text = activity.getString(R.string.no_internet)
                txtOk.text = activity.getString(R.string.try_again)
            } else txtType.text = activity.getString(R.string.success)
            txtMsg.text = msg
            mBottomSheetDialog.window!!.setGravity(Gravity.CENTER)
            mBottomSheetDialog.show()
            mBottomSheetDialog.setCanceledOnTouchOutside(false)
            mBottomSheetDialog.window!!.setBackgroundDrawable(
                ColorDrawable(android.graphics.Color.TRANSPARENT)
            )
            mBottomSheetDialog.show()
            // OK after a successful save in edit mode pops the back stack, so the user leaves the
            // edit screen; every other message just closes the dialog.
            txtOk.setOnClickListener { v: View? ->
                if (msg == "Save sheet successfully"){
                    if (isFrom == "Edit") {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                }
                mBottomSheetDialog.dismiss()
            }
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }


    /**
     * Works out all visibility from two facts: txtNext's label (form or table mode) and whether
     * tableList is empty. Labels and hints follow the stored category: "0" granite, "1" block,
     * anything else marble. Callers can call it after any change without tracking the previous
     * state.
     */
    fun arrangeView() {
        try {
            if (Utility.get_detail(requireActivity(),getString(R.string.type)) == "0") {
                txtType.text = getString(R.string.granite_name)
                edtGraniteName.hint = getString(R.string.enter_granite_name)
                txtImageAdd.text = getString(R.string.granite_image)
            } else if (Utility.get_detail(requireActivity(),getString(R.string.type)) == "1"){
                txtType.text = getString(R.string.block_name)
                txtImageAdd.text = getString(R.string.block_image)
                edtGraniteName.hint = getString(R.string.enter_block_name)
            }else{
                txtType.text = getString(R.string.marble_name)
                edtGraniteName.hint = getString(R.string.enter_marble_name)
                txtImageAdd.text = getString(R.string.marble_image)
            }
            if (txtNext.text.toString() == getString(R.string.next_sheet_page)) {
                llFileds.visibility = View.VISIBLE
                txtCopyRaw.visibility = View.GONE
                llType.visibility = View.GONE
                llAddFirst.visibility = View.GONE
                llTable.visibility = View.GONE
                recycleView.visibility = View.GONE
                viewLine.visibility = View.GONE
                rrBottom.visibility = View.GONE
            }else {
                llFileds.visibility = View.GONE
                // An empty table shows only the add-first prompt. A filled table also shows the
                // total, save, share and copy controls, and it refreshes the unit label.
                if (tableList.size == 0) {
                    llType.visibility = View.GONE
                    llTable.visibility = View.VISIBLE
                    recycleView.visibility = View.GONE
                    viewLine.visibility = View.GONE
                    llAddFirst.visibility = View.VISIBLE
                    txtCopyRaw.visibility = View.GONE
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
                    txtCopyRaw.visibility = View.VISIBLE
                    priceData()
                }
            }
            // Runs in every mode so the add-more button follows the 360-row cap.
            shoHideAddMorebutton()
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
    }

    /**
     * Hides add-more once 360 or more rows exist, the same cap addLayer enforces on input.
     */
    private fun shoHideAddMorebutton() {
        if (tableList.size >= 360) {
            txtAddmore.visibility = View.GONE
        } else {
            txtAddmore.visibility = View.VISIBLE
        }
    }

    /**
     * Sums priceTxts over all rows 50 ms later on the main thread, then writes the total and the
     * column label. updateList and convertPrice call it once per row, so one recompute posts many
     * tasks. Each task sums the whole list, so the last one leaves the final value.
     */
    fun subTotal() {
        try {
            looping = false
            Handler(Looper.getMainLooper()).postDelayed( {
                looping = true
                var subtotal = 0.0
                for (i in tableList.indices) {
                    if (looping) {
                        if (tableList[i].priceTxts.isNotEmpty()) {
                            // Rows whose priceTxts is empty add nothing, so blank rows from
                            // addListData leave the total unchanged.
                            subtotal += tableList[i].priceTxts.toDouble()
                        }
                    } else {
                        break
                    }
                }
                var typeStr = ""
                if (spTotal.selectedItem.toString() == "Foot(ft)") {
                    typeStr = " feet (ft"
                } else if (spTotal.selectedItem.toString() == "Inch(in)") {
                    typeStr = " inch (in"
                } else if (spTotal.selectedItem.toString() == "Meter(m)") {
                    typeStr = " meter (m"
                } else if (spTotal.selectedItem.toString() == "Centimeter (cm)") {
                    typeStr = " centimeters (cm"
                }
                if (Utility.get_detail(requireActivity(),getString(R.string.type)) == "0" || Utility.get_detail(requireActivity(),getString(R.string.type)) == "2") {
                    // DecimalFormat("##.##") rounds to at most two decimals and drops trailing
                    // zeros, so 12.3456 becomes "12.35" and 6.0 becomes "6". That text fills
                    // R.string.subtotal_currency, and the square or cubic unit suffix is appended
                    // after it.
                    strText = getString(
                        R.string.subtotal_currency,
                        DecimalFormat("##.##").format(subtotal)
                            .replace("\\.0*$", "")
                    ) + " sq" + typeStr + "\u00b2)"
                    txtSubtotal.text = strText
                    txtPrice.text = "sq$typeStr\u00b2)"
                } else {
                    strText = getString(
                        R.string.subtotal_currency,
                        DecimalFormat("##.##").format(subtotal)
                            .replace("\\.0*$", "")
                    ) + " Q" + typeStr + "\u00b3)"
                    txtSubtotal.text = strText
                    txtPrice.text = "Q$typeStr\u00b3)"
                }
            }, 50)
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
    }

    /**
     * Uses the same labelling as subTotal but applies it at once with a total supplied by the
     * caller, with no 50 ms delay and no pass over the list.
     */
    fun setSubTotalText(subtotal: Double) {
        var typeStr = ""
        if (spTotal.selectedItem.toString() == "Foot(ft)") {
            typeStr = " feet (ft"
        } else if (spTotal.selectedItem.toString() == "Inch(in)") {
            typeStr = " inch (in"
        } else if (spTotal.selectedItem.toString() == "Meter(m)") {
            typeStr = " meter (m"
        } else if (spTotal.selectedItem.toString() == "Centimeter (cm)") {
            typeStr = " centimeters (cm"
        }
        if (Utility.get_detail(requireActivity(),getString(R.string.type)) == "0" || Utility.get_detail(requireActivity(),getString(R.string.type)) == "2") {
            strText = getString(
                R.string.subtotal_currency,
                DecimalFormat("##.##").format(subtotal)
                    .replace("\\.0*$", "")
            ) + " sq" + typeStr + "\u00b2)"
            txtSubtotal.text = strText
            txtPrice.text = "sq$typeStr\u00b2)"
        } else {
            strText = getString(
                R.string.subtotal_currency,
                DecimalFormat("##.##").format(subtotal)
                    .replace("\\.0*$", "")
            ) + " Q" + typeStr + "\u00b3)"
            txtSubtotal.text = strText
            txtPrice.text = "Q$typeStr\u00b3)"
        }
    }

    /**
     * When both spinners show the same unit, rows get their plain area or volume; different units
     * go through a fixed conversion factor.
     */
    fun changeListData() {
        val input = spType.selectedItem.toString()
        val output = spTotal.selectedItem.toString()
        if (input == output) {
            updateList("0")
        } else {
            updateList("1")
        }
    }
    /**
     * isSame "0" recomputes without scaling, and "1" picks the factor for the input/output pair. A
     * pair with no branch, which can only be the same unit twice, leaves the rows untouched.
     */
    private fun updateList(isSame: String) {
        try {
            if (isSame == "0") {
                if (Utility.get_detail(activity,getString(R.string.type)) == "0" || Utility.get_detail(activity,getString(R.string.type)) == "2") {
                    for (i in tableList.indices) {
                        try {
                            if (tableList[i].lenght.isNotEmpty()) {
                                // Area is length × width, kept to 4 decimals. Example: 2.5 × 1.2
                                // gives "3.0000". Locale.US keeps the decimal point that
                                // toDouble reads back, whatever the device's locale.
                                tableList[i].priceTxts = String.format(
                                    Locale.US, "%.4f",
                                    tableList[i].lenght.toDouble() * tableList[i].width.toDouble()
                                )
                                subTotal()
                            }
                        } catch (e1: NumberFormatException) {
                            e1.printStackTrace()
                        }
                    }
                } else {
                    // Block rows multiply all three dimensions: 2 × 1.5 × 0.5 gives "1.5000". A
                    // row whose width or height does not parse throws inside its own try and keeps
                    // its old priceTxts.
                    for (i in tableList.indices) {
                        try {
                            if (tableList[i].lenght.isNotEmpty()) {
                                tableList[i].priceTxts = String.format(
                                    Locale.US, "%.4f",
                                    tableList[i].lenght.toDouble() * tableList[i].width.toDouble() *
                                            tableList[i].height.toDouble()
                                )
                                subTotal()
                            }
                        } catch (e1: NumberFormatException) {
                            e1.printStackTrace()
                        }
                    }
                }
            } else {
                val input = spType.selectedItem.toString()
                val output = spTotal.selectedItem.toString()
                // Each factor is the size of one input unit in output units, such as 1 ft = 12 in
                // or 1 m = 100 cm. convertPrice applies it to every dimension, so areas scale by
                // its square and volumes by its cube.
                if (input == "Foot(ft)" && output == "Inch(in)") {
                    convertPrice(12.0)
                } else if (input == "Foot(ft)" && output == "Meter(m)") {
                    convertPrice(0.3048)
                } else if (input == "Foot(ft)" && output == "Centimeter (cm)") {
                    convertPrice(30.48)
                } else if (input == "Inch(in)" && output == "Foot(ft)") {
                    convertPrice(0.0833333)
                } else if (input == "Inch(in)" && output == "Meter(m)") {
                    convertPrice(0.0254)
                } else if (input == "Inch(in)" && output == "Centimeter (cm)") {
                    convertPrice(2.54)
                } else if (input == "Meter(m)" && output == "Foot(ft)") {
                    convertPrice(3.28084)
                } else if (input == "Meter(m)" && output == "Inch(in)") {
                    convertPrice(39.3701)
                } else if (input == "Meter(m)" && output == "Centimeter (cm)") {
                    convertPrice(100.0)
                } else if (input == "Centimeter (cm)" && output == "Foot(ft)") {
                    convertPrice(0.0328084)
                } else if (input == "Centimeter (cm)" && output == "Inch(in)") {
                    convertPrice(0.393701)
                } else if (input == "Centimeter (cm)" && output == "Meter(m)") {
                    convertPrice(0.01)
                }
            }
        } catch (e1: NumberFormatException) {
            e1.printStackTrace()
        }
    }

    // Scales each dimension by the unit factor and recomputes the row's area or volume
    fun convertPrice(factor: Double) {
        // A 2 × 3 ft slab converted to inches gives 24 × 36 = "864.0000", and a 1 × 1 × 1 m block
        // converted to cm gives "1000000.0000". Each pass starts from the stored input values, so
        // switching units back and forth does not compound.
        var typeStr = Utility.get_detail(activity,getString(R.string.type))
        if (typeStr != "0" && typeStr != "2" ) {
            for (i in tableList.indices) {
                try {
                    if (tableList[i].lenght.isNotEmpty()) {
                        tableList[i].priceTxts = String.format(
                            Locale.US, "%.4f",
                            tableList[i].lenght.toDouble() * factor *
                                    (tableList[i].width.toDouble() * factor) *
                                    (tableList[i].height.toDouble() * factor)
                        )
                        subTotal()
                    }
                } catch (e1: NumberFormatException) {
                    e1.printStackTrace()
                }
            }
        } else {
            for (i in tableList.indices) {
                try {
                    if (tableList[i].lenght.isNotEmpty()) {
                        tableList[i].priceTxts = String.format(
                            Locale.US, "%.4f",
                            tableList[i].lenght.toDouble() * factor *
                                    (tableList[i].width.toDouble() * factor)
                        )
                        subTotal()
                    }
                } catch (e1: NumberFormatException) {
                    e1.printStackTrace()
                }
            }
        }
    }


    /**
     * Written only by the scroll listener set up in findView: true while vertical movement is
     * reported, false once the list is idle or a step has no vertical delta.
     */
    var isScrolling = false

    //................................PDF setting......................//
    private fun createPdfData() {
        // The file name comes from the current time to the second, with the pattern
        // yyyyMMdd_HHmmss, inside a Granite folder on external storage.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val root = Environment.getExternalStorageDirectory().toString()
        val myDir = File("$root/Granite")
        val fname = "Marble_$timeStamp.pdf"
        // mkdirs creates the folder if it is missing; its result is not checked, so a failure
        // shows up when FileOutputStream opens the path.
        myDir.mkdirs()
        fileName = "$myDir/$fname"
        val document = Document()
        // The writer must be attached before open(); content added after open() is streamed into
        // fileName. Its page event draws the logo that Splash wrote behind every page.
        PdfWriter.getInstance(document, FileOutputStream(fileName)).pageEvent =
            MyPdfPageEventHelper(requireActivity(), "/sdcard/granite_logo_pdf.PNG")
        document.open()
        document.addTitle("My first PDF")
        document.addSubject("Using iText")
        document.addKeywords("Java, PDF, iText")
        document.addAuthor("Alex Sample")
        document.addCreator("Alex Sample")
        // Content can only be added between open() and close(); close() finishes the file that
        // saveTableList then records or shares.
        addContent(document)
        document.close()
    }

    /**
     * Writes, in order: a centered date line, the optional picked image with a caption, the
     * name/party line followed by the rows table, the subtotal text, and a download line. The name
     * line and the table share one paragraph because createTable appends the table to it before it
     * is added.
     */
    private fun addContent(document: Document) {
        var catPart = Chapter("", 0)
        var subCatPart = catPart.addSection(Paragraph(""))
        val para2 = Paragraph(
            Phrase(
                10f,
                "Date: " + edtSelectDate.text.toString(),
                FontFactory.getFont(FontFactory.COURIER, 15f)
            )
        )
        para2.alignment = Element.ALIGN_CENTER
        document.add(para2)
        var paragraph:Paragraph?=null
        // Category "0" is granite, "2" marble and anything else block; only the caption wording
        // differs between branches. The image is scaled to 50 × 90 points whatever its own aspect
        // ratio.
        if (Utility.get_detail(requireActivity(),getString(R.string.type)) == "0") {
            paragraph = Paragraph("Granite Name: " + edtGraniteName.text.toString() + "        " + "Party Name: " + edtPartyName.text.toString() + "\n")
            try {
                if (waterMarkFilePath.isNotEmpty()) {
                    val image = Image.getInstance(waterMarkFilePath)
                    image.scaleAbsolute(50f, 90f)
                    document.add(Paragraph("Granite Image"))
                    document.add(image)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }else{
            if (Utility.get_detail(requireActivity(),getString(R.string.type)) == "2") {
                paragraph = Paragraph("Marble Name: " + edtGraniteName.text.toString() + "     " + "Party Name: " + edtPartyName.text.toString())
                try {
                    if (waterMarkFilePath.isNotEmpty()) {
                        val image = Image.getInstance(waterMarkFilePath)
                        image.scaleAbsolute(50f, 90f)
                        document.add(Paragraph("Marble Image"))
                        document.add(image)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }else{
                paragraph = Paragraph("Block Name: " + edtGraniteName.text.toString() + "       " + "Party Name: " + edtPartyName.text.toString())
                try {
                    if (waterMarkFilePath.isNotEmpty()) {
                        val image = Image.getInstance(waterMarkFilePath)
                        image.scaleAbsolute(50f, 90f)
                        document.add(Paragraph("Block Image"))
                        document.add(image)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        val parag = Paragraph()
        addEmptyLine(parag, 1)
        subCatPart.add(parag)
        createTable(paragraph, document)
        addEmptyLine(Paragraph(), 1)
        addEmptyLine(Paragraph(), 1)
        // paragraph is assigned in every branch above, and it is added only after createTable has
        // put the table inside it.
        paragraph!!.alignment = Element.ALIGN_CENTER
        document.add(paragraph)
        val p = Paragraph()
        // Copies the on-screen subtotal text, so the PDF total is whatever subTotal or
        // setSubTotalText last displayed.
        val paragraph1 = Paragraph("\n" + txtSubtotal.text.toString() + "\n" + "\n")
        paragraph1.alignment = Element.ALIGN_BOTTOM
        // Only the last alignment assignment takes effect, so the subtotal paragraph ends up
        // right-aligned.
        paragraph1.alignment = Element.ALIGN_RIGHT
        addEmptyLine(p, 1)
        document.add(paragraph1)
        addEmptyLine(p, 3)
        // The store line is built from the app's own package name, so it follows whatever package
        // the build uses.
        document.add(Paragraph("Download app from here:-\nhttps://play.google.com/store/apps/details?id=" + requireActivity().packageName))
    }


    /**
     * Builds a 5-column table (SR, length, width, height, total) for block categories, or a
     * 4-column one without height for categories "0" and "2", and appends it to the given
     * paragraph. SR is the 1-based row position, not the slab number. Length and width headers
     * carry the input unit; the total header copies txtPrice.
     */
    private fun createTable(subCatPart: Paragraph?, document:Document) {
        var numColumns = 5
        if (Utility.get_detail(requireActivity(),getString(R.string.type)) == "0" || Utility.get_detail(requireActivity(),getString(R.string.type)) == "2") {
            numColumns = 4
        }else{
            numColumns = 5
        }
        val table = PdfPTable(numColumns)


        if (Utility.get_detail(requireActivity(),getString(R.string.type)) != "0" && Utility.get_detail(requireActivity(),getString(R.string.type)) != "2") {
            var header = PdfPCell(Phrase("SR."))
            header.horizontalAlignment = Element.ALIGN_CENTER
            table.addCell(header)

            var header2 = PdfPCell(Phrase("Lenght " + spType.selectedItem.toString()))
            header2.horizontalAlignment = Element.ALIGN_CENTER
            table.addCell(header2)

            var header3 = PdfPCell(Phrase("Width " + spType.selectedItem.toString()))
            header3.horizontalAlignment = Element.ALIGN_CENTER
            table.addCell(header3)

            var header4 = PdfPCell(Phrase("Height " + spType.selectedItem.toString()))
            header4.horizontalAlignment = Element.ALIGN_CENTER
            table.addCell(header4)

            var header5 = PdfPCell(Phrase(txtPrice.text.toString()))
            header5.horizontalAlignment = Element.ALIGN_CENTER
            table.addCell(header5)
            // headerRows = 1 makes iText repeat the header row at the top of every page the table
            // spans.
            table.headerRows = 1
            // iText fills cells row by row, numColumns at a time, so each pass must add exactly
            // five cells here and four in the other branch, or every row after it shifts.
            for (i in 0 until tableList.size) {

                var cell = PdfPCell(Phrase((i + 1).toString()))
                cell.horizontalAlignment = Element.ALIGN_CENTER
                table.addCell(cell)

                var cell2 = PdfPCell(Phrase(tableList[i].lenght))
                cell2.horizontalAlignment = Element.ALIGN_CENTER
                table.addCell(cell2)

                var cell3 = PdfPCell(Phrase(tableList[i].width))
                cell3.horizontalAlignment = Element.ALIGN_CENTER
                table.addCell(cell3)

                var cell4 = PdfPCell(Phrase(tableList[i].height))
                cell4.horizontalAlignment = Element.ALIGN_CENTER
                table.addCell(cell4)

                var cell5 = PdfPCell(Phrase(tableList[i].priceTxts))
                cell5.horizontalAlignment = Element.ALIGN_CENTER
                table.addCell(cell5)

            }
            subCatPart!!.add(table)
        }else{
            var header = PdfPCell(Phrase("SR."))
            header.horizontalAlignment = Element.ALIGN_CENTER
            table.addCell(header)

            var header2 = PdfPCell(Phrase("Lenght " + spType.selectedItem.toString()))
            header2.horizontalAlignment = Element.ALIGN_CENTER
            table.addCell(header2)

            var header3 = PdfPCell(Phrase("Width " + spType.selectedItem.toString()))
            header3.horizontalAlignment = Element.ALIGN_CENTER
            table.addCell(header3)

            var header4 = PdfPCell(Phrase(txtPrice.text.toString()))
            header4.horizontalAlignment = Element.ALIGN_CENTER
            table.addCell(header4)
            table.headerRows = 1
            for (i in 0 until tableList.size) {

                var cell = PdfPCell(Phrase((i + 1).toString()))
                cell.horizontalAlignment = Element.ALIGN_CENTER
                table.addCell(cell)

                var cell2 = PdfPCell(Phrase(tableList[i].lenght))
                cell2.horizontalAlignment = Element.ALIGN_CENTER
                table.addCell(cell2)

                var cell3 = PdfPCell(Phrase(tableList[i].width))
                cell3.horizontalAlignment = Element.ALIGN_CENTER
                table.addCell(cell3)

                var cell4 = PdfPCell(Phrase(tableList[i].priceTxts))
                cell4.horizontalAlignment = Element.ALIGN_CENTER
                table.addCell(cell4)
            }
            subCatPart!!.add(table)
        }
    }


    /**
     * Appends number paragraphs of a single space to the given paragraph, each one taking one line
     * of height.
     */
    private fun addEmptyLine(paragraph: Paragraph, number: Int) {
        for (i in 0 until number) {
            paragraph.add(Paragraph(" "))
        }
    }

}
