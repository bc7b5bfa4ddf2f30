/*
 * Describes the safe network home card as a HomeViewAbstract of type
 * HomeCardType.SAFE_NETWORK_CARD. Every display property is fixed: always set and enabled, with no
 * new-feature label, switch, button or sharing icon, and the parental control drawables for the
 * enabled and disabled images. Only placement varies, since the destination list and position come
 * from HomeFragmentListManager while the safe network feature is on.
 */
package belnetor.dma.ui.home.new_home.models

import android.content.res.Resources
import com.ixvoza.superconnect.R
import java.util.EnumMap
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.models.obj_.ui.home_sections.HomeCardType
import belnetor.dma.ui.home.new_home.HomeFragmentListManager

class HomeViewSafeNetwork : HomeViewAbstract(HomeCardType.SAFE_NETWORK_CARD)
{

  override fun getTitle(): Int
  {
    return R.string.home_card_safe_network_label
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
    return false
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
    return R.drawable.ic_parental_control_mid_disabled
  }

  override fun getEnableImagesResources(): Int
  {
    return R.drawable.ic_parental_control_mid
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
    // With the safe network feature off, the card goes to NONE and the list manager is not asked.
    return if (!AppConfigurator.hasSafeNetworkFeature())
    {
      DESTINATION_LIST.NONE
    }
    else HomeFragmentListManager.getCardDestinationList(this)

  }

  override fun getPositionInsideList(): Int?
  {
    // With the feature off, the position is null, which pairs with the NONE destination. With it
    // on, the manager gives this card's position.
    return if (!AppConfigurator.hasSafeNetworkFeature())
    {
      null
    }
    else HomeFragmentListManager.getPositionInsideList(this)
  }

  override fun getMapForAutomaticTests(): Map<AutomaticTestIdView, String>
  {
    // Only the card and title are given test ids. Other AutomaticTestIdView keys are absent from
    // the map.
    val automaticTestIdMap = EnumMap<AutomaticTestIdView, String>(AutomaticTestIdView::class.java)

    automaticTestIdMap[AutomaticTestIdView.CARD] = "dashboard_safe_network_card"
    automaticTestIdMap[AutomaticTestIdView.TITLE] = "dashboard_safe_network_title"

    return automaticTestIdMap
  }
}
