/*
 * Holds one read-only flag, isTabLayout, for configuring a spinner.
 */
package belnetor.dma.ui.uicomm

class VodafoneSpinnerConfig(val isTabLayout: Boolean)
