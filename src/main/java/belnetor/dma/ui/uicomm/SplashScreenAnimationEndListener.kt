/*
 * Callback with one method, called when the top bar animation ends.
 */
package belnetor.dma.ui.uicomm

interface SplashScreenAnimationEndListener {

    fun onTopBarAnimationEnd()
}
