/*
 * Turns Wi-Fi protection types into user-facing strings and decides which types a user may pick.
 * Strings come from the app context held by AppConfigurator. The list of choices depends on the
 * current CPE model id and, for some models, on whether SuperWifiManager reports SWAT as active.
 * Two small helpers flag types that should be replaced and name the replacement default.
 */
package belnetor.dma.core.util;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.R;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.superwifi.SuperWifiManager;
import belnetor.dma.models.obj_.cpe.wifi.CPE_ProtectionTypeItem;
import belnetor.dma.models.obj_.util.CPEModel;
import belnetor.dma.models.obj_.util.WifiProtectionType;

public class WiFiProtectionUtils
{
    /**
     * protectionType must not be null, because switching on a null enum throws
     * NullPointerException. UnknownProtection, and any type without a case, gets the
     * unhandled-security string.
     */
    public static String getWiFiSecurityProtocolString(WifiProtectionType protectionType)
    {
        Context context = AppConfigurator.getAppContext();
        String protocol;

        switch (protectionType)
        {
            case OPEN:
                protocol = context.getString(R.string.open_password_level_information);
                break;
            case WEP:
                protocol = context.getString(R.string.wep_password_level_information);
                break;
            case WPA_C:
                protocol = context.getString(R.string.wpa_password_level_information);
                break;
            case WPAWPA2:
                protocol = context.getString(R.string.wpa_wpa2_password_level_information);
                break;
            case WPA2:
                protocol = context.getString(R.string.wpa2_password_level_information);
                break;
            case WPA2WPA3:
                protocol = context.getString(R.string.str_wpa2_wpa3);
                break;
            case WPA3:
                protocol = context.getString(R.string.str_wpa3);
                break;
            default:
                protocol = context.getString(R.string.str_wifi_sec_unhandled);
        }

        return protocol;
    }

    /**
     * Builds a fresh list in display order for the model returned by
     * AppConfigurator.getCurrentVoxModel. The CPE_V15 case adds nothing and returns an empty list.
     * Unlisted model ids get the default three entries. Every non-empty list includes WPA2, the
     * type returned by getDefaultProtectionType.
     */
    public static List<CPE_ProtectionTypeItem> getWifiSecurityTypes()
    {
        List<CPE_ProtectionTypeItem> types = new ArrayList<>();
        CPE_ProtectionTypeItem item;
        Resources res = AppConfigurator.getAppContext().getResources();

        int voxModel = AppConfigurator.getCurrentVoxModel();
        switch (voxModel)
        {
            case CPEModel.CPE_V15:
                break;
            case CPEModel.CPE_V30_SERCOM:
            case CPEModel.V3_0_TC_MODEL:
            case CPEModel.V3_0_RA1:
            case CPEModel.DOCSIS_COMMSCOPE_WIFI5:
            case CPEModel.DOCSIS_TECH_WIFI5:
                item = new CPE_ProtectionTypeItem(WifiProtectionType.WPAWPA2,
                        res.getString(R.string.wpa_wpa2_password_level_information));
                types.add(item);
                item = new CPE_ProtectionTypeItem(WifiProtectionType.WPA2,
                        res.getString(R.string.wpa2_password_level_information));
                types.add(item);
                break;

            case CPEModel.SWAT_LITE:
                item = new CPE_ProtectionTypeItem(WifiProtectionType.WPAWPA2,
                        res.getString(R.string.wpa_wpa2_password_level_information));
                types.add(item);
                item = new CPE_ProtectionTypeItem(WifiProtectionType.WPA2,
                        res.getString(R.string.wpa2_password_level_information));
                types.add(item);
                item = new CPE_ProtectionTypeItem(WifiProtectionType.WPA2WPA3,
                        res.getString(R.string.str_wpa2_wpa3));
                types.add(item);
                break;

            case CPEModel.V3_0_WIFI6:
            case CPEModel.V3_0_WIFI6_DSL:
                item = new CPE_ProtectionTypeItem(WifiProtectionType.WPAWPA2,
                        res.getString(R.string.wpa_wpa2_password_level_information));
                types.add(item);
                item = new CPE_ProtectionTypeItem(WifiProtectionType.WPA2,
                        res.getString(R.string.wpa2_password_level_information));
                types.add(item);
                item = new CPE_ProtectionTypeItem(WifiProtectionType.WPA2WPA3,
                        res.getString(R.string.str_wpa2_wpa3));
                types.add(item);

                // WPA3 alone is offered only while SWAT is inactive on these models; the other
                // three entries are added either way.
                if (!SuperWifiManager.INSTANCE.isSwatActive())
                {
                    item = new CPE_ProtectionTypeItem(WifiProtectionType.WPA3,
                            res.getString(R.string.str_wpa3));
                    types.add(item);
                }
                break;

            case CPEModel.EASYBOX:
                // With SWAT active, this model drops WPA_C and WPA2WPA3 and offers only WPAWPA2
                // and WPA2.
                if (!SuperWifiManager.INSTANCE.isSwatActive())
                {
                    item = new CPE_ProtectionTypeItem(WifiProtectionType.WPA_C,
                            res.getString(R.string.wpa_password_level_information));
                    types.add(item);
                    item = new CPE_ProtectionTypeItem(WifiProtectionType.WPAWPA2,
                            res.getString(R.string.wpa_wpa2_password_level_information));
                    types.add(item);
                    item = new CPE_ProtectionTypeItem(WifiProtectionType.WPA2,
                            res.getString(R.string.wpa2_password_level_information));
                    types.add(item);
                    item = new CPE_ProtectionTypeItem(WifiProtectionType.WPA2WPA3,
                            res.getString(R.string.str_wpa2_wpa3));
                    types.add(item);
                }
                else
                {
                    item = new CPE_ProtectionTypeItem(WifiProtectionType.WPAWPA2,
                            res.getString(R.string.wpa_wpa2_password_level_information));
                    types.add(item);
                    item = new CPE_ProtectionTypeItem(WifiProtectionType.WPA2,
                            res.getString(R.string.wpa2_password_level_information));
                    types.add(item);
                }
                break;

            case CPEModel.DOCSIS_COMMSCOPE_WIFI6:
            case CPEModel.DOCSIS_TECH_WIFI6:
                item = new CPE_ProtectionTypeItem(WifiProtectionType.WPA2,
                        res.getString(R.string.wpa2_password_level_information));
                types.add(item);
                item = new CPE_ProtectionTypeItem(WifiProtectionType.WPA2WPA3,
                        res.getString(R.string.str_wpa2_wpa3));
                types.add(item);
                break;

            case CPEModel.GIGAHUB_TECH_MODEL:
                item = new CPE_ProtectionTypeItem(WifiProtectionType.WPA2,
                        res.getString(R.string.wpa2_password_level_information));
                types.add(item);
                item = new CPE_ProtectionTypeItem(WifiProtectionType.WPA2WPA3,
                        res.getString(R.string.str_wpa2_wpa3));
                types.add(item);
                item = new CPE_ProtectionTypeItem(WifiProtectionType.WPA3,
                        res.getString(R.string.str_wpa3));
                types.add(item);
                break;

            default:
                item = new CPE_ProtectionTypeItem(WifiProtectionType.WPA_C,
                        res.getString(R.string.wpa_password_level_information));
                types.add(item);
                item = new CPE_ProtectionTypeItem(WifiProtectionType.WPAWPA2,
                        res.getString(R.string.wpa_wpa2_password_level_information));
                types.add(item);
                item = new CPE_ProtectionTypeItem(WifiProtectionType.WPA2,
                        res.getString(R.string.wpa2_password_level_information));
                types.add(item);
                break;
        }

        return types;
    }

    /**
     * True means the type should be replaced: null, UnknownProtection, WEP and OPEN return true,
     * and every other value returns false.
     */
    public static boolean forceToSupportedProtectionType(WifiProtectionType type)
    {
        return (type == null
                || type == WifiProtectionType.UnknownProtection
                || type == WifiProtectionType.WEP
                || type == WifiProtectionType.OPEN);
    }

    /**
     * WPA2 appears in every non-empty list from getWifiSecurityTypes, so it works as the
     * replacement when forceToSupportedProtectionType returns true.
     */
    public static WifiProtectionType getDefaultProtectionType()
    {
        return WifiProtectionType.WPA2;
    }

}
