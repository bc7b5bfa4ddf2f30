/*
 * Exception carrying an integer code and id, with two named code values.
 */
package belnetor.dma.models.obj_.connection

open class SuperWifiCommunicationException(val code: Int, val id: Int) : Exception() {
	companion object {
        /**
         * 409 matches the HTTP Conflict status code.
         */
        const val SuperWifiConflictError = 409
        const val SuperWifiGenericError = 999
	}
}
