/*
 * Declares an onboarding fragment with no construction helpers; its companion object is empty and
 * contributes no static members.
 */
package belnetor.dma.ui.plume.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

class SWOnboardingStartSetupFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

    companion object
}
