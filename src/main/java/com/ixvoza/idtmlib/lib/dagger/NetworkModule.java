/*
 * Builds the HTTP stack for the server API one piece at a time. A 1 MiB disk cache, an interceptor
 * that adds Accept and device headers, an interceptor that logs BASIC lines through the Printer,
 * and a certificate pinner built from the environment's hash list all feed one OkHttpClient.
 * Retrofit wraps that client with the environment's base URL and a Gson converter and yields the
 * IdtmApi proxy. Each method builds a new object from its arguments and keeps no state, so whether
 * pieces are shared depends on how callers reuse the results.
 */
package com.ixvoza.idtmlib.lib.dagger;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvoza.idtmlib.lib.network.Environment;
import com.ixvoza.idtmlib.lib.network.IdtmApi;
import com.ixvoza.idtmlib.lib.utils.Device;
import com.ixvoza.idtmlib.lib.utils.Printer;

import java.io.File;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The HTTP stack of the server API: OkHttp with cache, device headers, logging to the Printer and
 * the environment's certificate pins, under Retrofit with Gson.
 */
public class NetworkModule {

    public Cache createCache(Context context) {
        // 1024 * 1024 bytes is 1 MiB in a folder under the app's cache directory; OkHttp evicts
        // older entries once the folder passes that size.
        return new Cache(new File(context.getCacheDir(), "idtm_http_cache"), 1024 * 1024);
    }

    public Interceptor createHeadersInterceptor(Device device) {
        // header() replaces any earlier value of the same name, and the OS version is read through
        // the static Device.getOSVersion each time a request passes.
        return chain -> chain.proceed(chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("X-Device-Platform", "Android")
                .header("X-Device-OS-Version", String.valueOf(Device.getOSVersion()))
                .build());
    }

    public HttpLoggingInterceptor.Logger createLogger(Printer printer) {
        return message -> printer.d("HTTP ", message);
    }

    /**
     * Only request and response lines: headers and bodies carry keys and tokens.
     */
    public Interceptor createLoggingInterceptor(HttpLoggingInterceptor.Logger logger) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(logger);
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return interceptor;
    }

    public CertificatePinner createCertificatePinner(Gson gson, Environment environment) {
        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        // Every hash in the JSON array is pinned to the API host; the "[]" that Environment
        // returns adds no pins, so the built pinner checks nothing.
        for (String hash : gson.fromJson(environment.getCertificateHashes(), String[].class)) {
            builder.add(environment.getApiHost(), hash);
        }
        return builder.build();
    }

    public OkHttpClient createClient(Cache cache, Interceptor headersInterceptor, Interceptor loggingInterceptor,
                                     CertificatePinner certificatePinner) {
        // Interceptors run in the order added, so the logging interceptor sees each request after
        // the headers above are set.
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(headersInterceptor)
                .addInterceptor(loggingInterceptor)
                .certificatePinner(certificatePinner)
                .build();
    }

    public Converter.Factory createGsonConverter() {
        return GsonConverterFactory.create();
    }

    public Retrofit createRetrofit(OkHttpClient client, Converter.Factory converterFactory, Environment environment) {
        // Retrofit throws IllegalArgumentException for a base URL whose path does not end with
        // '/'; Environment appends one when the URL comes from its system property.
        return new Retrofit.Builder()
                .baseUrl(environment.getApiUrl())
                .client(client)
                .addConverterFactory(converterFactory)
                .build();
    }

    public IdtmApi createIdtmApi(Retrofit retrofit) {
        // Retrofit returns a dynamic proxy that turns each annotated IdtmApi method into a call
        // through the client above.
        return retrofit.create(IdtmApi.class);
    }
}
