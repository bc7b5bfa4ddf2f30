/*
 * Shows either the active phone lines or a numbered set of USB entries in a RecyclerView, chosen
 * by the type stored in the fragment arguments by one of the two getFragmentArgument builders.
 * onCreate reads those arguments, onCreateView finds the list view, and onResume refreshes line
 * names, builds or refreshes the adapter and sets the toolbar title. The descriptor list is
 * rebuilt from the stored type, count and lines on every resume.
 */
package belnetor.dma.ui.network.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.DBManager
import belnetor.dma.core.pjsip.CallLogManager
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLine
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLineContainer
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class NetworkMapItemsListFragment : BaseFragment(){
    enum class NetworkMapItemType {
        Phone,
        Usb
    };
    /**
     * Stays null when no arguments are given; the list is then empty and the title resource passed
     * in onResume is 0.
     */
    private var type:NetworkMapItemType? = null
    private var numItems:Int = 0
    private var lines: ArrayList<CPE_VoiceLine>? = null
    var listView: RecyclerView? = null
        private set

    var mAdapter: NetworkMapItemsAdapter? = null
    private var uiConfig: FragmentUiConfig? = null

    companion object{
        private const val PARAM_TYPE = "param_type"
        private const val PARAM_NUMITEMS = "param_num_item"
        private const val PARAM_LINES = "param_lines"

        @JvmStatic
        fun getFragmentArgument(type:NetworkMapItemType, numItem:Int):Bundle{
            val fragmentBundle = Bundle()
            fragmentBundle.putSerializable(PARAM_TYPE, type)
            fragmentBundle.putInt(PARAM_NUMITEMS, numItem)
            return fragmentBundle
        }

        @JvmStatic
        fun getFragmentArgument(lines: ArrayList<CPE_VoiceLine>):Bundle{
            val fragmentBundle = Bundle()
            fragmentBundle.putSerializable(PARAM_TYPE, NetworkMapItemType.Phone)
            fragmentBundle.putParcelableArrayList(PARAM_LINES, lines)
            return fragmentBundle
        }
    }

    private fun createNetworkMapItemList() : ArrayList<NetMapIconDescriptor>{
        val items: ArrayList<NetMapIconDescriptor> = ArrayList();

        when(this.type){
            NetworkMapItemType.Phone -> {
                // Looked up once per build so getLineName can prefer the names stored for the
                // default serial.
                val linesDB = DBManager.getVoiceLineContainer(AppConfigurator.getDefaulVoxSerial())
                // Sorts in place by CPE_VoiceLine's natural order, so the stored list keeps the
                // new order too.
                lines?.sort()
                lines?.forEach {
                    // Lines with lineStatus false are skipped and get no row.
                    if(it.lineStatus) {
                        val name = this.getLineName(it, linesDB)
                        val subtitle = this.resources.getString(R.string.devices_list_device_type_phoneline)
                        items.add(
                            NetMapIconDescriptor(
                            R.drawable.ic_landline_or_call_minutes,
                            name,
                            subtitle,
                            it))
                    }
                }
            }

            NetworkMapItemType.Usb -> {
                if(this.numItems > 0)
                // For numItems 3 this adds the USB name followed by 1, 2 and 3; each has a null
                // line, so the adapter shows no arrow or click action.
                for(i in 0 until numItems){
                    items.add(NetMapIconDescriptor(R.drawable.ic_usb, this.resources.getString(R.string.devices_list_device_name_usb)+" "+(i+1), this.resources.getString(R.string.devices_list_device_type_usb), null))
                }
            }

            else -> {}
        }
        return items;
    }

    // Prefers the name stored in the DB for the same line id, then the line's own name
    private fun getLineName(line: CPE_VoiceLine, linesDB: CPE_VoiceLineContainer?):String{
        return linesDB?.lines?.firstOrNull { it.lineId == line.lineId }?.lineName ?: line.lineName ?: ""
    }

    private fun setupRecyclerView(){
        // listView is null until onCreateView has run.
        if (listView != null) {
            listView?.layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
            // The first resume creates the adapter; later resumes reuse it and just swap in a
            // freshly built list. With no context, no adapter is created.
            if (listView?.adapter == null) {
                this.context?.let {
                    mAdapter = NetworkMapItemsAdapter(createNetworkMapItemList(), it)
                    listView?.adapter = mAdapter
                }
            } else
                mAdapter?.updateList(createNetworkMapItemList())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // PARAM_TYPE is always set by both getFragmentArgument builders, and it decides which
            // of the two other keys is read.
            type = it.getSerializable(PARAM_TYPE) as NetworkMapItemType
            when(type){
                NetworkMapItemType.Phone -> {
                    lines = it.getParcelableArrayList(PARAM_LINES)
                }
                NetworkMapItemType.Usb -> {
                    numItems = it.getInt(PARAM_NUMITEMS)
                }
                else -> {}
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_network_map_items_list, container, false)
        this.listView = rootView.findViewById<RecyclerView>(R.id.network_map_items_list)
        return rootView
    }

    override fun onBackButtonPressed(): Boolean {
        return true
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) {
    }

    override fun currentFragmentSmapiName(): String {
        return "USB or Phone devices list"
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Devices
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig{
        if(uiConfig == null)
            // Built once and cached, so later calls return the same config.
            uiConfig = FragmentUiConfig(
                0,
                0, true,
                FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                false,
                    null, this)

        return uiConfig!!
    }

    override fun currentFragmentClass(): Class<NetworkMapItemsListFragment> {
        return NetworkMapItemsListFragment::class.java
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onResume() {
        super.onResume()
        // Called before setupRecyclerView so the rows are built after the line names have been
        // updated from the DB.
        if(lines != null && lines!!.size > 0)
            CallLogManager.updateLinesNamesBasedOnDBInfo(this.lines)
        setupRecyclerView()
        // Stays 0 when type is null.
        var resourceId = 0;
        when(this.type){
            NetworkMapItemType.Phone -> { resourceId = R.string.network_map_phone_lines_label }
            NetworkMapItemType.Usb -> { resourceId = R.string.network_map_usb_label }
            else -> {}
        }
        this.onChangeToolbarTitle(resourceId)
    }
}
