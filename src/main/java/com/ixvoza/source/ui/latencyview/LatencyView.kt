/*
 * A view whose background is an animated gradient, a circle or a rectangle depending on the
 * isCircle attribute. The animation starts with cross-fades as soon as the view is built from XML.
 */
package com.ixvoza.source.ui.latencyview

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.ixvoza.source.R

class LatencyView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var isCircle = false

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Without attributes, nothing is set: the view gets no background and no animation.
        attrs ?: return
        val array = context.obtainStyledAttributes(attrs, R.styleable.LatencyView)
        try {
            isCircle = array.getBoolean(R.styleable.LatencyView_isCircle, false)
        } finally {
            array.recycle()
        }

        background = ResourcesCompat.getDrawable(
            resources,
            if(isCircle) R.drawable.circle_latency_gradient_list else R.drawable.rectangle_latency_gradient_list,
            null
        )
        // The cast requires the chosen drawable resource to be an animation-list. Each frame
        // change fades in and out over 1200 ms.
        val animation = background as AnimationDrawable
        animation.setEnterFadeDuration(1200)
        animation.setExitFadeDuration(1200)
        animation.start()
    }

}
