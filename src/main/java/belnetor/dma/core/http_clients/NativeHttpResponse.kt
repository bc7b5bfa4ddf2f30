/*
 * Carries a nullable HTTP status and body, with a private header.
 */
package belnetor.dma.core.http_clients

class NativeHttpResponse(val status: Int?, val body: String?, private val header: String? = null)
