/*
 * Caches the views of one list row so that binding code can set them without repeated lookups.
 * Each lookup runs once, in the constructor, into a non-null property. A layout that lacks any of
 * these ids therefore fails when the holder is created, not later during binding.
 */
package belnetor.dma.ui.network.devices

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.ixvoza.source.ui.shadowedLayers.ShadowedCardView
import com.ixvoza.superconnect.R

import belnetor.dma.ui.utils.views.TimerTextView

class NetMapItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Keeps the whole row view, apart from its child views, available to binding code.
     */
    val root: View                             = view
    val icon: AppCompatImageView               = view.findViewById(R.id.device_list_element_image)
    val title: AppCompatTextView               = view.findViewById(R.id.device_list_element_name)
    val subtitle: AppCompatTextView            = view.findViewById(R.id.device_list_element_subtitle)
    val subTitleImage: AppCompatImageView      = view.findViewById(R.id.device_list_element_subtitle_image)
    val tagCard: ShadowedCardView              = view.findViewById(R.id.device_list_element_tag_card)
    val signalImageView: AppCompatImageView    = view.findViewById(R.id.device_list_element_signal_image)
    val timerView: TimerTextView               = view.findViewById(R.id.device_list_element_timer)
}
