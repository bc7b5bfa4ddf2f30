/*
 * Realm-stored call history for one device, keyed by serial number, with its calls held in a
 * RealmList.
 */
package belnetor.dma.models.obj_.cpe.pjsip;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

public class CPE_CallLog
    extends RealmObject
{
    @PrimaryKey
    private String serialNumber;
    private RealmList<CPE_Call> callList;

    public CPE_CallLog() {
    }

    /**
     * Copies the given calls into a new RealmList, and a null argument gives an empty list. The
     * serial number is left null here and is set only through setSerialNumber.
     */
    public CPE_CallLog(ArrayList<CPE_Call> callList) {
        this.callList = new RealmList<>();

        if (callList != null) {
            this.callList.addAll(callList);
        }
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setCallList(RealmList<CPE_Call> callList) {
        this.callList = callList;
    }

    /**
     * Returns a fresh ArrayList copy, so adding or removing items in the result leaves the stored
     * RealmList unchanged.
     */
    public ArrayList<CPE_Call> getCallList() {
        ArrayList<CPE_Call> resultList = new ArrayList<>(callList.size());
        resultList.addAll(callList);
        return resultList;
    }
}
