/*
 * Maps a device type to the drawable or string resource used to show it in the device screens.
 * There are three lookups: a small list icon, a large details icon and a type label. The router's
 * details icon has a separate fixed getter. Each lookup is a switch over the type, and any type it
 * does not list falls through to a generic fallback resource.
 */
package belnetor.dma.ui.network.device;

import com.ixvoza.superconnect.R;

import belnetor.dma.models.obj_.util.DeviceType;

public class DeviceImagesUtils {

    /**
     * Returns the small icon for a type, with a generic IoT icon for Unknown, IoTDevice and any
     * other unlisted type.
     */
    public static int getSmallDeviceIcon(final DeviceType type) {

        // A null type is treated as Unknown, so this lookup never throws and yields the fallback
        // icon. The other lookups switch on their argument directly and would throw
        // NullPointerException for null.
        DeviceType safeType = (type == null) ? DeviceType.Unknown : type;

        switch (safeType) {
            case MobilePhone:
                return R.drawable.ic_small_device_mobile;

            case PC:
                return R.drawable.ic_small_device_desktop;

            case Tablet:
                return R.drawable.ic_small_device_tablet;

            case TV:
                return R.drawable.ic_small_device_tv;

            case GameConsole:
                return R.drawable.ic_small_device_game_console;
            case Camera:
                return R.drawable.ic_small_device_camera;

            case WiFiSpeaker:
                return R.drawable.ic_small_device_wifi_speaker;

            case VoiceAssistant:
                return R.drawable.ic_small_device_voice_assistant;

            case Wearable:
                return R.drawable.ic_small_device_wearable;
            case Extender:
                return R.drawable.ic_extender;
        }

        return R.drawable.ic_small_device_overview_iot;
    }

    /**
     * Returns the large details icon for a type. Unlisted types, including Unknown and IoTDevice,
     * get the IoT light-theme icon. The type must not be null.
     */
    public static int getDeviceDetailIcon(final DeviceType type) {
        switch (type) {
            case MobilePhone:
                return R.drawable.mobile_details_icon;

            case PC:
                return R.drawable.desktop_details_icon;

            case Tablet:
                return R.drawable.tablet_details_icon;

            case TV:
                return R.drawable.tv_details_icon;

            case GameConsole:
                return R.drawable.game_console_details_icon;

            case Camera:
                return R.drawable.camera_details_icon;

            case WiFiSpeaker:
                return R.drawable.wifi_details_icon;

            case VoiceAssistant:
                return R.drawable.voice_assistant_details_icon;

            case Wearable:
                return R.drawable.wearable_details_icon;
            case Extender:
                return R.drawable.ic_extender_details;
        }

        return R.drawable.ic_device_overview_iot_hi_light_theme;
    }

    /**
     * The router has no DeviceType, so its details icon comes from this fixed getter instead of
     * the switch.
     */
    public static int getRouterDetailIcon(){
        return R.drawable.router_details_icon;
    }

    /**
     * Returns the string resource for a type's label. PC maps to the laptop label even though its
     * icons are desktop ones. Unknown and any other unlisted type get the "other" label. The type
     * must not be null.
     */
    public static int getDeviceTypeToString(final DeviceType deviceType) {

        switch (deviceType) {

            case MobilePhone:
                return R.string.devices_list_device_type_mobile;

            case PC:
                return R.string.devices_list_device_type_laptop;

            case Tablet:
                return R.string.devices_list_device_type_tablet;

            case TV:
                return R.string.devices_list_device_type_tv;

            case GameConsole:
                return R.string.devices_list_device_type_game_console;

            case Camera:
                return R.string.devices_list_device_type_camera;

            case WiFiSpeaker:
                return R.string.devices_list_device_type_wifi_speaker;

            case VoiceAssistant:
                return R.string.devices_list_device_type_voice_assistant;

            case Wearable:
                return R.string.devices_list_device_type_wearable;
            case Extender:
                return R.string.devices_list_device_type_extender;
            case IoTDevice:
                return R.string.devices_list_device_type_iot_device;
            default:
                return R.string.devices_list_device_type_other;
        }
    }
}
