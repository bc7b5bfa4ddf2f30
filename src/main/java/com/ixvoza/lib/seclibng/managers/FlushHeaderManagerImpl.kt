/*
 * Supplies the flush header values from Android services. ConnectivityManager gives the bearer and
 * network type, TelephonyManager the country and operator, PackageManager and Build the versions,
 * and the shared installIdFlow the install id. The only state is the two service handles and the
 * values fixed at construction. installIdFlow is owned elsewhere and is only read here, never
 * written.
 */
package com.ixvoza.lib.seclibng.managers

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.ixvoza.lib.seclibng.interfaces.FlushHeaderManager
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Values that change while the app runs (network, carrier, install id, screen size, locale) are
 * read on every access; the others once. Anything the device does not report is "NA".
 */
internal class FlushHeaderManagerImpl(
    private val application: Application,
    private val installIdFlow: MutableStateFlow<String>
) : FlushHeaderManager {

    /**
     * getSystemService may return null, so both handles are nullable and each getter that uses
     * them falls back to "NA".
     */
    private val connectivityManager =
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    private val telephonyManager =
        application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

    override val networkBearer: String
        @SuppressLint("MissingPermission")
        get() {
            // With no connectivity service the capabilities are null and the result is "NA".
            val capabilities = connectivityManager?.let { it.getNetworkCapabilities(it.activeNetwork) }
            return when {
                capabilities == null -> "NA"
                // Transports are checked in this order, so a network with both Wi-Fi and cellular
                // reports "wifi", and any other transport on its own gives "NA".
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                else -> "NA"
            }
        }

    /**
     * Read once at construction. A null versionName or an unknown package both give "NA".
     */
    override val tracesourceVersion: String = try {
        application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: "NA"
    } catch (e: PackageManager.NameNotFoundException) {
        "NA"
    }

    @SuppressLint("HardwareIds")
    override val subjectId: String =
        Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID).orNA()

    /**
     * Upper-cased country of the mobile network, e.g. "de" gives "DE". With no telephony service
     * or an empty ISO it falls back to the default locale's country, and to "NA" if that is empty
     * too.
     */
    override val subjectRegion: String
        get() = (telephonyManager?.networkCountryIso?.uppercase(Locale.ROOT)).orNA()
            .let { if (it == "NA") Locale.getDefault().country.orNA() else it }

    override val installId: String
        get() = installIdFlow.value

    override val clientVersion: String = CLIENT_VERSION

    override val platform: String = "android"

    override val osName: String = "Android"

    override val osVersion: String = Build.VERSION.RELEASE.orNA()

    override val applicationName: String =
        application.applicationInfo.loadLabel(application.packageManager).toString()

    /**
     * http.agent is the JVM's default user agent property; if it is unset or empty the value is
     * "NA".
     */
    override val userAgent: String = System.getProperty("http.agent").orNA()

    /**
     * The operator code is MCC (3 digits) followed by MNC (2 or 3 digits), e.g. "26202".
     */
    private val networkOperator: String
        get() = telephonyManager?.networkOperator.orEmpty()

    /**
     * Example: operator "26202" gives mcc "262" and mnc "02"; an empty operator gives "NA" for
     * both.
     */
    override val mcc: String
        get() = networkOperator.take(3).orNA()

    /**
     * Takes everything after the first three digits, so a three-digit MNC is kept whole.
     */
    override val mnc: String
        get() = networkOperator.drop(3).orNA()

    /**
     * Pixels from the application's display metrics at the moment of the read.
     */
    override val width: String
        get() = application.resources.displayMetrics.widthPixels.toString()

    override val height: String
        get() = application.resources.displayMetrics.heightPixels.toString()

    /**
     * BCP 47 tag of the default locale, e.g. "en-US"; not passed through orNA.
     */
    override val locale: String
        get() = Locale.getDefault().toLanguageTag()

    override val carrierName: String
        get() = telephonyManager?.networkOperatorName.orNA()

    /**
     * Type name from the deprecated NetworkInfo, such as "WIFI" or "MOBILE"; with no active
     * network the value is "NA".
     */
    @Suppress("DEPRECATION")
    override val networkTypeName: String
        @SuppressLint("MissingPermission")
        get() = connectivityManager?.activeNetworkInfo?.typeName.orNA()

    /**
     * Treats null and empty alike, so an empty system value becomes "NA" and never reaches a
     * header as blank.
     */
    private fun String?.orNA(): String = if (isNullOrEmpty()) "NA" else this

    companion object {
        const val CLIENT_VERSION = "1.0.0"
    }
}
