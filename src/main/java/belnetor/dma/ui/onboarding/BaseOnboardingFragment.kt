package belnetor.dma.ui.onboarding

import android.os.Bundle
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.uicomm.OnProgressMonitoringChangeListener
import belnetor.dma.ui.utils.views.ProgressMonitoring.ProgressStep

abstract class BaseOnboardingFragment : BaseFragment() {

    private var onProgressMonitoringListener: OnProgressMonitoringChangeListener? = null

    // The last visible step this fragment set; onResume re-applies it instead of the default.
    private var currentProgressStep: ProgressStep? = null

    /**
     * Hidden only hides the bar and leaves the last step value unchanged.
     */
    fun changeProgressMonitoringValue(progressStep: ProgressStep){
        if(progressStep != ProgressStep.Hidden) {
            currentProgressStep = progressStep
            onProgressMonitoringListener?.showProgressMonitoring()
            onProgressMonitoringListener?.onChangeValue(progressStep)
        }
        else{
            onProgressMonitoringListener?.hideProgressMonitoring()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity doesn't implement the listener, it stays null and every progress call
        // becomes a no-op.
        onProgressMonitoringListener = try {
            activity as OnProgressMonitoringChangeListener
        } catch (e: ClassCastException) {
            null
        }
        // onCreate only sets the value and never passes Hidden. Visibility is applied in onResume.
        if(defaultProgressMonitoringValue() != ProgressStep.Hidden)
            onProgressMonitoringListener?.onChangeValue(defaultProgressMonitoringValue())
    }

    override fun onResume() {
        // Visibility and step value are re-applied on every resume, which restores this fragment's
        // state after another screen changed it.
        if(defaultProgressMonitoringValue() != ProgressStep.Hidden) {
            onProgressMonitoringListener?.showProgressMonitoring()
            onProgressMonitoringListener?.onChangeValue(currentProgressStep ?: defaultProgressMonitoringValue())
        }
        else
            onProgressMonitoringListener?.hideProgressMonitoring()
        super.onResume()
    }

    /**
     * Defines the default progress bar status
     */
    abstract fun defaultProgressMonitoringValue(): ProgressStep
}
