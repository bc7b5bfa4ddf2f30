package belnetor.dma.ui.plume.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import kotlin.jvm.JvmStatic

/**
 * Fragment with no view of its own; it takes one flag through getFragmentArguments.
 */
class SWOnboardingSetupQRcodeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

    companion object {

        /**
         * This method allow passing a value in the [Bundle] used to create the fragment.
         * @param addFromApp [Boolean]
         * @return generated [Bundle]
         */
        @JvmStatic
        fun getFragmentArguments(addFromApp: Boolean): Bundle {
            val bundle = Bundle()
            // Readers must use the "add_from_app" key; getBoolean returns false when the key is
            // absent.
            bundle.putBoolean("add_from_app", addFromApp)
            return bundle
        }
    }
}
