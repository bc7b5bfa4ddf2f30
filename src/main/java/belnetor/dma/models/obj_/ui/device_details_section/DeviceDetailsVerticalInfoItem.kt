/*
 * Holds a top title and bottom description; the test id starts null.
 */
package belnetor.dma.models.obj_.ui.device_details_section

class DeviceDetailsVerticalInfoItem(
    val topTitle: String,
    val bottomDescription: String
) {
    var contentAutomaticTestId: String? = null
}
