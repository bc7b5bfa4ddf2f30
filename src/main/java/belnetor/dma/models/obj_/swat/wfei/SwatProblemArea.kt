/*
 * Lists the four problem areas that relevances, diagnoses and cures are tagged with.
 */
package belnetor.dma.models.obj_.swat.wfei

enum class SwatProblemArea {
    radio_path,
    interference,
    saturation,
    network
}
