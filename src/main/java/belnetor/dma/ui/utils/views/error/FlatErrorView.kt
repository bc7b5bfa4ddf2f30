/*
 * Shows a boxed message with an icon whose look follows an ErrorType. The constructor inflates the
 * layout into this view and keeps its text and icon views. One of the setup overloads then stores
 * the type, writes the text and calls setColor and setIcon. Both of those read the stored type, so
 * the type must be stored before they run. A view that never gets setup keeps the default Error
 * type, but this code sets no text, outline or icon for it.
 */
package belnetor.dma.ui.utils.views.error

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.ixvoza.superconnect.R
import belnetor.dma.ui.utils.views.ViewUtils

// show a flat custom view with text in
class FlatErrorView : ConstraintLayout {

    /**
     * ErrorYellow takes the Error icon but the Warning outline and icon background, so it matches
     * neither of the other types fully.
     */
    enum class ErrorType {
        Error,
        Warning,
        ErrorYellow
    }

    private var errorType = ErrorType.Error

    /**
     * Null if the inflated layout lacks the id; every use goes through a safe call, so a missing
     * view is skipped instead of throwing.
     */
    private var eDescription : AppCompatTextView? = null
    private var eIcon : AppCompatImageView? = null

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super( context,  attrs, defStyleAttr ) {
        inflate(context, R.layout.error_view_layout, this)

        eDescription = findViewById( R.id.error_desc )
        eIcon = findViewById( R.id.error_icon )
    }

    private fun setIcon() {
        when( errorType ) {
            ErrorType.Error -> eIcon?.setImageResource( R.drawable.ic_warning_filled )
            ErrorType.Warning -> eIcon?.setImageResource( R.drawable.ic_info_circle_filled )
            ErrorType.ErrorYellow -> eIcon?.setImageResource( R.drawable.ic_warning_filled )
        }
    }

    /**
     * Reads the stored errorType, so calling it directly repaints with whatever type the last
     * setup left, or Error if none ran.
     */
    fun setColor() {
        when( errorType ) {
            ErrorType.Error -> {
                background = ResourcesCompat.getDrawable( resources, R.drawable.outline_error_popup_error, null)
                eIcon?.background = ResourcesCompat.getDrawable( resources, R.drawable.bg_image_error_popup_error, null)
            }
            ErrorType.Warning, ErrorType.ErrorYellow -> {
                background = ResourcesCompat.getDrawable( resources, R.drawable.outline_error_popup_warning, null)
                eIcon?.background = ResourcesCompat.getDrawable( resources, R.drawable.bg_image_error_popup_warning, null)
            }
        }
    }

    /**
     * text is a string resource id, which the text view resolves itself.
     */
    fun setup(errorType: ErrorType, text: Int) {
        this.errorType = errorType
        eDescription?.setText(text)
        setColor()
        setIcon()
    }

    fun setup(errorType: ErrorType, text: String?) {
        this.errorType = errorType
        eDescription?.setText(text)
        setColor()
        setIcon()
    }

    fun setup(errorType: ErrorType, text: SpannableString?) {
        this.errorType = errorType
        eDescription?.setText(text)
        setColor()
        setIcon()
    }

    fun setIdsForAutomaticTests(id : String) {
        ViewUtils.setInfoForAutomaticTest( this, id )
    }
}
