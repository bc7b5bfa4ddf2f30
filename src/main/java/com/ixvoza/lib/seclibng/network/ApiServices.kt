/*
 * Declares the Retrofit calls for the library's backend. Only the home doc is fetched relative to
 * the base URL. Each other call takes its full URL through @Url, so callers need the home doc
 * before settings, flushing events or submitting a crash. flush sends its headers per call.
 */
package com.ixvoza.lib.seclibng.network

import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.models.HomeDoc
import com.ixvoza.lib.seclibng.models.Settings
import com.ixvoza.lib.seclibng.models.crash_report.CrashModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The home doc lies at the environment's base URL; the other URLs come from it.
 */
internal interface ApiServices {

    /**
     * "./" resolves to the directory of the base URL itself.
     */
    @GET("./")
    suspend fun getHomeDoc(): HomeDoc

    @GET
    suspend fun getSettings(@Url url: String): Settings

    @POST
    suspend fun flush(@Body events: List<Event>, @HeaderMap headers: Map<String, String>, @Url url: String)

    /**
     * Wrapping the result in Response lets the caller read an error status instead of getting an
     * exception.
     */
    @POST
    suspend fun submitCrash(@Body crashModel: CrashModel, @Url url: String): Response<Unit>
}
