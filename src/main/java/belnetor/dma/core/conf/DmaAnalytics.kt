/*
 * Sends analytics and crash reports to either the Huawei or the Firebase SDKs, depending on the
 * platform AppConfigurator reports, and switches every data-gathering channel on or off together.
 * The object's init block picks the SDK instances on first access, and the public methods then
 * route through them. initAnalytics applies the stored consent flag. updateAnalytics saves a new
 * choice first and then applies it the same way. Both paths end in updateAppAnalytics, which needs
 * the app context to be set already.
 */
package belnetor.dma.core.conf

import android.app.Application
import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.huawei.agconnect.crash.AGConnectCrash
import com.huawei.hms.analytics.HiAnalytics
import com.huawei.hms.analytics.HiAnalyticsInstance
import com.urbanairship.UAirship

import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature

object DmaAnalytics {
    private var huaweiAnalyticsInstance: HiAnalyticsInstance? = null
    private var huaweiCrashlytics: AGConnectCrash? = null
    private var firebaseAnalyticsInstance: FirebaseAnalytics? = null
    private var firebaseCrashlytics: FirebaseCrashlytics? = null

    private fun initFirebaseAnalytics() {
        firebaseAnalyticsInstance = FirebaseAnalytics.getInstance(AppConfigurator.getAppContext())
        firebaseCrashlytics = FirebaseCrashlytics.getInstance()
    }

    private fun initHuaweiAnalytics() {
        huaweiAnalyticsInstance = HiAnalytics.getInstance(AppConfigurator.getAppContext())
        huaweiCrashlytics = AGConnectCrash.getInstance()
    }

    private fun initHuaweiAnalyticsAndDisable() {
        initHuaweiAnalytics()
        huaweiAnalyticsInstance?.setAnalyticsEnabled(false)
        huaweiCrashlytics?.enableCrashCollection(false)
    }

    /**
     * Runs once, on first access to the object. If neither platform check holds, no instance is
     * created, so every later null-safe call on these fields does nothing.
     */
    init {
        when {
            AppConfigurator.isHuawei() -> initHuaweiAnalytics()
            AppConfigurator.isGoogle() -> {
                // On Google builds the Huawei SDK is still created, but its analytics and crash
                // collection are switched off straight away, before Firebase is set up.
                initHuaweiAnalyticsAndDisable()
                initFirebaseAnalytics()
            }
        }
    }

    private fun setAnalyticsEnabled(enable: Boolean) {
        when {
            AppConfigurator.isHuawei() -> {
                huaweiAnalyticsInstance?.setAnalyticsEnabled(enable)
            }
            AppConfigurator.isGoogle() -> {
                firebaseAnalyticsInstance?.setAnalyticsCollectionEnabled(enable)
            }
        }
    }

    private fun setCrashlyticsCollectionEnabled(enable: Boolean) {
        when {
            AppConfigurator.isHuawei() -> {
                huaweiCrashlytics?.enableCrashCollection(enable)
            }
            AppConfigurator.isGoogle() -> {
                firebaseCrashlytics?.setCrashlyticsCollectionEnabled(enable)
            }
        }
    }

    /**
     * Applies one flag to platform analytics, SMAPI, crash collection, Airship analytics and
     * remote logging. Airship is only touched when it is configured and UAirship.isTakingOff()
     * holds, and remote logging only when it is enabled in config. Throws if AppConfigurator has
     * no app context.
     */
    private fun updateAppAnalytics(enable: Boolean) {
        AppConfigurator.getAppContext()?.let {
            setAnalyticsEnabled(enable)
            //SMAPI
            SmapiManager.turnOnOffSmapi(enable)
            //CRASHLYTICS
            setCrashlyticsCollectionEnabled(enable)
            //AIRSHIP
            if (AppConfigurator.hasAirshipNotifications() && UAirship.isTakingOff()) {
                UAirship.shared().analytics.isEnabled = enable
            }
            //REMOTE LOGGING
            if (AppConfigurator.hasRemoteLoggingEnabled()) {
                DMALog.setRemoteLogging(enable)
            }
        } ?: throw IllegalStateException("Call initApplication() before")
    }

    /**
     * SmapiManager.init gets the stored flag before updateAppAnalytics calls turnOnOffSmapi with
     * the same value. Bugfender is initialised last, after remote logging has been switched by
     * that flag.
     */
    fun initAnalytics(application: Application, context: Context) {
        val isEnabled = isDataGatheringEnabled()
        SmapiManager.init(application, context, isEnabled)
        updateAppAnalytics(isEnabled)
        if(AppConfigurator.hasRemoteLoggingEnabled()) {
            DMALog.initBugfender(context, AppConfigurator.getDefaulVoxSerial())
        }


    }
    /**
     * Every non-Huawei case goes to Firebase, including when neither platform flag holds; in that
     * case firebaseCrashlytics is null and the message is dropped.
     */
    fun logOnCrashlytics(message: String) {
        when {
            AppConfigurator.isHuawei() -> {
                huaweiCrashlytics?.log(message)
            }
            else -> {
                firebaseCrashlytics?.log(message)
            }
        }
    }
    fun recordExceptionOnCrashlytics(throwable: Throwable) {
        when {
            AppConfigurator.isHuawei() -> {
                huaweiCrashlytics?.recordException(throwable)
            }
            else -> {
                firebaseCrashlytics?.recordException(throwable)
            }
        }
    }

    /**
     * The preference is written before the SDKs are updated, so isDataGatheringEnabled already
     * returns the new value even if updateAppAnalytics throws. Only enabling sends the
     * Turn_On_Data_Gathering KPI event; disabling sends none.
     */
    fun updateAnalytics(enable: Boolean) {
        AppConfigurator.getAppPrefsManager()
                .putBooleanPref("DATA_GATHERING_STR", enable)
        updateAppAnalytics(enable)

        if (enable) {
            SmapiManager.trackEvent(
                KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Settings,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.Turn_On_Data_Gathering,
                    null
                ), SmapiManager.UIeventElement.SWITCH
            )
        }
    }

    fun isDataGatheringEnabled(): Boolean {
        return AppConfigurator.getAppPrefsManager()
                .getBooleanPref("DATA_GATHERING_STR")
    }
}
