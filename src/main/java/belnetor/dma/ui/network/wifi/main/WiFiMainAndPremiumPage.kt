/*
 * A WiFi settings page, built on WifiMainPage, that shows a CPE's main network (2.4 GHz and 5 GHz
 * bands) and its premium network. It keeps the latest CPE_WifiDetails given to updateMainWifi and
 * reads them with the inherited currentBandSelected index (0 = main 2.4 GHz, 1 = main 5 GHz, 5 =
 * premium). From these two values it picks the interface to show, the chip labels, the advanced
 * security and frequency rows, and the fields to edit. Toggling compatibility mode and turning
 * WiFi on or off go through CpeWifiManager. Its results come back through the inherited callbacks,
 * which lead to onSetWiFiOperationCompleted to refresh the local cache and the view.
 */
package belnetor.dma.ui.network.wifi.main

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import com.ixvoza.superconnect.R

import belnetor.dma.core.comm.CpeWifiManager
import belnetor.dma.core.util.GeneralUtils
import belnetor.dma.core.util.WiFiProtectionUtils
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiBandInfo
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiPremiumDetail
import belnetor.dma.models.obj_.ui.Title
import belnetor.dma.models.obj_.ui.wifi_sections.InformationItem
import belnetor.dma.models.obj_.ui.wifi_sections.WifiCredentials
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.models.obj_.util.WifiProtectionType
import belnetor.dma.ui.network.wifi.EditMainWifiFragment
import belnetor.dma.ui.network.wifi.share_credentials.EnlargeSharingCredentialsActivity
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.DMADialogPopup

class WiFiMainAndPremiumPage : WifiMainPage() {
    /**
     * Latest details from the CPE, null until updateMainWifi gets a non-null value. Most handlers
     * below return early or use fallbacks while it is null.
     */
    private var currentWiFiDetails: CPE_WifiDetails? = null

    /**
     * Builds the advanced section as a flat list: a security title, the security type row (its
     * info icon opens a popup), a performance title and the frequency type row.
     */
    override fun advanceSectionList(mainSelectedBandDetails: CPE_WifiBandInfo?, splitRoundedLabels: Boolean): List<Any> {
        val advancedSectionList = ArrayList<Any>()
        advancedSectionList.add(Title(resources.getString(R.string.wifi_section_security_title)))
        val securityTitle = getString(R.string.wifi_section_security_type_title)
        // With compatibility mode off, the row always shows the WPA2WPA3 string, whatever band is
        // selected. With it on, the row shows the protection type of the selected interface. It is
        // null only while no details are loaded.
        var securityDescription: String? =
            if (currentWiFiDetails == null) {
                null
            } else if (currentWiFiDetails?.isCompatibilityModeEnable != true) {
                WiFiProtectionUtils.getWiFiSecurityProtocolString(WifiProtectionType.WPA2WPA3)
            } else {
                WiFiProtectionUtils.getWiFiSecurityProtocolString(getCurrentSelectedInterface()?.protectionType)
            }
        // This is the fallback for the no-details case. getCurrentSelectedInterface itself returns
        // null then, so the protocol helper receives a null protection type.
        if (securityDescription == null) {
            securityDescription = WiFiProtectionUtils.getWiFiSecurityProtocolString(getCurrentSelectedInterface()?.protectionType)
        }
        advancedSectionList.add(
            createInformationItem(securityTitle, securityDescription, true) {
                // Starts with the compatibility-off text. Only when compatibility is on is it
                // replaced: bands 0 and 1 get the default-selected text, and band 5 gets the
                // premium text. Any other band value keeps the off text.
                var popupDescription = getString(R.string.str_main_wifi_security_type_popup_descr_compatibility_off)
                if (currentWiFiDetails?.isCompatibilityModeEnable == true) {
                    when (currentBandSelected) {
                        // default 2.4GHz / 5GHz band
                        0, 1 -> {
                            popupDescription = getString(R.string.str_main_wifi_security_type_popup_descr_compatibility_on_default_selected)
                        }
                        // premium band
                        5 -> {
                            popupDescription = getString(R.string.str_main_wifi_security_type_popup_descr_compatibility_on_premium_selected)
                        }
                    }
                }
                val infoPopup =
                    DMADialogPopup.newInstance(SectionsId.WIFI_PROTECTION_TYPE_INFO, R.string.str_main_wifi_security_type_popup_title, popupDescription,
                        R.string.custom_dialog_ok, -1)
                // The popup is not cancelable, so back presses and outside touches do not dismiss
                // it; only its OK button closes it.
                infoPopup.isCancelable = false
                infoPopup.show(childFragmentManager, "wifi_security_protocol_information_popup")
            }
        )
        advancedSectionList.add(Title(resources.getString(R.string.wifi_section_performance_title)))
        val frequencyTypeTitle = getString(R.string.str_wifi_section_frequency_type_title)
        // Example with band 0: a split main network gives the 2.4 GHz default label. If it is not
        // split, compatibility off gives "default and premium" and compatibility on gives plain
        // "default". Band 1 always gives 5 GHz and band 5 gives premium.
        var frequencyTypeValue: String? =
            when (currentBandSelected) {
                0 -> {
                    when {
                        currentWiFiDetails == null -> null
                        currentWiFiDetails!!.mainDetails.isSplitWifi -> getString(R.string.str_wifi_section_frequency_default_2_4)
                        currentWiFiDetails?.isCompatibilityModeEnable != true -> getString(R.string.str_wifi_section_frequency_default_and_premium)
                        else -> getString(R.string.str_wifi_section_frequency_default)
                    }
                }
                1 -> getString(R.string.str_wifi_section_frequency_default_5)
                5 -> getString(R.string.str_wifi_section_frequency_premium)
                else -> getString(R.string.str_wifi_section_frequency_default)
            }
        // Null is only possible for band 0 with no details loaded, and then it falls back to the
        // plain default label.
        if (frequencyTypeValue == null)
            frequencyTypeValue = getString(R.string.str_wifi_section_frequency_default)
        advancedSectionList.add(createInformationItem(frequencyTypeTitle, frequencyTypeValue, false, null))
        return advancedSectionList
    }

    override fun advanceSectionTextId(): Int = R.string.str_wifi_section_advanced_information

    override fun bottomSwitchDescription(): Int = R.string.str_main_section_compatibility_mode_subtitle

    override fun bottomSwitchDescriptionColor(): Int = R.color.primary_txt

    override fun bottomSwitchDescriptionTypeface(): Int = Typeface.BOLD

    /**
     * The text describes the action the toggle will take: the disable text while compatibility is
     * on, the enable text while it is off.
     */
    override fun bottomSwitchPopupDescription(): Int {
        return if (currentWiFiDetails?.isCompatibilityModeEnable == true) {
            R.string.str_wifi_section_disable_compatibility_mode_popup_desc
        } else {
            R.string.str_wifi_section_enable_compatibility_mode_popup_desc
        }
    }

    override fun bottomSwitchPopupTitle(): Int = R.string.str_wifi_section_compatibility_mode_popup_title

    override fun bottomSwitchTitle(): Int = R.string.str_main_section_compatibility_mode_title

    override fun currentFragmentClass(): Class<WiFiMainAndPremiumPage> = WiFiMainAndPremiumPage::class.java

    override fun currentFragmentSmapiName(): String {
        return "Main and Premium wifi screen Android only"
    }

    override fun firstNetworkNameLabelId(): Int = R.string.edit_wifi_network_name

    /**
     * The first chip reads as the 2.4 GHz default only when the main network is split. Without
     * details it shows the plain default label.
     */
    override fun firstRoundedLabelTextId(): Int =
        if (currentWiFiDetails != null && currentWiFiDetails!!.mainDetails.isSplitWifi)
            R.string.str_main_section_2_4_default_filter_label
        else
            R.string.str_main_section_default_filter_label

    override fun hasAdvanceSection(): Boolean = true

    override fun hasBottomSwitch(): Boolean = true

    /**
     * Reports off until details are loaded.
     */
    override fun isBottomSwitchOn(): Boolean = currentWiFiDetails?.isCompatibilityModeEnable ?: false

    override fun onBottomDescriptionClick() {
        val infoPopup =
            DMADialogPopup.newInstance(SectionsId.WIFI_BOTTOM_SWITCH_INFO_POPUP, R.string.str_wifi_section_learn_compatibility_popup_title,
                getString(R.string.str_wifi_section_learn_compatibility_popup_desc), R.string.custom_dialog_ok, -1)
        infoPopup.isCancelable = false
        infoPopup.show(childFragmentManager, "compatibility_mode_info_popup")
    }

    /**
     * The progress bar is shown before the request is sent. The result arrives through
     * onNextBottomSwitch or onException, and the subscription is kept in wifiDisposable.
     */
    override fun onBottomSwitchChanged(enable: Boolean) {
        showProgressBar()
        // the premium band is not available once compatibility mode is turned off
        if (!enable && currentBandSelected == 5) {
            // When compatibility is off, thirdRoundedLabelTextId returns -1 instead of the premium
            // label. Resetting to band 0 keeps getCurrentSelectedInterface away from its premium
            // fallback.
            currentBandSelected = 0
        }
        wifiDisposable.add(CpeWifiManager.enableCompatibilityMode(enable, currentWiFiDetails, onNextBottomSwitch, onException))
    }

    override fun onCancelCalled(section: SectionsId?, bundle: Bundle?) {
    }

    /**
     * Picks the band field and which detail objects the editor receives. Band 0 split gives
     * BAND_2_4 with main only. Band 0 unsplit with compatibility off gives BAND_NOT_SPLIT with
     * main and premium; with compatibility on it gives main only. Band 1 gives BAND_5 with main.
     * Band 5 gives PREMIUM with premium only. Any other value gives BAND_NOT_SPLIT with neither.
     */
    override fun onEditWiFiButtonClick() {
        // edit field ids understood by EditMainWifiFragment
        val editField: Int
        val editCompatibilityMode: Boolean
        val editMainWifi: Boolean
        when (currentBandSelected) {
            0 -> {
                editMainWifi = true
                if (currentWiFiDetails?.mainDetails?.isSplitWifi == true) {
                    editCompatibilityMode = false
                    editField = CPE_WifiDetails.BAND_2_4
                } else if (currentWiFiDetails?.isCompatibilityModeEnable != true) {
                    editCompatibilityMode = true
                    editField = CPE_WifiDetails.BAND_NOT_SPLIT
                } else {
                    editCompatibilityMode = false
                    editField = CPE_WifiDetails.BAND_NOT_SPLIT
                }
            }
            1 -> {
                editMainWifi = true
                editCompatibilityMode = false
                editField = CPE_WifiDetails.BAND_5
            }
            5 -> {
                editMainWifi = false
                editCompatibilityMode = true
                editField = CPE_WifiDetails.PREMIUM
            }
            else -> {
                editMainWifi = false
                editCompatibilityMode = false
                editField = CPE_WifiDetails.BAND_NOT_SPLIT
            }
        }
        // When a flag is false, the matching details are passed as null rather than taken from
        // currentWiFiDetails.
        SecondaryFragmentManager.showSecondaryFragment(EditMainWifiFragment::class.java.name,
            EditMainWifiFragment.getFragmentArguments(editField, if (editMainWifi) currentWiFiDetails?.mainDetails else null,
                if (editCompatibilityMode) currentWiFiDetails?.premiumDetails else null), context)
    }

    /**
     * Does nothing when no data is loaded or band 0 is already selected. Otherwise it selects band
     * 0 and redraws with the main 2.4 GHz band.
     */
    override fun onFirstRoundedLabelClick() {
        if (currentWiFiDetails == null || currentWiFiDetails?.mainDetails == null || currentBandSelected == 0)
            return
        currentBandSelected = 0
        // The guard above makes sure mainDetails is non-null here, so the !! calls do not throw.
        updateMainWifiView(currentWiFiDetails?.mainDetails!!.band2_4, currentWiFiDetails?.mainDetails!!.isSplitWifi,
            currentWiFiDetails?.isCompatibilityModeEnable ?: false)
    }

    override fun onResume() {
        // Redraws from the cached details before super.onResume. While nothing is cached, it uses
        // a null interface and false flags.
        updateMainWifiView(getCurrentSelectedInterface(), currentWiFiDetails?.mainDetails?.isSplitWifi ?: false,
            currentWiFiDetails?.isCompatibilityModeEnable ?: false)
        super.onResume()
    }

    override fun onSecondRoundedLabelClick() {
        // Same guard as the first chip, but for band 1; it redraws with the main 5 GHz band.
        if (currentWiFiDetails == null || currentWiFiDetails?.mainDetails == null || currentBandSelected == 1)
            return
        currentBandSelected = 1
        updateMainWifiView(currentWiFiDetails?.mainDetails!!.band5, currentWiFiDetails?.mainDetails!!.isSplitWifi,
            currentWiFiDetails?.isCompatibilityModeEnable ?: false)
    }

    override fun onSetBottomSwitchCompleted() {
        onSetWiFiOperationCompleted()
    }

    /**
     * After a successful write, copies the cached main and premium details into CpeWifiManager's
     * local store and then redraws. It does nothing while no details are loaded.
     */
    override fun onSetWiFiOperationCompleted() {
        currentWiFiDetails?.let { cpeWiFiSetting ->
            val currentMainWiFiDetails: CPE_WifiMainDetail? = cpeWiFiSetting.mainDetails
            val currentPremiumWifiDetails: CPE_WifiPremiumDetail? = cpeWiFiSetting.premiumDetails
            CpeWifiManager.updateLocalWifiManager(currentMainWiFiDetails, currentPremiumWifiDetails, null)
            updateMainWifiView(getCurrentSelectedInterface(), currentWiFiDetails?.mainDetails?.isSplitWifi ?: false,
                currentWiFiDetails?.isCompatibilityModeEnable ?: false)
        }
    }

    override fun onShareContentButtonClick() {
        // Shares the SSID and password of the selected band only. With no interface available,
        // nothing is shared.
        getCurrentSelectedInterface()?.let {
            GeneralUtils.shareWifiInfoContent(context, resources, it.ssid, it.password)
        }
    }

    /**
     * Always collects the main credentials when present, and adds the premium credentials only
     * while compatibility mode is on.
     */
    override fun onShowCredentialsButtonClick() {
        val enlargeCredentialsList: ArrayList<WifiCredentials> = ArrayList()
        currentWiFiDetails?.let { cpeWiFiSettings ->
            if (cpeWiFiSettings.mainDetails != null) {
                enlargeCredentialsList.addAll(CpeWifiManager.getMainCredentialsSummary(cpeWiFiSettings.mainDetails, null))
            }
        }
        if (currentWiFiDetails?.isCompatibilityModeEnable == true) {
            enlargeCredentialsList.addAll(CpeWifiManager.getPremiumCredentialsSummary(currentWiFiDetails?.premiumDetails))
        }
        val enlargeCredentialsIntent = Intent(activity, EnlargeSharingCredentialsActivity::class.java)
        enlargeCredentialsIntent.putExtras(EnlargeSharingCredentialsActivity.getActivityArguments(
            enlargeCredentialsList, null, true, currentBandSelected
        ))
        // Started from the parent fragment with request code 2, so the result goes to the parent,
        // not to this page.
        parentFragment?.startActivityForResult(enlargeCredentialsIntent, 2)
    }

    override fun onThirdRoundedLabelClick() {
        // Needs premiumDetails instead of mainDetails. The premium band is read from its band24
        // interface.
        if (currentWiFiDetails == null || currentWiFiDetails?.premiumDetails == null || currentBandSelected == 5)
            return
        currentBandSelected = 5
        // The split flag still comes from the main details, even though a premium band is shown.
        updateMainWifiView(currentWiFiDetails?.premiumDetails!!.band24, currentWiFiDetails?.mainDetails?.isSplitWifi ?: false,
            currentWiFiDetails?.isCompatibilityModeEnable ?: false)
    }

    override fun onTurnOnOffWifi(turnOff: Boolean) {
        // Without details it sends nothing. Otherwise it passes both detail objects and the
        // compatibility flag in one call, and the result arrives through onNextUpdate or
        // onException.
        if (currentWiFiDetails == null) return
        wifiDisposable.add(CpeWifiManager.turnOnOffMainAndPremiumWifi(turnOff, currentWiFiDetails?.mainDetails, currentWiFiDetails?.premiumDetails,
            currentWiFiDetails?.isCompatibilityModeEnable ?: false, onNextUpdate, onException))
    }

    override fun secondNetworkNameLabelId(): Int = R.string.edit_wifi_network_name

    /**
     * Returns -1 rather than a string resource id when the main network is not split or no details
     * are loaded.
     */
    override fun secondRoundedLabelTextId(): Int =
        if (currentWiFiDetails != null && currentWiFiDetails!!.mainDetails.isSplitWifi) R.string.str_main_section_5_default_filter_label
        else -1

    override fun thirdNetworkNameLabelId(): Int = R.string.edit_wifi_network_name

    override fun thirdRoundedLabelTextId(): Int =
        if (currentWiFiDetails?.isCompatibilityModeEnable ?: false) R.string.str_main_section_premium_filter_label
        else -1

    override fun uniqueNetworkNameLabelId(): Int = R.string.edit_wifi_network_name

    override fun uniqueRoundedLabelTextId(): Int = R.string.str_main_section_default_premium_filter_label

    /**
     * Null updates are ignored, so the last good details stay in place. Storing and redrawing
     * happen under updateMutex, so they run serialized with any other block that holds the same
     * lock.
     */
    override fun updateMainWifi(details: CPE_WifiDetails?) {
        if (details == null) return
        synchronized(updateMutex) {
            currentWiFiDetails = details
            updateMainWifiView(getCurrentSelectedInterface(), currentWiFiDetails?.mainDetails?.isSplitWifi ?: false,
                currentWiFiDetails?.isCompatibilityModeEnable ?: false)
        }
    }

    /**
     * Maps the band index to an interface. Any value other than 0 or 1 (including 5) falls to the
     * premium band24. It returns null while details or the needed sub-object are missing.
     */
    private fun getCurrentSelectedInterface(): CPE_WifiBandInfo? {
        return when (currentBandSelected) {
            0 -> currentWiFiDetails?.mainDetails?.band2_4
            1 -> currentWiFiDetails?.mainDetails?.band5
            else -> currentWiFiDetails?.premiumDetails?.band24
        }
    }

    /**
     * Method to create the item used to show information on the UI
     *
     * @param title        this item title
     * @param description  the description of the current item
     * @param showInfoIcon true if the item shows an info icon
     * @param onInfoClick  listener invoked when the info icon is clicked
     * @return a [InformationItem] to display the information on the WiFi of the current CPE
     */
    private fun createInformationItem(title: String, description: String?, showInfoIcon: Boolean, onInfoClick: View.OnClickListener?): InformationItem =
        InformationItem(title, description, showInfoIcon, onInfoClick)

    companion object {

        // @JvmStatic lets Java callers use WiFiMainAndPremiumPage.newInstance() without going
        // through Companion.
        @JvmStatic
        fun newInstance(): WiFiMainAndPremiumPage = WiFiMainAndPremiumPage()
    }
}
