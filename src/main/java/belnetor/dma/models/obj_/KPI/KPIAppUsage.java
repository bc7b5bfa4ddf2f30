/*
 * Records one app-usage KPI event. It copies every base field of an existing KPIEvent and adds the
 * section used, how the user entered it, the feature and a free-form value. The four added fields
 * are final and have getters only.
 */
package belnetor.dma.models.obj_.KPI;

public class KPIAppUsage extends KPIEvent {

    public enum KPIEnteringMode {
        From_Dashboard,
        From_Tab_Bar,
        Within_Feature,
        From_More
    }

    public enum KPISection {
        Main_Wifi,
        Guest_Wifi,
        Devices,
        Settings,
        FAQs,
        Speed_Test,
        Diagnostics,
        FON,
        Phone,
        Secure_Net,
        Home_Cam,
        Feedback,
        Schedule,
        WifiDoctor,
        Dashboard,
        NetworkHealth,
        Athena,
        Vodafone_Start,
        My_Vodafone_Not_Installed,
        Super_Wifi,
        Super_Wifi_Onboarding,
        More,
        Boost_Device,
        Share_Wifi,
        Wps,
        Line_Management,
        Pairing,
        Onboarding,
        Discovery,
        Permission,
        Chat,
        User_Review,
        ForceUpdate,
        Rechtliches,
        DontTrack,
        DebugMenu,
        AccessibilityPreferences
    }

    private final KPISection section;

    private final KPIEnteringMode enteringMode;

    private final KPIFeature feature;

    private final String value;

    /**
     * The passed event is only read through its getters and is not kept, so later setter calls on
     * it, such as setSessionId or setTimeStamp, do not change this object.
     */
    public KPIAppUsage(KPIEvent kpiEvent, KPISection section, KPIEnteringMode enteringMode, KPIFeature feature, String value) {
        super(kpiEvent.getSourceFile(), kpiEvent.getOs(), kpiEvent.getOsVersion(), kpiEvent.getVoxSerialNumber(),
                kpiEvent.getVoxFirmwareVersion(), kpiEvent.getAppVersion(), kpiEvent.getMacAddress(), kpiEvent.getSessionId(),
                kpiEvent.getTimeStamp(), kpiEvent.getOpco());
        this.section = section;
        this.enteringMode = enteringMode;
        this.feature = feature;
        this.value = value;
    }

    public KPIEnteringMode getEnteringMode() {
        return enteringMode;
    }

    public KPIFeature getFeature() {
        return feature;
    }

    public KPISection getSection() {
        return section;
    }

    public String getValue() {
        return value;
    }
}
