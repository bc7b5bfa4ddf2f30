/*
 * Shows an app-update screen whose content depends on the update type ForceAppUpdateManager
 * reports when the fragment is created. A forced update offers only a store button. A suggested
 * update adds a dismiss button and a close icon, and both finish the hosting activity. The two
 * advice types hide the text and image, show the launch background and open a non-cancelable
 * popup; its ok or cancel records the dismissal in the manager and finishes the activity. Each
 * screen opening and each user step is tracked as a KPIAppUsage event carrying the update type
 * name.
 */
package belnetor.dma.ui.app_update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmStatic

import belnetor.dma.common.kext.KFunExtensions.isNull
import belnetor.dma.core.SMAPI.SmapiManager.UIeventElement
import belnetor.dma.core.SMAPI.SmapiManager.getFilledKPIEvent
import belnetor.dma.core.SMAPI.SmapiManager.trackEvent
import belnetor.dma.core.app_update.ForceAppUpdateManager
import belnetor.dma.core.app_update.ForceAppUpdateManager.UpdateType.FORCE_UPDATE
import belnetor.dma.core.app_update.ForceAppUpdateManager.UpdateType.NOT_SUGGESTED
import belnetor.dma.core.app_update.ForceAppUpdateManager.UpdateType.OS_NOT_SUGGESTED
import belnetor.dma.core.app_update.ForceAppUpdateManager.UpdateType.SUGGESTED
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.models.obj_.util.SectionsId.ADVICE_NO_APP_UPDATE
import belnetor.dma.models.obj_.util.SectionsId.ADVICE_NO_OS_UPDATE
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener.USER_ACTION
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.FeedbackUtils
import belnetor.dma.ui.utils.views.ViewUtils.setInfoForAutomaticTest

class ForceAppUpdateFragment : BaseFragment(), OnDialogFragmentListener {

    private var root: View? = null
    private var title: AppCompatTextView? = null
    private var subtitle: AppCompatTextView? = null
    private var image: AppCompatImageView? = null

    /**
     * Read once in onCreate and then used by setViews, onResume and every tracked event; a null
     * value leaves the screen without content and sends events with a null type name.
     */
    private var updateType: ForceAppUpdateManager.UpdateType? = null

    private var actionButtons: ConstraintLayout? = null

    private var uiConfig: FragmentUiConfig? = null

    companion object {

        @JvmStatic
        fun newInstance(): ForceAppUpdateFragment {
            return ForceAppUpdateFragment()
        }
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return this
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection? {
        return KPIAppUsage.KPISection.ForceUpdate
    }

    override fun currentFragmentClass(): Class<ForceAppUpdateFragment> {
        return ForceAppUpdateFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "Force update screen"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so setViews sees the type; it is not read again if only the
        // view is recreated while the fragment lives on.
        updateType = ForceAppUpdateManager.getUpdateType()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.force_app_update_fragment_layout, container, false)
        title = root?.findViewById(R.id.title)
        subtitle = root?.findViewById(R.id.subtitle)
        image = root?.findViewById(R.id.image)
        actionButtons = root?.findViewById(R.id.action_buttons)
        // setViews runs on every view creation, so the open event is sent again each time the view
        // is rebuilt; the popup tag checks keep that from stacking popups.
        setViews()
        setAutomaticTestIds()
        return root
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig? {
        // Built lazily once and cached, so later calls return the same instance and the non-null
        // assertion below cannot fail.
        if (uiConfig == null) {
            uiConfig = FragmentUiConfig(-1, 0, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON, false, null, this)
        }
        return uiConfig!!
    }

    override fun onResume() {
        super.onResume()
        // Only a suggested update gets a close icon; a forced update offers no way out besides the
        // store button. Identity comparison works because each enum constant is a single instance.
        if (updateType === SUGGESTED) {
            onChangeToolbarMenu(R.menu.menu_close_icon)
        }
    }

    override fun onBackButtonPressed(): Boolean {
        return false
    }

    /**
     * Only CLOSE is handled: it logs the same DismissSuggestion event as the dismiss button and
     * finishes the activity; other actions and null are ignored.
     */
    override fun onUiUserAction(action: USER_ACTION?) {
        when (action) {
            USER_ACTION.CLOSE -> {
                val event = KPIAppUsage(getFilledKPIEvent(), KPIAppUsage.KPISection.ForceUpdate, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.DismissSuggestion, updateType?.name)
                trackEvent(event, UIeventElement.BUTTON)
                dismissFragment()
            }
            else -> {
            }
        }
    }

    private fun dismissFragment() {
        activity?.finish()
    }

    /**
     * No refresh work is done, so no subscription is returned.
     */
    override fun onRefreshRequired(): Disposable? {
        return null
    }

    private fun setViews() {
        val actionButtonTop: SourceButton? = actionButtons?.findViewById(R.id.action_button_top)
        val actionButtonBottom: SourceButton? = actionButtons?.findViewById(R.id.action_button_bottom)
        // FORCE_UPDATE hides the bottom button and SUGGESTED fills both buttons. Any other value,
        // including null, changes no view, yet the test ids and the open event below are still
        // applied.
        when (updateType) {
            FORCE_UPDATE -> {
                title?.visibility = View.VISIBLE
                title?.text = getString(R.string.str_force_app_update_title)
                subtitle?.visibility = View.VISIBLE
                subtitle?.text = getString(R.string.str_force_app_update_subtitle)
                actionButtonTop?.setup(SourceButtonType.Primary, R.string.str_force_update_action_go_to_store)
                actionButtonTop?.setOnClickListener { goToPlayStore() }
                actionButtonBottom?.visibility = View.GONE
            }
            SUGGESTED -> {
                title?.visibility = View.VISIBLE
                title?.text = getString(R.string.str_suggest_app_update_title)
                subtitle?.visibility = View.VISIBLE
                subtitle?.text = getString(R.string.str_suggest_app_update_subtitle)
                actionButtonTop?.setup(SourceButtonType.Primary, R.string.str_force_update_action_go_to_store)
                actionButtonTop?.setOnClickListener { goToPlayStore() }
                actionButtonBottom?.setup(SourceButtonType.Tertiary, R.string.str_dismiss)
                actionButtonBottom?.setOnClickListener {
                    val event = KPIAppUsage(getFilledKPIEvent(), KPIAppUsage.KPISection.ForceUpdate, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.DismissSuggestion, updateType?.name)
                    trackEvent(event, UIeventElement.BUTTON)
                    dismissFragment()
                }
            }
            // The advice types leave the action buttons as the layout defines them and cover the
            // screen with the launch background under the popup.
            NOT_SUGGESTED -> {
                title?.visibility = View.GONE
                subtitle?.visibility = View.GONE
                image?.visibility = View.GONE
                root?.setBackgroundResource(R.drawable.launch_screen)
                showNotAppUpdateSuggestionPopup()
            }
            OS_NOT_SUGGESTED -> {
                title?.visibility = View.GONE
                subtitle?.visibility = View.GONE
                image?.visibility = View.GONE
                root?.setBackgroundResource(R.drawable.launch_screen)
                showNotOsUpdateSuggestPopup()
            }
            else -> {
            }
        }
        setInfoForAutomaticTest(actionButtonTop, "at_forced_update_action_button")
        setInfoForAutomaticTest(actionButtonBottom, "at_forced_update_dismiss_button")
        sendOpenSmapiEvent()
    }

    private fun sendOpenSmapiEvent() {
        val event = KPIAppUsage(getFilledKPIEvent(), KPIAppUsage.KPISection.ForceUpdate, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Enter, updateType?.name)
        trackEvent(event, UIeventElement.NA)
    }

    /**
     * The event is tracked before the store is opened, so it is recorded even when opening throws;
     * any exception then shows the generic error popup instead of crashing.
     */
    private fun goToPlayStore() {
        val event = KPIAppUsage(getFilledKPIEvent(), KPIAppUsage.KPISection.ForceUpdate, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.GoToAppStore, updateType?.name)
        trackEvent(event, UIeventElement.BUTTON)
        try {
            FeedbackUtils.openAppStore(context)
        } catch (e: Exception) {
            DMADialogPopup.showGenericErrorPopup(childFragmentManager, resources)
        }
    }

    private fun showNotAppUpdateSuggestionPopup() {
        val popup = DMADialogPopup.newInstance(ADVICE_NO_APP_UPDATE, R.string.str_advice_against_app_update_popup_title, getString(R.string.str_advice_against_app_update_popup_subtitle), R.string.custom_dialog_ok, -1, true, false)
        // Not cancelable, so back presses and outside touches cannot close it; both answer
        // callbacks below lead to saveAndDismiss.
        popup.isCancelable = false
        popup.setCloseButtonCallsOnCancelCallback()
        // Showing is skipped when a popup with this tag is already in the child manager, for
        // example after the view is recreated while the first popup is still attached.
        val fragment = childFragmentManager.findFragmentByTag("no_app_update_popup")
        if (fragment.isNull()) {
            popup.show(childFragmentManager, "no_app_update_popup")
        }
    }

    private fun showNotOsUpdateSuggestPopup() {
        val popup = DMADialogPopup.newInstance(ADVICE_NO_OS_UPDATE, R.string.str_advice_against_os_update_popup_title, getString(R.string.str_advice_against_os_update_popup_subtitle), R.string.custom_dialog_ok, -1, true, false)
        popup.isCancelable = false
        popup.setCloseButtonCallsOnCancelCallback()
        // The same guard as the app advice popup, under a separate tag.
        val fragment = childFragmentManager.findFragmentByTag("no_os_update_popup")
        if (fragment.isNull()) {
            popup.show(childFragmentManager, "no_os_update_popup")
        }
    }

    // Remembers that the advice popup was dismissed, closes the screen and tracks the close
    private fun saveAndDismiss(callReferenceSection: SectionsId?) {
        // The section id from the popup picks which dismissal the manager records; an unknown or
        // null id records nothing and keeps the screen open, though the close event below is still
        // tracked.
        when (callReferenceSection) {
            ADVICE_NO_APP_UPDATE -> {
                ForceAppUpdateManager.suggestNotUpdateAppDismissed()
                dismissFragment()
            }
            ADVICE_NO_OS_UPDATE -> {
                ForceAppUpdateManager.suggestNotUpdateOsDismissed()
                dismissFragment()
            }
            else -> {
            }
        }
        // finish() does not stop this method, so the close event is still sent after the activity
        // has been asked to finish.
        val event = KPIAppUsage(getFilledKPIEvent(), KPIAppUsage.KPISection.ForceUpdate, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.CloseAdvicePopup, updateType?.name)
        trackEvent(event, UIeventElement.BUTTON)
    }

    override fun onOkCalled(callReferenceSection: SectionsId?, passedData: Bundle?) {
        saveAndDismiss(callReferenceSection)
    }

    /**
     * Cancel is treated like ok: either answer stores the dismissal and closes the screen.
     */
    override fun onCancelCalled(callReferenceSection: SectionsId?, passedData: Bundle?) {
        saveAndDismiss(callReferenceSection)
    }

    /**
     * Errors reported through the dialog listener are ignored here.
     */
    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {}
    /**
     * Tags the image and the texts; the buttons are tagged in setViews, where they are looked up.
     */
    private fun setAutomaticTestIds() {
        setInfoForAutomaticTest(image, "at_forced_update_image")
        setInfoForAutomaticTest(title, "at_forced_update_title")
        setInfoForAutomaticTest(subtitle, "at_forced_update_subtitle")
    }
}
