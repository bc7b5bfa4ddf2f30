package com.ixvoza.lib.seclibng.interfaces

/**
 * Values that describe the app, device and network, sent as flush headers and in crash reports.
 */
interface FlushHeaderManager {
    val networkBearer: String
    val tracesourceVersion: String
    val subjectId: String
    val subjectRegion: String
    val installId: String
    val clientVersion: String
    val platform: String
    val osName: String
    val osVersion: String
    val applicationName: String
    val userAgent: String
    val mcc: String
    val mnc: String
    val width: String
    val height: String
    val locale: String
    val carrierName: String
    val networkTypeName: String
}
