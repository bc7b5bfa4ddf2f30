/*
 * Defines a fragment together with a static helper that packs a SWPlumeUIHandler.SWCardPresent
 * value into a Bundle for use as the fragment's arguments.
 */
package belnetor.dma.ui.plume

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import kotlin.jvm.JvmStatic

import belnetor.dma.core.swplume.SWPlumeUIHandler

class SWAccountSetupFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

    companion object {

        /**
         * Method to generate a [Bundle] to pass to the fragment.
         * @param cardPresent [SWPlumeUIHandler.SWCardPresent]
         * @return generated [Bundle]
         */
        @JvmStatic
        fun getFragmentArguments(cardPresent: SWPlumeUIHandler.SWCardPresent): Bundle {
            val bundle = Bundle()
            // Stored under the "status" key with putSerializable; whoever reads the arguments must
            // use the same key and cast the value back to SWCardPresent.
            bundle.putSerializable("status", cardPresent)
            return bundle
        }
    }
}
