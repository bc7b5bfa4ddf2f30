/*
 * Row data: a title, an optional description, an info icon flag and an optional click listener.
 */
package belnetor.dma.models.obj_.ui.wifi_sections

import android.view.View

class InformationItem(
    val title: String, val description: String?,
    val showInfoIcon: Boolean, val onInfoClick: View.OnClickListener?
)
