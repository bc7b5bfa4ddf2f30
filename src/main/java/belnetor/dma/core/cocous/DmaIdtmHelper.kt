package belnetor.dma.core.cocous

open class DmaIdtmHelper {

    /// Error states of the IDTM init and authentication flows
    enum class Error {
        /**
         * NoError is also the idle state from which authentication starts.
         */
        NoError,
        GenericError,
        NetworkError,
        RetryError,
        InitLibraryError,
        NullTokenError,
        IdGatewayRequiredError
    }
}
