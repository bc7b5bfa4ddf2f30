/*
 * Realm-stored set of voice lines for one device, keyed by serial number, together with the id of
 * the default line. Both constructors create the lines list, so it is non-null when the object is
 * built through either one.
 */
package belnetor.dma.models.obj_.cpe.pjsip;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class CPE_VoiceLineContainer
        extends RealmObject
{
    @PrimaryKey
    private String serialNumber;
    private int defaultLineID;
    private RealmList<CPE_VoiceLine> lines;

    // Must have empty constructor
    @SuppressWarnings("unused")
    public CPE_VoiceLineContainer()
    {
        lines = new RealmList<>();
    }

    /**
     * The given lines are copied into a new RealmList, and voiceLines must be non-null.
     */
    public CPE_VoiceLineContainer(String serialNumber, int defaultLineID, List<CPE_VoiceLine> voiceLines) {
        lines = new RealmList<>();

        this.serialNumber = serialNumber;
        this.defaultLineID = defaultLineID;
        lines.addAll(voiceLines);
    }

    public int getDefaultLineID() { return defaultLineID; }
    /**
     * Returns the live RealmList rather than a copy, so changes the caller makes alter the stored
     * lines.
     */
    public List<CPE_VoiceLine> getLines() { return lines; }
    public String getSerialNumber() { return serialNumber; }

    public void setDefaultLineID(int defaultLineID) { this.defaultLineID = defaultLineID; }
    /**
     * Appends instead of replacing: calling it with two lines on a container that already holds
     * two leaves four.
     */
    public void setLines(List<CPE_VoiceLine> voiceLines) { this.lines.addAll(voiceLines); }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
}
