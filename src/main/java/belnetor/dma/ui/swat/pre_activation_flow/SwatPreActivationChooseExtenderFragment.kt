/*
 * Entry point for choosing the extender model in pre-activation.
 * startAndManageExtenderModelSelection reads the supported extenders. With more than one, it shows
 * this chooser; with exactly one, it stores that type and goes straight to the tutorial; with
 * none, nothing opens. A choice made in the list is stored the same way and opens the tutorial.
 */
package belnetor.dma.ui.swat.pre_activation_flow

import android.content.Context

import belnetor.dma.core.swat.SwatUIHandler
import belnetor.dma.ui.swat.onboard.SwatChooseExtenderFragment
import belnetor.dma.ui.swat.onboard.SwatExtenderSelection
import belnetor.dma.ui.utils.SecondaryFragmentManager

class SwatPreActivationChooseExtenderFragment : SwatChooseExtenderFragment(){

    companion object{

        /**
         * Opens the tutorial without arguments. replaceCurrent true replaces the current secondary
         * fragment; false adds the tutorial on top.
         */
        private fun openSwatPreActivationTutorial(context: Context?, replaceCurrent : Boolean){
            SecondaryFragmentManager.showSecondaryFragment(
                SwatPreActivationTutorialFragment::class.java.name,
                null,
                if(replaceCurrent) SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT else SecondaryFragmentManager.REPLACE_BEHAVIOR.ADD_ON_TOP,
                context
            )
        }

        fun startAndManageExtenderModelSelection(context: Context?, replaceCurrent : Boolean){
            val extenderArray = SwatUIHandler.getSupportedExtenders()

            // An empty list leaves the user on the current screen, with no selection stored.
            if(extenderArray.isNotEmpty()) {
                if (extenderArray.size > 1) {

                    SecondaryFragmentManager.showSecondaryFragment(
                        SwatPreActivationChooseExtenderFragment::class.java.name,
                        null,
                        if(replaceCurrent) SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT else SecondaryFragmentManager.REPLACE_BEHAVIOR.ADD_ON_TOP,
                        context
                    )

                } else {
                    //Only one supported Extender type, so set the type and open the tutorial directly
                    SwatUIHandler.setChosenExtenderTypeForSwatPreActivation(extenderArray[0])
                    // replaceCurrent is passed through, so the tutorial takes the place the
                    // chooser would have taken.
                    this.openSwatPreActivationTutorial(context, replaceCurrent)
                }
            }
        }


    }

    override fun currentFragmentClass(): Class<SwatPreActivationChooseExtenderFragment> = SwatPreActivationChooseExtenderFragment::class.java

    override fun currentFragmentSmapiName(): String = "SuperWifi pre-activation choose extender screen"

    override fun onExtenderItemSelected(item : SwatExtenderSelection){

        // The type is stored before navigation, so it is already set when the tutorial opens. The
        // tutorial is then added on top rather than replacing this chooser.
        SwatUIHandler.setChosenExtenderTypeForSwatPreActivation(item.extenderType)
        openSwatPreActivationTutorial(context,false)
    }

}
