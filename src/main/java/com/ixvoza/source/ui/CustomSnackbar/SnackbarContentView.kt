/*
 * A ConstraintLayout that fills itself from the custom_snackbar_content layout when it is
 * constructed. Callers then set a left image, a right image and a message by resource id. Each
 * setter looks up its child view by id on every call, so it relies on the inflation that init has
 * already done.
 */
package com.ixvoza.source.ui.CustomSnackbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvoza.source.R

class SnackbarContentView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    init {
        inflate()
    }

    fun inflate() {
        View.inflate(context, R.layout.custom_snackbar_content, this)
    }

    fun setLeftImage(@DrawableRes drawable: Int) {
        (findViewById(R.id.left_image) as AppCompatImageView).setImageResource(drawable)
    }

    fun setMessage(@StringRes message: Int) {
        // A zero id is skipped, so the message view keeps whatever text the layout already shows.
        if (message > 0) {
            (findViewById(R.id.message) as AppCompatTextView).setText(message)
        }
    }

    fun setRightImage(@DrawableRes drawable: Int) {
        (findViewById(R.id.right_image) as AppCompatImageView).setImageResource(drawable)
    }
}
