/*
 * Adds to RecyclerView adapters an item count that leaves out header rows.
 */
package belnetor.dma.ui.utils.views

import androidx.recyclerview.widget.RecyclerView

abstract class CustomAdapterWithHeaders : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract fun getItemCountWithoutHeaders(): Int
}
