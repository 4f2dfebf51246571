/*
 * Shows a list of CommonModel rows in a RecyclerView, each with editable length, width and height
 * fields and a computed price column. Each view holder owns three TextWatchers that, on every text
 * change, copy the text into that row's model and recompute its priceTxts, then ask the fragment
 * to recompute its subtotal. The stored "type" chooses the formula: "0" and "2" multiply width by
 * length, and any other value multiplies all three dimensions. Each dimension is first scaled from
 * the unit selected in the fragment's spType spinner to the one in spTotal. onBindViewHolder reads
 * the type and retargets the watchers before calling setText, because setText fires them.
 */
package com.prirevex

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirevex.constant.CommonModel
import com.prirevex.constant.Utility
import com.prirevex.ui.fragment.HomeFragmentNew
import java.util.Locale

/**
 * The list is read and written in place, so edits made here are visible to whoever holds the same
 * list. The fragment must expose spType, spTotal, isScrolling and subTotal(), which the price
 * methods use.
 */
class TableAdapter(
    private val list: ArrayList<CommonModel>,
    private val fragment: HomeFragmentNew, private val activity: Activity
) : RecyclerView.Adapter<TableAdapter.MyViewHolder>() {
    private var context: Context? = null
    /**
     * Assigned at the start of onBindViewHolder. The watchers read it, so it must be set before
     * any of them fires; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var type: String
    /**
     * Both price methods overwrite this with the index of the row they just priced. It is
     * internal, so other code in the module can read it.
     */
    internal var position = 0

    inner class EditLenght : TextWatcher {

        private var position: Int = 0
        private lateinit var holder: MyViewHolder

        fun updatePosition(position: Int, holder: TableAdapter.MyViewHolder) {
            this.position = position
            this.holder = holder
        }

        /**
         * Runs on every change, including the one caused by setText during binding, so the model
         * always mirrors the field and the price is recomputed right away.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            list[position].lenght = s.toString()
            if (type.equals("0") || type.equals("2")) {
                setPriceMarbleGranite(position, holder)
            } else {
                setPriceBlock(position, holder)
            }


        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    /**
     * Works like EditLenght, but writes the width field of the model.
     */
    inner class EditWidth : TextWatcher {

        private var position: Int = 0
        private lateinit var holder: MyViewHolder

        fun updatePosition(position: Int, holder: TableAdapter.MyViewHolder) {
            this.position = position
            this.holder = holder
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            list[position].width = s.toString()
            if (type.equals("0") || type.equals("2")) {
                setPriceMarbleGranite(position, holder)
            } else {
                setPriceBlock(position, holder)
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    /**
     * Works like EditLenght, but writes the height field. For types "0" and "2" the height field
     * is hidden, yet a change still updates the model and runs the area formula, which ignores
     * height.
     */
    inner class EditHeight : TextWatcher {

        private var position: Int = 0
        private lateinit var holder: MyViewHolder

        fun updatePosition(position: Int, holder: TableAdapter.MyViewHolder) {
            this.position = position
            this.holder = holder
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            list[position].height = s.toString()
            if (type.equals("0") || type.equals("2")) {
                setPriceMarbleGranite(position, holder)
            } else {
                setPriceBlock(position, holder)
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    /**
     * The watchers come in through the constructor and are attached once in init. Each EditText
     * therefore keeps a single watcher for the life of the holder; attaching them again on every
     * bind would stack duplicates on recycled holders.
     */
    inner class MyViewHolder(
        view: View, var myheight: EditHeight, var mywidth: EditWidth,
        var mylenght: EditLenght
    ) : RecyclerView.ViewHolder(view) {
        var txtHeight: EditText
        var llAll: LinearLayout
        var txtWidth: EditText
        var txtLength: EditText
        var txtNo: TextView
        var txtPrice: TextView
        private var height: EditHeight
        private var width: EditWidth
        private var lenght: EditLenght

        init {

            txtHeight = view.findViewById(R.id.txtHeight)
            llAll = view.findViewById(R.id.llAll)

            txtWidth = view.findViewById(R.id.txtWidth)
            txtLength = view.findViewById(R.id.txtLength)
            txtNo = view.findViewById(R.id.txtNo)
            txtPrice = view.findViewById(R.id.txtPrice)

            height = myheight
            width = mywidth
            lenght = mylenght
            txtHeight.addTextChangedListener(height)
            txtWidth.addTextChangedListener(mywidth)
            txtLength.addTextChangedListener(mylenght)

        }
    }

    /**
     * Every new holder gets its own three watcher instances, so no two rows share position or
     * holder state.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_layer, parent, false)
        context = parent.context

        return MyViewHolder(itemView, EditHeight(), EditWidth(), EditLenght())
    }

    /**
     * Order matters here: type and the watchers' targets must be set before the setText calls
     * below, since those calls trigger the watchers.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        type = Utility.get_detail(activity, "type")
        val item = list[position]
        // Row numbers are 1-based, so the item at index 0 shows "1".
        list[position].nuumber = (position + 1).toString()
        // Watchers are retargeted on each bind because a recycled holder now shows a different
        // row. Without this, typing would write into the row the holder showed before.
        holder.mylenght.updatePosition(holder.adapterPosition, holder)
        holder.myheight.updatePosition(holder.adapterPosition, holder)
        holder.mywidth.updatePosition(holder.adapterPosition, holder)

        // Stripes the rows: even indices get bg_color and odd indices get white.
        if (position % 2 == 0) {
            holder.llAll.setBackgroundColor(fragment.resources.getColor(R.color.bg_color))
        } else {
            holder.llAll.setBackgroundColor(fragment.resources.getColor(R.color.white))
        }

        // The layout is chosen from the same type value that chooses the price formula, so the
        // hidden height column matches the area formula.
        if (type.equals("0") || type.equals("2")) {
            // Without a height column the price column takes its share of the row
            val param = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            param.weight = 2f
            holder.txtPrice.setLayoutParams(param)
            holder.txtHeight.visibility = View.GONE
            holder.txtPrice.gravity = Gravity.CENTER
        } else {
            holder.txtPrice.gravity = Gravity.CENTER
            holder.txtHeight.visibility = View.VISIBLE
        }

        // Each setText fires its watcher. The watcher writes the same text back into the item and,
        // unless the fragment is scrolling, recomputes the price and calls subTotal.
        holder.txtHeight.setText(item.height)
        holder.txtLength.setText(item.lenght)
        holder.txtNo.setText(item.nuumber)
        holder.txtWidth.setText(item.width)
        holder.txtPrice.setText(item.priceTxts)


    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Computes a volume: width × length × height, with each dimension converted from the spType
     * unit to the spTotal unit. The result is stored as a 4-decimal string in priceTxts.
     */
    private fun setPriceBlock(position: Int, holder: MyViewHolder) {
        try {
            // While the fragment reports that it is scrolling, nothing is computed or cleared, so
            // the model text is still updated by the watcher but the price is not.
            if (!(fragment.isScrolling)) {
                if (list[position].width.length > 0 && list[position].lenght.length > 0 && list[position].height.length > 0) {
                    this.position = position
                    val sp_original = fragment.spType.selectedItem.toString()
                    val sp_conv = fragment.spTotal.selectedItem.toString()

                     // Same unit on both spinners means no scaling; for example "2", "3" and "1.5"
                     // give "9.0000".
                     if(sp_original==sp_conv){
                         // Locale.US keeps a decimal point in priceTxts, which subTotal reads
                         // back with toDouble, whatever the device's locale.
                         list[position].priceTxts = (String.format(Locale.US, "%.4f", list[position].width.toDouble() * list[position].lenght.toDouble() * list[position].height.toDouble()))
                     }
                      else if (sp_original.equals("Foot(ft)") && sp_conv.equals("Inch(in)"))
                         // Each dimension is scaled, so the factor is effectively cubed; for
                         // example 2 ft × 3 ft × 1 ft becomes 24 × 36 × 12 = "10368.0000" cubic
                         // inches.
                         list[position].priceTxts = (String.format(Locale.US, "%.4f", list[position].width.toDouble() *12 * list[position].lenght.toDouble()*12 * list[position].height.toDouble()*12))
                     else if (sp_original.equals("Foot(ft)") && sp_conv.equals("Meter(m)"))
                         list[position].priceTxts = (String.format(Locale.US, "%.4f", list[position].width.toDouble()*0.3048 * list[position].lenght.toDouble()*0.3048 * list[position].height.toDouble()*0.3048))
                     else if (sp_original.equals("Foot(ft)") && sp_conv.equals("Centimeter (cm)"))
                         list[position].priceTxts = (String.format(Locale.US, "%.4f", list[position].width.toDouble()*30.48 * list[position].lenght.toDouble()*30.48 * list[position].height.toDouble()*30.48))
                     else if (sp_original.equals("Inch(in)") && sp_conv.equals("Foot(ft)"))
                         // 0.0833333333 is 1/12 rounded, so inch-to-foot results can differ from
                         // exact division in the last printed digits.
                         list[position].priceTxts = (String.format(Locale.US, "%.4f", list[position].width.toDouble() * 0.0833333333 * list[position].lenght.toDouble() * 0.0833333333 * list[position].height.toDouble() * 0.0833333333))
                     else if (sp_original.equals("Inch(in)") && sp_conv.equals("Meter(m)"))
                        list[position].priceTxts=(String.format(Locale.US, "%.4f",list[position].width.toDouble() *0.0254 * list[position].lenght.toDouble() *0.0254 * list[position].height.toDouble()*0.0254))
                     else if (sp_original.equals("Inch(in)") && sp_conv.equals("Centimeter (cm)"))
                         list[position].priceTxts = (String.format(Locale.US, "%.4f", list[position].width.toDouble() * 2.54 * list[position].lenght.toDouble() * 2.54 * list[position].height.toDouble() * 2.54))
                     else if (sp_original.equals("Meter(m)") && sp_conv.equals("Foot(ft)"))
                         list[position].priceTxts=(String.format(Locale.US, "%.4f",list[position].width.toDouble() * 3.28084 * list[position].lenght.toDouble() * 3.28084 * list[position].height.toDouble() * 3.28084))
                     else if (sp_original.equals("Meter(m)") && sp_conv.equals("Inch(in)"))
                         list[position].priceTxts=(String.format(Locale.US, "%.4f",list[position].width.toDouble() * 39.3701 * list[position].lenght.toDouble() * 39.3701 * list[position].height.toDouble() * 39.3701))
                     else if (sp_original.equals("Meter(m)") && sp_conv.equals("Centimeter (cm)"))
                        list[position].priceTxts=(String.format(Locale.US, "%.4f",list[position].width.toDouble() * 100 * list[position].lenght.toDouble() * 100 * list[position].height.toDouble() * 100))
                    else if (sp_original.equals("Centimeter (cm)") && sp_conv.equals("Foot(ft)"))
                         list[position].priceTxts=(String.format(Locale.US, "%.4f",list[position].width.toDouble() * 0.0328084 * list[position].lenght.toDouble() * 0.0328084 * list[position].height.toDouble() * 0.0328084))
                     else if (sp_original.equals("Centimeter (cm)") && sp_conv.equals("Inch(in)"))
                         list[position].priceTxts=(String.format(Locale.US, "%.4f",list[position].width.toDouble() * 0.393701 * list[position].lenght.toDouble() * 0.393701 * list[position].height.toDouble() * 0.393701))
                     else if (sp_original.equals("Centimeter (cm)") && sp_conv.equals("Meter(m)"))
                         list[position].priceTxts=(String.format(Locale.US, "%.4f",list[position].width.toDouble() * 0.01 * list[position].lenght.toDouble() * 0.01 * list[position].height.toDouble() * 0.01))

                     // If the unit pair matches none of the branches, priceTxts keeps its previous
                     // value, which is shown again and included in the subtotal.
                     holder.txtPrice.text=(list[position].priceTxts)

                      fragment.subTotal()

                }   else if (list[position].priceTxts.length > 0) {
                    // The price is cleared only when it is not already empty, so typing in a row
                    // that is already blank does not call subTotal on every change.
                    list[position].priceTxts=("")
                    holder.txtPrice.text=("")
                    fragment.subTotal()

                }
            }
        } catch (e: Exception) {
            // On an exception, priceTxts and the shown price keep their old values and subTotal is
            // not called for this change.
            e.printStackTrace()
        }

    }

    /**
     * Computes an area: width × length after converting both to the spTotal unit. Height is not
     * read, so it is not required.
     */
    private fun setPriceMarbleGranite(position: Int, holder: MyViewHolder) {
       try {
            if(!(fragment.isScrolling)){
                // Only width and length need text here; an empty height does not block the price.
                if (list[position].width.length > 0 && list[position].lenght.length > 0)
                {
                    this.position = position
                     val sp_original = fragment.spType.selectedItem.toString()
                    val sp_conv = fragment.spTotal.selectedItem.toString()
                    if(sp_original==sp_conv){
                        // With no conversion, for example "2.5" and "4" give "10.0000".
                        list[position].priceTxts=(String.format(Locale.US, "%.4f",(list[position].width.toDouble()*list[position].lenght.toDouble())))
                    }
                     else if (sp_original.equals("Foot(ft)") && sp_conv.equals("Inch(in)"))
                        list[position].priceTxts=(String.format(Locale.US, "%.4f",list[position].width.toDouble() *12* (list[position].lenght.toDouble()*12)))
                    else if (sp_original.equals("Foot(ft)") && sp_conv.equals("Meter(m)"))
                        // Both sides are scaled, so the factor is squared; for example 2 ft × 3 ft
                        // gives 0.6096 × 0.9144 = 0.55741824, stored as "0.5574".
                        list[position].priceTxts=(String.format(Locale.US, "%.4f",(list[position].width.toDouble()*0.3048) * (list[position].lenght.toDouble()*0.3048)))
                    else if (sp_original.equals("Foot(ft)") && sp_conv.equals("Centimeter (cm)"))
                        list[position].priceTxts=(String.format(Locale.US, "%.4f",(list[position].width.toDouble()*30.48) * (list[position].lenght.toDouble()*30.48)))
                    else if (sp_original.equals("Inch(in)") && sp_conv.equals("Foot(ft)"))
                        list[position].priceTxts=(String.format(Locale.US, "%.4f",(list[position].width.toDouble()*0.0833333333) * (list[position].lenght.toDouble()*0.0833333333)))
                    else if (sp_original.equals("Inch(in)") && sp_conv.equals("Meter(m)"))
                        list[position].priceTxts=(String.format(Locale.US, "%.4f",(list[position].width.toDouble()*0.0254) * (list[position].lenght.toDouble()*0.0254)))
                    else if (sp_original.equals("Inch(in)") && sp_conv.equals("Centimeter (cm)"))
                        list[position].priceTxts=(String.format(Locale.US, "%.4f",(list[position].width.toDouble()*2.54) * (list[position].lenght.toDouble()*2.54)))
                    else if (sp_original.equals("Meter(m)") && sp_conv.equals("Foot(ft)"))
                        list[position].priceTxts=(String.format(Locale.US, "%.4f",(list[position].width.toDouble()*3.28084) * (list[position].lenght.toDouble()*3.28084)))
                    else if (sp_original.equals("Meter(m)") && sp_conv.equals("Inch(in)"))
                        list[position].priceTxts=(String.format(Locale.US, "%.4f",(list[position].width.toDouble()*39.3701) * (list[position].lenght.toDouble()*39.3701)))
                    else if (sp_original.equals("Meter(m)") && sp_conv.equals("Centimeter (cm)"))
                        list[position].priceTxts=(String.format(Locale.US, "%.4f",(list[position].width.toDouble()*100) * (list[position].lenght.toDouble()*100)))
                    else if (sp_original.equals("Centimeter (cm)") && sp_conv.equals("Foot(ft)"))
                        list[position].priceTxts=(String.format(Locale.US, "%.4f",(list[position].width.toDouble()*0.0328084) * (list[position].lenght.toDouble()*0.0328084)))
                    else if (sp_original.equals("Centimeter (cm)") && sp_conv.equals("Inch(in)"))
                        list[position].priceTxts=(String.format(Locale.US, "%.4f",(list[position].width.toDouble()*0.393701) * (list[position].lenght.toDouble()*0.393701)))
                    else if (sp_original.equals("Centimeter (cm)") && sp_conv.equals("Meter(m)"))
                        list[position].priceTxts=(String.format(Locale.US, "%.4f",(list[position].width.toDouble()*0.01) * (list[position].lenght.toDouble()*0.01)))

                    // This is reached even when no unit branch matched, in which case the previous
                    // priceTxts is shown again.
                    holder.txtPrice.text=(list[position].priceTxts)


                    // Called after the model is updated, so the subtotal reads the new priceTxts.
                    fragment.subTotal()
                }
               else if (list[position].priceTxts.length > 0) {
                    // Clears a stale price once width or length is emptied, so the subtotal no
                    // longer counts it.
                    list[position].priceTxts=("")
                   holder.txtPrice.text=("")
                    fragment.subTotal()

                }
            }
        } catch (e: Exception) {
            // Parse errors from partial input land here; the row keeps its last price until the
            // fields parse again.
            e.printStackTrace()
        }
    }
}
