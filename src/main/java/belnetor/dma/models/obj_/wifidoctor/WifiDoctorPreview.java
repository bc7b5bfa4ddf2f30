/*
 * Pairs a numeric quality level with an ordered list of tips; callers read the level and either
 * the whole list or just its head.
 */
package belnetor.dma.models.obj_.wifidoctor;

import java.util.ArrayList;
import java.util.List;

public class WifiDoctorPreview {
    private int qualityLevel;
    private ArrayList<WifiDoctorTip> tipList;

    public WifiDoctorPreview(int qualityLevel, ArrayList<WifiDoctorTip> tipList) {
        this.qualityLevel = qualityLevel;
        this.tipList = tipList;
    }

    /**
     * Returns null for both a null and an empty list, so callers need only one null check.
     */
    public WifiDoctorTip getFirstTip() {
        if (tipList != null && !tipList.isEmpty()) {
            return tipList.get(0);
        } else
            return null;

    }

    public int getQualityLevel() {
        return qualityLevel;
    }

    public List<WifiDoctorTip> getTipList() {
        return tipList;
    }
}
