/*
 * Describes the pause home card as a HomeViewAbstract of type HomeCardType.SWAT_PAUSE. Unlike the
 * fixed cards, two of its answers change at runtime. It is enabled only while SwatUIHandler
 * reports the MQTT broker as connected, and it shows a button only while numberOfPausedDevices is
 * positive. Placement goes through HomeFragmentListManager only while the pause feature is on.
 */
package belnetor.dma.ui.home.new_home.models

import android.content.res.Resources
import com.ixvoza.superconnect.R
import java.util.EnumMap
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.swat.SwatUIHandler
import belnetor.dma.models.obj_.ui.home_sections.HomeCardType
import belnetor.dma.ui.home.new_home.HomeFragmentListManager

class HomeViewSwatPause : HomeViewAbstract(HomeCardType.SWAT_PAUSE)
{
  /**
   * The caller sets this value, and getHasButton reads it each time. For example, 3 gives a
   * button, while 0 or any negative value gives none.
   */
  var numberOfPausedDevices: Int = 0

  override fun getTitle(): Int
  {
    return R.string.str_home_card_swat_pause_title
  }

  override fun getIsCardSet(): Boolean
  {
    return true
  }

  override fun getIsCardEnable(): Boolean
  {
    // Evaluated on every call, so the card's enabled state follows the current broker connection
    // rather than the value at construction time.
    return SwatUIHandler.isMqttBrokerConnected()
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

  override fun getTimeout(): Long
  {
    return 0L
  }

  override fun getDisableImagesResources(): Int
  {
    return R.drawable.ic_pause_mid_disabled
  }

  override fun getEnableImagesResources(): Int
  {
    return R.drawable.ic_pause_mid
  }

  override fun getHasLargeImage(): Boolean
  {
    return false
  }

  override fun getHasButton(): Boolean
  {
    return (numberOfPausedDevices > 0)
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

  /**
   * The image and label are returned whatever numberOfPausedDevices is. Whether the button is
   * shown at all depends only on getHasButton.
   */
  override fun getButtonImage(): Int
  {
    return R.drawable.ic_play_arrow_red
  }

  override fun getButtonString(resources: Resources): String
  {
    // The override narrows the return type to a non-null String, taken from resources on each
    // call.
    return resources.getString(R.string.str_home_card_swat_pause_unpause_label)
  }

  override fun getButtonStringColor(): Int
  {
    return 0
  }

  override fun getDestinationList(): DESTINATION_LIST
  {
    // With the pause feature off, the card goes to NONE. With it on, the list manager decides.
    return if (!AppConfigurator.hasSwatPauseFeature())
    {
      DESTINATION_LIST.NONE
    }
    else HomeFragmentListManager.getCardDestinationList(this)

  }

  override fun getPositionInsideList(): Int?
  {
    // With the feature off, the position is null, which matches the NONE destination.
    return if (!AppConfigurator.hasSwatPauseFeature())
    {
      null
    }
    else HomeFragmentListManager.getPositionInsideList(this)
  }

  override fun getMapForAutomaticTests(): Map<AutomaticTestIdView, String>
  {
    val automaticTestIdMap = EnumMap<AutomaticTestIdView, String>(AutomaticTestIdView::class.java)

    automaticTestIdMap[AutomaticTestIdView.CARD] = "at_dashboard_swat_pause_card"
    automaticTestIdMap[AutomaticTestIdView.TITLE] = "at_dashboard_swat_pause_title"

    return automaticTestIdMap
  }
}
