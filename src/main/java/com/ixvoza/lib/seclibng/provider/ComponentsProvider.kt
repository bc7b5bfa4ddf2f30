/*
 * Builds one process-wide set of the library's components and wires them into a core manager that
 * the public SecLib facade wraps. Construction runs eagerly in declaration order: the Tink AEAD
 * config is registered first, then each property initializer uses properties declared above it,
 * and last the activity lifecycle callbacks are registered. Shared state flows for network status,
 * install id and custom screen names are created once and handed to several managers, so they all
 * read and write the same values. Events enter through a buffered channel that the core manager
 * consumes as a flow. Settings not passed in come from the app's manifest meta-data, with
 * fallbacks to production, the package name and verbose logging off.
 */
package com.ixvoza.lib.seclibng.provider

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.fragment.app.Fragment
import com.google.crypto.tink.Aead
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import com.ixvoza.lib.seclibng.Environment
import com.ixvoza.lib.seclibng.SecLib
import com.ixvoza.lib.seclibng.database.EventDatabase
import com.ixvoza.lib.seclibng.interfaces.Logger
import com.ixvoza.lib.seclibng.loggers.ActivityLifeCycleLogger
import com.ixvoza.lib.seclibng.managers.ActivityManagerImpl
import com.ixvoza.lib.seclibng.managers.AlarmManagerImpl
import com.ixvoza.lib.seclibng.managers.CoreManagerImpl
import com.ixvoza.lib.seclibng.managers.CrashReportManager
import com.ixvoza.lib.seclibng.managers.DatabaseManagerImpl
import com.ixvoza.lib.seclibng.managers.EventManagerImpl
import com.ixvoza.lib.seclibng.managers.FlushHeaderManagerImpl
import com.ixvoza.lib.seclibng.managers.InternetCheckerManager
import com.ixvoza.lib.seclibng.managers.LoggerImp
import com.ixvoza.lib.seclibng.managers.NetworkManagerImpl
import com.ixvoza.lib.seclibng.managers.PreferencesManagerImpl
import com.ixvoza.lib.seclibng.managers.StorageManagerImpl
import com.ixvoza.lib.seclibng.network.ApiServices
import com.ixvoza.lib.seclibng.network.RetrofitBuilder
import com.ixvoza.lib.seclibng.utils.ChannelEvent
import com.ixvoza.lib.seclibng.utils.CrashUtils
import com.ixvoza.lib.seclibng.utils.SecurityUtil
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The constructor is private, so instances come only from the companion's initializeProvider
 * overloads; default arguments fill environment, trace source and verbose flag from manifest
 * meta-data when an overload omits them.
 */
@SuppressLint("StaticFieldLeak")
internal class ComponentsProvider private constructor(
    private val application: Application,
    private val environment: Environment = environment(application),
    private val packageName: String = packageName(application),
    private val verboseEnabled: Boolean = verboseEnabled(application)
) {

    /**
     * This init block sits above the properties on purpose: Kotlin runs init blocks and
     * initializers in declaration order, and Tink needs AeadConfig registered before provideAead
     * asks the keyset handle for an Aead primitive.
     */
    init {
        registerGoogleTinkConfig()
    }

    // Common Channels / Flows initialized
    private val eventChannel = Channel<ChannelEvent>(Channel.BUFFERED) // Buffered channel with the default capacity.
    /**
     * Starts as true before anything writes to it; the same instance goes to the internet checker
     * and the core manager.
     */
    private val networkStatusFlow = MutableStateFlow(true)
    /**
     * Starts as "NA"; the same instance is shared by the flush header manager and the core
     * manager.
     */
    private val installIdStateFlow = MutableStateFlow("NA")
    /**
     * Maps an activity or fragment class to a custom display name; both maps are shared by the
     * activity manager and the core manager.
     */
    private val customActivityNames = MutableStateFlow(mapOf<Class<out Activity>, String>())
    private val customFragmentNames = MutableStateFlow(mapOf<Class<out Fragment>, String>())

    // Managers / Loggers / DB / Network - Initialization
    private val logger = LoggerImp(verboseEnabled)
    /**
     * Created after the Tink registration above; securityUtil wraps it and the database manager
     * receives that wrapper.
     */
    private val aead = provideAead(application)
    private val securityUtil = provideSecurityUtil(aead)

    private val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val internetCheckerManager = provideInternetCheckerManager(connectivityManager, networkStatusFlow)

    private val preferencesManager = run {
        providePreferencesManager(getDataStore(application))
    }
    private val database = provideEventDatabase(application)
    /**
     * Both DAOs come from the same database instance, and each is paired with securityUtil.
     */
    private val databaseManager = provideDatabaseManager(database, securityUtil)

    private val storageManager = provideStorageManager(preferencesManager, databaseManager)
    private val activityManager = provideActivityManager(customActivityNames, customFragmentNames)

    /**
     * The packageName value here is the "android:<source>" string from packageName(), which
     * RetrofitBuilder sends as the x-vf-trace-source header on every request.
     */
    private val apiServices = provideApiServices(environment, packageName, logger)
    private val headerManagerImpl = provideFlushHeaderManager(application, installIdStateFlow)
    private val networkManager = provideNetworkManager(apiServices)
    private val eventManager = provideEventManager(headerManagerImpl)
    private val alarmManager = provideAlarmManager()
    /**
     * isDeviceOnline() is called once here, so the crash report manager receives connectivity as
     * it was at construction, not a live value.
     */
    private val crashReportManager = run {
        provideCrashReportManager(
            application,
            headerManagerImpl,
            provideCrashUtils(application),
            internetCheckerManager.isDeviceOnline(),
            activityManager
        )
    }

    /**
     * Created after every manager it takes; receiveAsFlow() hands each channel event to a single
     * collector rather than broadcasting it.
     */
    private val coreManager = provideCoreManager(
        logger,
        internetCheckerManager,
        storageManager,
        networkManager,
        activityManager,
        eventManager,
        crashReportManager,
        eventChannel.receiveAsFlow(),
        networkStatusFlow,
        installIdStateFlow,
        customActivityNames,
        customFragmentNames,
        alarmManager
    )

    // Secure library
    val secLib by lazy { provideSecLib(coreManager) }

    /**
     * Registered after all properties are set, so activityManager and logger are initialized when
     * the first callback arrives.
     */
    init {
        application.registerActivityLifecycleCallbacks(ActivityLifeCycleLogger(activityManager, logger))
    }

    private fun registerGoogleTinkConfig() {
        AeadConfig.register()
    }

    /**
     * On first use Tink generates an AES256_GCM keyset and stores it in shared preferences under
     * "master_keyset", encrypted with the Android Keystore key named by the URI; later runs load
     * the stored keyset instead.
     */
    private fun provideAead(context: Context): Aead {
        return AndroidKeysetManager.Builder()
            .withSharedPref(context, "master_keyset", null)
            .withKeyTemplate(KeyTemplates.get("AES256_GCM"))
            .withMasterKeyUri("android-keystore://master_key")
            .build()
            .keysetHandle
            .getPrimitive(Aead::class.java)
    }

    private fun provideSecurityUtil(aead: Aead): SecurityUtil {
        return SecurityUtil(aead)
    }

    private fun provideCrashUtils(context: Context): CrashUtils {
        return CrashUtils(context)
    }

    private fun provideEventDatabase(context: Context): EventDatabase {
        return EventDatabase.getDatabase(context)
    }

    private fun provideInternetCheckerManager(
        connectivityManager: ConnectivityManager,
        networkStatusFlow: MutableStateFlow<Boolean>
    ): InternetCheckerManager {
        return InternetCheckerManager(connectivityManager, networkStatusFlow)
    }

    private fun providePreferencesManager(store: DataStore<Preferences>): PreferencesManagerImpl {
        return PreferencesManagerImpl(store)
    }

    private fun provideDatabaseManager(
        database: EventDatabase,
        securityUtil: SecurityUtil
    ): DatabaseManagerImpl {
        val eventDao = database.eventDao()
        val crashDao = database.crashDao()
        return DatabaseManagerImpl(eventDao, crashDao, securityUtil)
    }

    private fun provideStorageManager(
        preferencesManager: PreferencesManagerImpl,
        databaseManager: DatabaseManagerImpl
    ): StorageManagerImpl {
        return StorageManagerImpl(preferencesManager, databaseManager)
    }

    private fun provideActivityManager(
        customActivityNames: MutableStateFlow<Map<Class<out Activity>, String>>,
        customFragmentNames: MutableStateFlow<Map<Class<out Fragment>, String>>
    ): ActivityManagerImpl {
        return ActivityManagerImpl(customActivityNames, customFragmentNames)
    }

    private fun provideApiServices(
        environment: Environment,
        vfTraceId: String,
        logger: Logger
    ): ApiServices {
        return RetrofitBuilder.apiService(environment, vfTraceId, logger)
    }

    private fun provideFlushHeaderManager(
        application: Application,
        installIdFlow: MutableStateFlow<String>
    ): FlushHeaderManagerImpl {
        return FlushHeaderManagerImpl(application, installIdFlow)
    }

    private fun provideNetworkManager(apiServices: ApiServices): NetworkManagerImpl {
        return NetworkManagerImpl(apiServices)
    }

    private fun provideEventManager(flushHeaderManager: FlushHeaderManagerImpl): EventManagerImpl {
        return EventManagerImpl(flushHeaderManager)
    }

    private fun provideAlarmManager(): AlarmManagerImpl {
        return AlarmManagerImpl()
    }

    private fun provideCrashReportManager(
        application: Application,
        flushHeaderManager: FlushHeaderManagerImpl,
        crashUtils: CrashUtils,
        isInternetConnected: Boolean,
        activityManager: ActivityManagerImpl
    ): CrashReportManager {
        return CrashReportManager(
            application,
            flushHeaderManager,
            crashUtils,
            isInternetConnected,
            activityManager
        )
    }

    private fun provideCoreManager(
        loggerImp: Logger,
        internetCheckerManager: InternetCheckerManager,
        storageManager: StorageManagerImpl,
        networkManager: NetworkManagerImpl,
        activityManager: ActivityManagerImpl,
        eventManager: EventManagerImpl,
        crashReportManager: CrashReportManager,
        eventFlow: Flow<ChannelEvent>,
        networkStatusFlow: MutableStateFlow<Boolean>,
        installIdStateFlow: MutableStateFlow<String>,
        customActivityNames: MutableStateFlow<Map<Class<out Activity>, String>>,
        customFragmentNames: MutableStateFlow<Map<Class<out Fragment>, String>>,
        alarmManager: AlarmManagerImpl
    ): CoreManagerImpl {
        return CoreManagerImpl(
            loggerImp,
            internetCheckerManager,
            storageManager,
            networkManager,
            activityManager,
            eventManager,
            crashReportManager,
            eventFlow,
            networkStatusFlow,
            installIdStateFlow,
            customActivityNames,
            customFragmentNames,
            alarmManager
        )
    }

    private fun provideSecLib(coreManager: CoreManagerImpl): SecLib {
        return SecLib(coreManager)
    }

    /**
     * These three getters delegate on every access and cache nothing.
     */
    val networkMonitoredStatus get() = coreManager.getNetworkMonitoredStatus()

    val sMAPIStatus get() = coreManager.getSMAPIStatus()

    val traceIdKey get() = coreManager.getTraceIdKey()

    fun logException(tag: String, message: String) = coreManager.logException(tag, message)

    fun logVerbose(tag: String, message: String) = coreManager.logVerbose(tag, message)

    /**
     * Delegates to the core manager's thread-and-throwable overload of logException, with its
     * boolean flag fixed to true.
     */
    fun reportCrash(thread: Thread, throwable: Throwable) {
        coreManager.logException(thread, throwable, true)
    }

    /**
     * trySendBlocking blocks the calling thread while the channel's default-size buffer is full,
     * until the consumer frees space.
     */
    fun sendEvent(event: ChannelEvent) {
        eventChannel.trySendBlocking(event)
    }

    /**
     * A null activity returns early; the first non-null call also triggers the lazy creation of
     * secLib.
     */
    fun setActivity(activity: Activity?, name: String) {
        if (activity == null) return
        secLib.setActivityName(activity::class.java, name)
        activityManager.setActivity(activity)
    }

    /**
     * Holds one provider per process; every initializeProvider overload builds it only if unset,
     * so later calls return the first instance and ignore their arguments.
     */
    companion object {
        // Use a shared instance for all components
        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        internal lateinit var instance: ComponentsProvider
            private set

        @JvmStatic
        internal fun isInitialized() = ::instance.isInitialized

        /**
         * Throws UninitializedPropertyAccessException if called before any initializeProvider has
         * set the instance.
         */
        fun getInstance() = instance

        internal fun initializeProvider(
            context: Context,
            environment: Environment,
            verboseEnabled: Boolean,
            packageName: String
        ): ComponentsProvider {
            // If nothing is initialized and the context is not an Application, instance stays
            // unset and the return below throws; arguments are passed in the constructor's order,
            // packageName before verboseEnabled.
            if (!isInitialized() && context is Application) {
                instance = ComponentsProvider(context, environment, packageName, verboseEnabled)
            }
            return instance
        }

        internal fun initializeProvider(application: Application): ComponentsProvider {
            if (!isInitialized()) {
                instance = ComponentsProvider(application)
            }
            return instance
        }

        internal fun initializeProvider(application: Application, environment: Environment): ComponentsProvider {
            if (!isInitialized()) {
                instance = ComponentsProvider(application, environment)
            }
            return instance
        }

        /**
         * Any exception or missing meta-data falls through to GCP_PROD.
         */
        private fun environment(context: Context): Environment {
            try {
                val metaData = metaData(context)
                return toEnvironment(metaData?.getString("com.ixvoza.lib.seclibng.ENVIRONMENT"))
            } catch (_: Exception) { }
            return Environment.GCP_PROD
        }

        /**
         * The match is case-sensitive: "GCP_TEST" gives GCP_TEST, while null, "gcp_pre" or any
         * other text gives GCP_PROD.
         */
        private fun toEnvironment(value: String?): Environment {
            return when (value) {
                "GCP_PRE" -> Environment.GCP_PRE
                "GCP_TEST" -> Environment.GCP_TEST
                else -> Environment.GCP_PROD
            }
        }

        /**
         * With package com.example.app and no CUSTOM_TRACE_SOURCE the result is
         * "android:com.example.app"; with that meta-data set to "shop" it is "android:shop". The
         * elvis covers a null bundle, and both paths add the prefix.
         */
        internal fun packageName(context: Context): String {
            var traceId = context.packageName
            try {
                val metaData = metaData(context)
                traceId = metaData?.getString("com.ixvoza.lib.seclibng.CUSTOM_TRACE_SOURCE", traceId) ?: traceId
                return "android:$traceId"
            } catch (_: Exception) { }
            return "android:$traceId"
        }

        /**
         * Returns false when the bundle is null, the key is absent or reading it throws.
         */
        private fun verboseEnabled(context: Context): Boolean {
            try {
                val metaData = metaData(context)
                return metaData?.getBoolean("com.ixvoza.lib.seclibng.VERBOSE_LOGGING_ENABLED", false) ?: false
            } catch (_: Exception) { }
            return  false
        }

        /**
         * Returns null when the package lookup fails or the app declares no meta-data; the callers
         * above treat null as a cue to use their defaults.
         */
        private fun metaData(context: Context): Bundle? {
            return try {
                val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                appInfo.metaData
            } catch (_: PackageManager.NameNotFoundException) { null }
        }
    }
}
