/*
 * Shows a fixed, scrolling page of one title row followed by two tip rows, with a close action in
 * the toolbar. createItemList builds the entries in display order, and onCreateView hands them to
 * PageAdapter inside a vertical LinearLayoutManager. Each PageViewHolder shows or hides the
 * children of one shared row layout according to the entry's type. Most BaseFragment hooks return
 * null, true or a constant, or do nothing; only the CLOSE user action changes navigation, by
 * popping the back stack.
 */
package belnetor.dma.ui.swat.onboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.superconnect.R
import io.reactivex.disposables.Disposable
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ViewExt

class SwatActiveImprovementFragment : BaseFragment() {

    companion object

    /**
     * type picks the row mode and is compared against typeTitle, textId is a string resource, and
     * atTextId is the automated-test id given to whichever text view the row shows.
     */
    class ListEntry(val type: Int, val textId: Int, val atTextId: String) {
        companion object {
            private val TypeTitle = 0

            val typeTitle: Int
                get() = TypeTitle

            /**
             * Only typeTitle is tested in setupView, so any type other than 0, including this 2,
             * renders as an item row.
             */
            private val TypeItem = 2

            val typeItem: Int
                get() = TypeItem
        }
    }


    inner class PageAdapter(context: Context, private val entries: ArrayList<ListEntry>) : RecyclerView.Adapter<PageAdapter.PageViewHolder>() {
        private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)

        override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
            holder.setupView(entries[position])

        }

        /**
         * viewType is ignored because titles and items share one layout and differ only in the
         * visibility that setupView sets.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
            return PageViewHolder(mLayoutInflater.inflate(R.layout.swat_active_improvement_list_item, parent, false))
        }

        override fun getItemCount(): Int {
            return entries.size
        }


        inner class PageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val singleTitle: AppCompatTextView
            private val iconView: AppCompatImageView
            private val textView: AppCompatTextView
            private val listDivider: View

            init {
                singleTitle = itemView.findViewById(R.id.list_item_title)
                iconView = itemView.findViewById(R.id.list_item_icon)
                textView = itemView.findViewById(R.id.list_item_text)
                listDivider = itemView.findViewById(R.id.list_divider)
            }

            fun setupView(item: ListEntry) {

                // Holders are recycled between positions, so both branches set the visibility of
                // all four views; otherwise a holder reused from a title row could keep its icon,
                // text and divider hidden.
                if (item.type == ListEntry.typeTitle) {
                    singleTitle.visibility = View.VISIBLE
                    singleTitle.setText(item.textId)
                    iconView.visibility = View.GONE
                    textView.visibility = View.GONE
                    listDivider.visibility = View.GONE
                    ViewExt.setViewIdForAutomaticTest(singleTitle, item.atTextId)
                } else {
                    singleTitle.visibility = View.GONE
                    iconView.visibility = View.VISIBLE
                    textView.visibility = View.VISIBLE
                    listDivider.visibility = View.VISIBLE
                    textView.setText(item.textId)
                    ViewExt.setViewIdForAutomaticTest(textView, item.atTextId)
                }
            }
        }
    }

    /**
     * The title entry is added first, so it sits at position 0 at the top of the list, with the
     * two tips below it in the order added.
     */
    private fun createItemList(): ArrayList<ListEntry> {
        val list = ArrayList<ListEntry>()

        list.add(ListEntry(ListEntry.typeTitle, R.string.str_swat_active_improvements_page_title, "swat_active_improvement_title_label"))

        list.add(ListEntry(ListEntry.typeItem, R.string.str_active_improvement_cell_1, "swat_active_improvement_tip_1_label"))
        list.add(ListEntry(ListEntry.typeItem, R.string.str_active_improvement_cell_2, "swat_active_improvement_tip_2_label"))

        return list
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_swat_active_improvement, container, false)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

        // If the fragment has no context, the RecyclerView is left without a layout manager or
        // adapter and shows no rows.
        context?.apply {
            recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            recyclerView.adapter = PageAdapter(this, createItemList())
        }

        return view
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        // Uses the close-icon menu and no back icon in the toolbar, and passes this fragment as
        // the final argument.
        return FragmentUiConfig(0, R.menu.menu_close_icon, false,
                FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON, false, null, this)
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
        when (action) {
            // Every other action, including null, falls to the empty else branch and is ignored.
            OnUiUserInteractionListener.USER_ACTION.CLOSE -> {
                popBackStack()
            }
            else -> {}
        }
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }

    /**
     * Returns true for every back press, whatever the current state.
     */
    override fun onBackButtonPressed(): Boolean {
        return true
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {
        // nothing to do
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun currentFragmentClass(): Class<SwatActiveImprovementFragment> {
        return SwatActiveImprovementFragment::class.java
    }

    /**
     * The screen name and the KPI section below are both constants, so every instance reports the
     * same pair.
     */
    override fun currentFragmentSmapiName(): String {
        return "Benefit of Active screen"
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Super_Wifi
    }
}
