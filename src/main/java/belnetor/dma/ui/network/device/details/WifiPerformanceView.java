/*
 * Compound view that shows Wi-Fi signal quality as a title, a subtitle, an optional description
 * and a signal-strength icon. Every constructor inflates the layout first. initialize must run
 * after that, because it looks up the children, fills them from the performance type and signal
 * power, and stores the subtitle and icon in fields that the automatic-test tagging then uses.
 */
package belnetor.dma.ui.network.device.details;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixvoza.superconnect.R;

import belnetor.dma.models.obj_.cpe.CPE_Device;
import belnetor.dma.models.obj_.ui.device_details_section.DeviceDetailsPerformanceItem;
import belnetor.dma.ui.utils.views.ViewUtils;

public class WifiPerformanceView extends LinearLayout {

    private AppCompatTextView subTitle;

    private AppCompatImageView image;

    public WifiPerformanceView(Context context) {
        super(context);
        init(context);
    }

    public WifiPerformanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WifiPerformanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only types other than the two super-wifi ones get test ids. For those two the fields are
     * left untagged.
     */
    private void setIdsForAutomaticTests(final DeviceDetailsPerformanceItem.WifiPerformanceType type) {
        switch (type) {
            case EXTENDER_DETAILS:
                break;
            case DEVICE_DETAIL_SUPER_WIFI:
                break;


            default:
                ViewUtils.setInfoForAutomaticTest(subTitle, "at_device_details_wifi_performance_label");
                ViewUtils.setInfoForAutomaticTest(image, "at_device_details_wifi_performance_icon");
        }
    }

    /**
     * Child views are looked up on every call, and the fields must be assigned before
     * setIdsForAutomaticTests, which reads them.
     */
    public void initialize(final DeviceDetailsPerformanceItem.WifiPerformanceType type, final int power) {

        final AppCompatTextView title = findViewById(R.id.device_section_performance_title);
        subTitle = findViewById(R.id.device_section_performance_description);
        final AppCompatTextView description = findViewById(R.id.device_section_performance_text);
        image = findViewById(R.id.device_section_performance_status);

        // The icon depends only on power, so it is set the same way for every type.
        image.setImageResource(DeviceDetailsFragment.getSignalStrengthIcon(power));

        switch (type) {
            case DEVICE_DETAIL:
                title.setText(R.string.device_details_wifi_performance);
                subTitle.setText(getSubtitle(power, false));
                // The plain device view has no description line, so it is hidden rather than left
                // with stale text.
                description.setVisibility(GONE);
                break;

            case EXTENDER_DETAILS:
                title.setText(R.string.super_wifi_connection_quality);
                subTitle.setText(getSubtitle(power, true));
                description.setText(getDescription(power, true));
                break;

            // For a device on super wifi, the subtitle uses the extender quality strings (true)
            // but the description uses the device string set (false).
            case DEVICE_DETAIL_SUPER_WIFI:
                title.setText(R.string.super_wifi_connection_quality);
                subTitle.setText(getSubtitle(power, true));
                description.setText(getDescription(power, false));
                break;
        }

        setIdsForAutomaticTests(type);
    }

    /**
     * Power 2 gives the good text and 3 the excellent one; every other value gives the poor one.
     * isExtender chooses between the extender and device string sets.
     */
    private int getDescription(final int power, boolean isExtender) {
        // The three low cases and the final return give the same result. They are listed
        // explicitly so each low constant reads as deliberately poor.
        switch (power) {
            case CPE_Device.VERY_LOW_SIGNAL_POWER:
            case CPE_Device.ZERO_SIGNAL_POWER:
            case CPE_Device.LOW_SIGNAL_POWER:
                return isExtender ? R.string.super_wifi_extender_connection_quality_poor_desc : R.string.super_wifi_device_connection_quality_poor_desc;

            case CPE_Device.MEDIUM_SIGNAL_POWER:
                return isExtender ? R.string.super_wifi_extender_connection_quality_good_desc : R.string.super_wifi_device_connection_quality_good_desc;
            case CPE_Device.HIGH_SIGNAL_POWER:
                return isExtender ? R.string.super_wifi_extender_connection_quality_excellent_desc : R.string.super_wifi_device_connection_quality_excellent_desc;
        }
        return isExtender ? R.string.super_wifi_extender_connection_quality_poor_desc : R.string.super_wifi_device_connection_quality_poor_desc;
    }

    /**
     * Maps medium and high to their own text. Every other power, including zero and very low, gets
     * the low text.
     */
    private static int getPerformanceFromSignalPower(final int signalPower) {
        switch (signalPower) {
            case CPE_Device.MEDIUM_SIGNAL_POWER:
                return R.string.device_details_performance_description_medium;
            case CPE_Device.HIGH_SIGNAL_POWER:
                return R.string.device_details_performance_description_high;
        }

        return R.string.device_details_performance_description_low;
    }

    /**
     * With isExtender false, the result is always a performance description, for example low power
     * gives the "low" description. With isExtender true, medium gives good, high gives excellent,
     * and any other power falls through to the poor string.
     */
    public static int getSubtitle(final int power, boolean isExtender) {

        if (!isExtender) {
            return getPerformanceFromSignalPower(power);
        } else {
            switch (power) {
                case CPE_Device.MEDIUM_SIGNAL_POWER:
                    return R.string.super_wifi_connection_quality_good;
                case CPE_Device.HIGH_SIGNAL_POWER:
                    return R.string.super_wifi_connection_quality_excellent;
            }
        }

        // Reached only on the extender branch, because the non-extender branch always returns
        // above.
        return R.string.super_wifi_connection_quality_poor;
    }

    /**
     * Attaches the layout directly to this LinearLayout, which is why initialize can find the
     * children with findViewById.
     */
    private void init(Context context) {
        inflate(context, R.layout.device_performance_view, this);
    }
}
