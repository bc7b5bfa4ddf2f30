/*
 * Adapter that shows each SwatExtenderSelection as a card tile with a title and an image, and
 * reports a tap on the card or the image to the listener as the chosen item.
 */
package belnetor.dma.ui.utils.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.TextView

import com.ixvoza.source.ui.shadowedLayers.ShadowedCardView
import com.ixvoza.superconnect.R

import belnetor.dma.ui.swat.onboard.SwatExtenderSelection

class GridSelectionAdapter(
        context: Context,
        private val list: ArrayList<SwatExtenderSelection>,
        private val onItemSelectionListener: OnItemSelectionListener
): ArrayAdapter<SwatExtenderSelection>(context, 0, list) {

    interface OnItemSelectionListener {
        fun onItemSelectionListener(item: SwatExtenderSelection)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new tile is inflated on every call and convertView is never reused. The null root
        // means no parent layout parameters are applied to the tile.
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val listItemView = layoutInflater.inflate(R.layout.multiple_selection_tile, null)

        // The nullable casts let a missing view id give null, so that view is skipped.
        val cardItemView = listItemView.findViewById<ShadowedCardView>(R.id.choose_device_card) as ShadowedCardView?
        val itemTitle = listItemView.findViewById(R.id.choose_device_item) as TextView?
        val itemImage = listItemView.findViewById(R.id.choose_device_image) as ImageButton?

        getItem(position)?.let { item ->
            cardItemView?.setOnClickListener {
                onItemSelectionListener.onItemSelectionListener(item)
            }

            itemImage?.setOnClickListener {
                onItemSelectionListener.onItemSelectionListener(item)
            }

            // extenderNameId and extenderImgId are used as resource ids through setText(Int) and
            // setImageResource.
            itemTitle?.setText(item.extenderNameId)

            itemImage?.setImageResource(item.extenderImgId)
        }
        return listItemView
    }
}
