/*
 * Sends a GET request only to learn its status, never reading the body, and reports 302 when the
 * connection ends at the URL in the request's own backUrl query parameter. It returns null only
 * when reading the response fails and no backUrl is present; otherwise the response carries a null
 * body.
 */
package belnetor.dma.core.http_clients

import android.net.Uri
import java.net.HttpURLConnection
import java.net.URL
import belnetor.dma.common.log.DMALog

object MicCodeClient {

    fun get(
            url: String,
            timeout: Int,
            requestHeader: HashMap<String, String>?
    ): NativeHttpResponse? {
        val connection: HttpURLConnection
        val httpUrl = URL(url)
        DMALog.d("MicCodeClient", "GET: $httpUrl")

        // Fetch backUrl query parameter of the requested url
        val backUrl = Uri.parse(url).getQueryParameter("backUrl")

        connection = httpUrl.openConnection() as HttpURLConnection

        connection.connectTimeout = timeout

        if (requestHeader != null) {
            for ((key, value) in requestHeader) {
                connection.setRequestProperty(key, value)
            }
        }

        var responseCode: Int?
        var response: NativeHttpResponse? = null
        try {
            // Reading responseCode is what sends the request and follows any redirects, so
            // connection.url reflects the final address afterwards.
            responseCode = connection.responseCode
            DMALog.d("MicCodeClient", "responseCode: $responseCode, url: ${connection.url}")

            // If the connection ended on backUrl, a redirect (302) is reported
            if (backUrl == null) {
                response = NativeHttpResponse(responseCode, null)
            } else {
                responseCode = if (connection.url.toString().startsWith(backUrl)) {
                    DMALog.d("MicCodeClient", "Connection response with backUrl")
                    HttpURLConnection.HTTP_MOVED_TEMP
                } else {
                    responseCode
                }
                response = NativeHttpResponse(responseCode, null)
            }
        } catch (e: Exception) {
            DMALog.d("MicCodeClient", "Http exception = ${e.message}")
            // On failure, 302 is reported if backUrl was reached, else 500
            if (backUrl != null) {
                // A failure after being redirected to backUrl still counts as 302, and any other
                // failure becomes 500.
                responseCode = if (connection.url.toString().startsWith(backUrl)) {
                    DMALog.d("MicCodeClient", "Connection response with backUrl")
                    HttpURLConnection.HTTP_MOVED_TEMP
                } else {
                    HttpURLConnection.HTTP_INTERNAL_ERROR
                }
                response = NativeHttpResponse(responseCode, null)
            }
        } finally {
            DMALog.d("MicCodeClient", "Http connection closed")
            connection.disconnect()
        }
        return response

    }
}
