/*
 * Adds its API type to pendingApis on each call, whatever the success flag.
 */
package com.ixvoza.lib.seclibng.managers

internal class AddToPendingHandler(
    private val impl: CoreManagerImpl,
    private val type: CoreManagerImpl.API,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        impl.pendingApis.add(type)
    }
}
