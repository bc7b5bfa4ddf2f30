/*
 * Shows and edits the router's main Wi-Fi on a page that offers only the 2.4 GHz and 5 GHz bands.
 * It keeps the last main-detail snapshot passed to updateMainWifi, plus the band picked with the
 * rounded labels; view refreshes, sharing and editing all read from these two. Tapping a switch
 * first opens a confirmation popup. The confirmed section then arrives in onOkCalled, which starts
 * the matching CpeWifiManager request and adds its disposable to wifiDisposable, with results
 * delivered through onNextUpdate and onException. The advanced list is built from AppConfigurator
 * flags, and the split state decides whether channel rows appear for both bands or only the
 * selected one.
 */
package belnetor.dma.ui.network.wifi.main

import android.content.Intent
import android.os.Bundle

import com.ixvoza.superconnect.R

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.comm.CpeWifiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.util.GeneralUtils
import belnetor.dma.core.util.WiFiProtectionUtils
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiBandInfo
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail
import belnetor.dma.models.obj_.ui.Title
import belnetor.dma.models.obj_.ui.wifi_sections.SwitchItem
import belnetor.dma.models.obj_.ui.wifi_sections.WifiButtonItem
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.models.obj_.util.WifiProtectionType
import belnetor.dma.ui.network.wifi.EditMainWifiFragment
import belnetor.dma.ui.network.wifi.share_credentials.EnlargeSharingCredentialsActivity
import belnetor.dma.ui.utils.SecondaryFragmentManager

class WifiOnlyMainPage : WifiMainPage() {
    /**
     * Stays null until updateMainWifi receives non-null details. While it is null, most click
     * handlers do nothing.
     */
    private var currentDetails: CPE_WifiMainDetail? = null
    /**
     * Holds the status from the last hide-network switch tap, so the value can be sent once the
     * popup is confirmed in onOkCalled.
     */
    private var switchIsHide = false

    /**
     * Builds the channel row for one band; its value text is the band's channel string, or null
     * when bandInfo is null. When channel editing is enabled, a tap opens ChannelSelectionFragment
     * with the current details and this band; otherwise the row is built with the extra false
     * argument and no next fragment.
     */
    private fun createNewButtonItem(
        title: Int,
        selectedBandInfo: CPE_WifiBandInfo?,
        bandType: Int
    ): WifiButtonItem {
        val buttonItem: WifiButtonItem =
        if (AppConfigurator.hasWifiChannelsEditing()) {
            WifiButtonItem(
                title,
                selectedBandInfo?.getChannelInfoToString(resources),
                bandType
            ).apply {
                setOnClickNextFragment(
                    ChannelSelectionFragment::class.java.name,
                    ChannelSelectionFragment.getFragmentArguments(currentDetails, bandType)
                )
            }
        } else {
            WifiButtonItem(
                title,
                selectedBandInfo?.getChannelInfoToString(resources),
                bandType,
                false
            )
        }
        // Test ids are chosen by band: BAND_2_4 gets the 24ghz ids, and every other band, BAND_5
        // included, gets the 5ghz ids.
        buttonItem.setIdsForAutomaticTests(
            "",
            if (bandType == CPE_WifiDetails.BAND_2_4) "main_wifi_channel_24ghz_value_label" else "main_wifi_channel_5ghz_value_label",
            if (bandType == CPE_WifiDetails.BAND_2_4) "main_wifi_channel_24ghz_button" else "main_wifi_channel_5ghz_button"
        )
        return buttonItem
    }

    /**
     * The value text comes from the band's protection type, which is null when bandInfo is null. A
     * tap opens SecurityProtocolSelectionFragment with the current details and the band id.
     */
    private fun createSecurityProtocolItem(
        title: Int,
        bandInfo: CPE_WifiBandInfo?,
        bandId: Int
    ): WifiButtonItem {
        return WifiButtonItem(
            title,
            WiFiProtectionUtils.getWiFiSecurityProtocolString(bandInfo?.protectionType)
        ).apply {
            setOnClickNextFragment(
                SecurityProtocolSelectionFragment::class.java.name,
                SecurityProtocolSelectionFragment.getFragmentArguments(currentDetails, bandId)
            )
            setIdsForAutomaticTests(
                "",
                "main_wifi_protection_type_value_label",
                ""
            )
        }
    }

    /**
     * Returns band2_4 only when BAND_2_4 is selected and band5 for any other value; it returns
     * null while no details are stored.
     */
    private fun getCurrentSelectedBand(): CPE_WifiBandInfo? = if (currentBandSelected == CPE_WifiDetails.BAND_2_4) currentDetails?.band2_4 else currentDetails?.band5

    /**
     * Called only from onOkCalled for WIFI_OPEN_PROTECTION, with OPEN and a null password. The
     * request applies to the currently selected band.
     */
    private fun sendChangeWifiProtectionRequest(protectionType: WifiProtectionType?, newPassword: String?) {
        wifiDisposable.add(
            CpeWifiManager.changePasswordAndProtection(
                currentBandSelected, protectionType, currentDetails, newPassword, onNextUpdate,
                onException
            )
        )
    }

    /**
     * Shows the progress bar first, then picks the hide call for the selected band. The result
     * comes back through onNextUpdate or onException.
     */
    private fun updateWifiSSIDBroadcast(hide: Boolean) {
        showProgressBar()
        if (currentBandSelected == CPE_WifiDetails.BAND_2_4) {
            wifiDisposable.add(
                CpeWifiManager.hideMain2_4GHzWifi(hide, currentDetails, onNextUpdate, onException)
            )
        } else {
            wifiDisposable.add(
                CpeWifiManager.hideMain5GHzWifi(hide, currentDetails, onNextUpdate, onException)
            )
        }
    }

    private fun updateWifiSplitStatus(split: Boolean) {
        showProgressBar()

        // Records a KPI event for the Split feature, with value "On" or "Off" and a switch UI
        // element, before the request is sent.
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Main_Wifi,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.Split,
                if (split) "On" else "Off"
            ),
            SmapiManager.UIeventElement.SWITCH
        )

        wifiDisposable.add(CpeWifiManager.splitMainWifi(split, currentDetails, onNextUpdate, onException))
    }

    override fun advanceSectionTextId() = R.string.wifi_section_advanced_settings

    /**
     * Items are added in this order: security title, protocol row, hide switch (only when the hide
     * feature is also enabled), then performance title, split switch and channel rows.
     * splitRoundedLabels sets both the split switch state and the channel layout.
     */
    override fun advanceSectionList(mainSelectedBandDetails: CPE_WifiBandInfo, splitRoundedLabels: Boolean): List<Any> =
        mutableListOf<Any>().also { list ->
            if (AppConfigurator.hasSecuritySection()) {
                list.add(Title(resources.getString(R.string.wifi_section_security_title)))
                list.add(
                    createSecurityProtocolItem(
                        R.string.wifi_section_security_type_title,
                        getCurrentSelectedBand(),
                        currentBandSelected
                    )
                )
                if (AppConfigurator.hasHideNetworkFeature()) {
                    list.add(SwitchItem(
                        R.string.wifi_section_hide_network_title,
                        R.string.wifi_section_hide_network_desc,
                        mainSelectedBandDetails.isNetworkHidden,
                        SectionsId.WIFI_HIDE_UNHIDE))
                }
            }
            if (AppConfigurator.hasPerformanceSection()) {
                list.add(Title(resources.getString(R.string.wifi_section_performance_title)))
                if (AppConfigurator.hasSplitWifiFeature()) {
                    list.add(SwitchItem(
                        R.string.wifi_section_split_wifi_title,
                        R.string.wifi_section_split_wifi_desc,
                        splitRoundedLabels,
                        SectionsId.WIFI_SPLIT))
                }
                if (AppConfigurator.hasChannelSelection()) {
                    // When not split, both channel rows are shown, each with its own band info.
                    // When split, only the row for the band chosen in the rounded labels is shown.
                    if (!splitRoundedLabels) {
                        list.add(createNewButtonItem(
                            R.string.wifi_section_channel_2_4_title,
                            currentDetails?.band2_4,
                            CPE_WifiDetails.BAND_2_4
                        ))
                        list.add(createNewButtonItem(
                            R.string.wifi_section_channel_5_title,
                            currentDetails?.band5,
                            CPE_WifiDetails.BAND_5
                        ))
                    } else {
                        if (currentBandSelected == CPE_WifiDetails.BAND_2_4) list += createNewButtonItem(
                            R.string.wifi_section_channel_2_4_title, getCurrentSelectedBand(), CPE_WifiDetails.BAND_2_4
                        )
                        else list += createNewButtonItem(
                            R.string.wifi_section_channel_5_title, getCurrentSelectedBand(), CPE_WifiDetails.BAND_5
                        )
                    }
                }
            }
        }

    /**
     * With hasBottomSwitch returning false, every bottom-switch resource here is -1 and its
     * handlers are empty.
     */
    override fun bottomSwitchTitle() = -1

    override fun bottomSwitchPopupTitle() = -1

    override fun bottomSwitchPopupDescription() = -1

    override fun bottomSwitchDescription() = -1

    override fun bottomSwitchDescriptionTypeface() = -1

    override fun bottomSwitchDescriptionColor() = R.color.secondary_txt

    override fun currentFragmentSmapiName() = "Main wifi screen"

    override fun firstNetworkNameLabelId() = R.string.edit_wifi_network_name_2_4

    override fun secondNetworkNameLabelId() = R.string.edit_wifi_network_name_5

    /**
     * A third band is not offered: its label ids are -1 and onThirdRoundedLabelClick does nothing.
     */
    override fun thirdNetworkNameLabelId() = -1

    override fun uniqueNetworkNameLabelId() = R.string.edit_wifi_network_name

    override fun hasAdvanceSection(): Boolean = AppConfigurator.hasAdvancedSettings()

    override fun hasBottomSwitch() = false

    override fun firstRoundedLabelTextId() = R.string.main_wifi_section_2_4

    override fun secondRoundedLabelTextId() = R.string.main_wifi_section_5

    override fun thirdRoundedLabelTextId() = -1

    override fun uniqueRoundedLabelTextId() = R.string.main_wifi_section_2_4_5

    override fun isBottomSwitchOn() = false

    override fun onBottomDescriptionClick() {}

    override fun onBottomSwitchChanged(enable: Boolean) {}

    override fun onCancelCalled(section: SectionsId, bundle: Bundle?) {
        // Cancelling the open-protection popup redraws the selected band from the stored details
        // under updateMutex, so the view shows the stored state again.
        if (section == SectionsId.WIFI_OPEN_PROTECTION) synchronized(updateMutex) {
            currentDetails?.also { current ->
                if (currentBandSelected == CPE_WifiDetails.BAND_2_4) updateMainWifiView(current.band2_4, current.isSplitWifi, false)
                else updateMainWifiView(current.band5, current.isSplitWifi, false)
            }
        }
    }

    override fun onEditWiFiButtonClick() {
        currentDetails?.also { current ->
            SecondaryFragmentManager.showSecondaryFragment(
                EditMainWifiFragment::class.java.name,
                EditMainWifiFragment.getFragmentArguments(if (current.isSplitWifi) currentBandSelected else CPE_WifiDetails.BAND_NOT_SPLIT, current),
                context
            )
        }
    }

    override fun onFirstRoundedLabelClick() {
        // Switches and redraws only when the band actually changes; tapping the label that is
        // already selected does nothing.
        currentDetails?.also { current -> if (currentBandSelected != CPE_WifiDetails.BAND_2_4) {
            currentBandSelected = CPE_WifiDetails.BAND_2_4
            updateMainWifiView(current.band2_4, current.isSplitWifi, false)
        } }
    }

    override fun onOkCalled(section: SectionsId?, bundle: Bundle?) {
        // super runs first. The request is then chosen under updateMutex. WIFI_SPLIT and
        // WIFI_DISABLE_SPLIT arrive here from the popup section chosen in onSwitchClicked.
        super.onOkCalled(section, bundle)
        synchronized(updateMutex) {
            when (section) {
                SectionsId.WIFI_HIDE_UNHIDE -> updateWifiSSIDBroadcast(switchIsHide)
                SectionsId.WIFI_SPLIT -> updateWifiSplitStatus(true)
                SectionsId.WIFI_DISABLE_SPLIT -> updateWifiSplitStatus(false)
                SectionsId.WIFI_OPEN_PROTECTION -> sendChangeWifiProtectionRequest(WifiProtectionType.OPEN, null)
                else -> {}
            }
        }
    }

    override fun onResume() {
        // Redraws from the stored snapshot before super.onResume; on the first resume, with no
        // details yet, nothing is drawn here.
        if (currentDetails != null) {
            updateMainWifiView(getCurrentSelectedBand(), currentDetails!!.isSplitWifi, false)
        }
        super.onResume()
    }

    override fun onSecondRoundedLabelClick() {
        currentDetails?.also { current -> if (currentBandSelected != CPE_WifiDetails.BAND_5) {
            currentBandSelected = CPE_WifiDetails.BAND_5
            updateMainWifiView(current.band5, current.isSplitWifi, false)
        } }
    }

    override fun onSetBottomSwitchCompleted() {}

    override fun onSetWiFiOperationCompleted() {
        // When an operation completes, the stored details are pushed to the local manager and the
        // selected band is redrawn.
        currentDetails?.also { current ->
            CpeWifiManager.updateLocalWifiManager(current, null)
            updateMainWifiView(getCurrentSelectedBand(), current.isSplitWifi, false)
        }
    }

    override fun onShareContentButtonClick() {
        currentDetails?.also { current ->
            val ssid: String
            val psk: String
            // BAND_2_4 shares ssidBand2_4 with the band2_4 password; any other selection shares
            // the 5 GHz pair.
            if (currentBandSelected == CPE_WifiDetails.BAND_2_4) {
                ssid = current.ssidBand2_4
                psk = current.band2_4.password
            } else {
                ssid = current.ssidBand5
                psk = current.band5.password
            }
            GeneralUtils.shareWifiInfoContent(context, resources, ssid, psk)
        }
    }

    override fun onShowCredentialsButtonClick() {
        currentDetails?.also { current ->
            Intent(activity, EnlargeSharingCredentialsActivity::class.java).also {
                it.putExtras(EnlargeSharingCredentialsActivity.getActivityArguments(
                    CpeWifiManager.getMainCredentialsSummary(current, currentBandSelected == CPE_WifiDetails.BAND_2_4),
                    null,
                    true)
                )
                if (parentFragment != null)
                    parentFragment!!.startActivityForResult(it, 2)
            }
        }
    }

    override fun onSwitchClicked(type: SectionsId?, status: Boolean) {
        // Example: turning split off (status false) opens the WIFI_DISABLE_SPLIT popup, and its OK
        // calls updateWifiSplitStatus(false). The hide switch instead saves the status in
        // switchIsHide for the OK step.
        super.onSwitchClicked(type, status)
        synchronized(updateMutex) {
            when(type) {
                SectionsId.WIFI_HIDE_UNHIDE -> {
                    showPopupDialog(
                        SectionsId.WIFI_HIDE_UNHIDE, R.string.wifi_section_hide_network_title,  if (status)
                            R.string.wifi_section_hide_network_popup_desc else R.string.wifi_section_unhide_network_popup_desc
                    )
                    switchIsHide = status
                }
                SectionsId.WIFI_SPLIT -> {
                    showPopupDialog(
                        if (status) SectionsId.WIFI_SPLIT else SectionsId.WIFI_DISABLE_SPLIT, R.string.wifi_section_split_wifi_title,
                        if (status) R.string.wifi_section_split_wifi_popup_desc else R.string.wifi_section__disable_split_wifi_popup_desc
                    )
                }
                else -> {}
            }
        }
    }

    override fun onTurnOnOffWifi(turnOff: Boolean) {
        if (currentDetails == null) return
        // The split state is read from CpeWifiManager, not from currentDetails. When not split,
        // both bands are toggled together; otherwise only the selected band is toggled.
        if (!CpeWifiManager.isCurrentMainWiFiSplitted()) {
             wifiDisposable.add(
                CpeWifiManager.turnOnOffMainBothWifi(
                    turnOff,
                    currentDetails,
                    onNextUpdate,
                    onException
                )
            )
        } else {
            if (currentBandSelected == CPE_WifiDetails.BAND_2_4) {
                wifiDisposable.add(CpeWifiManager.turnOnOffMain2_4GHzWifi(turnOff, currentDetails, onNextUpdate, onException))
            } else {
                wifiDisposable.add(CpeWifiManager.turnOnOffMain5GHzWifi(turnOff, currentDetails, onNextUpdate, onException))
            }
        }
    }

    override fun onThirdRoundedLabelClick() {}

    override fun currentFragmentClass() = WifiOnlyMainPage::class.java

    override fun updateMainWifi(details: CPE_WifiDetails?) {
        // Null details are ignored and the previous snapshot is kept. Only mainDetails is stored,
        // then the selected band is redrawn under updateMutex.
        if (details != null) synchronized(updateMutex) {
            currentDetails = details.mainDetails
            currentDetails?.also { current -> updateMainWifiView(getCurrentSelectedBand(), current.isSplitWifi, false) }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = WifiOnlyMainPage()
    }
}
