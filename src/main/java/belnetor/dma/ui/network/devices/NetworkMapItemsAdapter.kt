/*
 * Binds a list of NetMapIconDescriptor entries to rows of a RecyclerView, setting icon, title and
 * subtitle and hiding the row's unused widgets. Rows whose descriptor carries a voice line show an
 * arrow and, when tapped, open LineManagmentFragment with that line's id, name, profile and
 * number. updateList replaces the whole list and triggers a full rebind.
 */
package belnetor.dma.ui.network.devices

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvoza.superconnect.R

import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLine
import belnetor.dma.ui.phone.LineManagmentFragment
import belnetor.dma.ui.utils.SecondaryFragmentManager

class NetworkMapItemsAdapter(
    private var items: ArrayList<NetMapIconDescriptor>,
    private val context: Context
) : RecyclerView.Adapter<NetMapItemViewHolder>() {
    /**
     * Bundle keys under which onLinePressed stores the line fields; the opened fragment must read
     * the same strings.
     */
    companion object{
        private var LINE_ID = "LINE_ID"
        private var PROFILE_ID = "PROFILE_ID"
        private var LINE_NAME = "LINE_NAME"
        private var LINE_NUMBER = "LINE_NUMBER"
    }

    private fun onLinePressed(item:CPE_VoiceLine){
        val args = Bundle()
        args.putInt(LINE_ID, item.lineId)
        args.putString(LINE_NAME, item.lineName)
        args.putInt(PROFILE_ID, item.profileId)
        args.putString(LINE_NUMBER, item.lineNumber)
        SecondaryFragmentManager.showSecondaryFragment(LineManagmentFragment::class.java.name, args, context)
    }

    fun updateList(items: ArrayList<NetMapIconDescriptor>){
        this.items = items
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: NetMapItemViewHolder, position: Int) {
        val item = items.get(position)
        holder.icon.setImageResource(item.icon)
        holder.title.setText(item.title)
        holder.subtitle.setText(item.subtitle)
        // Set on every bind because holders are reused across positions and may still show state
        // from an earlier row.
        holder.subTitleImage.visibility = View.GONE
        holder.tagCard.visibility = View.GONE
        holder.timerView.visibility = View.GONE
        if(item.line != null) {
            // Both branches set the arrow's visibility so a reused holder never keeps the arrow
            // from a line row.
            holder.signalImageView.visibility = View.VISIBLE
            holder.signalImageView.setImageResource(R.drawable.right_primary_arrow_big)
            holder.root.setOnClickListener{
                // The lambda captures this position's item, so a tap opens the line that was bound
                // here.
                onLinePressed(item.line!!)
            }
        }else{
            holder.signalImageView.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NetMapItemViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only
        // for layout params.
        val v = LayoutInflater.from(context).inflate(R.layout.device_list_fragment_element, parent, false)
        return NetMapItemViewHolder(v)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
