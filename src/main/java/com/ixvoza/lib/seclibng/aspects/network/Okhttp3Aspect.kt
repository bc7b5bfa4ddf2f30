/*
 * Weaves AspectJ advice into OkHttp client code, mainly to add an OkHTTP3Interceptor to each
 * OkHttpClient.Builder before it builds a client. Every advice first requires both BaseAspect
 * checks, getNetworkStatus and getSmapiStatus, to pass; otherwise it does nothing. The
 * after-advice on OkHttpClient.Builder.build() and on newCall() only write a verbose log line. The
 * before-advice on any build() call is the one that changes application objects.
 */
package com.ixvoza.lib.seclibng.aspects.network

import com.ixvoza.lib.seclibng.aspects.BaseAspect
import com.ixvoza.lib.seclibng.aspects.network.intercetpors.OkHTTP3Interceptor
import okhttp3.OkHttpClient
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.Aspect

@Aspect
class Okhttp3Aspect : BaseAspect() {
    private val LOG_TAG = "OkHttp3Aspect"

    //add within OkHttp3 - Builder.build() which is invoked on OkHttpClient.Builder
    @org.aspectj.lang.annotation.Pointcut("call(* okhttp3.OkHttpClient.Builder.build())")
    fun okHttp3Builderbuild() {
    }

    //matches any build() call; the advice only acts when the target is an OkHttpClient.Builder
    @org.aspectj.lang.annotation.Pointcut(
        "call(* build())"
    )
    fun okHttp3RequestBuilderbuild() {
    }

    @org.aspectj.lang.annotation.Pointcut(
            "call (* *.newCall())"
    )
    fun okHttp3BuilderbuildNewCall() {
    }

    @org.aspectj.lang.annotation.Pointcut ("call (* *.inject())")
    fun sdkPackages(joinPoint: JoinPoint?)
    {
    }

    //call after executing method okHttp3Builderbuild()
    @org.aspectj.lang.annotation.After("okHttp3Builderbuild()")
    fun afterOkHttp3Builderbuild(joinPoint: JoinPoint?) {
        // && short-circuits, so getSmapiStatus is consulted only when getNetworkStatus returns
        // true.
        val status =
            (getNetworkStatus() && getSmapiStatus())
        if (status) {
            logVerbose(LOG_TAG,"okHttp3Builderbuild")
        }
    }

    //call before executing method okHttp3RequestBuilderbuild()
    @org.aspectj.lang.annotation.Before("okHttp3RequestBuilderbuild()")
    fun afterOkHttp3RequestBuilderbuild(joinPoint: JoinPoint) {
        // Runs before build, so the interceptor is already in the builder's list when the client
        // is built from it. The none check keeps a builder that is built several times from
        // getting a second copy.
        if (getNetworkStatus() && getSmapiStatus()) {
            try {
                logVerbose(LOG_TAG,"okHttp3RequestBuilderbuild")
            val target = joinPoint.target
            if(target is OkHttpClient.Builder && target.interceptors().none { it is OkHTTP3Interceptor }) {

                target.addInterceptor(OkHTTP3Interceptor())
            }
        }
            catch (ex: Exception) {
                logException(LOG_TAG,"Exception in okHttp3RequestBuilderbuild:${ex.message}")
            }
    }
    }


    /**
     * The pointcut matches a no-argument newCall() on any type, not only OkHttpClient.
     */
    @org.aspectj.lang.annotation.After("okHttp3BuilderbuildNewCall()")
    fun afterokHttp3BuilderbuildNewCall(joinPoint: JoinPoint?) {
        if (getNetworkStatus() && getSmapiStatus()) {
            logVerbose(LOG_TAG,"okHttp3BuilderbuildNewCall")
        }
    }
}
