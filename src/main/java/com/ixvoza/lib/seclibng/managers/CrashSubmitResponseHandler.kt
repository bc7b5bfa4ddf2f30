/*
 * Logs the crash submit response code, then deletes stored crashes through impl.suspended,
 * whatever the code is.
 */
package com.ixvoza.lib.seclibng.managers

internal class CrashSubmitResponseHandler(
    private val impl: CoreManagerImpl,
) : (Int) -> Unit {
    override fun invoke(responseCode: Int) {
        impl.logVerbose("Submit crash Response code:$responseCode")
        impl.suspended(DeleteCrashesBlock(impl)::invoke)
    }
}
