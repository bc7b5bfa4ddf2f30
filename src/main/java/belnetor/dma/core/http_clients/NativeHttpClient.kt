/*
 * Sends a GET request and returns its status code and the body text, with one timeout used for
 * both connecting and reading. Failures while reading the response are logged rather than thrown,
 * and whatever was gathered before the failure is returned.
 */
package belnetor.dma.core.http_clients

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import belnetor.dma.common.log.DMALog

object NativeHttpClient {
    fun get(
        url: String,
        timeout: Int,
        requestHeader: HashMap<String, String>?
    ): NativeHttpResponse {
        val connection: HttpURLConnection
        val httpUrl = URL(url)
        DMALog.d("NativeHttpClient", "GET: $httpUrl")

        connection = httpUrl.openConnection() as HttpURLConnection

        connection.connectTimeout = timeout
        connection.readTimeout = timeout

        if (requestHeader != null) {
            for ((key, value) in requestHeader) {
                connection.setRequestProperty(key, value)
            }
        }

        // Stays -1 only if the status itself could not be read. A 404 status is kept even though
        // opening the input stream for it then throws.
        var responseCode = -1
        var responseBody: String? = null
        try {
            responseCode = connection.responseCode
            DMALog.d("NativeHttpClient", "responseCode: $responseCode, url: ${connection.url}")
            // Lines are joined without separators
            val reader = BufferedReader(InputStreamReader(connection.inputStream))
            val builder = StringBuilder()
            var line = reader.readLine()
            while (line != null) {
                builder.append(line)
                line = reader.readLine()
            }
            responseBody = builder.toString()
            DMALog.d("NativeHttpClient", "responseBody: $responseBody")
        } catch (e: Exception) {
            DMALog.d("NativeHttpClient", "Http exception = ${e.message}")
        } finally {
            DMALog.d("NativeHttpClient", "Http connection closed")
            connection.disconnect()
        }

        // responseBody is null whenever reading the body failed, so callers must check it even
        // when the status code is known.
        return NativeHttpResponse(responseCode, responseBody)
    }
}
