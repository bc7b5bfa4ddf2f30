package belnetor.dma.models.obj_.native_responses;

/**
 *The class that holds the coCus specific error codes
 */

public class CocusResponseCode {

    /**
     * User subscriptions not found
     */
    public static final int USER_SUB_NOT_FOUND = 1;
    /**
     * Subscriptions not found
     */
    public static final int SUBSCRIPTIONS_NOT_FOUND = 102;
    /**
     * User's FASTbox is missing infinity subscriptions
     */
    public static final int INVALID_MEPS_SUBSCRIPTIONS = 103;
    /**
     *Paired CPEs not found
     */
    public static final int PAIRED_CPES_NOT_FOUND = 101;
    /**
     *MEPS CPEs not found
     */
    public static final int MEPS_CPES_NOT_FOUND = 106;
    /**
     * App ID not found
     */
    public static final int APP_ID_NOT_FOUND = 2;
    /**
     * Selected CPE is not set
     */
    public static final int SELECTED_CPE_NOT_SET = 201;
    /**
     * Selected CPE was not found
     */
    public static final int SELECTED_CPE_NOT_FOUND = 202;
    /**
     * Invalid CPE owner
     */
    public static final int INVALID_CPE_OWNER = 203;
    /**
     * Invalid FASTbox object
     */
    public static final int INVALID_MEPS_OBJECT = 302;
    /**
     * FASTbox object is null
     */
    public static final int NULL_MEPS_OBJECT = 301;
    /**
     * Expected FASTbox error
     */
    public static final int EXPECTED_MEPS_ERROR = 303;
    /**
     * Error thrown by an unexpected FASTbox error
     */
    public static final int UNEXPECTED_MEPS_ERROR = 304;
    /**
     * Error thrown by the expectTimer function
     */
    public static final int EXPECTED_TIMER_ERROR = 401;
    /**
     * Error thrown by an unexpected expectTimer error
     */
    public static final int UNEXPECTED_TIMER_ERROR = 402;
    /**
     *String code returned if the chosen contract couldn't be found
     */
    public static final String APIX_MISSING_SUBSCRIPTION = "no_broadband_subscriptions";
    /**
     *String code returned if the coCus server is unavailable
     */
    public static final String COCUS_SERVER_ERROR = "server_error";
    /**
     *Customer owning ID wasn't set
     */
    public static final int INVALID_CUSTOMER_OWNING_ID = 105;
    /**
     *The FASTbox cpe list is null
     */
    public static final int INVALID_MEPS_CPES = 104;
    /**
     *The firmware version is not supported by coCUS
     */
    public static final int CPE_FIRMWARE_VERSION_NOT_SUPPORTED = 108;
    /**
     *The chosen contract did not have any active cpes
     */
    public static final int ACTIVE_CPES_NOT_FOUND = 107;
    /**
     *No cpe for the selected customerOwningID was found
     */
    public static final int INVALID_CPE_USER = 109;
    /**
     *Selected CPE is of unsupported type
     */
    public static final int INVALID_CPE_APP = 110;
    /**
     * Set of response codes that lead to a MEPS router not being associated
     * with an account
     */
    public static final int[] COCUS_EXCEPTION_ROUTER_NOT_SUPPORTED =
            {
                    ACTIVE_CPES_NOT_FOUND
            };
    /**
     * Set of response codes that lead to a the user's broadband contract being
     * unavailable
     */
    public static final int[] COCUS_EXCEPTION_CONTRACT_NOT_FOUND =
            {
                    SUBSCRIPTIONS_NOT_FOUND,
                    INVALID_MEPS_SUBSCRIPTIONS,
                    INVALID_CUSTOMER_OWNING_ID
            };
    /**
     * Set of errors that are considered fatal
     */
    public static final int[] FATAL_ERROR_CODES =
            {
                    USER_SUB_NOT_FOUND,
                    APP_ID_NOT_FOUND,
                    SELECTED_CPE_NOT_SET,
                    SELECTED_CPE_NOT_FOUND,
                    INVALID_CPE_OWNER
            };


    /**
     * Returns the shared array itself, not a copy, so writing to it changes FATAL_ERROR_CODES for
     * every caller. Check membership with a linear scan over the plain int values.
     */
    public static int[] cocusFatalErrorCodes(){
        return FATAL_ERROR_CODES;
    }

    /**
     * Set of native response error codes that are treated as fatal
     */
    private static final int[] UBUS_ERROR_EVENTS
            = {
            6, 5, 7, 11, 12, 13, 15, 20, 16, 14, 17, 19, 21, 23, 24, 26, 27, 28,
            29, 25, 18, 30, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43
        };

    /**
     * @return the set of native response error codes that are treated as fatal
     */
    public static int[] nativeResponsesForFatalError() {
        // Returns the same array instance on every call, so modifying it changes the fatal set
        // everywhere. The values are not in ascending order, so Arrays.binarySearch on this array
        // gives wrong answers; scan it linearly instead. The set starts at 5 and skips some
        // numbers: 8, 9, 10, 22 and 31 are not in it, and neither is anything above 43. These
        // numbers overlap values used in other code classes, so compare them only against native
        // response codes.
        return UBUS_ERROR_EVENTS;
    }

}
