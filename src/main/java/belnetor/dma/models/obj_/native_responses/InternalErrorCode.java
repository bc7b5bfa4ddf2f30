/*
 * Integer codes for internal failures, grouped by layer: connection, API parsing, storage and
 * pairing. NO_INTERNAL_ERRORS is zero for success. The value 102 for
 * PAIRING_FAILED_INTERNAL_TIMEOUT equals CocusResponseCode.SUBSCRIPTIONS_NOT_FOUND, so a bare
 * number does not show which set it belongs to.
 */
package belnetor.dma.models.obj_.native_responses;

/**
 * This class contains the {@link InternalErrorCode#NO_INTERNAL_ERRORS} code and the internal error
 * codes
 */

public class InternalErrorCode {

    /**
     * Successful request
     */
    public static final int NO_INTERNAL_ERRORS = 0;

    //========================DMA Node===========================//


    public static final int CONNECTION_STATUS_ERROR = -1;

    /**
     * The values 37, 18 and 17 in this group also appear in CocusResponseCode's list of native
     * codes treated as fatal.
     */
    public static final int BAD_CLIENT_CERTIFICATE = 37;

    public static final int BIO_DO_CONNECT_FAILED_SSL_ERROR = 99;

    public static final int SOCKET_CONNECTION_FAILED = 18;

    public static final int SOCKET_CONNECTION_TIMEOUT = 17;

    public static final int BODY_READING_FAILED = 9;

    public static final int CONTENT_LENGTH_NOT_FOUND = 8;

    public static final int COCUS_ROUTER_UNREACHABLE_ERROR = 1002;


    //========================APIs Layer===========================//
    public static final int JSON_PARSING_FAILED = 86;
    public static final int XML_PARSING_FAILED = 93;


    //========================Services Storage===========================//

    public static final int DYNAMIC_OBJECT_NOT_FOUND = 95;

    /**
     * These three certificate storage codes sit next to BIO_DO_CONNECT_FAILED_SSL_ERROR's 99 and
     * must stay distinct from it.
     */
    public static final int DELETE_CERTIFICATE_FAILED = 96;
    public static final int GET_CERTIFICATES_FAILED = 97;
    public static final int UNABLE_TO_FIND_CERTIFICATE = 98;

    //========================Services (PAIRING)===========================//
    public static final int PAIRING_FAILED_INTERNAL_TIMEOUT = 102;
}
