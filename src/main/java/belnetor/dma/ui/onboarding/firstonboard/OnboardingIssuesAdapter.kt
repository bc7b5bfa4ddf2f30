/*
 * Feeds a fixed list of IssueObject items to a RecyclerView. Each row is inflated from the issue
 * item layout, and the holder's setData receives the item at that position.
 */
package belnetor.dma.ui.onboarding.firstonboard

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.superconnect.R
import belnetor.dma.models.obj_.ui.onboarding.IssueObject

class OnboardingIssuesAdapter(private val items : List<IssueObject>, private val context: Context) : RecyclerView.Adapter<ViewHolder>(){
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(items[position])
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row is inflated against parent without attaching it, so RecyclerView can attach it
        // itself.
        val view = LayoutInflater.from(context).inflate(R.layout.onboarding_issue_item, parent,false)
        return ViewHolder(view)
    }
    override fun getItemCount(): Int {
        // The count comes from the list passed to the constructor; nothing changes it afterwards.
        return items.size
    }

}
