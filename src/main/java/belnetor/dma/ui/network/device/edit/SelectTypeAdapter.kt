/*
 * Shows a list of device-type entries, each with an icon, a name and a radio button, and lets the
 * user pick one. A tap on a row or on its radio button in TypeItem reaches the adapter through
 * OnRadioButtonCheckedListener. The adapter then rewrites the isSelected flags on the shared items
 * list and redraws every row. The choice lives in the entries themselves, so whoever holds the
 * same list can read the selection from it.
 */
package belnetor.dma.ui.network.device.edit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.ixvoza.superconnect.R

import belnetor.dma.models.obj_.ui.device_details_section.EditDeviceTypeListEntry
import belnetor.dma.ui.network.device.DeviceImagesUtils

class SelectTypeAdapter(private val context: Context, private val items: ArrayList<EditDeviceTypeListEntry>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val onRadioButtonCheckedListener = object : OnRadioButtonCheckedListener {
        override fun onRadioButtonChecked(position: Int) {
            changeSelection(position)
        }
    }

    /**
     * Only the entry at position gets isSelected true and every other entry gets false. The whole
     * data set is redrawn because the row that was selected before can be anywhere. For an empty
     * list the range 0..-1 is empty, so the loop does nothing.
     */
    private fun changeSelection(position: Int) {
        for(i in 0..(items.size - 1)) {
            items[i].isSelected = i == position
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TypeItem(context, LayoutInflater.from(context).inflate(R.layout.edit_device_list_entry, parent, false), onRadioButtonCheckedListener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TypeItem).bind(items[position])
    }

    interface OnRadioButtonCheckedListener {
        fun onRadioButtonChecked(position: Int)
    }

    class TypeItem(private val context: Context, itemView: View, private val onRadioButtonCheckedListener: OnRadioButtonCheckedListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private var imageType = itemView.findViewById<AppCompatImageView>(R.id.edit_device_list_image_type)
        private var text = itemView.findViewById<AppCompatTextView>(R.id.edit_device_list_type_name)
        private var radioButton = itemView.findViewById<RadioButton>(R.id.edit_device_list_radio_button)
        private var item: EditDeviceTypeListEntry? = null

        fun bind(item: EditDeviceTypeListEntry) {
            this.item = item

            imageType?.setImageResource(item.icon)

            text?.text = context.getString(DeviceImagesUtils.getDeviceTypeToString(item.type));

            radioButton?.isChecked = item.isSelected

            // Both the radio button and the whole row go to onClick, so a tap on either one
            // selects the entry.
            radioButton?.setOnClickListener(this)

            itemView.setOnClickListener(this)
        }

        /**
         * A tap on the entry that is already selected, or before bind has run, does nothing, so a
         * click that changes nothing never redraws the list.
         */
        override fun onClick(v: View?) {
            if(item != null && !item!!.isSelected) {
                onRadioButtonCheckedListener.onRadioButtonChecked(adapterPosition)
            }
        }


    }

}
