/*
 * Turns an integer score into one of four quality buckets once, at construction, and exposes the
 * chosen bucket.
 */
package belnetor.dma.models.obj_.wifidoctor;

public class WifiDoctorQualityLevel {
    private final WifiDoctorQualityLevels qualityLevel;

    public enum WifiDoctorQualityLevels {
        BAD,
        POOR,
        GOOD,
        EXCELLENT
    }

    public WifiDoctorQualityLevel(int qualityLevel) {
        // Checked top down: 95 gives EXCELLENT, 75 GOOD, 40 POOR, while 39 and any negative score
        // such as -1 fall through to BAD.
        if (qualityLevel >= 90) {
            this.qualityLevel = WifiDoctorQualityLevels.EXCELLENT;
        } else if (qualityLevel >= 70 && qualityLevel <= 89) {
            this.qualityLevel = WifiDoctorQualityLevels.GOOD;
        } else if (qualityLevel >= 40 && qualityLevel <= 69) {
            this.qualityLevel = WifiDoctorQualityLevels.POOR;
        } else {
            this.qualityLevel = WifiDoctorQualityLevels.BAD;
        }
    }

    public WifiDoctorQualityLevels getQualityLevel() {
        return qualityLevel;
    }
}
