/*
 * Describes the Genie home card as a HomeViewAbstract of type HomeCardType.GENIE. Most of its
 * properties are constants: always set and enabled, with no switch, button or sharing icon. The
 * new-feature label comes from a boolean app preference that needsNewFeatureLabel reads and
 * clearNewFeatureLabel writes. The card's destination list and position are routed through
 * HomeFragmentListManager only while the Genie feature is on.
 */
package belnetor.dma.ui.home.new_home.models

import android.content.res.Resources
import com.ixvoza.superconnect.R
import java.util.EnumMap
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.models.obj_.ui.home_sections.HomeCardType
import belnetor.dma.ui.home.new_home.HomeFragmentListManager

class HomeViewGenie : HomeViewAbstract(HomeCardType.GENIE)
{

  override fun getTitle(): Int
  {
    return R.string.str_home_genie_card_title
  }

  override fun getIsCardSet(): Boolean
  {
    return true
  }

  override fun getIsCardEnable(): Boolean
  {
    return true
  }

  override fun getHasNewFeatureLabel(): Boolean
  {
    return needsNewFeatureLabel()
  }

  /**
   * The default of true means the label shows until clearNewFeatureLabel has stored false.
   */
  fun needsNewFeatureLabel(): Boolean
  {
    return AppConfigurator.getAppPrefsManager().getBooleanPref("needToShowGenieNewFeature", true)
  }

  override fun getHasSwitch(): Boolean
  {
    return false
  }

  override fun getIsSwitchEnable(): Boolean
  {
    return false
  }

  override fun isFirstInfoValidation(): Boolean
  {
    return false
  }

  override fun hasUpdatedInfo(): Boolean
  {
    return true
  }

  override fun getTimeout(): Long
  {
    return 0L
  }

  override fun getDisableImagesResources(): Int
  {
    return R.drawable.ic_genie_mid_disabled
  }

  override fun getEnableImagesResources(): Int
  {
    return R.drawable.ic_genie_mid
  }

  override fun getHasLargeImage(): Boolean
  {
    return false
  }

  override fun getHasButton(): Boolean
  {
    return false
  }

  override fun getHasSharingIcon(): Boolean
  {
    return false
  }

  override fun getCircledNumber(): Int
  {
    return 0
  }

  override fun getButtonBackground(): Int
  {
    return 0
  }

  override fun getButtonImage(): Int
  {
    return 0
  }

  override fun getButtonString(resources: Resources): String?
  {
    return null
  }

  override fun getButtonStringColor(): Int
  {
    return 0
  }

  override fun getDestinationList(): DESTINATION_LIST
  {
    // With the feature off, the card is sent to NONE without asking the list manager. With it on,
    // HomeFragmentListManager picks the list for this card.
    return if (!AppConfigurator.hasGenieFeature())
    {
      DESTINATION_LIST.NONE
    }
    else HomeFragmentListManager.getCardDestinationList(this)

  }

  override fun getPositionInsideList(): Int?
  {
    // With the feature off, the position is null rather than an index. This matches the NONE
    // destination.
    return if (!AppConfigurator.hasGenieFeature())
    {
      null
    }
    else HomeFragmentListManager.getPositionInsideList(this)
  }

  override fun getMapForAutomaticTests(): Map<AutomaticTestIdView, String>
  {
    // An EnumMap is keyed by AutomaticTestIdView, so each view kind holds at most one test id.
    // Only the card and title ids are set.
    val automaticTestIdMap = EnumMap<AutomaticTestIdView, String>(AutomaticTestIdView::class.java)

    automaticTestIdMap[AutomaticTestIdView.CARD] = "dashboard_genie_card"
    automaticTestIdMap[AutomaticTestIdView.TITLE] = "dashboard_genie_title"

    return automaticTestIdMap
  }

  /**
   * Writes the same pref key that needsNewFeatureLabel reads, so the two strings must stay identical.
   */
  fun clearNewFeatureLabel()
  {
    AppConfigurator.getAppPrefsManager().putBooleanPref("needToShowGenieNewFeature", false)
  }
}
