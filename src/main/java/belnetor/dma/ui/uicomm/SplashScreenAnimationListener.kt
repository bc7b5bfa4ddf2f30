/*
 * Contract for starting the dashboard animation, with an optional end callback, and the bottom bar
 * animation.
 */
package belnetor.dma.ui.uicomm

interface SplashScreenAnimationListener {

    fun startDashboardAnimation(callback: SplashScreenAnimationEndListener?)

    fun startBottomBarAnimation()
}
