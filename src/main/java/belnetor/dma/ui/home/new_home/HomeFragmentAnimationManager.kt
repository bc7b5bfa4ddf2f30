/*
 * Runs the home screen's loading animations, where placeholder skeleton views for the router name
 * and the dashboard messages fade in and are later cross-faded into the real content. The object
 * is a process-wide singleton, so its view references and flags are shared by every caller and
 * persist between calls. setViews must run first; until then every view is null and the animation
 * methods do nothing, although some flags still change. A typical pass is
 * setDashboardToBeAnimated(true), which clears the loaded flags, then
 * showRouterListSkeletonIfNeeded and showMessagesSkeletonsIfNeeded, which fade the skeletons in.
 * Later, setRouterNameLoaded and setDashboardMessageLoaded cross-fade each skeleton out and its
 * text in over 600 ms.
 */
package belnetor.dma.ui.home.new_home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvoza.source.ui.latencyview.LatencyView
import com.ixvoza.superconnect.R
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.conf.AppConfigurator

object HomeFragmentAnimationManager
{
  private var remoteConnectionLabel: AppCompatTextView? = null

  private var routerButtonSelection: AppCompatImageView? = null
  private var routerNameLayout: ConstraintLayout? = null
  private var routerSkeleton: LatencyView? = null
  // True from the moment showRouterSkeleton starts a fade-in until a cross-fade starts. This stops
  // a second fade-in from restarting, and stops a cross-fade when no skeleton was shown.
  private var isRouterNameSkeletonVisible = false
  // Lets the loaded callbacks start cross-fades. setDashboardAnimationCompleted clears it, and it
  // also feeds shouldDashboardToBeAnimated.
  private var shouldDashboardBeAnimated = false
  private var routerNameLoaded = false

  private var dashboardMessageLoaded = false
  private var mainMessage: AppCompatTextView? = null
  private var secondaryMessage: AppCompatTextView? = null
  private var messageSkeleton: LatencyView? = null
  private var isMessageSkeletonVisible = false
  // Stored by setDashboardMessageLoaded and read by both message text paths to decide whether the
  // sub message fades in with the main message.
  private var animateSecondaryMessage = false

  // Nothing in this object ever resets it to false once it is set.
  private var dashboardTileAppears = false

  fun setDashboardAnimationCompleted()
  {
    DMALog.d(this::class.java.simpleName, "setDashboardAnimationCompleted")
    shouldDashboardBeAnimated = false
  }

  fun setDashboardToBeAnimated(shouldDashboardBeAnimated: Boolean)
  {
    // Clearing both loaded flags here makes the next showXIfNeeded calls show skeletons again
    // instead of jumping straight to the texts.
    this.shouldDashboardBeAnimated = shouldDashboardBeAnimated

    // Must reset for the router name
    routerNameLoaded = false

    // Must reset for the dashboard messages
    dashboardMessageLoaded = false
  }

  fun setRouterNameLoaded()
  {
    routerNameLoaded = true

    // With both flags true, the router name cross-fades at once. If either flag is false, only the
    // loaded flag is stored, and a later showRouterListSkeletonIfNeeded fades the text in
    // directly.
    if (isRouterNameSkeletonVisible && shouldDashboardBeAnimated)
    {
      hideRouterNameSkeletonAndShowTexts()
    }
  }

  fun setDashboardMessageLoaded(animateSecondaryMessage: Boolean)
  {
    dashboardMessageLoaded = true
    this.animateSecondaryMessage = animateSecondaryMessage

    // The message path does not check isMessageSkeletonVisible here, because
    // hideMessageSkeletonAndShowTexts checks it itself.
    if (shouldDashboardBeAnimated)
    {
      hideMessageSkeletonAndShowTexts()
    }
  }

  // Sets the flags only and starts no animation, so only later showXIfNeeded calls react to it.
  fun setRouterNameAndDashboardMessagesLoaded(isLoaded: Boolean)
  {
    routerNameLoaded = isLoaded
    dashboardMessageLoaded = isLoaded
  }

  // Changes no view. Passing true makes the show methods return early without fading in a
  // skeleton, and passing false makes the hide methods do nothing.
  fun setRouterNameAndMessageSkeletonVisibility(visible: Boolean)
  {
    isRouterNameSkeletonVisible = visible
    isMessageSkeletonVisible = visible
  }

  fun setViews(root: View)
  {
    routerNameLayout = root.findViewById(R.id.home_fragment_router_button)
    routerButtonSelection = root.findViewById(R.id.home_fragment_router_button_image)
    remoteConnectionLabel = root.findViewById(R.id.home_fragment_router_remotely_connected)

    mainMessage = root.findViewById(R.id.home_fragment_top_message)
    secondaryMessage = root.findViewById(R.id.home_fragment_top_sub_message)
    routerSkeleton = root.findViewById(R.id.router_name_latency_view)
    messageSkeleton = root.findViewById(R.id.dashboard_message_latency_view)
  }

  fun showMessagesSkeletonsIfNeeded()
  {
    // Loaded messages fade in as text; otherwise a skeleton fades in, at most once while it stays
    // visible.
    if (dashboardMessageLoaded)
    {
      showMessageText()
    }
    else
    {
      showMessageSkeleton()
    }
  }

  fun showRouterListSkeletonIfNeeded()
  {
    if (routerNameLoaded)
    {
      showRouterText()
    }
    else
    {
      showRouterSkeleton()
    }
  }

  fun startHideRouterNameSkeletonAndShowText()
  {
    val skeleton = routerSkeleton
    val routerNameText = routerNameLayout

    // If setViews was not called or a view id is missing, this returns without clearing
    // isRouterNameSkeletonVisible.
    if (skeleton == null || routerNameText == null)
    {
      return
    }

    // The layout is made visible first so that its alpha fade from 0 to 1 can be seen.
    routerNameText.visibility = View.VISIBLE

    val animSet = AnimatorSet()
    // The listener is added before start, so the skeleton turns INVISIBLE once the fade ends and
    // keeps its layout space.
    hideViewAtEnd(animSet, skeleton)
    val hideSkeletonAnim: Animator = ObjectAnimator.ofFloat(skeleton, "alpha", 1f, 0f)
    val elementAnim: Animator = ObjectAnimator.ofFloat(routerNameText, "alpha", 0f, 1f)
    animSet.playTogether(hideSkeletonAnim, elementAnim)
    animSet.duration = 600
    animSet.start()

    // Cleared as soon as the animation starts, not when it ends, so a repeat call during the 600
    // ms does nothing.
    isRouterNameSkeletonVisible = false
  }

  fun hideRouterNameSkeletonAndShowTexts()
  {
    if (isRouterNameSkeletonVisible)
    {
      startHideRouterNameSkeletonAndShowText()
    }
  }

  fun hideSecondaryMessage()
  {
    secondaryMessage?.visibility = View.GONE
  }

  fun isDashboardTileAnimationCompleted(): Boolean
  {
    return dashboardTileAppears
  }

  fun setDashboardTileAnimationCompleted()
  {
    dashboardTileAppears = true
  }

  private fun showRouterSkeleton()
  {
    if (isRouterNameSkeletonVisible)
    {
      return
    }
    isRouterNameSkeletonVisible = true

    val routerNameText = routerNameLayout
    // INVISIBLE keeps the router layout's space, so the skeleton fades in without shifting the
    // layout.
    routerNameText?.visibility = View.INVISIBLE

    val skeleton = routerSkeleton
    skeleton?.let {
      skeleton.visibility = View.VISIBLE
      val animSet = AnimatorSet()
      val elementAnim: Animator = ObjectAnimator.ofFloat(skeleton, "alpha", 0f, 1f)
      animSet.playTogether(elementAnim)
      animSet.duration = 600
      animSet.start()
    }
  }

  private fun showRouterText()
  {
    val routerNameText = routerNameLayout
    routerNameText?.let {

      routerNameText.visibility = View.VISIBLE
      val animSet = AnimatorSet()
      val elementAnim: Animator = ObjectAnimator.ofFloat(routerNameText, "alpha", 0f, 1f)
      animSet.playTogether(elementAnim)
      animSet.duration = 600
      animSet.start()
    }
  }

  private fun showMessageSkeleton()
  {
    if (isMessageSkeletonVisible)
    {
      return
    }
    isMessageSkeletonVisible = true


    // Here the main message is GONE rather than INVISIBLE, so it gives up its layout space while
    // the skeleton shows.
    mainMessage?.visibility = View.GONE

    messageSkeleton?.let {
      messageSkeleton?.visibility = View.VISIBLE
      val animSet = AnimatorSet()
      val elementAnim: Animator = ObjectAnimator.ofFloat(messageSkeleton, "alpha", 0f, 1f)
      animSet.playTogether(elementAnim)
      animSet.duration = 600
      animSet.start()
    }
  }

  private fun showMessageText()
  {
    mainMessage?.let {

      val animSet = AnimatorSet()
      mainMessage?.visibility = View.VISIBLE

      val mainMsgAnim: Animator = ObjectAnimator.ofFloat(mainMessage, "alpha", 0f, 1f)

      // With the flag true and secondaryMessage present, both texts fade together; otherwise only
      // the main message fades.
      if (animateSecondaryMessage)
      {
        secondaryMessage?.let {
          secondaryMessage?.visibility = View.VISIBLE
          val secondaryTextAnim: Animator = ObjectAnimator.ofFloat(secondaryMessage, "alpha", 0f, 1f)
          animSet.playTogether(mainMsgAnim, secondaryTextAnim)
        }
      }
      else
      {
        animSet.playTogether(mainMsgAnim)
      }

      animSet.duration = 600
      animSet.start()

    }
  }

  fun hideMessageSkeletonAndShowTexts()
  {
    if (isMessageSkeletonVisible)
    {
      val skeleton = messageSkeleton
      val mMsg = mainMessage
      val secondaryMsg = secondaryMessage

      // All three views are required, even when only the main message will animate.
      if (skeleton == null || mMsg == null || secondaryMsg == null)
      {
        return
      }

      startHideMessageSkeletonAndShowTextsAnim(skeleton, mMsg, secondaryMsg, animateSecondaryMessage)
    }
  }

  private fun startHideMessageSkeletonAndShowTextsAnim(skeleton: LatencyView, mMsg: AppCompatTextView, secondaryMsg: AppCompatTextView, animDescText: Boolean)
  {
    DMALog.d(this::class.java.simpleName, "hideMessageSkeletonAndShowTexts")

    mMsg.visibility = View.VISIBLE
    if (animDescText)
    {
      // Without this, the sub message keeps whatever visibility it had before.
      secondaryMsg.visibility = View.VISIBLE
    }

    val animSet = AnimatorSet()
    hideViewAtEnd(animSet, skeleton)
    val hideMsgWithAnim: Animator = ObjectAnimator.ofFloat(skeleton, "alpha", 1f, 0f)
    val mainMsgAnim: Animator = ObjectAnimator.ofFloat(mMsg, "alpha", 0f, 1f)
    if (animDescText)
    {
      val secondaryTextAnim: Animator = ObjectAnimator.ofFloat(secondaryMsg, "alpha", 0f, 1f)
      animSet.playTogether(hideMsgWithAnim, mainMsgAnim, secondaryTextAnim)
    }
    else
    {
      animSet.playTogether(hideMsgWithAnim, mainMsgAnim)
    }
    animSet.duration = 600
    animSet.start()

    // Cleared at start, as in the router path, so repeat calls during the animation do nothing.
    isMessageSkeletonVisible = false
  }

  private fun hideViewAtEnd(animSet: AnimatorSet, view: View)
  {
    // Android also calls onAnimationEnd after a cancel, so the view becomes INVISIBLE in that case
    // as well.
    animSet.addListener(object : AnimatorListenerAdapter()
    {
      override fun onAnimationEnd(animation: Animator)
      {
        view.visibility = View.INVISIBLE
      }
    })
  }

  fun shouldDashboardToBeAnimated(): Boolean
  {
    // Both must hold: the app configuration allows the latency animation, and the dashboard was
    // marked to be animated and not yet marked complete.
    return AppConfigurator.hasDashboardLatencyAnimation() && shouldDashboardBeAnimated
  }
}
