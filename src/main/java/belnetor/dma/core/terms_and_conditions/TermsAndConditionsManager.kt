/*
 * Tracks which version of the terms and conditions and privacy statement the user has accepted,
 * both for the app and for Swat, and builds the URLs and clickable texts that show them. The
 * latest version numbers are fixed once per build from AppConfigurator flags. The accepted numbers
 * live in four integer prefs in the app prefs manager, and each one defaults to 0 when unset. The
 * mustUserAccept checks compare stored against latest, and the update popup builder reuses those
 * same checks to pick its strings. The userAccept methods write the latest numbers back, so the
 * stored-below-latest comparisons stop holding.
 */
package belnetor.dma.core.terms_and_conditions

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan

import belnetor.dma.core.R
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.SecureConfigurationsManager
import belnetor.dma.core.conf.SharedPrefsManager
import belnetor.dma.core.superwifi.SuperWifiManager

object TermsAndConditionsManager {

    /**
     * Selects between two parallel sets of prefs keys, AppConfigurator flags and string resources
     * in nearly every method below.
     */
    enum class Type {
        App, Swat
    }

    // Latest app Terms and Conditions version for the current build
    private var lastAppTermsAndConditionsVersion: Int =
        if (AppConfigurator.isITBuild() || AppConfigurator.isUKBuild() ||
            AppConfigurator.isDEBuild() || AppConfigurator.isIEBuild() ||
            AppConfigurator.isGRBuild()
        )
            /**
             * A stored value of 0, the prefs default, is below this 1, so on these builds a user
             * who never accepted counts as needing to accept; on other builds 0 < 0 is false.
             */
            1
        else
            0

    // Latest Swat Terms and Conditions version for the current build
    private var lastSwatTermsAndConditionsVersion: Int =
        if (AppConfigurator.isITBuild() || AppConfigurator.isIEBuild() ||
            AppConfigurator.isDEBuild() || AppConfigurator.isPhoenixLiteEnabled() ||
            AppConfigurator.isESBuild()
        )
            /**
             * Same scheme as the app value, but the build list differs, and it can also be enabled
             * by the Phoenix Lite flag rather than only by a country build.
             */
            1
        else
            0

    // Latest app Privacy Statement version for the current build
    private var lastAppPrivacyStatementVersion: Int =
        if (AppConfigurator.isITBuild() || AppConfigurator.isUKBuild() ||
            !AppConfigurator.isDEBuild()
        ) {
            // The value is 1 only when the build is DE and neither IT nor UK; every other
            // combination gives 0, because any non-DE build already matches !isDEBuild().
            0
        } else {
            1
        }

    // Latest Swat Privacy Statement version
    private var lastSwatPrivacyStatementVersion: Int = 0

    /**
     * These availability checks gate both the need-to-accept checks and whether accepting the
     * terms also records the privacy statement.
     */
    private fun isAppTermsAndConditionsAvailable() = AppConfigurator.hasAppTermsAndConditionsFeature()

    private fun isAppPrivacyPolicyAvailable() = AppConfigurator.hasAppPrivacyStatementFeature()

    private fun isSwatPrivacyPolicyAvailable() = AppConfigurator.hasSwatPrivacyStatementFeature()

    /**
     * Settings show either the Swat or the app document depending on a single flag; the result may
     * be null because the URL getters return String?.
     */
    fun getTermsAndConditionsUrlForSettings() : String? =
        if (AppConfigurator.hasSwatTermsAndConditionsInSettings()) {
            getTermsAndConditionsUrl(Type.Swat)
        } else {
            getTermsAndConditionsUrl(Type.App)
        }

    fun getPrivacyStatementUrlForSettings() : String? =
        if (AppConfigurator.hasSwatPrivacyStatementInSettings()) {
            getPrivacyStatementUrl(Type.Swat)
        } else {
            getPrivacyStatementUrl(Type.App)
        }

    /**
     * For App, the configured URL is returned as is unless a PDF flag is set and in-app web view
     * is off. In that case the URL is appended to the viewer prefix so it can be opened as a page.
     * Swat URLs are never wrapped.
     */
    fun getTermsAndConditionsUrl(type: Type): String? {
        return if (type == Type.App) {
            val appTermsAndConditionsUrl = SecureConfigurationsManager.getInstance().getAppTermsAndConditionsUrl()
            if (AppConfigurator.hasPdfTermsAndConditionUrl() &&
                !AppConfigurator.hasWebViewForUrlInAppFeature()
            ) {
                // Plain string concatenation with no URL encoding; if the configured URL is null,
                // this yields the prefix followed by the text "null".
                getDocsGoogleEmbeddedLink() + appTermsAndConditionsUrl
            } else {
                appTermsAndConditionsUrl
            }
        } else {
            SecureConfigurationsManager.getInstance().getSwatTermsAndConditionsUrl()
        }
    }

    /**
     * Mirrors getTermsAndConditionsUrl, but uses the privacy PDF flag and the privacy URL getters.
     */
    fun getPrivacyStatementUrl(type: Type): String? {
        return if (type == Type.App) {
            val appPrivacyStatementUrl = SecureConfigurationsManager.getInstance().getPrivacyStatementUrlUrl()
            if (AppConfigurator.hasPdfPrivacyStatementUrl() &&
                !AppConfigurator.hasWebViewForUrlInAppFeature()
            ) {
                getDocsGoogleEmbeddedLink() + appPrivacyStatementUrl
            } else {
                appPrivacyStatementUrl
            }
        } else {
            SecureConfigurationsManager.getInstance().getSwatPrivacyUrl()
        }
    }


    /**
     * True only when the feature is on and the stored accepted version is below the build's
     * latest. For example, a stored 0 against a latest 1 returns true, and a stored 1 against a
     * latest 1 returns false.
     */
    fun mustUserAcceptNewAppTermsAndConditionsVersion(): Boolean {
        val appPrefsManager: SharedPrefsManager = AppConfigurator.getAppPrefsManager()
        return isAppTermsAndConditionsAvailable() &&
            appPrefsManager.getIntPref("last_app_terms_and_conditions_accepted", 0) < lastAppTermsAndConditionsVersion
    }


    private fun mustUserAcceptNewAppPrivacyStatementVersion(): Boolean {
        val appPrefsManager: SharedPrefsManager = AppConfigurator.getAppPrefsManager()
        return isAppPrivacyPolicyAvailable() &&
            appPrefsManager.getIntPref("last_app_privacy_statement_accepted", 0) < lastAppPrivacyStatementVersion
    }

    private fun mustUserAcceptNewSwatTermsAndConditionsVersion(): Boolean {
        val appPrefsManager: SharedPrefsManager = AppConfigurator.getAppPrefsManager()
        // Unlike the app check, this requires a positive stored Swat version already, so a user
        // who never accepted Swat terms is not asked to accept a new version here.
        return SuperWifiManager.isSwatActive() &&
            hasUserAcceptedSwatTermsAndConditions() &&
            appPrefsManager.getIntPref("last_swat_terms_and_conditions_accepted", 0) < lastSwatTermsAndConditionsVersion
    }

    private fun mustUserAcceptNewSwatPrivacyStatementVersion(): Boolean {
        val appPrefsManager: SharedPrefsManager = AppConfigurator.getAppPrefsManager()
        // Requires the Swat feature, a completed Super WiFi onboarding and an available Swat
        // privacy statement before the stored value is compared with the latest.
        return AppConfigurator.hasSwatFeature() &&
            SuperWifiManager.isSuperWifiOnboardCompleted() &&
            isSwatPrivacyPolicyAvailable() &&
            appPrefsManager.getIntPref("last_swat_privacy_statement_accepted", 0) < lastSwatPrivacyStatementVersion
    }

    /**
     * Private dispatchers by Type, used by generateUpdatePopupTextSpannable to learn which
     * documents changed.
     */
    private fun mustUserAcceptNewTermsAndConditionsVersion(type: Type): Boolean =
        if (type == Type.App) {
            mustUserAcceptNewAppTermsAndConditionsVersion()
        } else {
            mustUserAcceptNewSwatTermsAndConditionsVersion()
        }

    private fun mustUserAcceptNewPrivacyStatementVersion(type: Type): Boolean =
        if (type == Type.App) {
            mustUserAcceptNewAppPrivacyStatementVersion()
        } else {
            mustUserAcceptNewSwatPrivacyStatementVersion()
        }

    /**
     * The entry point to decide whether to show the app update popup; it is true if either
     * document is behind.
     */
    fun mustUserAcceptNewAppTermsAndConditionsOrPrivacyStatementVersion() =
        mustUserAcceptNewAppTermsAndConditionsVersion() ||
            mustUserAcceptNewAppPrivacyStatementVersion()

    /**
     * The Swat counterpart, built from the two Swat checks.
     */
    fun mustUserAcceptNewSwatTermsAndConditionsOrPrivacyStatementVersion() =
        mustUserAcceptNewSwatTermsAndConditionsVersion() ||
            mustUserAcceptNewSwatPrivacyStatementVersion()

    private fun hasAppPrivacyStatementInTermsAndConditionsFragment(type: Type) =
        if (type == Type.App) {
            AppConfigurator.hasAppPrivacyStatementInTermsAndConditionsFragment()
        } else {
            AppConfigurator.hasSwatPrivacyStatementInTermsAndConditionsFragment()
        }

    /**
     * Builds the full terms text: description, a blank line, then the terms link, optionally
     * followed by a blank line, the union text, another blank line and the privacy link. The two
     * ClickableSpans are attached to the link ranges.
     */
    fun generateFragmentTextSpannable(context: Context, type: Type,
                                      onTermsAndConditionsClicked: ClickableSpan, onPrivacyStatementClicked: ClickableSpan): SpannableString {
        val description =
            context.getString(if (type == Type.App)
                R.string.str_terms_and_conditions_app_description
            else
                R.string.str_terms_and_conditions_swat_description)
        val termsAndConditionLink =
            context.getString(if (type == Type.App)
                R.string.str_terms_and_conditions_app_link
            else
                R.string.str_terms_and_conditions_swat_link)

        val union =
            context.getString(if (type == Type.App)
                R.string.str_terms_and_conditions_app_union
            else
                R.string.str_terms_and_conditions_swat_union)

        val privacyStatementLinkStr =
            context.getString(if (type == Type.App)
                R.string.str_privacy_statement_app_link
            else
                R.string.str_privacy_statement_swat_link)

        // The terms link must come right after the description and its two newlines, because the
        // span offsets below are computed from description.length.
        var termsAndPolicyText = "$description\n\n$termsAndConditionLink"
        var linkedTexts: SpannableString
        val hasPrivacyStatement = hasAppPrivacyStatementInTermsAndConditionsFragment(type)

        if (hasPrivacyStatement)
            termsAndPolicyText += "\n\n$union\n\n$privacyStatementLinkStr"

        linkedTexts = SpannableString(termsAndPolicyText)

        // The span covers the two newlines plus the link text. For example, a description of 10
        // characters and a link of 5 characters give text of length 17 and a span from 10 to 17.
        linkedTexts.setSpan(onTermsAndConditionsClicked, description.length,
            description.length + termsAndConditionLink.length + "\n\n".length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        // The privacy span is measured back from the end, so it covers only the privacy link text.
        // If the privacy text is absent, onPrivacyStatementClicked is never attached.
        if (hasPrivacyStatement)
            linkedTexts.setSpan(onPrivacyStatementClicked,
                termsAndPolicyText.length - privacyStatementLinkStr.length,
                termsAndPolicyText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return linkedTexts
    }


    /**
     * Picks the combined, terms-only or privacy-only description string. It throws when neither
     * document is behind, which is a precondition on the popup builder.
     */
    private fun getUpdatePopupDescription(type: Type, newTermsAndConditions: Boolean,
                                          newPrivacyStatement: Boolean) =
        if (newTermsAndConditions && newPrivacyStatement) {
            if (type == Type.App) R.string.str_terms_and_privacy_app_popup_description else R.string.str_terms_and_privacy_swat_popup_description
        } else if (newTermsAndConditions) {
            if (type == Type.App) R.string.str_terms_and_conditions_app_popup_description else R.string.str_terms_and_conditions_swat_popup_description
        } else if (newPrivacyStatement) {
            if (type == Type.App) R.string.str_privacy_statement_app_popup_description else R.string.str_privacy_statement_swat_popup_description
        } else {
            throw  IllegalStateException("No updates available!!")
        }

    private fun getUpdatePopupTitle(type: Type, newTermsAndConditions: Boolean,
                                    newPrivacyStatement: Boolean) =
        if (newTermsAndConditions && newPrivacyStatement) {
            if (type == Type.App) R.string.str_terms_and_privacy_app_popup_title else  R.string.str_terms_and_privacy_swat_popup_title
        } else if (newTermsAndConditions) {
            if (type == Type.App) R.string.str_terms_and_conditions_app_popup_title else R.string.str_terms_and_conditions_swat_popup_title
        } else if (newPrivacyStatement) {
            if (type == Type.App) R.string.str_privacy_statement_app_popup_title else R.string.str_privacy_statement_swat_popup_title
        } else {
            throw  IllegalStateException("No updates available!!")
        }

    /**
     * When both documents changed, each link gets its own label. When only one changed, both
     * getters return the same single-link string, since only one of them ends up in the text.
     */
    private fun getUpdatePopupTermsAndConditionLinkStr(type: Type, multipleUpdates: Boolean) =
        if (multipleUpdates) {
            if (type == Type.App) R.string.str_terms_and_conditions_app_popup_link else R.string.str_terms_and_conditions_swat_popup_link
        } else {
            if (type == Type.App) R.string.str_single_terms_or_privacy_app_popup_link else R.string.str_single_terms_or_privacy_swat_popup_link
        }

    private fun getUpdatePopupPrivacyStatementLinkStr(type: Type, multipleUpdates: Boolean) =
        if (multipleUpdates) {
            if (type == Type.App) R.string.str_privacy_statement_app_popup_link else R.string.str_privacy_statement_swat_popup_link
        } else {
            if (type == Type.App) R.string.str_single_terms_or_privacy_app_popup_link else R.string.str_single_terms_or_privacy_swat_popup_link
        }

    /**
     * Returns the popup title resource id with the linked body text. It must only be called when
     * the matching OrPrivacyStatementVersion check is true; otherwise getUpdatePopupTitle throws
     * IllegalStateException before any text is built.
     */
    fun generateUpdatePopupTextSpannable(context: Context, type: Type,
                                         onTermsAndConditionsClicked: ClickableSpan, onPrivacyStatementClicked: ClickableSpan): Pair<Int, SpannableString> {

        // These checks read prefs, so their results reflect the state at the time of the call.
        // Calling a userAccept method first would change the result.
        val newTermsAndConditions = mustUserAcceptNewTermsAndConditionsVersion(type)
        val newPrivacyStatement = mustUserAcceptNewPrivacyStatementVersion(type)
        val multipleUpdates = newTermsAndConditions && newPrivacyStatement
        val updatePopupTitleResId = getUpdatePopupTitle(type, newTermsAndConditions, newPrivacyStatement)
        val updateDescriptionStr = context.getString(getUpdatePopupDescription(type, newTermsAndConditions, newPrivacyStatement))
        val termsAndConditionLinkStr = context.getString(getUpdatePopupTermsAndConditionLinkStr(type, multipleUpdates))
        // Both link strings are resolved even when only one is used in the text below.
        val privacyStatementLinkStr = context.getString(getUpdatePopupPrivacyStatementLinkStr(type, multipleUpdates))
        var linkedTexts: SpannableString
        var termsAndPolicyText = ""
        // The layout is the description, two newlines, then one or both links, with two newlines
        // between the links. The span offsets in the next when depend on this exact order.
        when {
            multipleUpdates -> {
                termsAndPolicyText = "$updateDescriptionStr\n\n$termsAndConditionLinkStr\n\n$privacyStatementLinkStr"
            }
            newTermsAndConditions -> {
                termsAndPolicyText = "$updateDescriptionStr\n\n$termsAndConditionLinkStr"
            }
            newPrivacyStatement -> {
                termsAndPolicyText = "$updateDescriptionStr\n\n$privacyStatementLinkStr"
            }
            else -> {
                throw IllegalStateException("No updates available!!")
            }
        }

        linkedTexts = SpannableString(termsAndPolicyText)

        when {
            multipleUpdates -> {
                // As in the fragment text, the terms span starts at the end of the description and
                // includes the two newlines before the link.
                linkedTexts.setSpan(onTermsAndConditionsClicked, updateDescriptionStr.length,
                    updateDescriptionStr.length + termsAndConditionLinkStr.length + "\n\n".length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                linkedTexts.setSpan(onPrivacyStatementClicked,
                    termsAndPolicyText.length - privacyStatementLinkStr.length,
                    termsAndPolicyText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            newTermsAndConditions -> {
                linkedTexts.setSpan(onTermsAndConditionsClicked, updateDescriptionStr.length,
                    updateDescriptionStr.length + termsAndConditionLinkStr.length + "\n\n".length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            newPrivacyStatement -> {
                // With only the privacy link present, it sits where the terms link would be, so
                // the span runs from the end of the description to the end of the text.
                linkedTexts.setSpan(onPrivacyStatementClicked, updateDescriptionStr.length,
                    updateDescriptionStr.length + privacyStatementLinkStr.length + "\n\n".length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }

        return Pair(updatePopupTitleResId, linkedTexts)
    }

    /**
     * Prefix that getTermsAndConditionsUrl and getPrivacyStatementUrl put before PDF URLs; the
     * document URL is appended after the = sign.
     */
    fun getDocsGoogleEmbeddedLink() = "https://docs.google.com/viewerng/viewer?url="

    /**
     * Stores the build's latest app terms version. When an app privacy statement is available, it
     * also stores the privacy version, so one acceptance clears both app checks.
     */
    fun userAcceptNewAppTermsAndConditionsVersion() {
        val appPrefsManager = AppConfigurator.getAppPrefsManager()
        appPrefsManager.putIntPref("last_app_terms_and_conditions_accepted", lastAppTermsAndConditionsVersion)

        if (isAppPrivacyPolicyAvailable())
            userAcceptNewAppPrivacyStatementVersion()
    }

    /**
     * The Swat counterpart. After this, hasUserAcceptedSwatTermsAndConditions returns true only if
     * lastSwatTermsAndConditionsVersion is above 0.
     */
    fun userAcceptNewSwatTermsAndConditionsVersion() {
        val appPrefsManager = AppConfigurator.getAppPrefsManager()
        appPrefsManager.putIntPref("last_swat_terms_and_conditions_accepted", lastSwatTermsAndConditionsVersion)

        if (isSwatPrivacyPolicyAvailable())
            userAcceptNewSwatPrivacyStatementVersion()
    }

    private fun userAcceptNewAppPrivacyStatementVersion() {
        val appPrefsManager = AppConfigurator.getAppPrefsManager()
        appPrefsManager.putIntPref("last_app_privacy_statement_accepted", lastAppPrivacyStatementVersion)
    }

    private fun userAcceptNewSwatPrivacyStatementVersion() {
        val appPrefsManager = AppConfigurator.getAppPrefsManager()
        appPrefsManager.putIntPref("last_swat_privacy_statement_accepted", lastSwatPrivacyStatementVersion)
    }

    /**
     * Any positive stored Swat version counts as accepted. An unset pref reads as 0, which counts
     * as not accepted, and it also makes the new-Swat-version check false.
     */
    fun hasUserAcceptedSwatTermsAndConditions(): Boolean =
        AppConfigurator.getAppPrefsManager()
            .getIntPref("last_swat_terms_and_conditions_accepted", 0) > 0
}
