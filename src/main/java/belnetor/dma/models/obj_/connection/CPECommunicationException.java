/*
 * Checked exception that carries a numeric error code, an optional Error_Response and a message
 * id, and can only be built through its static factory methods because the constructor is private.
 * Each factory fixes the code: some use the named constants, others use literal codes from 1000 to
 * 1006, and only the unknown-CPE and malformed-response factories fill in an Error_Response
 * themselves. Callers then sort a caught instance with the is… predicates, which all compare
 * error_code alone, and read getMsgId for the id it was created with.
 */
package belnetor.dma.models.obj_.connection;

import belnetor.dma.models.obj_.native_responses.Error_Response;

public class CPECommunicationException extends Exception {

    /**
     * Codes 1008 to 1010 form the group that isNotASpecialCocusError excludes.
     */
    public static final int COCUS_FATAL_ERROR = 1008;
    public static final int COCUS_SERVER_ERROR = 1009;
    public static final int COCUS_ROUTER_NOT_REACHABLE = 1010;

    /**
     * Codes 1002 and 1003 are the two for which isCPEExceptionRelatedToThePairing returns true.
     */
    public static final int CPE_UNAUTHENTICATED = 1002;
    public static final int CPE_BAD_CERTIFICATE = 1003;
    public static final int CPE_WAITING_ACTIVATION_REBOOT = 1004;
    private final int msgId;
    private final Error_Response error;
    private final int error_code;
    public static final int DB_INFO_NOT_FOUND = 1007;

    /**
     * No message or cause is passed to super, so getMessage() returns null; toString is overridden
     * to show the three fields instead.
     */
    private CPECommunicationException(Error_Response error, int error_code, int msgId) {
        this.msgId = msgId;
        this.error = error;
        this.error_code = error_code;
    }


    public static CPECommunicationException getBadCertificateException(int msgId) {
        return new CPECommunicationException(null, CPE_BAD_CERTIFICATE, msgId);
    }

    public static CPECommunicationException getCocusFatalErrorException(int msgId) {
        return new CPECommunicationException(null, COCUS_FATAL_ERROR, msgId);
    }

    public static CPECommunicationException getCocusRouterUnreachableException(int msgId) {
        return new CPECommunicationException(null, COCUS_ROUTER_NOT_REACHABLE, msgId);
    }

    public static CPECommunicationException getCocusServerErrorException(int msgId) {
        return new CPECommunicationException(null, COCUS_SERVER_ERROR, msgId);
    }

    /**
     * The code is chosen by the caller and is not checked against the constants;
     * getInternalNativeException below builds an identical object.
     */
    public static CPECommunicationException getCommunicationCPEException(Error_Response error, int error_code, int msgId) {
        return new CPECommunicationException(error, error_code, msgId);
    }

    public static CPECommunicationException getInternalNativeException(Error_Response error, int error_code, int msgId) {
        return new CPECommunicationException(error, error_code, msgId);
    }

    public static CPECommunicationException getMalformedCPEResponseException(Class errorResponse, int msgId) {
        return new CPECommunicationException(Error_Response.getMalformedCPEResponseError(errorResponse), 1001, msgId);
    }

    /**
     * This is the only factory without a caller-supplied id, so msgId is set to 0.
     */
    public static CPECommunicationException getMissingDiscoverySerialNumber() {
        return new CPECommunicationException(null, 1005, 0);
    }

    public static CPECommunicationException getTimeoutException(int msgId) {
        return new CPECommunicationException(null, 1006, msgId);
    }

    public static CPECommunicationException getUnauthenticatedException(int msgId) {
        return new CPECommunicationException(null, CPE_UNAUTHENTICATED, msgId);
    }

    public static CPECommunicationException getUnknownCPEException(int msgId) {
        return new CPECommunicationException(Error_Response.getUnkwnownCPEError(), 1000, msgId);
    }

    public static CPECommunicationException getUnknownDBInformation(int msgId) {
        return new CPECommunicationException(null, DB_INFO_NOT_FOUND, msgId);
    }

    private boolean isCPEBadCertificateException() {
        return error_code == CPE_BAD_CERTIFICATE;
    }

    private boolean isCPEUnauthenticatedException() {
        return error_code == CPE_UNAUTHENTICATED;
    }

    public Error_Response getError() {
        return error;
    }

    public int getError_code() {
        return error_code;
    }

    public int getMsgId() {
        return msgId;
    }

    public boolean isCPEExceptionRelatedToThePairing() {
        return isCPEUnauthenticatedException() || isCPEBadCertificateException();
    }

    public boolean isDBInfoNotFoundError() {
        return error_code == DB_INFO_NOT_FOUND;
    }

    /**
     * Returns true for every code outside 1008, 1009 and 1010; a timeout (1006) gives true, and a
     * router-unreachable error (1010) gives false.
     */
    public boolean isNotASpecialCocusError() {
        return error_code != COCUS_FATAL_ERROR && error_code != COCUS_SERVER_ERROR && error_code != COCUS_ROUTER_NOT_REACHABLE;
    }

    public boolean isUnknownCPEException() {
        return error_code == 1000;
    }

    @Override
    public String toString() {
        return "CPECommunicationException{" +
                "error=" + error +
                ", error_code=" + error_code +
                ", msgId=" + msgId +
                '}';
    }

}
