/*
 * Static helpers for views: dp-to-pixel conversion, hiding and toggling the soft keyboard,
 * building a shadowed background, and spreading one click listener through nested layouts.
 */
package com.ixvoza.source.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixvoza.source.ui.shadowedLayers.ShadowedCardView

object ViewUtils {

    fun setInfoForAutomaticTest(view: View?, id: String?){

    }

    fun convertDpToPixel(dp: Float, context: Context): Float {
        val metrics = context.resources.displayMetrics
        // Example: 8 dp on a 480 dpi screen gives 8 × (480 / 160) = 24 px.
        return dp * (metrics.densityDpi / 160f)
    }

    fun dismissKeyBoard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags of 0 place no condition on the hide, so the keyboard goes down however it was
        // shown.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun enableSoftKeyboard(context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // This toggles rather than shows, so calling it while the keyboard is already up hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }

    /**
     * Builds a shadowed background drawable for the given view
     * */
    fun makeLayoutShadowed(view: View, type: ShadowedCardView.CardFitType): Drawable =
        ShadowedCardView.Builder().view(view).type(type).build()!!

    /**
     * setSearchViewOnClickListener
     * Used to activate the onClickListener for an onClickSearchView and its children views
     * @param v the current view
     * @param listener the onClickListener to be set
     * */
    fun setSearchViewOnClickListener(v: View?, listener: View.OnClickListener?) {
        // Does nothing for null or for a view that is not a ViewGroup. v itself never gets the
        // listener; only its descendants do.
        if (v is ViewGroup) {
            val group: ViewGroup = v
            val innerCount = group.childCount
            if (innerCount > 0) {
                for (i in 0 until innerCount) {
                    val inner = group.getChildAt(i)
                    // Recursion goes only into LinearLayout and RelativeLayout children. Any other
                    // nested group gets the listener, but its own children do not.
                    if (inner is LinearLayout || inner is RelativeLayout) setSearchViewOnClickListener(
                        inner,
                        listener
                    )
                    // Clearing focusability on text views lets their taps reach the click listener
                    // instead of giving them focus.
                    if (inner is TextView) inner.isFocusable = false
                    inner.setOnClickListener(listener)
                }
            }
        }
    }
}
