package belnetor.dma.models.obj_.util;

import belnetor.dma.models.obj_.cpe.CPE_Discovery;
import belnetor.dma.models.obj_.cpe.CPE_Info;

/**
 * Pairs a numeric model code with a communication mode. Only cpeInfo can change after
 * construction.
 */
public class CPEModel {

    /**
     * The codes are unique but not declared in numeric order, and 0 and 1 are unused. Compare
     * against these constants, not by range.
     */
    public static final int CPE_V25 = 2;
    public static final int CPE_V30_SERCOM = 3;
    public static final int CPE_V15 = 4;
    public static final int DOCSIS_COMMSCOPE_WIFI5 = 10;
    public static final int DOCSIS_COMMSCOPE_WIFI6 = 11;
    public static final int DOCSIS_TECH_WIFI5 = 12;
    public static final int DOCSIS_TECH_WIFI6 = 13;

    public static final int EASYBOX = 9;

    public static final int SWAT_LITE = 7;

    public static final int GIGAHUB_TECH_MODEL = 15;
    public static final int V3_0_RA1 = 6;
    public static final int V3_0_TC_MODEL = 5;

    public static final int V3_0_WIFI6 = 8;
    public static final int V3_0_WIFI6_DSL = 14;
    /**
     * A negative sentinel that lies outside every model code above.
     */
    public static final int NO_VOX = -1;
    private CPE_Info cpeInfo;
    private final CommMode communicationMode;
    private final int cpeModel;
    private final CPE_Discovery cpeDiscoveryInfo;

    /**
     * Constructor for the Cpe model
     *
     * @param cpeModel the CPEs model (see Static Int in this class)
     * @param communicationMode the communication mode of the CPE
     */
    public CPEModel(int cpeModel, CommMode communicationMode) {
        // This form has no discovery data, so getCpeDiscoveryInfo returns null.
        this.cpeDiscoveryInfo = null;
        this.cpeModel = cpeModel;
        this.communicationMode = communicationMode;
    }

    /**
     * Constructor for the Cpe model
     *
     * @param cpeModel the CPEs model (see Static Int in this class)
     * @param cpeDiscoveryInfo the CPE data (if available)
     * @param communicationMode the communication mode of the CPE
     */
    public CPEModel(int cpeModel, CPE_Discovery cpeDiscoveryInfo, CommMode communicationMode) {
        this.cpeModel = cpeModel;
        this.cpeDiscoveryInfo = cpeDiscoveryInfo;
        this.communicationMode = communicationMode;
    }

    /**
     * Check if the CPE model passed is one of the DOCSIS models
     *
     * @param cpeModel the CPEs model (see Static Int in this class)
     * @return true if the model passed is a DOCSIS one, false otherwise
     */
    public static boolean isCpeADocsisModel(int cpeModel) {
        // True only for codes 10 to 13. Any other value, NO_VOX included, gives false.
        return cpeModel == DOCSIS_COMMSCOPE_WIFI5 || cpeModel == DOCSIS_COMMSCOPE_WIFI6 || cpeModel == DOCSIS_TECH_WIFI5 || cpeModel == DOCSIS_TECH_WIFI6;
    }

    /**
     *
     * @return  the communication mode of the CPE
     */
    public CommMode getCommunicationMode() {
        return communicationMode;
    }

    /**
     *
     * @return the CPEs data (it may be null)
     */
    public CPE_Discovery getCpeDiscoveryInfo() {
        return cpeDiscoveryInfo;
    }

    /**
     *
     * @return the CPE info (see {@link CPE_Info})
     */
    public CPE_Info getCpeInfo() {
        // Null until setCpeInfo is called.
        return cpeInfo;
    }

    /**
     *
     * @return the standard model of the CPE ( see Static Int in this class)
     */
    public int getCpeModel() {
        return cpeModel;
    }

    /**
     * Set the CPE info internal attribute
     * @param cpeInfo the info to set
     */
    public void setCpeInfo(CPE_Info cpeInfo) {
        this.cpeInfo = cpeInfo;
    }
}
