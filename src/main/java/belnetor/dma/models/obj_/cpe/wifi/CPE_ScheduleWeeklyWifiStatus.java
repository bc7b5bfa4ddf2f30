/*
 * Holds seven boolean arrays, one per field, set only through the constructor; there are no
 * setters, and each getter hands back the stored array itself.
 */
package belnetor.dma.models.obj_.cpe.wifi;

public class CPE_ScheduleWeeklyWifiStatus {

    private boolean[] mo;
    private boolean[] tu;
    private boolean[] we;
    private boolean[] th;
    private boolean[] fr;
    private boolean[] sa;
    private boolean[] su;

    /**
     * Keeps the argument references as passed, with no copying and no length or null checks, so
     * the caller and every getter share the same arrays and a null argument stays null.
     */
    public CPE_ScheduleWeeklyWifiStatus(boolean[] mo, boolean[] tu, boolean[] we, boolean[] th, boolean[] fr, boolean[] sa, boolean[] su) {
        this.mo = mo;
        this.tu = tu;
        this.we = we;
        this.th = th;
        this.fr = fr;
        this.sa = sa;
        this.su = su;
    }

    public boolean[] getFr() {
        return fr;
    }

    public boolean[] getMo() {
        return mo;
    }

    public boolean[] getSa() {
        return sa;
    }

    public boolean[] getSu() {
        return su;
    }

    public boolean[] getTh() {
        return th;
    }

    public boolean[] getTu() {
        return tu;
    }

    public boolean[] getWe() {
        return we;
    }
}
