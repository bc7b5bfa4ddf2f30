/*
 * Supplies a ViewPager with one inflated tutorial page per TutorialPageInfo, each showing a title,
 * a subtitle and a looping Lottie animation. The page view itself is the key object returned from
 * instantiateItem, so isViewFromObject compares by identity and destroyItem removes that same view
 * from the container.
 */
package belnetor.dma.ui.swat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.ixvoza.superconnect.R

import java.util.ArrayList

import belnetor.dma.models.obj_.ui.tutorial.TutorialPageInfo

class SwatTutorialAdapter(
    ctx: Context,
    private val items: ArrayList<TutorialPageInfo>
) : PagerAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(ctx)
    override fun getCount(): Int {
        return items.size
    }

    /**
     * Identity holds because instantiateItem returns the inflated view as the key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items[position]
        val view = inflater.inflate(R.layout.swat_tutorial_page, container, false)
        val animation = view.findViewById<LottieAnimationView>(R.id.swat_tutorial_animation)
        // The item keeps a reference to its page's animation view.
        item.setAnimationView(animation)
        setupTutorialAnimation(animation, item.animation)
        val title = view.findViewById<TextView>(R.id.swat_title)
        val subtitle = view.findViewById<TextView>(R.id.swat_subtitle)
        title.setText(item.title)
        subtitle.setText(item.subtitle)
        container.addView(view)
        return view
    }

    /**
     * The null-safe calls skip setup when the layout has no animation view; INFINITE makes the
     * animation loop until it is stopped elsewhere.
     */
    internal fun setupTutorialAnimation(
        animationView: LottieAnimationView?,
        animation: String
    ) {
        animationView?.setAnimation(animation)
        animationView?.setRepeatCount(LottieDrawable.INFINITE)
        animationView?.playAnimation()
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds because every key came from instantiateItem as a View.
        container.removeView(`object` as View)
    }

}
