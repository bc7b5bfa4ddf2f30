package com.ixvoza.lib.seclibng.network

import com.squareup.moshi.adapter
import com.ixvoza.lib.seclibng.Environment
import com.ixvoza.lib.seclibng.interfaces.Logger
import com.ixvoza.lib.seclibng.utils.moshi
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.GzipSink
import okio.buffer
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.net.HttpURLConnection

internal object RetrofitBuilder {

    // OkHTTPClient
    private fun createOkHttpClient(vfTraceId: String, logger: Logger): OkHttpClient {
        // Application interceptors run in the order added. Headers go on first so the logger sees
        // them, and compression runs last so the logged body is still plain text. The
        // Content-Encoding header added by compression therefore never appears in the log.
        return OkHttpClient().newBuilder()
            .addInterceptor(headerInterceptor(vfTraceId))
            .addInterceptor(loggingInterceptor(logger))
            .addInterceptor(responseInterceptor())
            .addInterceptor(GzipRequestInterceptor())
            .build()
    }

    private const val ENV_GCP_PROD_HOMEDOC_URL = "https://api.example/"
    private const val ENV_GCP_PRE_HOMEDOC_URL = "https://api-pre.example/"
    private const val ENV_GCP_TEST_HOMEDOC_URL = "https://api-test.example/"
    private const val X_VF_TRACE_SOURCE = "x-vf-trace-source"
    private const val CONTENT_TYPE_KEY = "Content-Type"
    private const val CONTENT_TYPE_VALUE = "application/json"

    /**
     * A home doc URL in this system property, e.g. a backend on this machine, replaces the
     * environment's.
     */
    const val HOMEDOC_URL_PROPERTY = "com.ixvoza.lib.seclibng.homedoc_url"

    private fun getEnvironmentUrl(environment: Environment): String {
        // This `when` is an expression over the enum, so a new Environment value will not compile
        // until it is given a URL here.
        return when (environment) {
            Environment.GCP_PROD -> ENV_GCP_PROD_HOMEDOC_URL
            Environment.GCP_PRE -> ENV_GCP_PRE_HOMEDOC_URL
            Environment.GCP_TEST -> ENV_GCP_TEST_HOMEDOC_URL
        }
    }

    /**
     * The builder method
     *
     * @param environment The environment whose server URL is used
     * @param vfTraceId The trace source sent with every request
     * @param logger Logger used for the request logs
     * @return The API services created by Retrofit
     */
    fun apiService(environment: Environment, vfTraceId: String, logger: Logger): ApiServices {
        // vfTraceId is sent as the x-vf-trace-source header on every call. ComponentsProvider
        // passes its "android:<package>" string here.
        val client = createOkHttpClient(vfTraceId, logger)

        val baseUrl = System.getProperty(HOMEDOC_URL_PROPERTY) ?: getEnvironmentUrl(environment)
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi()))
            .build()
            .create(ApiServices::class.java)
    }

    /**
     * The header interceptor method
     *
     * @param vfTraceId The trace source sent with every request
     * @return A interceptor to modify the outgoing requests
     */
    private fun headerInterceptor(vfTraceId: String): Interceptor {
        return object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request().newBuilder()
                request.addHeader(X_VF_TRACE_SOURCE, vfTraceId)
                // Content-Type is added to every request, including ones without a body.
                request.addHeader(CONTENT_TYPE_KEY, CONTENT_TYPE_VALUE)
                return chain.proceed(request.build())
            }
        }
    }


    /**
     * The logging interceptor method
     *
     * @return A interceptor to modify the outgoing requests, for maintaining logs
     */
    private fun loggingInterceptor(log: Logger): Interceptor {

        return object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request: Request = chain.request()
                log.logVerbose("RQST", "Request Method: ${request.method}")
                log.logVerbose("RQST", "Request Url: ${request.url}")

                // HEADERS
                val headers: Map<String, String> = request.headers.toMap()
                val headersJsonAdapter = moshi().adapter<Map<String, String>>()
                val headersJson = headersJsonAdapter.toJson(headers)
                log.logVerbose("RQST", "Request Headers: $headersJson")

                // BODY
                if (request.body != null) log.logVerbose("RQST", "Request Body: ${request.body.format()}")

                // Logging never alters the request; the chain continues with the same request it
                // received.
                return chain.proceed(chain.request())
            }

        }
    }

    /**
     * The response interceptor method
     *
     * @return A interceptor to modify the incoming responses
     */
    private fun responseInterceptor(): Interceptor {
        return object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val response = chain.proceed(chain.request())
                // A 204 is rewritten as 200, keeping the same headers and body, so nothing after
                // this interceptor sees a 204.
                if (response.code == HttpURLConnection.HTTP_NO_CONTENT) {
                    return response.newBuilder()
                        .code(HttpURLConnection.HTTP_OK)
                        .build()
                }
                return response
            }
        }
    }

    /**
     * Only POST requests that have a body and no Content-Encoding yet are compressed. The header
     * check keeps an already encoded body from being compressed twice.
     */
    class GzipRequestInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            return if (chain.request().method == "POST") {
                val originalRequest = chain.request()
                if (originalRequest.body == null || originalRequest.header("Content-Encoding") != null) {
                    return chain.proceed(originalRequest)
                }
                val compressedRequest = originalRequest.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(originalRequest.method, gzip(originalRequest.body))
                    .build()
                chain.proceed(compressedRequest)
            } else {
                chain.proceed(chain.request())
            }
        }

        /**
         * The wrapper keeps the original content type but reports an unknown length, because the
         * compressed size is known only after writing.
         */
        private fun gzip(body: RequestBody?): RequestBody {
            return object : RequestBody() {
                override fun contentType(): MediaType? {
                    return body?.contentType()
                }

                /**
                 * With -1, OkHttp sends the body without a Content-Length header, using chunked
                 * transfer instead.
                 */
                override fun contentLength(): Long {
                    return -1 // We don't know the compressed length in advance
                }

                override fun writeTo(sink: BufferedSink) {
                    val gzipSink = GzipSink(sink).buffer()
                    body?.writeTo(gzipSink)
                    // Closing finishes the gzip stream and writes its trailer. Without it the
                    // server would get a truncated archive.
                    gzipSink.close()
                }
            }
        }
    }

    // Reads the request body as UTF-8 text
    private fun RequestBody?.format(): String {
        // Any failure while writing the body produces the fixed text below instead of an
        // exception. A null receiver writes nothing.
        return try {
            val buffer = Buffer()
            this?.writeTo(buffer)      // Write the request
            val content = buffer.readUtf8() // Read the buffer as UTF-8 text
            content
        } catch (_: Exception) {
            "DID NOT WORK"
        }
    }

}
