/*
 * Callback for a progress display: it gets each new step and is told to show or hide.
 */
package belnetor.dma.ui.uicomm

import belnetor.dma.ui.utils.views.ProgressMonitoring

interface OnProgressMonitoringChangeListener {

    fun onChangeValue(progressStep: ProgressMonitoring.ProgressStep)

    fun hideProgressMonitoring()

    fun showProgressMonitoring()
}
