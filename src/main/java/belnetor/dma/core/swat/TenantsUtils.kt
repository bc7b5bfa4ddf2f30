/*
 * Resolves the credentials of a tenant (user, password and URL) from the secure configuration,
 * then stores them in the database or passes them to the native backend. A tenant is chosen either
 * by its position in the list that getTenants returns or from the router model and the app build
 * type. Both routes index TenantsType.values(), so list positions and enum ordinals must stay in
 * step. handleTenantsSelection only writes the database. The backend is updated through
 * setSelectedTenantFromDatabaseIfAvailable, or directly by setSwatTenantBasedOnCurrentRouterModel
 * when the database holds no tenant.
 */
package belnetor.dma.core.swat

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.AppConfigurator.OPCO
import belnetor.dma.core.conf.DBManager
import belnetor.dma.core.conf.SecureConfigurationsManager
import belnetor.dma.cpe.swat.SwatBackendWrp
import belnetor.dma.models.obj_.swat.SWATTenant
import belnetor.dma.models.obj_.util.CPEModel

object TenantsUtils {

    private val TAG = javaClass.name

    /**
     * Looks up the related PUD information (PWD, USER AND URL) of the requested tenant
     * in the secure configuration, preferring OPCO and router specific values.
     *
     * @param requestedTenantType  -  number of requested tenant. 0 - Group UAT, 1 - Group SBox, 2 - Italia, 3 - Italia Sbox
     */
    private fun getSwatTenantCredentialsFromConfigurationFile(requestedTenantType: Int): SWATTenant? {

        // requestedTenantType must lie between 0 and values().size - 1, because the index goes
        // straight into values(). The pwd, usr and url fields hold configuration key names that
        // are passed to the lookups below, not the credentials themselves.
        val requestedPUD_PWD = TenantsType.values()[requestedTenantType].pwd

        val requestedPUD_USER = TenantsType.values()[requestedTenantType].usr

        val requestedPUD_URL = TenantsType.values()[requestedTenantType].url

        val allowedPUD_OPCO = TenantsType.values()[requestedTenantType].opco

        val allowedPUD_Router = TenantsType.values()[requestedTenantType].routerModel

        var swatTenant: SWATTenant? = null

        // Lookups run from most to least specific, and each later one runs only if the earlier
        // ones returned null. GERMANY_EASYBOX tries OPCO DE with "easybox", then DE alone, then
        // the generic keys. ITALIA has no router model, so it starts with the OPCO IT lookup.
        // GROUP_UAT has no OPCO and only reaches the generic lookup.
        if (allowedPUD_OPCO != null) {
            if (allowedPUD_Router != null) {
                swatTenant = SecureConfigurationsManager.getInstance().getSwatTenantValueOpcoAndRouter(
                    requestedPUD_USER,
                    requestedPUD_PWD,
                    requestedPUD_URL,
                    allowedPUD_OPCO.name,
                    allowedPUD_Router
                )
            }
            if (swatTenant == null) {
                swatTenant = SecureConfigurationsManager.getInstance().getSwatTenantValueOpco(
                    requestedPUD_USER,
                    requestedPUD_PWD,
                    requestedPUD_URL,
                    allowedPUD_OPCO.name
                )
            }
        }
        // This final fallback also runs for tenants that have an OPCO, whenever the OPCO-specific
        // lookups found nothing.
        if (swatTenant == null)
            swatTenant = SecureConfigurationsManager.getInstance().getSwatTenantValue(
                requestedPUD_USER,
                requestedPUD_PWD,
                requestedPUD_URL
            )
        return swatTenant
    }

    /**
     * Maps a router model and the current build type to a German tenant. A DOCSIS_TECH_WIFI6
     * router in a preprod build gives GERMANY_SBOX_DOCSIS, and an EASYBOX router in a debug build
     * gives GERMANY_UAT_EASYBOX. Demo builds, and any model not listed here, reach the final null.
     */
    private fun getSwatTenantTypeByRouterModel(routerModel: Int): TenantsType? {

        val buildType = AppConfigurator.getCurrentApplicationBuildType()

        when (routerModel) {
            CPEModel.EASYBOX -> {
                when (buildType) {
                    AppConfigurator.AppBuildType.debug ->
                        return TenantsType.GERMANY_UAT_EASYBOX
                    AppConfigurator.AppBuildType.release, AppConfigurator.AppBuildType.prod ->
                        return TenantsType.GERMANY_EASYBOX
                    AppConfigurator.AppBuildType.preprod, AppConfigurator.AppBuildType.preprodWithObfuscation ->
                        return TenantsType.GERMANY_SBOX_EASYBOX
                    // The empty branch falls out of the when and ends at the return of null below.
                    AppConfigurator.AppBuildType.demo -> {
                    }// Do nothing
                }
            }
            CPEModel.DOCSIS_COMMSCOPE_WIFI5,
                CPEModel.DOCSIS_COMMSCOPE_WIFI6,
                CPEModel.DOCSIS_TECH_WIFI5,
                CPEModel.DOCSIS_TECH_WIFI6 ->{
                when (buildType) {
                    AppConfigurator.AppBuildType.debug ->
                        return TenantsType.GERMANY_UAT_DOCSIS
                    AppConfigurator.AppBuildType.release, AppConfigurator.AppBuildType.prod ->
                        return TenantsType.GERMANY_DOCSIS
                    AppConfigurator.AppBuildType.preprod, AppConfigurator.AppBuildType.preprodWithObfuscation ->
                        return TenantsType.GERMANY_SBOX_DOCSIS
                    AppConfigurator.AppBuildType.demo -> {
                    }// Do nothing
                }
            }
        }
        return null
    }

    /**
     * Lists the names in enum declaration order. A position in this list is therefore the ordinal
     * that handleTenantsSelection expects.
     */
    @JvmStatic
    fun getTenants(): ArrayList<String> {
        val tenants = ArrayList<String>()
        for (tnt in TenantsType.values()) {
            tenants.add(tnt.tenantName)
        }
        return tenants
    }

    /**
     * Reads the credentials of the selected tenant and stores them in the database.
     *
     * @param index The position of the selected tenant in the shown list of tenants
     * @param onNext Receives true if the tenant credentials were found and stored
     */
    @JvmStatic
    fun handleTenantsSelection(index: Int, onNext: Consumer<Boolean>): Disposable {

        // The lookup and the database writes run on the io scheduler, and onNext receives the
        // result on the Android main thread. The caller owns the returned Disposable.
        return Observable.fromCallable {

            // If no configuration entry matches, the callable ends here with false, and the
            // database is left unchanged.
            val swatTenant = getSwatTenantCredentialsFromConfigurationFile(index) ?: return@fromCallable false

            // The tenant is only stored here. The backend does not receive it until
            // setSelectedTenantFromDatabaseIfAvailable runs.
            DBManager.addSwatTenant(swatTenant)

            // Clean the SWAT onboarding information stored for the default serial
            DBManager.cleanAllSwatOnboardInformation(AppConfigurator.getDefaulVoxSerial())

            // This true is the value the callable emits and onNext receives.
            true

        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext)
    }

    private fun setSelectedTenant(swatTenant: SWATTenant?) {

        // Every field is checked for null first, so the !! operators below cannot throw. A tenant
        // with any missing field is skipped without logging.
        if (swatTenant == null || swatTenant.url == null || swatTenant.userName == null || swatTenant.password == null) {
            return
        }
        try {
            // Only the user name is logged. The password is passed on to the backend but never
            // written to the log.
            DMALog.d(TAG, "Set  tenant usr = " + swatTenant.userName)
            SwatBackendWrp.JNI_Swat_set_tenant(
                swatTenant.url!!,
                swatTenant.userName!!,
                swatTenant.password!!
            )
        } catch (e: Exception) {
            // Exceptions from the native call are logged and swallowed, so a failed backend update
            // is not reported to callers.
            DMALog.e(TAG, "Exception: e -> " + e.message)
        }

    }

    /**
     * Sets the tenant stored in the database on the backend, if one is available.
     */
    fun setSelectedTenantFromDatabaseIfAvailable() {
        // When the database holds no tenant, this gets null, and setSelectedTenant returns without
        // doing anything.
        val swatTenant = DBManager.getSwatTenant()
        setSelectedTenant(swatTenant)
    }

    /**
     * Use router model to determine which tenant should be used.
     * @param model Router model.
     */
    fun setSwatTenantBasedOnCurrentRouterModel(model: Int) {
        // early exit if there is already a tenant configured
        if (DBManager.getSwatTenant() != null) {
            // A tenant already stored in the database, usually from handleTenantsSelection, takes
            // priority over the choice derived from the router model.
            return
        }

        // The ordinal is passed back in as an index, so values()[ordinal] returns this same entry.
        // The result goes only to the backend and is not stored, so the database check above still
        // finds no tenant on later calls.
        getSwatTenantTypeByRouterModel(model)?.let {
            setSelectedTenant(getSwatTenantCredentialsFromConfigurationFile(it.ordinal))
        }
    }

    /**
     * List of available tenants.
     */
    enum class TenantsType(val tenantName: String,
                           val pwd: String,
                           val usr: String,
                           val url: String,
                           val opco: OPCO? = null,
                           val routerModel: String? = null) {

        /**
         * Entries without an OPCO use only the generic lookup. Keep the declaration order stable,
         * because ordinals act as the selection indices.
         */
        GROUP_UAT("VDF_Group_UAT",
            "swat_group_UAT_password",
            "swat_group_UAT_username",
            "swat_group_UAT_jwt_url"),

        GROUP_SBOX("VDF_Group_Sandbox",
            "swat_group_sandbox_password",
            "swat_group_sandbox_username",
            "swat_group_sandbox_jwt_url"),

        ITALIA("VDF_Italia",
            "swat_password",
            "swat_username",
            "swat_jwt_url",
            OPCO.IT),

        ITALIA_SBOX("VDF_Italia_Sandbox",
            "swat_sandbox_password",
            "swat_sandbox_username",
            "swat_sandbox_jwt_url",
            OPCO.IT),

        /**
         * UK uses the same key names as ITALIA. The two are told apart only by the OPCO passed to
         * the OPCO-specific lookup.
         */
        UK("VDF_UK",
            "swat_password",
            "swat_username",
            "swat_jwt_url",
            OPCO.UK),

        UK_SBOX("VDF_UK_Sandbox",
            "swat_sandbox_password",
            "swat_sandbox_username",
            "swat_sandbox_jwt_url",
            OPCO.UK),

        /**
         * The router model string is passed to the OPCO-and-router lookup. "easybox" and "docsis"
         * separate these German entries, which otherwise share key names.
         */
        GERMANY_EASYBOX("VDF_Germany_EasyBox",
            "swat_password",
            "swat_username",
            "swat_jwt_url",
            OPCO.DE,
            "easybox"),

        GERMANY_UAT_EASYBOX("VDF_Germany_UAT_EasyBox",
            "swat_UAT_password",
            "swat_UAT_username",
            "swat_UAT_jwt_url",
            OPCO.DE,
            "easybox"),

        GERMANY_SBOX_EASYBOX("VDF_Germany_Sandbox_EasyBox",
            "swat_sandbox_password",
            "swat_sandbox_username",
            "swat_sandbox_jwt_url",
            OPCO.DE,
            "easybox"),

        GERMANY_DOCSIS("VDF_Germany_Docsis",
            "swat_password",
            "swat_username",
            "swat_jwt_url",
            OPCO.DE,
            "docsis"),

        GERMANY_UAT_DOCSIS("VDF_Germany_UAT_Docsis",
            "swat_UAT_password",
            "swat_UAT_username",
            "swat_UAT_jwt_url",
            OPCO.DE,
            "docsis"),

        GERMANY_SBOX_DOCSIS("VDF_Germany_Sandbox_Docsis",
            "swat_sandbox_password",
            "swat_sandbox_username",
            "swat_sandbox_jwt_url",
            OPCO.DE,
            "docsis"),

        IE("VDF_IE",
            "swat_password",
            "swat_username",
            "swat_jwt_url",
            OPCO.IE),

        IE_SBOX("VDF_IE_Sandbox",
            "swat_sandbox_password",
            "swat_sandbox_username",
            "swat_sandbox_jwt_url",
            OPCO.IE),

        ES("VDF_Spain",
            "swat_password",
            "swat_username",
            "swat_jwt_url",
            OPCO.ES),

        ES_UAT("VDF_Spain_UAT",
            "swat_UAT_password",
            "swat_UAT_username",
            "swat_UAT_jwt_url",
            OPCO.ES),

        /**
         * This is the last entry, so appending tenants after it keeps the existing ordinals and
         * list positions unchanged.
         */
        ES_SBOX("VDF_Spain_Sandbox",
            "swat_sandbox_password",
            "swat_sandbox_username",
            "swat_sandbox_jwt_url",
            OPCO.ES)
    }

}
