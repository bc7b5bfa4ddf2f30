/*
 * Turns native CPE responses into typed payloads or CPECommunicationException. The two cast
 * helpers check the runtime type of a response's payload. manageCommunicationErrors records each
 * failed response as a KPI error through SmapiManager, then routes it to the internal-error
 * handler and then to the HTTP handler, both of which normally throw. The three Cocus handlers
 * record a KPI error and then always throw.
 */
package belnetor.dma.core.error;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.models.obj_.KPI.KPIError;
import belnetor.dma.models.obj_.connection.CPECommunicationException;
import belnetor.dma.models.obj_.native_responses.HttpResponseCode;
import belnetor.dma.models.obj_.native_responses.InternalErrorCode;
import belnetor.dma.models.obj_.native_responses.Native_Response;

public class ComErrorManager {
    /**
     * Throws a malformed-response exception when the payload is not a List. Otherwise it keeps
     * only the elements that are instances of clazz and silently drops the rest. For example, [1,
     * "a", 2] with Integer.class gives [1, 2], and a null clazz gives an empty list.
     */
    public static <T> List<T> checkCastToList(Native_Response nativeResponse, Class<T> clazz) throws  CPECommunicationException {
        if (!(nativeResponse.getResponse() instanceof List) ){
            throw CPECommunicationException.getMalformedCPEResponseException(List.class,nativeResponse.getId());
        }
        List<T> genericList = new ArrayList<T>();
        List responseList;
        int maxIter;
        if (clazz != null){
            responseList = (List)nativeResponse.getResponse();
            maxIter = responseList.size();
            for (int i = 0; i<maxIter; i++){
                if (clazz.isInstance(responseList.get(i))){
                    genericList.add(clazz.cast(responseList.get(i)));
                }
            }
        }
        return genericList;
    }

    /**
     * A null payload is never an instance, so it raises the malformed-response exception rather
     * than returning null.
     */
    public static <T> T checkCastToObject(Native_Response nativeResponse, Class<T> clazz) throws CPECommunicationException {
        Object object;
        object = nativeResponse.getResponse();
        if (!clazz.isInstance(object)){
            throw CPECommunicationException.getMalformedCPEResponseException(clazz,nativeResponse.getId());
        }
        return clazz.cast(object);
    }

    /**
     * Like the other two Cocus handlers, this always throws after tracking, so callers never
     * continue past it.
     */
    public static void manageCocusFatalError(Native_Response nativeResponse) throws CPECommunicationException {
        KPIError kpiError = new KPIError(SmapiManager.getFilledKPIEvent(), nativeResponse);
        SmapiManager.trackEvent(kpiError, SmapiManager.UIeventElement.NA);
        throw CPECommunicationException.getCocusFatalErrorException(nativeResponse.getId());
    }

    public static void manageCocusRouterUnreachableError(Native_Response nativeResponse) throws CPECommunicationException {
        KPIError kpiError = new KPIError(SmapiManager.getFilledKPIEvent(), nativeResponse);
        SmapiManager.trackEvent(kpiError, SmapiManager.UIeventElement.NA);
        throw CPECommunicationException.getCocusRouterUnreachableException(nativeResponse.getId());
    }

    public static void manageCocusServerError(Native_Response nativeResponse) throws CPECommunicationException {
        KPIError kpiError = new KPIError(SmapiManager.getFilledKPIEvent(), nativeResponse);
        SmapiManager.trackEvent(kpiError, SmapiManager.UIeventElement.NA);
        throw CPECommunicationException.getCocusServerErrorException(nativeResponse.getId());
    }

    /**
     * Successful responses return without tracking. For a failed response the internal code is
     * checked first. The HTTP code is reached only when no internal error is set, or for
     * CONTENT_LENGTH_NOT_FOUND with a non-zero HTTP code. If both codes look successful, the
     * method returns normally.
     */
    public static void manageCommunicationErrors(Native_Response nativeResponse) throws CPECommunicationException{
        if (!nativeResponse.isSuccessfulResponse()) {
            //every unsuccessful response is tracked as a kpi error
            KPIError kpiError = new KPIError(SmapiManager.getFilledKPIEvent(),nativeResponse);
            SmapiManager.trackEvent(kpiError,SmapiManager.UIeventElement.NA);
            if (nativeResponse.getErr_code()!=InternalErrorCode.NO_INTERNAL_ERRORS){
                manageInternalCommunicationError(nativeResponse);
            }
            if (!HttpResponseCode.isSuccessful(nativeResponse)){
                manageHttpCommunicationError(nativeResponse);
            }
        }
    }

    private static void manageHttpCommunicationError(Native_Response nativeResponse) throws CPECommunicationException {
        String debugLogMsg ="";
        debugLogMsg += "Http code: "+nativeResponse.getHttp_code();
        // A 401 counts as unauthenticated except on pairing responses, where it is reported like
        // any other HTTP failure with its code and error text.
        if (nativeResponse.getHttp_code() == HttpResponseCode.UNAUTHORIZED
                && !nativeResponse.isPairingResponse()) {
            throw CPECommunicationException.getUnauthenticatedException(nativeResponse.getId());
        } else {
            throw CPECommunicationException.getCommunicationCPEException(nativeResponse.getError_response(),nativeResponse.getHttp_code(),nativeResponse.getId());
        }
    }

    private static void manageInternalCommunicationError(Native_Response nativeResponse) throws CPECommunicationException {
        String debugLogMsg ="";
        debugLogMsg += "Error code: " + nativeResponse.getErr_code();
        // Cases that break reach the generic internal exception below; only the return skips it.
        switch (nativeResponse.getErr_code()){
            case InternalErrorCode.CONTENT_LENGTH_NOT_FOUND:
                // With a non-zero HTTP code the missing content length is tolerated, leaving the
                // HTTP check in manageCommunicationErrors to decide.
                if (nativeResponse.getHttp_code() != 0) {
                    return;
                }
                break;
            case InternalErrorCode.BAD_CLIENT_CERTIFICATE:
                throw CPECommunicationException.getBadCertificateException(nativeResponse.getId());
            case InternalErrorCode.BIO_DO_CONNECT_FAILED_SSL_ERROR:
                // During pairing, an SSL connect failure is not treated as unauthenticated and is
                // reported with its own error code.
                if (!nativeResponse.isPairingResponse()) {
                    throw CPECommunicationException.getUnauthenticatedException(
                            nativeResponse.getId());
                }
                break;
            case InternalErrorCode.SOCKET_CONNECTION_TIMEOUT:
            case InternalErrorCode.SOCKET_CONNECTION_FAILED:
                // For activation status polls, a lost connection is reported with
                // CPE_WAITING_ACTIVATION_REBOOT in place of the socket code; other requests keep
                // the socket code.
                if (nativeResponse.getId() == Native_Response.ACTIVATION_STATUS) {
                    throw CPECommunicationException.getInternalNativeException(
                            nativeResponse.getError_response(),CPECommunicationException.CPE_WAITING_ACTIVATION_REBOOT,nativeResponse.getId());
                }
                break;
        }
        //any error not handled above is reported as an internal native error
        throw CPECommunicationException.getInternalNativeException(
                nativeResponse.getError_response(),nativeResponse.getErr_code(),nativeResponse.getId());
    }
}
