/*
 * Binds one IssueObject to an expandable card row that has a title, a body, up to two
 * image-and-caption pairs on each side, and an arrow button. setData first clears every image and
 * hides the side containers, because RecyclerView reuses holders across rows. It then fills the
 * images, turns web-like words in the body into links and applies the issue's expanded flag. A
 * click on the row or the arrow flips expanded on the bound IssueObject and toggles the body, so
 * the open or closed state lives in the data and survives rebinding.
 */
package belnetor.dma.ui.onboarding.firstonboard

import android.text.util.Linkify
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.ixvoza.superconnect.R

import java.util.regex.Pattern

import belnetor.dma.models.obj_.ui.onboarding.IssueObject

class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private val title = itemView.findViewById<TextView>(R.id.issue_title)
    private val voxLeftUp: AppCompatImageView = itemView.findViewById(R.id.vox_left)
    private val voxRightUp: AppCompatImageView = itemView.findViewById(R.id.vox_right)
    private val voxLeftDown: AppCompatImageView = itemView.findViewById(R.id.vox_left_down)
    private val voxRightDown: AppCompatImageView = itemView.findViewById(R.id.vox_right_down)

    private val body = itemView.findViewById<TextView>(R.id.issue_body)

    private val divider = itemView.findViewById<View>(com.huawei.hms.mlsdk.R.id.divider)
    private val bodyContainer = itemView.findViewById<View>(R.id.issue_body_container)
    private val imageContainer =itemView.findViewById<View>(R.id.image_container)

    private val button = itemView.findViewById<AppCompatImageButton>(R.id.button)

    private val vleftdescrUp = itemView.findViewById<TextView>(R.id.vox_left_descr)
    private val vrightdescrUp = itemView.findViewById<TextView>(R.id.vox_right_descr)

    private val vleftdescrDown = itemView.findViewById<TextView>(R.id.vox_left_descr_down)
    private val vrightdescrDown = itemView.findViewById<TextView>(R.id.vox_right_descr_down)

    private val virghtcontainer = itemView.findViewById<View>(R.id.vox_right_container)
    private val vleftcontainer = itemView.findViewById<View>(R.id.vox_left_container)

    /**
     * Set by setData, which must run before any click reaches onClick.
     */
    private lateinit var currentIssue: IssueObject

    /**
     * The arrow points up while the body is shown and down while it is hidden, so the icon matches
     * the body after each call.
     */
    private fun setBodyVisibility(condition: Boolean) {
        bodyContainer.visibility = if (condition) {
            button.setImageResource(R.drawable.up_red_arrow)
            View.VISIBLE
        }
        else {
            button.setImageResource(R.drawable.down_red_arrow)
            View.GONE
        }
    }

    /**
     * Caller guarantees voxLeft is non-empty. titleLeft must have an entry for each image used,
     * and at most two, indices 0 and 1, are read. A null image entry leaves the view without a
     * drawable.
     */
    private fun setLeftImage(io: IssueObject) {
        vleftcontainer.visibility = View.VISIBLE
        voxLeftUp.visibility = View.VISIBLE
        vleftdescrUp.visibility = View.VISIBLE

        io.voxLeft[0]?.let {
            voxLeftUp.setImageResource(it)
        }
        vleftdescrUp.text = io.titleLeft[0]

        if (io.voxLeft.size > 1) {
            voxLeftDown.visibility = View.VISIBLE
            vleftdescrDown.visibility = View.VISIBLE

            io.voxLeft[1]?.let {
                voxLeftDown.setImageResource(it)
            }
            vleftdescrDown.text = io.titleLeft[1]
        }
    }

    /**
     * Same contract as setLeftImage, applied to voxRight and titleRight: voxRight is non-empty,
     * there is a caption for each image read, and at most indices 0 and 1 are used.
     */
    private fun setRightImage(io: IssueObject) {
        virghtcontainer.visibility = View.VISIBLE

        voxRightUp.visibility = View.VISIBLE
        vrightdescrUp.visibility = View.VISIBLE

        io.voxRight[0]?.let {
            voxRightUp.setImageResource(it)
        }
        vrightdescrUp.text = io.titleRight[0]

        if (io.voxRight.size > 1) {
            voxRightDown.visibility = View.VISIBLE
            vrightdescrDown.visibility = View.VISIBLE

            io.voxRight[1]?.let {
                voxRightDown.setImageResource(it)
            }
            vrightdescrDown.text = io.titleRight[1]
        }
    }

    private fun setImageVisibility(condition: Boolean) {
        imageContainer.visibility = if (condition) View.VISIBLE else View.GONE
    }

    private fun setDividerVisibility(condition: Boolean) {
        divider.visibility = if (condition) View.VISIBLE else View.GONE
    }

    private fun setVisibility(condition: Boolean) {
        setBodyVisibility(condition)
        // The image container does not follow condition. It is shown whenever the left-up,
        // right-up or left-down view holds a drawable, even with the body collapsed.
        setImageVisibility(voxLeftUp.drawable != null || voxRightUp.drawable != null || voxLeftDown.drawable != null)
        setDividerVisibility(condition)
    }

    override fun onClick(v: View) {
        // The flag is flipped, but the new view state is worked out from the body's current
        // visibility; the two agree because setData applies the flag. Example: with the body GONE,
        // a click sets expanded to true, and setVisibility(true) shows the body, the divider and
        // an up arrow.
        currentIssue.expanded = !currentIssue.expanded

        setVisibility(bodyContainer.visibility != View.VISIBLE)
    }

    fun setData(io: IssueObject) {
        currentIssue = io
        // The row and the arrow share this listener, so a click on either one toggles the card.
        itemView.setOnClickListener(this)
        button.setOnClickListener(this)

        title.text = currentIssue.title
        body.text = currentIssue.body
        // Reset before filling. Without it, a row with no images would keep the drawables of the
        // row this holder showed before, and setVisibility would show its image container.
        vleftcontainer.visibility = View.GONE
        virghtcontainer.visibility = View.GONE
        voxLeftDown.visibility = View.GONE
        vleftdescrDown.visibility = View.GONE
        voxRightDown.visibility = View.GONE
        vrightdescrDown.visibility = View.GONE
        voxLeftUp.setImageDrawable(null)
        voxRightUp.setImageDrawable(null)
        voxLeftDown.setImageDrawable(null)
        voxRightDown.setImageDrawable(null)
        if (currentIssue.voxLeft.isNotEmpty()) {
            setLeftImage(currentIssue)
        }
        if (currentIssue.voxRight.isNotEmpty()) {
            setRightImage(currentIssue)
        }

        // Turns web-address-like words in the body into clickable https links
        val linkableReg = Pattern.compile("[^\\s(]+\\.(?!iva|b|e)\\b\\w+\\/*[^\\s).,]+", Pattern.CASE_INSENSITIVE)
        body.linksClickable = true
        Linkify.addLinks(body, linkableReg, "https://")

        // Runs last because setVisibility reads the drawables set above to decide whether the
        // image container is shown.
        setVisibility(io.expanded)
    }
}
